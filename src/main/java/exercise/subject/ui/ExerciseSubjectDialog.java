/*
 * Bottom-anchored dialog listing exercise subjects, where picking one opens the exercise list for
 * that subject and closes the dialog. newInstance packs the subjects, group id and title into
 * arguments. onCreateView sets up the window, builds a single-choice adapter and reads those
 * arguments back, and onStart stretches the window to full width at the bottom of the screen.
 * selectedIndex is the highlighted row and starts at 0, so the first subject is marked when the
 * dialog opens.
 */
package exercise.subject.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import cn.elrotia.learn1.modules.courses.exercises.ExercisesListActivity;
import cn.elrotia.learn1.modules.courses.exercises.api.ExerciseService;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSubjectDialog extends DialogFragment {
  public int selectedIndex;
  public LoadMoreAdapter<ExerciseService.PhpSubjectList> adapter;
  public int groupId;
  public String title;

  public static ExerciseSubjectDialog newInstance(List<ExerciseService.PhpSubjectList> phpSubjectLists, int groupId, String title) {
    ExerciseSubjectDialog dialog = new ExerciseSubjectDialog();

    Bundle args = new Bundle();
    // The cast requires the caller to pass an ArrayList, and any other List type throws
    // ClassCastException here.
    args.putParcelableArrayList("extra_php_subject", (ArrayList<ExerciseService.PhpSubjectList>) phpSubjectLists);
    args.putInt("extra_exam_group_id", groupId);
    args.putString("extra_exam_title", title);
    dialog.setArguments(args);

    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_exercise_subject, container);

    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    // Hide the system bars again whenever they become visible
    getDialog().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
        // These flags are reapplied on every visibility change, so a bar the user reveals is
        // hidden again. They give a full-screen layout with hidden navigation and status bars.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // Sticky immersive mode exists from KitKat on, and older versions fall back to low-profile
        // dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          mUIFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
          mUIFlag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getDialog().getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
      }
    });

    // Removes the default dialog background so that only the inflated layout is drawn.
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    getDialog().setCanceledOnTouchOutside(true);

    ImageView closeButton = rootView.findViewById(R.id.close);
    RecyclerView recyclerView = rootView.findViewById(R.id.subject_recycler_view);

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(getResources().getDrawable(R.drawable.recycleview_divider));
    recyclerView.addItemDecoration(itemDecoration);

    adapter = new LoadMoreAdapter<ExerciseService.PhpSubjectList>(R.layout.listitem_exercise_subject) {
      @Override
      public void bindItem(ViewHolder<ExerciseService.PhpSubjectList> holder, int position) {
        ExerciseService.PhpSubjectList item = getItem(position);

        holder.setText(R.id.subject, item.subject);
        // Only the row equal to selectedIndex gets the selected icon and primary colour. All other
        // rows get the empty icon and grey text.
        if (selectedIndex == position) {
          holder.setImageResource(R.id.select_icon, R.drawable.icon_selected);
          holder.setTextColor(R.id.subject, ExerciseSubjectDialog.this.getResources().getColor(R.color.colorPrimary));
        } else {
          holder.setImageResource(R.id.select_icon, R.drawable.icon_select_none);
          holder.setTextColor(R.id.subject, ExerciseSubjectDialog.this.getResources().getColor(R.color.text_gray6));
        }
      }
    };
    adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // groupId and title are read from the arguments further down, but this code runs only on a
        // tap, after both have been set.
        ExerciseService.PhpSubjectList item = adapter.getItems().get(position);

        ExercisesListActivity.start(getActivity(), groupId, item.id, title);
        // selectedIndex is recorded and the list redrawn, so if this same instance is shown again
        // the tapped subject stays highlighted.
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        dismiss();
      }
    });

    List<ExerciseService.PhpSubjectList> phpSubjectLists = getArguments().getParcelableArrayList("extra_php_subject");
    groupId = getArguments().getInt("extra_exam_group_id");
    title = getArguments().getString("extra_exam_title");

    // The subjects come from the arguments Bundle, so they are still available if the fragment is
    // recreated.
    adapter.setItems(phpSubjectLists);
    recyclerView.setAdapter(adapter);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ExerciseSubjectDialog.this.dismiss();
      }
    });

    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    // getDialog is null when the fragment is not shown as a dialog, and the window setup is
    // skipped in that case.
    if (dialog != null) {
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

      // Sets full width, a height that fits the content, and pins the window to the bottom. This
      // is done in onStart because the dialog window exists by then, and this layout overrides its
      // default size.
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
  }
}
