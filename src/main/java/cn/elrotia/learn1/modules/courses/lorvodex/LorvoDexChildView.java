/*
 * A FrameLayout that inflates its own list layout and shows unreviewed diaries through
 * UnReviewAdapter. Callers push data in with setUnReviewsData. All three constructors run
 * initView, so the view works whether it is created in code or from XML attributes.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;

import java.util.ArrayList;
import java.util.List;

public class LorvoDexChildView extends FrameLayout {
    public List<LorvoDexService.UnReviews> unReviews = new ArrayList<>();
    public LoadMoreAdapter<LorvoDexService.UnReviews> adapter;
    public RecyclerView recyclerView;

    public LorvoDexChildView(Context context) {
        super(context);
        initView(context);
    }

    public LorvoDexChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LorvoDexChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // attachToRoot is true, so the inflated layout becomes this view's child and the
        // findViewById below can reach the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.fragment_un_review_layout, this, true);
        recyclerView = findViewById(R.id.no_written_daily_paper_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UnReviewAdapter(this, R.layout.item_un_review_layout, context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null list is stored in unReviews, but the adapter keeps showing its previous rows. A
     * non-null list replaces the rows.
     */
    public void setUnReviewsData(List<LorvoDexService.UnReviews> data) {
        unReviews = data;
        if (unReviews != null) {
            adapter.setItems(unReviews);
        }
    }
}
