/*
 * Builds exercise folder paths for a downloaded course by appending /exercises to a course
 * location chosen from the head of the course code.
 */
package app.exam.ui;

import app.download.courses.ui.DownloadException;
import app.download.courses.ui.DownloadStorage;

import cn.elrotia.learn1.modules.courses.dao.Container;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExerciseDirs {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static String getExercisesPath(Container course, boolean isSimple) throws DownloadException {
        String coursePath = DownloadStorage.getCoursePath(course.code.getHead(), false, isSimple);
        return coursePath + "/exercises";
    }

    /**
     * Same suffix, but it starts from getCourseDir instead of getCoursePath; both pass false and
     * isSimple and let DownloadException propagate.
     */
    public static String getExercisesBackupPath(Container course, boolean isSimple) throws DownloadException {
        String coursePath = DownloadStorage.getCourseDir(course.code.getHead(), false, isSimple);
        return coursePath + "/exercises";
    }

}
