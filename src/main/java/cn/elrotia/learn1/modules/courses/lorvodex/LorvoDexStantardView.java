/*
 * Shows a grouped, expandable list in which each group is a person with a name and phone and each
 * child is a diary summary for a date range. setData hands the adapter the groups and a map from
 * each group to its own summaries. It also stores a mode that decides, for every child row, which
 * one of three controls is shown and whether tapping the row opens the review screen. Child
 * actions open the diary-writing screen or open DailyReviewActivity in viewing or writing mode.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activation.ActivationHelper;
import app.course.format.DateRangeFormatter;
import app.ui.dialog.DeviceUtils;
import app.common.widget.GroupedAdapter;
import app.common.widget.ViewHolder;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LorvoDexStantardView extends FrameLayout {
    /**
     * Last list passed to setData, possibly null.
     */
    public List<LorvoDexService.UnStantardDiaries> diaries = new ArrayList<>();
    public GroupedAdapter<LorvoDexService.UnStantardDiaries, LorvoDexService.DiarySummary> adapter;
    public RecyclerView recyclerView;
    /**
     * 1 selects the row controls for adding diaries and opening reviews; any other value shows
     * only the watch control.
     */
    public int mode;

    public LorvoDexStantardView(Context context) {
        super(context);
        initView(context);
    }

    public LorvoDexStantardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LorvoDexStantardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(final Context context) {
        // Inflated with attachToRoot true, so the views looked up below are found inside this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_daily_paper_stantard, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GroupedAdapter<LorvoDexService.UnStantardDiaries, LorvoDexService.DiarySummary>(R.layout.item_group_daily_stantard, R.layout.item_daily_stantard) {
            @Override
            public void onBindGroup(final ViewHolder<LorvoDexService.UnStantardDiaries> holder, int groupPosition) {
                holder.setText(R.id.tv_contact_name, holder.item.userName);
                holder.setText(R.id.tv_contract_phone, holder.item.phone);
                holder.setOnClickListener(R.id.tv_contract_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the phone number places a call only on non-tablet devices; on
                        // tablets the tap does nothing.
                        if (!DeviceUtils.isTablet(context)) {
                            ActivationHelper.callPhone(context, holder.item.phone);
                        }
                    }
                });
                ImageView imageView = (ImageView) holder.getView(R.id.iv_more);
                ConstraintLayout contractLayout = (ConstraintLayout) holder.getView(R.id.ll_content);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_group);
                // The adapter's expanded state drives the arrow, the header background and whether
                // the group's nested list is visible.
                if (isExpanded(groupPosition)) {
                    imageView.setImageResource(R.drawable.up_arrow);
                    contractLayout.setBackgroundColor(LorvoDexStantardView.this.getResources().getColor(R.color.colorContractBgSelect));
                    recyclerView.setVisibility(VISIBLE);
                } else {

                    imageView.setImageResource(R.drawable.down_arrow);
                    contractLayout.setBackgroundColor(LorvoDexStantardView.this.getResources().getColor(R.color.colorContractBg));
                    recyclerView.setVisibility(GONE);
                }
            }

            @Override
            public void onBindChild(final ViewHolder<LorvoDexService.DiarySummary> holder, int groupPosition, int childPosition) {
                // A one-day range shows a single date, and a longer range shows both start and
                // end.
                if (holder.item.startTime.equals(holder.item.endTime)) {
                    holder.setText(R.id.tv_date, DateRangeFormatter.formatSlash(holder.item.startTime));
                } else {
                    holder.setText(R.id.tv_date, DateRangeFormatter.formatSlashRange(holder.item.startTime, holder.item.endTime));
                }
                // Exactly one of the three controls is visible. In mode 1 that is the has-review
                // label when a diary exists and the add button otherwise; in any other mode it is
                // the watch button.
                if (mode == 1) {
                    if (holder.item.diaryId != null) {
                        holder.setVisible(R.id.tv_btn, false);
                        holder.setVisible(R.id.tv_teacher_watch, false);
                        holder.setVisible(R.id.tv_has_review, true);
                    } else {
                        holder.setVisible(R.id.tv_btn, true);
                        holder.setVisible(R.id.tv_teacher_watch, false);
                        holder.setVisible(R.id.tv_has_review, false);
                    }
                } else {
                    holder.setVisible(R.id.tv_btn, false);
                    holder.setVisible(R.id.tv_teacher_watch, true);
                    holder.setVisible(R.id.tv_has_review, false);
                }
                holder.setOnClickListener(R.id.tv_btn, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens diary writing for the summary's week interval, passing the phone
                        // of the group this child belongs to.
                        DailyDetailActivity.startAddTeacher(context, holder.item.weekIntervalId, adapter.getGroup(groupPosition).phone);

                    }
                });
                holder.setOnClickListener(R.id.tv_teacher_watch, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Always passes the range form of the dates, even when start and end are
                        // equal.
                        DailyReviewActivity.start(context, holder.item.diaryId, DateRangeFormatter.formatSlashRange(holder.item.startTime, holder.item.endTime));
                    }
                });
                holder.setOnClickListener(R.id.ll_date_item, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row taps act only in mode 1 and only when a diary exists. haveReview is
                        // tested for null, not for its value, to choose between viewing (start)
                        // and writing (startAdd).
                        if (mode == 1) {
                            if (holder.item.diaryId != null) {
                                if (holder.item.haveReview != null) {
                                    DailyReviewActivity.start(context, holder.item.diaryId, DateRangeFormatter.formatSlashRange(holder.item.startTime, holder.item.endTime));
                                } else {
                                    DailyReviewActivity.startAdd(context, holder.item.diaryId, DateRangeFormatter.formatSlashRange(holder.item.startTime, holder.item.endTime));
                                }
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<LorvoDexService.UnStantardDiaries> unStantardDiaries, int mode) {
        this.diaries = unStantardDiaries;
        this.mode = mode;
        // Keys use the group objects' own equals and hashCode, so two groups that compare equal
        // share one entry holding the later group's list.
        Map<LorvoDexService.UnStantardDiaries, List<LorvoDexService.DiarySummary>> dataMap = new HashMap<>();
        // A null list iterates as empty. Mode and diaries are still updated, but the adapter is
        // not, so it keeps the rows it already had.
        for (LorvoDexService.UnStantardDiaries unstandar : diaries != null ? diaries : new ArrayList<LorvoDexService.UnStantardDiaries>()) {
            dataMap.put(unstandar, unstandar.diaries);
        }
        if (diaries != null) {
            adapter.setData(diaries, dataMap);
        }
    }
}
