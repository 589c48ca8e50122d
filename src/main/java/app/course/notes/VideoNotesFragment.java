/*
 * Shows the notes for one video and lets the user add notes or delete them. The factory stores the
 * video id and course group in the arguments, and onCreate turns the group into groupType, which
 * both loading and new notes use. onCreateView builds the list and calls loadNotes, which fetches
 * on an io thread and fills the adapter on the main thread. Sending a note uploads it, then clears
 * the input and reloads the list. A long press confirms a delete, which goes local or remote by
 * the note's synFlag. Every call is wrapped in showLoading and dismissProgress2.
 */
package app.course.notes;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;
import app.util.ToastHelper;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.learn.decor.DividerDecoration;
import app.course.model.VideoNote;
import app.course.model.VideoNoteStore;
import app.notes.sync.VideoNoteSync;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.widget.WxEditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Handles its own clicks for the toolbar and send views, and long clicks on list rows through the
 * adapter.
 */
public class VideoNotesFragment extends BaseFragment implements View.OnClickListener, ViewHolder.ItemLongClickListener {
    private RecyclerView recyclerView;
    private LinearLayout inputLayout;
    private LinearLayout toolbarLayout;
    private WxEditText inputEditText;
    private TextView sendButton;

    private LoadMoreAdapter<VideoNote> noteAdapter;

    /**
     * videoId and courseGroup come from the arguments bundle; groupType is derived from
     * courseGroup. All three stay 0 when no arguments were set.
     */
    private int courseGroup;
    private int videoId;
    private int groupType;

    public VideoNotesFragment() {
    }

    /**
     * Same as the three-argument factory with isPad set to false.
     */
    public static VideoNotesFragment newInstance(int videoId, int courseGroup) {
        return newInstance(videoId, courseGroup, false);
    }

    /**
     * The keys written here must match the ones onCreate reads. Keeping the values in the
     * arguments bundle lets them survive when the fragment is recreated.
     */
    public static VideoNotesFragment newInstance(int videoId, int courseGroup, boolean isPad) {
        VideoNotesFragment notesFragment = new VideoNotesFragment();
        Bundle args = new Bundle();
        args.putInt("argument.videoId", videoId);
        args.putInt("argument.courseGroup", courseGroup);
        args.putBoolean("argument.isPad", isPad);
        notesFragment.setArguments(args);
        return notesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            videoId = args.getInt("argument.videoId");
            courseGroup = args.getInt("argument.courseGroup");
            // This runs in onCreate, before onCreateView, so groupType is already set when
            // loadNotes and submitNote read it.
            groupType = VideoNoteSync.mapTypeCode(courseGroup);
            args.getBoolean("argument.isPad");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.video_notes_fragment, container, false);
        this.recyclerView = fragView.findViewById(R.id.note_list);
        this.inputLayout = fragView.findViewById(R.id.input);
        this.toolbarLayout = fragView.findViewById(R.id.toolbar);
        this.inputEditText = fragView.findViewById(R.id.input_text);
        this.sendButton = fragView.findViewById(R.id.send);
        Context context = fragView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        // Each row shows the note's content and its inputTime string as stored, with no further
        // formatting.
        noteAdapter = new LoadMoreAdapter<VideoNote>(R.layout.note_item2) {
            @Override
            public void bindItem(ViewHolder<VideoNote> holder, int position) {
                holder.setText(R.id.note, holder.item.getContent());
                holder.setText(R.id.date, holder.item.getInputTime());
            }
        };

        toolbarLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        recyclerView.setAdapter(noteAdapter);
        noteAdapter.setOnItemLongClickListener(this);
        // The notes are fetched again every time the view is created, so a rebuilt view shows
        // fresh data.
        loadNotes();
        return fragView;
    }

    private void loadNotes() {
        // onSubscribe shows progress. onNext either replaces the adapter items and scrolls to the
        // last row, or clears the adapter when the list is null or empty.
        VideoNoteSync.loadVideoNotes(videoId, groupType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoNote>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        VideoNotesFragment.this.showLoading(R.string.loading_tips);
                    }

                    @Override
                    public void onNext(List<VideoNote> videoNotes) {
                        VideoNotesFragment.this.dismissProgress2();
                        if (videoNotes != null && !videoNotes.isEmpty()) {
                            showNotes(videoNotes);
                            // This scrolls to the last index. For example, with 5 items it scrolls
                            // to position 4; the guard keeps the index from going below 0.
                            int itemCount = noteAdapter.getItemCount();
                            if (itemCount > 0) itemCount = itemCount - 1;
                            recyclerView.getLayoutManager().scrollToPosition(itemCount);
                        } else {
                            noteAdapter.clearItems();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VideoNotesFragment.this.dismissProgress2();
                        // The error is only logged, so the list keeps whatever it showed before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        noteAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The null check is needed because the adapter exists only after onCreateView has run; calls
     * before that are ignored.
     */
    public void showNotes(List<VideoNote> notes) {
        if (noteAdapter != null) {
            noteAdapter.setItems(notes);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the toolbar swaps it for the input row, focuses the edit text and toggles the
        // soft keyboard open.
        if (v.getId() == R.id.toolbar) {
            toolbarLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            inputEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (v.getId() == R.id.send) {
            submitNote();
        }
    }

    private void submitNote() {
        // The text is trimmed first, so input of only spaces counts as empty: it shows a toast and
        // nothing is uploaded.
        String noteText = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(noteText)) {
            ToastHelper.showShort(getActivity(), R.string.input_empty);
            return;
        }
        // Because of subscribeOn(io), this doOnNext runs on an io thread. It builds the note and
        // uploads it with blockingSubscribe, so the outer chain reaches completion only after the
        // upload stream has ended.
        Observable.just(noteText).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String text) throws Exception {
                // The timestamp uses the pattern year-month-day hours:minutes:seconds in the
                // device's default time zone. It becomes the inputTime that the list rows display.
                String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(System.currentTimeMillis());
                VideoNote videoNote = new VideoNote();
                videoNote.setContent(text);
                videoNote.setVideoId(videoId);
                // groupType is the value mapped in onCreate, so the new note carries the same type
                // code that loadNotes queries with.
                videoNote.setTypeId(groupType);
                videoNote.setInputTime(created);
                VideoNoteSync.uploadVideoNote(videoNote, getActivity())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .blockingSubscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Integer id) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        VideoNotesFragment.this.showLoading(R.string.uploading_tips);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        VideoNotesFragment.this.dismissProgress2();
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        inputEditText.setText("");
                        InputMethodManager inputManager = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                        loadNotes();
                        VideoNotesFragment.this.dismissProgress2();
                    }
                }).subscribe();
    }

    @Override
    public boolean onItemLongClick(View v, final int position) {
        // The note is captured before the dialog opens, so the callbacks below act on the row that
        // was long-pressed.
        final VideoNote note = noteAdapter.getItem(position);
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
        dialogBuilder.content(R.string.note_dialog_title);
        dialogBuilder.positiveText(R.string.text_delete);
        dialogBuilder.negativeText(R.string.dialog_negative_text);
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                // A synFlag of 0 sends the note to deleteLocal; any other value sends it to
                // deleteRemote.
                if (note.getSynFlag() == 0) {
                    deleteLocal(note);
                } else {
                    deleteRemote(note);
                }
            }
        });
        // Cancel only closes the dialog and leaves the note untouched.
        dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
        return false;
    }

    private void deleteLocal(final VideoNote note) {
        // defer delays the store deletion until subscription, so it runs on the io thread and not
        // on the main thread while the chain is being built.
        Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                VideoNoteStore vs = new VideoNoteStore();
                vs.deleteNote(note);
                return Completable.complete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                VideoNotesFragment.this.showLoading(R.string.deleting_tips);
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                VideoNotesFragment.this.dismissProgress2();
                noteAdapter.removeItem(note);
            }
        }).subscribe();
    }

    private void deleteRemote(final VideoNote note) {
        // The delete request runs on an io thread and its callbacks run on the main thread; the
        // Integer value it emits is not used.
        VideoNoteSync.deleteVideoNote(getActivity(), note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        VideoNotesFragment.this.showLoading(R.string.deleting_tips);
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure the list is reloaded, so it again matches the stored
                        // notes and the row that failed to delete stays visible.
                        VideoNotesFragment.this.dismissProgress2();
                        loadNotes();
                    }

                    @Override
                    public void onComplete() {
                        VideoNotesFragment.this.dismissProgress2();
                        noteAdapter.removeItem(note);
                    }
                });
    }
}
