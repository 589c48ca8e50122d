/*
 * Presents a full-screen stage menu. When show is called, the header drops in from above, the body
 * rises from below, and the list items slide up one after another. The shown flag links these
 * animations. show sets it, and the rebind through notifyDataSetChanged lets each bound item start
 * its own slide while it is set. The end of the body animation clears the flag, so later binds,
 * such as on scroll, only update text and selection. Call setData and setSelectedIndex before show
 * so that rebind picks them up.
 */
package app.course.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.widget.StageTrainFgLayout;

import java.util.List;

public class StageTrainPopup extends PopupWindow {

    /**
     * The row at this adapter position is drawn selected; setSelectedIndex only stores the value,
     * so it appears after the next rebind.
     */
    public int selectedIndex = 0;
    public boolean shown = false;
    public FrameLayout headerLayout, stageLayout;
    public RecyclerView recyclerView;
    public LoadMoreAdapter<String> adapter;

    public StageTrainPopup(final Context context) {
        super(context);

        final View rootView = View.inflate(context, R.layout.popup_stage_train, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        adapter = new LoadMoreAdapter<String>(R.layout.item_stage_train) {
            @Override
            public void bindItem(ViewHolder<String> holder, int position) {
                final View itemView = holder.getView();
                final TextView textView = (TextView) holder.getView(R.id.name);
                textView.setText(holder.item);
                if (position == selectedIndex) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }

                // Outside the entry-animation window, binding stops here so recycled rows are not
                // animated again.
                if (!shown) return;

                float height = itemView.getMeasuredHeight();
                // A row not yet laid out reports zero height; measure(0, 0) passes unspecified
                // specs to give it a natural size.
                if (height <= 0) {
                    itemView.measure(0, 0);
                }

                // Start item animation
                ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(itemView, "translationY", recyclerView.getMeasuredHeight() - height, 0);
                // Later rows run longer, so they arrive staggered: position 0 takes 800 ms,
                // position 5 takes 800 + 5 * 60 = 1100 ms.
                itemAnimator.setDuration(800 + position * 60);
                itemAnimator.start();
            }
        };
        headerLayout = rootView.findViewById(R.id.head_layout);
        stageLayout = (StageTrainFgLayout) rootView.findViewById(R.id.body_layout);
        ((ImageView) rootView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<String> items) {
        adapter.setItems(items);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setItemListener(ViewHolder.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void show(View parent) {

        shown = true;

        // Show popup window
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        // Get head height
        float headHeight = headerLayout.getMeasuredHeight();
        // Before the popup's first layout pass the header can report zero height, which would make
        // its slide move nothing; measuring with unspecified specs yields its natural height.
        if (headHeight <= 0) {
            headerLayout.measure(0, 0);
            headHeight = headerLayout.getMeasuredHeight();
        }

        // Header animation
        ObjectAnimator headAnimator = ObjectAnimator.ofFloat(headerLayout, "translationY", -headHeight, 0);
        headAnimator.setDuration(1500);
        headAnimator.setInterpolator(new DecelerateInterpolator());

        float height = stageLayout.getMeasuredHeight();
        // Same fallback as the header, so the body starts a full body-height below its resting
        // place.
        if (height <= 0) {
            recyclerView.measure(0, 0);
            stageLayout.measure(0, 0);
            height = stageLayout.getMeasuredHeight();
        }

        // Stage layout animation
        ObjectAnimator stageAnimator = ObjectAnimator.ofFloat(stageLayout, "translationY", height, 0);
        stageAnimator.setDuration(800);

        headAnimator.start();
        stageAnimator.start();

        // Rebinding every row while shown is true starts the per-item slide for each visible row.
        adapter.notifyDataSetChanged();
        stageAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag stops item animations on later binds; the 1500 ms header
                // animation may still be running at this point.
                shown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
