/*
 * Binds course containers into list rows, each with a progress badge, a title and a download
 * button. Each bind reads the item's flags as a percentage, then gets a download state from
 * DownloadManager for the item within the shared container and caches it in progressCache.
 * refreshItem drops that cache entry and rebinds the row. Callers set the container, preview mode
 * and both listeners, which receive the row position.
 */
package app.courses.adapter;

import android.widget.TextView;

import androidx.room.R;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.download.courses.ui.DownloadManager;

import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.HashMap;

public class CourseProgressAdapter extends LoadMoreAdapter<Container> {

    public ViewHolder.OnItemClickListener contentListener;
    public ViewHolder.OnItemClickListener actionListener;
    public Container container;
    public boolean preview = false;
    /**
     * Maps each item to its last download state; a cached 1 is queried again on every bind, so a
     * finished download can show.
     */
    public HashMap<Container, Integer> progressCache = new HashMap();

    public CourseProgressAdapter() {
        super(R.layout.item_course_progress);
    }

    @Override
    public void bindItem(ViewHolder<Container> holder, int position) {

        // flags holds a percentage: 95 shows the done label, while 40 shows "40" above "%".
        int progress = holder.getItem().flags;
        if(progress > 0) {
            holder.setVisible(R.id.video_progress, true);
            holder.setBackgroundRes(R.id.video_progress, R.drawable.status_bg);
            holder.setText(R.id.video_progress, progress > 90 ? "完\n成" : progress + "\n%");
        } else {
            // With non-positive progress, the badge shows only outside preview mode and when the
            // item's status is 1.
            if(preview || holder.item.status != 1) {
                holder.setVisible(R.id.video_progress, false);
            } else {
                holder.setVisible(R.id.video_progress, true);
                holder.setBackgroundRes(R.id.video_progress, R.drawable.status_bg);
                holder.setText(R.id.video_progress, progress + "\n%");
            }
        }

        holder.setText(R.id.title, holder.item.getName());
        holder.setOnClickListener(com.google.android.material.R.id.content, v -> {
            if(contentListener != null) contentListener.onItemClick(v, position);
        });

        int state;
        Integer pro = progressCache.get(holder.item);
        // States -1 and 0 stay cached until refreshItem removes them.
        if (pro == null || pro.intValue() == 1) {
            state = DownloadManager.getInstance().checkTaskState(holder.item, container);
            progressCache.put(holder.item, state);
        } else {
            state = pro.intValue();
        }

        TextView action = (TextView)holder.getView(R.id.download_btn);
        // Only -1 makes the button clickable; 0 means downloaded and 1 downloading. Any other
        // state leaves the button as the previous binding left it.
        switch(state) {
            case -1:
                action.setText(R.string.label_download);
                action.setEnabled(true);
                holder.setOnClickListener(R.id.download_btn, v -> {
                    if(actionListener != null) actionListener.onItemClick(v, position);
                });
                break;
            case 0:
                action.setText(R.string.label_download_done);
                action.setPadding(0, 0, 0, 0);
                action.setEnabled(false);
                break;
            case 1:
                action.setText(R.string.label_downloading);
                action.setPadding(0, 0, 0, 0);
                action.setEnabled(false);
                break;
        }
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /**
     * 刷新某个item
     *
     */
    public void refreshItem(Container container) {
        int index = getItems().indexOf(container);
        // Without this removal, the rebind would reuse the stale cached state.
        progressCache.remove(container);
        notifyItemChanged(index);
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setContentListener(ViewHolder.OnItemClickListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setActionListener(ViewHolder.OnItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

}
