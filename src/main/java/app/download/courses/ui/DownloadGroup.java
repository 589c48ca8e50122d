package app.download.courses.ui;

import cn.elrotia.learn1.modules.courses.dao.Course;

import download.dao.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/** The finished downloads of one course, as the 已下载 list shows them. */
public class DownloadGroup {
    public Course course;
    // number of files
    public int status;
    public long totalSize;
    public List<DownloadTask> tasks = new ArrayList<>();
    public String title;
}
