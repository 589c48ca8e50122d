/*
 * Binds each ReexamineFile row of a paged list to its title, its type and a download button whose
 * label and enabled state follow the file's task status from DownloadManager. statusCache holds
 * one status per file, so rows that are not downloaded skip the lookup when rebound, and
 * removeItem drops an entry to force a fresh lookup. Row taps and download-button taps go to two
 * separate listeners that the presenter sets. setContainer must be called before binding, because
 * the task key is built from the container.
 */
package app.course.tabs.content;

import android.view.View;
import android.widget.TextView;

import androidx.room.R;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.download.courses.ui.DownloadManager;
import app.format.api.ApiService;

import cn.elrotia.learn1.modules.courses.dao.Container;

import download.dao.DownloadTask;

import java.util.HashMap;

public class CourseAdapter extends LoadMoreAdapter<ApiService.ReexamineFile> {

    public Container container;
    public ViewHolder.OnItemClickListener downloadClickListener;
    public ViewHolder.OnItemClickListener itemClickListener2;
    /**
     * Keyed by the item object, so a hit depends on ReexamineFile equality; values are whatever
     * taskStatus returned.
     */
    public HashMap<ApiService.ReexamineFile, Integer> statusCache = new HashMap<>();

    public CourseAdapter() {
        super(R.layout.item_course_file);
    }

    @Override
    public void bindItem(final ViewHolder<ApiService.ReexamineFile> holder, final int position) {
        holder.setText(R.id.title, holder.item.getName());
        holder.setText(R.id.type_text, "文件类型: " + holder.item.getType() + "文件");
        holder.setOnClickListener(com.google.android.material.R.id.content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener2 != null) {
                    itemClickListener2.onItemClick(v, position);
                }
            }
        });

        // Status -1 (not downloaded) is cached; 0 and 1 are looked up again
        Integer book = statusCache.get(holder.item);
        // A row cached as 1 is checked again on each bind, so it can switch to 0 once its task
        // finishes.
        if (book == null || book == 1 || book == 0) {
            long containerId = DownloadManager.getInstance().buildTaskId(container);
            // The key joins the container code and the file path: code "A1" and path "/x.pdf" give
            // "A1/x.pdf". CoursePresenter builds the same key to open files.
            String courseId = container.getCode().toString() + holder.item.getPath();
            final DownloadTask task = DownloadManager.getInstance()
                    .findTaskByKey(containerId, courseId);
            book = DownloadManager.getInstance().taskStatus(task);
            statusCache.put(holder.item, book);
        }
        TextView downloadBtn = (TextView) holder.getView(R.id.download_btn);
        // Only status -1 attaches a download click handler. For 1 and 0 the button is disabled,
        // and any other value leaves the button as it was.
        switch (book) {
            case -1:
                downloadBtn.setText(R.string.label_download);
                downloadBtn.setEnabled(true);
                holder.setOnClickListener(R.id.download_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (downloadClickListener != null) {
                            downloadClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            case 1:
                downloadBtn.setText(R.string.label_downloading);
                downloadBtn.setPadding(0, 0, 0, 0);
                downloadBtn.setEnabled(false);
                break;
            case 0:
                downloadBtn.setText(R.string.label_download_done);
                downloadBtn.setPadding(0, 0, 0, 0);
                downloadBtn.setEnabled(false);
                break;
            default:
        }
    }

    /**
     * 设置文件分类
     */
    public void setContainer(Container container) {
        this.container = container;
    }

    public void setItemClickListener(ViewHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener2 = itemClickListener;
    }


    /**
     * The item stays in the list. Only its cached status is dropped and its row rebound, so the
     * next bind queries DownloadManager again.
     */
    public void removeItem(ApiService.ReexamineFile item) {
        int i = getItems().indexOf(item);
        statusCache.remove(item);
        notifyItemChanged(i);
    }

    public void setDownloadClickListener(ViewHolder.OnItemClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

}
