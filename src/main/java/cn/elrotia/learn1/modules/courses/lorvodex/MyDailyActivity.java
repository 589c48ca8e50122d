/*
 * Shows the user's daily reports as a horizontally paged list of weeks, one Date per page,
 * starting with three pages centred on the current week. Paging near either end grows the list: a
 * snap to the last page appends a later week, and settling on page 1 prepends an earlier one, with
 * backOffset and forwardOffset counting how far each side has grown. Binding a page colours its
 * seven day labels against the current week and calls loadWeekSummary. That method queries the
 * week's entries and fills a nested diary list; when no entry has a diary, it calls loadWeekCards
 * for the week seven days on. Deleting a diary row goes through the static deleteDiary, which
 * finds the nested adapter holding that row, removes the row on success and rebinds every week
 * page.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.lorvodex.dialog.WeekPickerDialogFragment;
import app.base.core.modules.courses.lorvodex.format.DateHelper;
import app.course.format.DateRangeFormatter;
import app.lorvodex.repository.LorvoDexRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyDailyActivity extends NavSlideQuiteBaseActivity {
    /**
     * Horizontal pager of week pages; its currently attached child views are what findDiaryAdapter
     * scans.
     */
    public RecyclerView rv;
    /**
     * Adapter of the nested diary list most recently created by setupWeekList; every bound past or
     * current week replaces it, so it need not belong to the page on screen.
     */
    public LoadMoreAdapter<LorvoDexService.DailyWeek> diaryAdapter;
    /**
     * One Date per week page, kept in time order: earlier weeks are inserted at index 0 and later
     * ones appended.
     */
    public LoadMoreAdapter<Date> adapter2;
    /**
     * Offset passed to DateHelper.getBackWeekStart; it starts at -1 for the first earlier page and
     * drops by one for each page prepended, e.g. -2 for the second.
     */
    public int backOffset = -1;
    /**
     * Offset passed to DateHelper.getForwardWeekStart; it starts at 1 and grows by one for each
     * appended page.
     */
    public int forwardOffset = 1;
    public Date nextDate;
    /**
     * Day 0 of the current week as given by DateHelper.getDayInWeek; bindItem and loadWeekSummary
     * compare each page's Date with it to tell past, current and future weeks apart.
     */
    public Date today;
    public Date prevDate;
    /**
     * Header year-month label. It is looked up only in portrait, so it stays null in landscape,
     * and every write to it is guarded by !isLandscape.
     */
    public TextView textView_meTitle_yearMonth3;

    @Override
    public void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        setTitle("我的日报");
        // initView must run before initData, because initData uses rv and the header label that
        // initView looks up.
        initView();
        initData();
    }


    public final void initView() {
        rv = findViewById(R.id.rv_activity_my_daily_content);
        if  (!isLandscape) {
            textView_meTitle_yearMonth3 = findViewById(R.id.textView_meTitle_yearMonth);
        }
    }

    @Override
    public void onResume() {
        // Rebinds every week page when the screen returns, which runs loadWeekSummary again and so
        // queries each bound past or current week again; adapter2 is already set because onCreate
        // builds it first.
        super.onResume();
        adapter2.notifyDataSetChanged();
    }

    public final void initData() {
        final int userId = AccountStore.getUserId();
        // For a signed-in user (an id other than -1), this raises a per-user counter stored under
        // the screen title key, e.g. from 4 to 5; with id -1 nothing is stored.
        if (userId != -1) {
            int day = AccountStore.getInt(userId, "我的日报");
            AccountStore.putInt(userId, "我的日报", ++day);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Week pages scroll sideways, and the snap helper below settles them one page at a time.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        adapter2 = new LoadMoreAdapter<Date>(R.layout.item_activity_my_daily_week) {
            @Override
            public void bindItem(ViewHolder<Date> holder, int position) {
                // The seven date labels get the day of month at offsets 0 to 6 from the page's
                // Date, as DateHelper.getDayInWeek computes them.
                holder.setText(R.id.textView_dailyWeek_date1, String.valueOf(DateHelper.getDayOfMonth(DateHelper.getDayInWeek(getItem(position), 0))));
                holder.setText(R.id.textView_dailyWeek_date2, String.valueOf(DateHelper.getDayOfMonth(DateHelper.getDayInWeek(getItem(position), 1))));
                holder.setText(R.id.textView_dailyWeek_date3, String.valueOf(DateHelper.getDayOfMonth(DateHelper.getDayInWeek(getItem(position), 2))));
                holder.setText(R.id.textView_dailyWeek_date4, String.valueOf(DateHelper.getDayOfMonth(DateHelper.getDayInWeek(getItem(position), 3))));
                holder.setText(R.id.textView_dailyWeek_date5, String.valueOf(DateHelper.getDayOfMonth(DateHelper.getDayInWeek(getItem(position), 4))));
                holder.setText(R.id.textView_dailyWeek_date6, String.valueOf(DateHelper.getDayOfMonth(DateHelper.getDayInWeek(getItem(position), 5))));
                holder.setText(R.id.textView_dailyWeek_date7, String.valueOf(DateHelper.getDayOfMonth(DateHelper.getDayInWeek(getItem(position), 6))));
                // Landscape pages carry their own year-month label, since the shared header label
                // exists only in portrait.
                if (isLandscape) {
                    holder.setText(R.id.textView_dailyWeek_month, DateHelper.getYear(getItem(position)) + "年" + DateHelper.getMonth(getItem(position)) + "月");
                }

                // Weeks are compared by millisecond value. The initial current-week page holds the
                // today object itself, so it matches exactly; earlier pages take the grey past
                // colours and later ones take the future colours.
                if (getItem(position).getTime() < today.getTime()) {
                    /** prevDate */
                    applyPastColors(holder);
                } else if (getItem(position).getTime() == today.getTime()) {
                    /** today */
                    //第0、1、2、3、4、5、6天中有一天可编辑的
                    try {
                        // The else-if chain highlights only the first day of the current week that
                        // DateHelper.isEditable accepts; e.g. if days 0 and 1 fail and day 2
                        // passes, only the third date, its weekday label and its dot change
                        // colour.
                        if (DateHelper.isEditable(DateHelper.getDayInWeek(getItem(position), 0))) {
                            holder.setTextColor(R.id.textView_dailyWeek_date1, getResources().getColor(R.color.main_anhaoyue));
                            holder.setTextColor(R.id.textView_dailyWeek_day1, getResources().getColor(R.color.main_anhaoyue));
                            holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot1, getResources().getColor(R.color.red));
                        } else if (DateHelper.isEditable(DateHelper.getDayInWeek(getItem(position), 1))) {
                            holder.setTextColor(R.id.textView_dailyWeek_date2, getResources().getColor(R.color.main_anhaoyue));
                            holder.setTextColor(R.id.textView_dailyWeek_day2, getResources().getColor(R.color.main_anhaoyue));
                            holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot2, getResources().getColor(R.color.red));
                        } else if (DateHelper.isEditable(DateHelper.getDayInWeek(getItem(position), 2))) {
                            holder.setTextColor(R.id.textView_dailyWeek_date3, getResources().getColor(R.color.main_anhaoyue));
                            holder.setTextColor(R.id.textView_dailyWeek_day3, getResources().getColor(R.color.main_anhaoyue));
                            holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot3, getResources().getColor(R.color.red));
                        } else if (DateHelper.isEditable(DateHelper.getDayInWeek(getItem(position), 3))) {
                            holder.setTextColor(R.id.textView_dailyWeek_date4, getResources().getColor(R.color.main_anhaoyue));
                            holder.setTextColor(R.id.textView_dailyWeek_day4, getResources().getColor(R.color.main_anhaoyue));
                            holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot4, getResources().getColor(R.color.red));
                        } else if (DateHelper.isEditable(DateHelper.getDayInWeek(getItem(position), 4))) {
                            holder.setTextColor(R.id.textView_dailyWeek_date5, getResources().getColor(R.color.main_anhaoyue));
                            holder.setTextColor(R.id.textView_dailyWeek_day5, getResources().getColor(R.color.main_anhaoyue));
                            holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot5, getResources().getColor(R.color.red));
                        } else if (DateHelper.isEditable(DateHelper.getDayInWeek(getItem(position), 5))) {
                            holder.setTextColor(R.id.textView_dailyWeek_date6, getResources().getColor(R.color.main_anhaoyue));
                            holder.setTextColor(R.id.textView_dailyWeek_day6, getResources().getColor(R.color.main_anhaoyue));
                            holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot6, getResources().getColor(R.color.red));
                        } else if (DateHelper.isEditable(DateHelper.getDayInWeek(getItem(position), 6))) {
                            holder.setTextColor(R.id.textView_dailyWeek_date7, getResources().getColor(R.color.main_anhaoyue));
                            holder.setTextColor(R.id.textView_dailyWeek_day7, getResources().getColor(R.color.main_anhaoyue));
                            holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot7, getResources().getColor(R.color.red));
                        }

                    } catch (ParseException e) {
                        // The ParseException thrown from the DateHelper calls is only printed, so
                        // the page keeps its earlier colours and binding still goes on to
                        // loadWeekSummary.
                        e.printStackTrace();
                    }
                } else {

                    /** nextDate */
                    applyFutureColors(holder);
                }


                // Each bind starts this week's query; the reply arrives later on the main thread
                // and writes into this same holder.
                loadWeekSummary(getItem(position), holder);
            }
        };
        // The adapter is attached before initDates gives it its first three items.
        rv.setAdapter(adapter2);

        initDates();


        final PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // Computes the page about to settle. When it is the last page, a later week is
                // appended so there is always another page to swipe to; e.g. with three pages, a
                // target of 2 raises forwardOffset to 2 and adds a fourth page.
                int snapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (snapPosition != 1 && snapPosition == adapter2.getDataCount() - 1) {
                    /** forward */
                    forwardOffset++;
                    /** nextDate */
                    nextDate = DateHelper.getForwardWeekStart(forwardOffset);
                    adapter2.addItem(nextDate);
                }

                // The shared header follows the target page's year and month; in landscape only
                // the per-page label is used.
                String yearAndMonth = DateHelper.getYear(adapter2.getItem(snapPosition)) + "年" + DateHelper.getMonth(adapter2.getItem(snapPosition)) + "月";
                if (!isLandscape)   {
                    textView_meTitle_yearMonth3.setText(yearAndMonth);
                }

                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
        };
        snapHelper.attachToRecyclerView(rv);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int paramInt) {
                super.onScrollStateChanged(recyclerView, paramInt);
                // This calls the overridden snap logic above, so besides returning the target it
                // can also append a later week and update the header before the check below.
                int snappedPosition = snapHelper.findTargetSnapPosition(recyclerView.getLayoutManager(), -1, 0);
                // Settling on index 1, the second page, prepends an earlier week so there is
                // always a page to swipe back to; the first time, backOffset goes from -1 to -2.
                if (snappedPosition == 1) {
                    /** backward */
                    //添加数据
                    backOffset--;

                    prevDate = DateHelper.getBackWeekStart(backOffset);

                    List<Date> list = new ArrayList<Date>();
                    list.add(prevDate);
                    // Inserting directly into the backing list and then calling
                    // notifyItemInserted(0) moves every existing page up by one index.
                    adapter2.getItems().add(0,prevDate);
                    adapter2.notifyItemInserted(0);

                }
            }
        });

        // Opens on index 1, the current week, with the earlier week to its left and the later week
        // to its right.
        layoutManager.scrollToPositionWithOffset(1, 0);
    }

    /**
     * Greys all seven date and weekday labels and gives every day dot the main colour, for weeks
     * before the current one.
     */
    public final void applyPastColors(ViewHolder<Date> holder) {
        //上周
        holder.setTextColor(R.id.textView_dailyWeek_date1, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_date2, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_date3, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_date4, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_date5, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_date6, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_date7, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_day1, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_day2, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_day3, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_day4, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_day5, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_day6, getResources().getColor(R.color.back_gary));
        holder.setTextColor(R.id.textView_dailyWeek_day7, getResources().getColor(R.color.back_gary));

        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot1, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot2, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot3, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot4, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot5, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot6, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot7, getResources().getColor(R.color.main_anhaoyue));
    }

    /**
     * Same layout as applyPastColors but with the lighter text colour, for weeks after the current
     * one.
     */
    public final void applyFutureColors(ViewHolder<Date> holder) {
        //下周
        holder.setTextColor(R.id.textView_dailyWeek_date1, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_date2, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_date3, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_date4, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_date5, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_date6, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_date7, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_day1, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_day2, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_day3, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_day4, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_day5, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_day6, getResources().getColor(R.color.white_dirty));
        holder.setTextColor(R.id.textView_dailyWeek_day7, getResources().getColor(R.color.white_dirty));

        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot1, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot2, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot3, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot4, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot5, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot6, getResources().getColor(R.color.main_anhaoyue));
        holder.setBackgroundColor(R.id.imageView_me_activity_dailyDetail_weekDot7, getResources().getColor(R.color.main_anhaoyue));
    }

    /** 每7天数据init */
    public final void initDates() {
        // Seeds exactly three pages in time order: one earlier week, the current week and one
        // later week, using the starting offsets -1 and 1.
        prevDate = DateHelper.getBackWeekStart(backOffset);
        // The current-week page holds this same object, so bindItem's equality check matches it.
        today = DateHelper.getDayInWeek(new Date(System.currentTimeMillis()), 0);
        nextDate = DateHelper.getForwardWeekStart(forwardOffset);
        List<Date> items = new ArrayList<>();
        items.add(prevDate);
        items.add(today);
        items.add(nextDate);

        adapter2.setItems(items);
        // The header starts on the current week's year and month, and is written only in portrait.
        String w = new StringBuilder().append(DateHelper.getYear(today)).append("年")
                .append(DateHelper.getMonth(today)).append("月").toString();
        if (!isLandscape)   {
            textView_meTitle_yearMonth3.setText(w);
        }

    }

    public final void loadWeekCards(Date date, final ViewHolder<Date> holder) {
        // The range runs from the given date to DateHelper.getWeekEnd of it, both as yyyy-MM-dd;
        // the query runs on an io thread and its reply is handled on the main thread.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String start = sdf.format(date);
        String end = sdf.format(DateHelper.getWeekEnd(date));
        LorvoDexRepository.getInstance().queryDailyWeeks(AccountStore.getUserId(), start, end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<LorvoDexService.DailyWeek>>() {

                    @Override
                    public void onNext(final List<LorvoDexService.DailyWeek> list) {
                        // Content is shown only when the list is non-empty and every entry has a
                        // diaryId; e.g. 5 of 5 shows the last entry's study plan, while 4 of 5
                        // shows the not-edited text instead.
                        if (!list.isEmpty()) {
                            // The last entry is the one whose plan, review and diary this card
                            // shows.
                            LorvoDexService.DailyWeek week = list.get(list.size() - 1);
                            int diaryCount = 0;
                            for (LorvoDexService.DailyWeek item: list) {
                                if (item.diaryId != null) {
                                    diaryCount++;
                                }
                            }
                            if (diaryCount == list.size()) {
                                //学习
                                holder.setText(R.id.textView_me_activity_dailyDetail_weekLearnContent, week.studyPlan);
                                // With a review, the comment avatar and edit-comment icon show and
                                // the edit and write-comment icons hide; without one, it is the
                                // other way round.
                                if (week.reviewContent != null) {
                                    //点评
                                    holder.setText(R.id.textView_me_activity_dailyDetail_weekCommentContent, week.reviewContent);
                                    holder.setVisible(R.id.imageView_dailyDetail_commentAvatar, true);
                                    holder.setVisible(R.id.imageView_me_activity_dailyDetail_edit, false);
                                    holder.setVisible(R.id.imageView_me_activity_dailyDetail_writeComment, false);
                                    holder.setVisible(R.id.imageView_me_activity_dailyDetail_editComment, true);
                                } else {
                                    holder.setVisible(R.id.imageView_dailyDetail_commentAvatar, false);
                                    holder.setVisible(R.id.imageView_me_activity_dailyDetail_edit, true);
                                    holder.setVisible(R.id.imageView_me_activity_dailyDetail_writeComment, true);
                                    holder.setVisible(R.id.imageView_me_activity_dailyDetail_editComment, false);
                                }
                                holder.setVisible(R.id.ll_dailyWeekLearnContent, true);
                                holder.setVisible(R.id.textView_dailyWeek_notEdit, false);
                            } else {
                                holder.setVisible(R.id.ll_dailyWeekLearnContent, false);
                                holder.setVisible(R.id.textView_dailyWeek_notEdit, true);
                            }
                        } else {
                            holder.setVisible(R.id.ll_dailyWeekLearnContent, false);
                            holder.setVisible(R.id.textView_dailyWeek_notEdit, true);
                        }
                        // Opens the week picker with the whole reply, including entries that have
                        // no diaryId.
                        holder.setOnClickListener(R.id.ll_dailyWeek_showAll, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                WeekPickerDialogFragment fragment = WeekPickerDialogFragment.
                                        newInstance(list);
                                fragment.show(getSupportFragmentManager(), "");
                            }
                        });
                        holder.setOnClickListener(R.id.imageView_me_activity_dailyDetail_editComment, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Uses the last entry's diaryId and its start and end times as a
                                // slash range, so it relies on the list being non-empty.
                                DailyDetailActivity.startEdit(
                                        MyDailyActivity.this,
                                        list.get(list.size() -1).diaryId,
                                        DateRangeFormatter.formatSlashRange(
                                                list.get(list.size() - 1).startTime,
                                                list.get(list.size() - 1).endTime));
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the base observer handles the error first, then any progress
                        // dialog is dismissed.
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }

    public final void loadWeekSummary(Date date, final ViewHolder<Date> holder) {
        // The range runs from the page's Date to DateHelper.getWeekEnd of it, both formatted as
        // yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String start = sdf.format(date);
        String end = sdf.format(DateHelper.getWeekEnd(date));

        // Weeks after the current one only show the summary text and send no request.
        if (date.getTime() > today.getTime()) {
            holder.setVisible(R.id.textView_dailyWeek_summary, true);
            return;
        }
        // Past and current weeks hide the summary text and load their entries instead.
        holder.setVisible(R.id.textView_dailyWeek_summary, false);
        LorvoDexRepository.getInstance().queryDailyWeeks(AccountStore.getUserId(), start, end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<LorvoDexService.DailyWeek>>() {

                    @Override
                    public void onNext(List<LorvoDexService.DailyWeek> list) {
                        // weeks keeps only the entries that have a diaryId; these are the rows of
                        // the nested list.
                        List<LorvoDexService.DailyWeek> weeks = new ArrayList<LorvoDexService.DailyWeek>();
                        int total = list.size();
                        int diaryCount = 0;
                        for (LorvoDexService.DailyWeek item: list) {
                            if (item.diaryId != null) {
                                weeks.add(item);
                                diaryCount++;
                            }
                        }
                        // Each reply builds a new nested adapter for this page and stores it as
                        // the activity-wide diaryAdapter, so whichever reply arrives last holds
                        // that field.
                        RecyclerView list1 = (RecyclerView) holder.getView(R.id.list_dailyWeek_diaries);
                        setupWeekList(list1);
                        diaryAdapter.setItems(weeks);
                        // With no diary at all, the missing count is the full number of entries
                        // and the previous-week hint shows; loadWeekCards then runs for the date
                        // seven days later to fill the cards.
                        if (diaryCount == 0) {
                            //本周无一编辑 -> 全部编辑
                            holder.setText(R.id.daily_week_no_diary, String.valueOf(total));
                            holder.setVisible(R.id.textView_dailyWeek_checkPreviousWeek, true);
                            holder.setVisible(R.id.ll_dailyWeek_noDiaryCount, true);
                            //next week
                            loadWeekCards(DateHelper.addDays(date, 7), holder);
                        } else {
                            //本周有部分编辑 -> 部分未编辑
                            int nms = total - diaryCount;
                            // The number of entries without a diary is total minus diaryCount;
                            // e.g. 7 entries with 5 diaries gives 2 and shows the count row, while
                            // 7 of 7 gives 0 and hides it.
                            if (nms > 0) {
                                holder.setText(R.id.daily_week_no_diary, String.valueOf(nms));
                                holder.setVisible(R.id.ll_dailyWeek_noDiaryCount, true);
                            } else {
                                //全部完成（全部编辑）
                                holder.setText(R.id.daily_week_no_diary, String.valueOf(0));
                                holder.setVisible(R.id.ll_dailyWeek_noDiaryCount, false);

                            }
                            holder.setVisible(R.id.textView_dailyWeek_checkPreviousWeek, false);
                        }
                        // Show-all opens the week picker with the full reply, including entries
                        // without diaries.
                        holder.setOnClickListener(R.id.ll_dailyMonth_showAllWeeks, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // show select week dialog
                                WeekPickerDialogFragment fragment = WeekPickerDialogFragment.
                                        newInstance(list);
                                fragment.show(getSupportFragmentManager(), "");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to the base observer, so the page keeps the visibility it
                        // was given before the request.
                        super.onError(e);
                    }
                });
    }


    public final void setupWeekList(RecyclerView rv) {
        // The nested list gets a vertical layout and a fresh DailyWeekAdapter tied to this
        // activity, which replaces the diaryAdapter field; the row listeners reach back here
        // through that adapter's activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        diaryAdapter = new DailyWeekAdapter(this, R.layout.item_activity_my_daily);
        rv.setAdapter(diaryAdapter);
    }

    public static void start(Context context) {
        // Launches this screen from any context.
        Intent intent = new Intent(context, MyDailyActivity.class);
        context.startActivity(intent);
    }

    // Entry point for the delete button of the diary list items.
    public static void deleteDiary(MyDailyActivity activity, Integer diaryId, int position) {
        // Passes the listener's static call on to the instance method of the activity the adapter
        // holds.
        activity.deleteDiary(diaryId, position);
    }

    /**
     * Finds which nested diary list holds the row being deleted. Several week pages can be
     * attached at once, so it scans the pager's current child views for a list whose item at
     * position has the same diaryId. When no attached page matches, it falls back to diaryAdapter,
     * the last one created. The unchecked cast is reached only after the adapter has been checked
     * to be a LoadMoreAdapter.
     */
    @SuppressWarnings("unchecked")
    private LoadMoreAdapter<LorvoDexService.DailyWeek> findDiaryAdapter(Integer diaryId, int position) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View list = rv.getChildAt(i).findViewById(R.id.list_dailyWeek_diaries);
            if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() instanceof LoadMoreAdapter) {
                LoadMoreAdapter<LorvoDexService.DailyWeek> a =
                        (LoadMoreAdapter<LorvoDexService.DailyWeek>) ((RecyclerView) list).getAdapter();
                // The position must be in range and the row's diaryId must equal the tapped one;
                // matching on both keeps two pages apart when each has a row at that index.
                if (position >= 0 && position < a.getDataCount()
                        && a.getItem(position).diaryId != null
                        && a.getItem(position).diaryId.equals(diaryId)) {
                    return a;
                }
            }
        }
        return diaryAdapter;
    }

    public final void deleteDiary(final Integer diaryId, final int position) {
        // The target adapter is chosen at tap time, before the request, so the row removed later
        // comes from the page that was tapped.
        final LoadMoreAdapter<LorvoDexService.DailyWeek> target = findDiaryAdapter(diaryId, position);
        // The request goes through the repository's queryDailyRecord with the current user id and
        // this diaryId, on an io thread.
        LorvoDexRepository.getInstance().queryDailyRecord(
                        AccountStore.getUserId(), diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // Removes the row at the position captured at tap time, then rebinds every
                        // week page so its counts and cards are fetched again.
                        target.removeItemAt(position);
                        adapter2.notifyDataSetChanged();
                        ToastHelper.showShort(MyDailyActivity.this, R.string.tips_delete_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base observer handles the error, a failure toast is shown and
                        // the row stays.
                        super.onError(e);
                        ToastHelper.showShort(MyDailyActivity.this, R.string.tips_delete_failure);
                    }
                });
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.extra_header_common_normal_color;
    }
}
