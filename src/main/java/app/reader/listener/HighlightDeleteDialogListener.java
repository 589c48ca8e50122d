package app.reader.listener;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.reader.ui.PagingHelper;
import app.reader.model.HighlightRecord;

import com.skytree.epub.Highlight;
import com.skytree.epub.ReflowableControl;

import java.util.List;

public class HighlightDeleteDialogListener implements ViewHolder.ItemLongClickListener {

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
        d.a.a.f_2.d_2 builder = new d.a.a.f_2.d_2(context);
        builder.a(2131755673);
        builder.g(2131755480);
        builder.e(2131755179);
        builder.b(new d.a.a.f_2.m() {
            @Override
            public void a(@NonNull d.a.a.f_2 dialog, @NonNull d.a.a.b_2 action) {
                HighlightRecord record = records.get(position);
                Highlight highlight = record.toHighlight();
                view.deleteHighlight(highlight);
                repository.removeItem(record);
                d.j.a.b_2.a(context, "mark_delete");
                d.k.a.b.a_2.c().a(context, "点击“取消标记”");
            }
        });
        builder.a(new d.a.a.f_2.m() {
            @Override
            public void a(@NonNull d.a.a.f_2 dialog, @NonNull d.a.a.b_2 action) {
                dialog.dismiss();
            }
        });
        builder.d();
        return false;
    }
}
