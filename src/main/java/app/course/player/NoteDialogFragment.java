/*
 * Shows a dialog that hosts one of two note screens as a child fragment: a video notes list or a
 * note editor for a course container. Callers build it through one of the two static factories,
 * each of which stores an "extra_from" tag plus its own arguments. onCreateView reads that tag
 * back to choose which child fragment goes into R.id.content. The dialog window itself is made
 * title-less, transparent, full-width and cancelable by touching outside.
 */
package app.course.player;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.course.notes.VideoNotesFragment;
import app.reader.ui.NoteAddFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

public class NoteDialogFragment extends DialogFragment {

    /**
     * The "CourseNoteFragment" tag must match the string that onCreateView compares against, or
     * the dialog opens without any child fragment.
     */
    public static NoteDialogFragment newCourseInstance(Container container) {
        NoteDialogFragment fragment = new NoteDialogFragment();
        Bundle args = new Bundle();
        args.putString("extra_from", "CourseNoteFragment");
        args.putParcelable("extra_container", container);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested here, before the view is returned, because Android only
        // accepts window features before the dialog's content is set. The zero-colour background
        // and zero decor padding let the inflated layout run edge to edge across the MATCH_PARENT
        // width.
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);


        // No parent is passed to inflate, so the root view's layout params from XML are dropped
        // and the window attributes set above decide its size.
        View v = inflater.inflate(R.layout.fragment_note_add, null);
        Bundle args = getArguments();

        // Any tag other than the two known values adds no child fragment, leaving only the layout
        // and its close button.
        String from = args.getString("extra_from");
        if ("VideoNoteFragment".equals(from)) {
            Fragment vn = VideoNotesFragment.newInstance(args.getInt("video_id"), args.getInt("course_group"));
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.content, vn)
                    .commit();
        } else if ("CourseNoteFragment".equals(from)) {
            Container course = args.getParcelable("extra_container");
            Fragment cn = NoteAddFragment.newInstance(NoteAddFragment.TYPE_VIDEO, course);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.content, cn)
                    .commit();
        }

        // The close button only dismisses the dialog; the child fragment is torn down along with
        // it.
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    /**
     * The "VideoNoteFragment" tag routes onCreateView to VideoNotesFragment, which reads video_id
     * and course_group back as ints.
     */
    public static NoteDialogFragment newVideoInstance(int videoId, int course) {
        NoteDialogFragment fragment = new NoteDialogFragment();
        Bundle args = new Bundle();
        args.putInt("video_id", videoId);
        args.putInt("course_group", course);
        args.putString("extra_from", "VideoNoteFragment");
        fragment.setArguments(args);
        return fragment;
    }

}
