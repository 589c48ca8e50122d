/*
 * Shows a bottom-anchored, full-width dialog listing two module names. Tapping the first opens
 * NewsActivity, tapping the second opens BooksActivity, and either tap or the close icon dismisses
 * it. onCreateView builds the list, hides the navigation bar and reapplies immersive flags
 * whenever the system bars change. onStart sizes and places the window once it exists. The
 * position-to-activity switch depends on the order in which labels are added to tabNames.
 */
package app.course.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.books.BooksActivity;
import cn.elrotia.learn1.modules.news.NewsActivity;

import java.util.ArrayList;
import java.util.List;

public class ModuleChooserDialog extends DialogFragment {
    /**
     * Labels are appended in onCreateView, and their index is what the click switch maps to an
     * activity (0 news, 1 books).
     */
    public List<String> tabNames = new ArrayList<>();
    public LoadMoreAdapter<String> adapter;

    /**
     * Arguments are an empty Bundle; the dialog reads nothing from it.
     */
    public static ModuleChooserDialog newInstance() {
        ModuleChooserDialog frag = new ModuleChooserDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tabNames.add("考研资讯");
        tabNames.add("考研书库");
        View view = inflater.inflate(R.layout.dialog_module_chooser, container);
        getDialog().requestWindowFeature(1);
        // Hides the navigation bar at creation; the listener below reapplies hiding each time the
        // system changes bar visibility, for example after a touch brings the bar back.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getDialog().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Because | binds tighter than ?:, each branch is a full OR of flags: KITKAT and
                // later get IMMERSIVE_STICKY, while older versions get LOW_PROFILE instead.
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                getDialog().getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        });
        // A transparent window background lets the inflated layout's own background show as the
        // dialog shape.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(true);
        ImageView close = view.findViewById(R.id.category_list_close_dialog_iv);
        RecyclerView rvCategory = view.findViewById(R.id.category_list_dialog_rv);
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        // The divider drawable replaces the default list divider between module rows.
        Drawable dr = getResources().getDrawable(R.drawable.kkt_bg_rv_item_divider);
        decor.setDrawable(dr);
        rvCategory.addItemDecoration(decor);

        adapter = new LoadMoreAdapter<String>(R.layout.item_category_list_dialog_module){
            @Override
            public void bindItem(ViewHolder holder, int position) {
              // Each row shows the tabNames string at its position.
              holder.setText(R.id.item_category_list_dialog_module_tv,getItem(position));

            }
        };
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The activity check guards startActivity only; dismiss still runs when the
                // fragment is detached or the position matches no case.
                if(getActivity()!=null){
                    // Any position other than 0 or 1 starts nothing and only closes the dialog.
                    switch (position){
                        case 0:
                            getActivity().startActivity(new Intent(getActivity(), NewsActivity.class));
                            break;
                        case 1:
                            getActivity().startActivity(new Intent(getActivity(), BooksActivity.class));
                            break;
                    }
                }
                dismiss();
            }
        });
        adapter.setItems(tabNames);
        rvCategory.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window layout is applied here rather than in onCreateView because the dialog window is
        // set up by then. MATCH_PARENT width with BOTTOM gravity gives a full-width sheet at the
        // screen bottom.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Height wraps the content, so the sheet grows with the number of module rows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
