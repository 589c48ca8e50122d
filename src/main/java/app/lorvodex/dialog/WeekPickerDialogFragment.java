/*
 * Presents a list of weeks as a dialog anchored to the bottom of the screen. Tapping a week that
 * has no diary yet opens DailyDetailActivity to add one, and any tap closes the dialog. The week
 * list travels in the arguments as a parcelable list and is read back in onCreateView into a
 * LoadMoreAdapter, which colors each row and switches between its add and completed markers by
 * whether diaryId is set. The window is kept in immersive mode by re-applying the hide flags each
 * time system UI visibility changes.
 */
package app.lorvodex.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.format.DateRangeFormatter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.lorvodex.DailyDetailActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.DailyWeek;

import java.util.ArrayList;
import java.util.List;

public class WeekPickerDialogFragment extends DialogFragment {

    /**
     * Public field so the item click handler can read rows back by position; it is created in
     * onCreateView.
     */
    public LoadMoreAdapter<DailyWeek> adapter;

    public static WeekPickerDialogFragment newInstance(List<DailyWeek> weekList) {
        WeekPickerDialogFragment f = new WeekPickerDialogFragment();
        Bundle args = new Bundle();
        // The cast needs weekList to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("extra_dailyweek", (ArrayList<? extends Parcelable>) weekList);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_week_picker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Starting state: only the navigation bar is hidden; the listener below applies the full
        // flag set on later changes.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Hide the system bars again whenever they become visible
        getDialog().getWindow()
                .getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiOptions;

                        // IMMERSIVE_STICKY exists only from API 19, so older versions use
                        // LOW_PROFILE, which dims the bars instead of keeping them auto-hidden.
                        if (Build.VERSION.SDK_INT >= 19) {
                            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }

                        getDialog().getWindow().getDecorView().setSystemUiVisibility(uiOptions);

                    }
                });
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A tap outside the list cancels the dialog the same way the back key does.
        getDialog().setCanceledOnTouchOutside(true);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable divider = getResources().getDrawable(R.drawable.bg_recyclerview_divider_grey);
        itemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new LoadMoreAdapter<DailyWeek>(R.layout.item_week_picker) {
            @Override
            public void bindItem(ViewHolder holder, int position) {
                if (getItem(position).startTime.equals(getItem(position).endTime)) {
                    holder.setText(R.id.tv_week_range, DateRangeFormatter.formatChineseRange(getItem(position).startTime, getItem(position).endTime));
                } else {
                    holder.setText(R.id.tv_week_range, DateRangeFormatter.formatChineseRange(getItem(position).startTime, getItem(position).endTime));
                }

                // A non-null diaryId marks a week whose diary already exists, shown in green with
                // the completed marker; otherwise the row is grey with the add marker.
                if (getItem(position).diaryId != null) {
                    holder.setTextColor(R.id.tv_week_range, getResources().getColor(R.color.green));
                    holder.setVisible(R.id.tv_add, false);
                    holder.setVisible(R.id.tv_completed, true);
                } else {
                    holder.setTextColor(R.id.tv_week_range, getResources().getColor(R.color.grey2));
                    holder.setVisible(R.id.tv_add, true);
                    holder.setVisible(R.id.tv_completed, false);
                }
            }
        };
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Weeks that already have a diary just close the dialog; the add screen is opened
                // with the row's weekIntervalId.
                if (adapter.getItem(position).diaryId == null) {
                    DailyDetailActivity.startAdd(getActivity(), adapter.getItem(position).weekIntervalId);
                }
                dismiss();
            }
        });
        // Read back from the key newInstance used; items are set before the adapter is attached,
        // so the first layout already shows them.
        List<DailyWeek> dailyWeeks = getArguments().getParcelableArrayList("extra_dailyweek");
        adapter.setItems(dailyWeeks);
        recyclerView.setAdapter(adapter);

        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full width, content height and bottom gravity make the dialog sit along the bottom
            // edge; this runs in onStart because super.onStart shows the window.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
