/*
 * Handles a long press on a highlight list row by asking for confirmation. On OK it removes that
 * highlight from the open book and from the list adapter, then logs the deletion with both
 * StatsAgent and EventTracker. Cancel only closes the dialog. The record is looked up by position
 * in the shared records list when OK is tapped, not when the dialog opens, so that list must stay
 * in the same order as the rows the adapter shows.
 */
package app.reader.listener;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.analytics.EventTracker;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.reader.ui.PagingHelper;
import app.reader.model.HighlightRecord;

import cn.elrotia.learn1.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.skytree.epub.Highlight;
import com.skytree.epub.ReflowableControl;

import java.util.List;

public class HighlightDeleteDialogListener implements ViewHolder.ItemLongClickListener {

    /**
     * The same records the rows show; indexed by the row position passed to onItemLongClick.
     */
    public final List<HighlightRecord> records;
    public ReflowableControl view;
    public LoadMoreAdapter<HighlightRecord> repository;
    public Context context;

    public HighlightDeleteDialogListener(Context context, ReflowableControl view, LoadMoreAdapter<HighlightRecord> repository, PagingHelper pagingHelper, List<HighlightRecord> records) {
        this.context = context;
        this.view = view;
        this.repository = repository;
        this.records = records;
    }

    @Override
    public boolean onItemLongClick(View itemView, int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.delete_highlight_confirm);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                // The position captured by the long press is resolved only now, at tap time,
                // against the current contents of the list.
                HighlightRecord record = records.get(position);
                // Rebuilds the library Highlight from the stored fields so deleteHighlight can
                // find it among the rendered highlights.
                Highlight highlight = record.toHighlight();
                view.deleteHighlight(highlight);
                repository.removeItem(record);
                StatsAgent.onEvent(context, "mark_delete");
                EventTracker.getInstance().track(context, "点击“取消标记”");
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                dialog.dismiss();
            }
        });
        builder.show();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
