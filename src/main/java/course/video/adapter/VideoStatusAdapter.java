/*
 * Binds one video per row, showing its name and a download button whose label and enabled state
 * come from a status code looked up in statusMap. Taps on the row content and on the enabled
 * download button go to two separate listeners, set through their setters. Each listener receives
 * the row position.
 */
package course.video.adapter;

import android.view.View;
import android.widget.TextView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import course.video.api.VideoApi;
import cn.elrotia.learn1.R;

import java.util.HashMap;

public class VideoStatusAdapter extends LoadMoreAdapter<VideoApi.VideoItem> {
    /**
     * Keys are a video name plus a fixed suffix. The constructor replaces this empty default with
     * the caller's own map, so changes the caller later makes to that map show up on the next
     * bind.
     */
    public HashMap<String, Integer> statusMap = new HashMap<>();

    public VideoStatusAdapter(HashMap<String, Integer> statusMap) {
        super(R.layout.cmp_listitem_video_status);

        this.statusMap = statusMap;
    }

    @Override
    public void bindItem(final ViewHolder<VideoApi.VideoItem> holder, final int position) {
        holder.setText(androidx.room.R.id.title, holder.item.name);
        // The status view is hidden on every bind, so state is shown only through the download
        // button text.
        holder.setVisible(R.id.status, false);

        holder.setOnClickListener(com.google.android.material.R.id.content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks.
                if (videoClickListener != null) {
                    videoClickListener.onItemClick(v, position);
                }
            }
        });

        // Videos without a recorded state are treated as -1
        Integer status = statusMap.get(holder.item.name + "-视频");
        if (status == null) {
            status = -1;
        }

        TextView downloadText = (TextView) holder.getView(R.id.download_btn);
        // Codes 8 and 1 show a finished or in-progress label on a disabled button. Code -1 enables
        // the button and wires it to the status listener. Any other code matches no case and
        // leaves the button as it was.
        switch (status) {
            case 8: {
                downloadText.setText(R.string.label_download_done);
                downloadText.setPadding(0, 0, 0, 0);
                downloadText.setEnabled(false);
                break;
            }
            case 1: {
                downloadText.setText(R.string.label_downloading);
                downloadText.setPadding(0, 0, 0, 0);
                downloadText.setEnabled(false);
                break;
            }
            case -1: {
                downloadText.setText(R.string.label_download);
                downloadText.setEnabled(true);

                holder.setOnClickListener(R.id.download_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (statusClickListener != null) {
                            statusClickListener.onItemClick(v, position);
                        }
                    }
                });

                break;
            }
        }
    }

    public ViewHolder.OnItemClickListener videoClickListener;

    public void setVideoClickListener(ViewHolder.OnItemClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public ViewHolder.OnItemClickListener statusClickListener;

    public void setStatusClickListener(ViewHolder.OnItemClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }
}
