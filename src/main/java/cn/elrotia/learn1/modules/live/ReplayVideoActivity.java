/*
 * Plays a replay of one lesson, either a live lesson or a plain lesson video, and keeps a list of
 * notes on it. onCreate reads the lessons from intent extras, then initView puts a
 * VideoPlaybackFragment in the frame and loadNotes fetches notes into the shared notes list. Two
 * popups are built on first use from the toolbar buttons: one lists and adds notes, the other
 * lists sibling lessons so the user can switch, which rebuilds the fragment and reloads notes.
 * Adding or deleting a note reloads the whole list from the server.
 */
package cn.elrotia.learn1.modules.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.lesson.ui.VideoPlaybackFragment;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;
import app.ui.dialog.LoadingDialogFragment;
import app.util.ToastHelper;

import cn.elrotia.common.base.BaseActivity;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播回放
 */
public class ReplayVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns an intent with no extras, so callers must still add the extras onCreate reads; at
     * least one of "lesson" or "videoLesson" is required, because the code reads videoLesson
     * whenever lesson is null.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ReplayVideoActivity.class);
    }

    public ImageButton catalogButton;
    public ImageButton noteButton;
    public PopupWindow catalogPopup;
    public View catalogView;
    /**
     * Stays null until showCatalogPopup first runs, which is why loadNotes touches it only when
     * the popup exists and is showing.
     */
    public LoadMoreAdapter<CourseService.PlaybackNote> noteAdapter;
    public CourseRepository noteApi;
    public RecyclerView catalogRecycler;

    public View lessonView;
    public PopupWindow lessonPopup;
    public LoadMoreAdapter<CourseService.LiveLessonDetailResponse.LiveLesson> lessonAdapter;
    public RecyclerView lessonRecycler;
    public LoadMoreAdapter<CourseService.VideoDetailResponse.LessonVideoDetailBeans> videoAdapter;

    /**
     * Name of the lesson now in the fragment; the list popups highlight any row whose name equals
     * it, so two lessons sharing a name are both highlighted.
     */
    public String lessonName;

    // 直播课的课程列表
    public ArrayList<CourseService.LiveLessonDetailResponse.LiveLesson> lessons;

    // 非直播课的视频列表
    public ArrayList<CourseService.VideoDetailResponse.LessonVideoDetailBeans> videos;

    /**
     * Filled by loadNotes and given to noteAdapter through setItems; each load clears it first, so
     * a reload replaces the notes rather than appending to them.
     */
    public List<CourseService.PlaybackNote> notes = new ArrayList<>();

    public CourseService.LiveLessonDetailResponse.LiveLesson lesson;
    public CourseService.VideoDetailResponse.LessonVideoDetailBeans videoLesson;
    /**
     * Set on the first successful fetch and never reset, so a notes popup built later reuses the
     * notes list instead of fetching again.
     */
    public boolean notesLoaded = false;

    /**
     * Read from the "livelessonid" extra, or -1 when it is absent; it is the first id in every
     * note request and is passed on to the fragment.
     */
    public int liveLessonId;

    public final void initView() {
        catalogButton = findViewById(R.id.tb_listall);
        noteButton = findViewById(R.id.tb_note);
        FrameLayout img = findViewById(R.id.frame);
        catalogButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
        // The first fragment shows the lesson that came in the intent; later switches call
        // showLessonFragment again from the lesson popup.
        showLessonFragment(lesson, videoLesson);
    }

    @Override
    public void onClick(View v) {
        // The note button opens the notes popup built by showCatalogPopup, and the list button
        // opens the lesson list; each click also records an analytics event.
        switch (v.getId()) {
            case R.id.tb_note:
                showCatalogPopup();
                EventTracker.getInstance().track(this, "点击“笔记”-直播回放");
                break;
            case R.id.tb_listall:
                showLessonPopup();
                EventTracker.getInstance().track(this, "点击“课程目录”-直播回放");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, so this runs ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setProgressDialogFragment(new LoadingDialogFragment());
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_playback_view);
        // The two list extras are optional; showLessonPopup checks lessons first and falls back to
        // videos.
        liveLessonId = getIntent().getIntExtra("livelessonid", -1);
        lessons = getIntent().getParcelableArrayListExtra("list");
        videos = getIntent().getParcelableArrayListExtra("videolist");
        lesson = getIntent().getParcelableExtra("lesson");
        videoLesson = getIntent().getParcelableExtra("videoLesson");
        String playbackNum = null;
        String sdk = null;
        // For a live lesson the playback link holds comma-separated values and the first one is
        // taken, so "a,b" gives "a"; without a live lesson, videoLesson must be present or this
        // branch throws.
        if (lesson != null) {
            playbackNum = lesson.playbackNum;
            String[] playbackKeys = lesson.playbackLink.split(",");
            sdk = playbackKeys[0];
        } else {
            playbackNum = videoLesson.playbackNum;
            sdk = videoLesson.sdk;
        }
        noteApi = new CourseRepository();

        // initView needs lesson and videoLesson already read, and loadNotes needs noteApi, so both
        // calls come after the extras and the repository are set up.
        initView();
        loadNotes(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventTracker.getInstance().track(this, "返回-直播回放");
    }

    public final void showCatalogPopup() {
        // The views, input listener and adapter are built only once; later calls skip this block
        // and just scroll and show the existing popup.
        if (catalogPopup == null) {
            catalogView = getLayoutInflater().inflate(R.layout.dialog_playback_note, null);
            catalogPopup = new PopupWindow(catalogView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            catalogPopup.setTouchable(true);
            // Focusable lets the note EditText get keyboard input; with outside touches enabled, a
            // tap outside the popup dismisses it.
            catalogPopup.setFocusable(true);
            catalogPopup.setOutsideTouchable(true);
            catalogPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_popup_window_bg));
            catalogRecycler = catalogView.findViewById(R.id.recycle);
            final EditText input = catalogView.findViewById(R.id.note_input);
            input.setHint("输入笔记内容");
            // 不显示删除键和时间
            catalogView.findViewById(R.id.note_delete).setVisibility(View.GONE);
            catalogView.findViewById(R.id.time).setVisibility(View.GONE);
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action submits. Empty text is ignored, and the field is
                    // cleared right after the save request starts, before the server answers.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String text = input.getText().toString();
                        if (text == null || text.equals("")) return false;
                        addNote(text);
                        input.getText().clear();
                    }
                    // Returning false lets the input method go on with its default handling of the
                    // action.
                    return false;
                }
            });
            noteAdapter = new LoadMoreAdapter<CourseService.PlaybackNote>(R.layout.note_list_item) {
                @Override
                public void bindItem(ViewHolder<CourseService.PlaybackNote> holder, int position) {
                    holder.getView(R.id.delete).setVisibility(View.GONE);
                    holder.getView(R.id.go_seek).setVisibility(View.GONE);
                    holder.getView(R.id.checkBox).setVisibility(View.GONE);
                    holder.getView(R.id.time_flag).setVisibility(View.GONE);
                    holder.getView(R.id.dele).setVisibility(View.GONE);
                    // The divider under each row is hidden for the last row only.
                    if (position == noteAdapter.getItemCount() - 1) {
                        holder.getView(R.id.bottom).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.bottom).setVisibility(View.VISIBLE);
                    }
                    TextView createTime = (TextView) holder.getView(R.id.create);
                    TextView content = (TextView) holder.getView(R.id.content);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                    CourseService.PlaybackNote note = holder.getItem();
                    // handleTime is taken as milliseconds since the epoch and shown as
                    // year.month.day hour:minute.
                    createTime.setText(simpleDateFormat.format(new Date(note.handleTime)));
                    content.setTextColor(Color.parseColor("#FFFFFF"));
                    content.setText(note.noteContent);
                }
            };
            noteAdapter.setOnItemLongClickListener(new ViewHolder.ItemLongClickListener() {
                @Override
                public boolean onItemLongClick(View v, int position) {
                    // The long press passes the note's server id, not its list position, to the
                    // confirm dialog.
                    showDeleteConfirm(noteAdapter.getItem(position).id);
                    return true;
                }
            });
            catalogRecycler.setLayoutManager(new LinearLayoutManager(this));
            // If the first fetch has already finished, its notes are reused. Otherwise a second
            // fetch starts, and since the popup is shown at the end of this method, a later
            // response fills the adapter through loadNotes.
            if(notesLoaded){
                noteAdapter.setItems(notes);
            } else {
                loadNotes(true);
            }
            catalogRecycler.setAdapter(noteAdapter);

        }
        // Targets the end of the list, so the last notes are in view when the popup opens.
        catalogRecycler.smoothScrollToPosition(noteAdapter.getItemCount());
        catalogPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }


    public final void showLessonFragment(CourseService.LiveLessonDetailResponse.LiveLesson lesson,
                                    CourseService.VideoDetailResponse.LessonVideoDetailBeans videoLesson) {
        // Callers pass exactly one of the two lessons; lessonName follows whichever is set, so the
        // list highlight stays in step with the fragment.
        lessonName = lesson != null? lesson.name: videoLesson.videoDetailName;
        Fragment lesssonFragment = new VideoPlaybackFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("lesson", lesson);
        bundle.putParcelable("videolesson", videoLesson);
        // The same liveLessonId goes to every fragment, whichever lesson in the list is chosen.
        bundle.putInt("liveVideolessonId", liveLessonId);
        lesssonFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace drops the previous playback fragment, so only one player is ever in the frame.
        transaction.replace(R.id.frame, lesssonFragment);
        transaction.commit();
    }

    public final void loadNotes(boolean clear) {
        notes.clear();
        // Live lessons take precedence: videoLesson is read only when lesson is null.
        int lessonId = lesson != null ? lesson.id : videoLesson.id;
        noteApi.listExercises(liveLessonId, lessonId).subscribe(new HttpErrorObserver<List<CourseService.PlaybackNote>>() {
            @Override
            public void onNext(List<CourseService.PlaybackNote> playbackNotes) {
                notesLoaded = true;
                notes.addAll(playbackNotes);
                // The adapter is refreshed only while the notes popup is on screen; otherwise the
                // result just waits in notes.
                if(catalogPopup != null && catalogPopup.isShowing()){
                    noteAdapter.setItems(notes);
                    noteAdapter.notifyDataSetChanged();
                    catalogRecycler.smoothScrollToPosition(noteAdapter.getItemCount());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastHelper.showShort(ReplayVideoActivity.this, "获取笔记失败！");
            }
        });
    }

    public final void addNote(String noteContent) {
        EventTracker.getInstance().track(this, "创建笔记-直播回放");
        int lessonId = lesson != null ? lesson.id : videoLesson.id;
        // On success the whole list is fetched again instead of inserting locally, so the popup
        // shows the notes as the server stored them.
        noteApi.saveNote(liveLessonId, lessonId, noteContent).subscribe(new HttpErrorObserver<String>() {
            @Override
            public void onNext(String playbackNote) {
                loadNotes(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastHelper.showShort(ReplayVideoActivity.this, "添加笔记失败！");
            }
        });
    }

    public final void deleteNote(int noteId) {
        EventTracker.getInstance().track(this, "删除笔记-直播回放");
        // Unlike add and list, this goes straight to the service with the current user's id and
        // the note id, and switches to the main thread itself before the reload and the toasts.
        noteApi.getService().deletePlaybackNote(AccountStore.getUserId(), noteId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpErrorObserver<String>() {
            @Override
            public void onNext(String aBoolean) {
                loadNotes(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastHelper.showShort(ReplayVideoActivity.this, "删除笔记失败！");
            }
        });
    }


    public final void showLessonPopup() {
        if (lessonPopup == null) {
            lessonView = getLayoutInflater().inflate(R.layout.playback_lesson_list, null);
            lessonPopup = new PopupWindow(lessonView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            lessonPopup.setTouchable(true);
            lessonPopup.setFocusable(true);
            lessonPopup.setOutsideTouchable(true);
            lessonPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_popup_window_bg));
            lessonRecycler = lessonView.findViewById(R.id.lesson_recycle);
            // The live lesson list wins when both lists were passed; if neither was passed, the
            // popup opens with an empty list.
            if (lessons != null) {
                lessonAdapter = new LoadMoreAdapter<CourseService.LiveLessonDetailResponse.LiveLesson>(R.layout.playback_video_list_item) {
                    @Override
                    public void bindItem(ViewHolder<CourseService.LiveLessonDetailResponse.LiveLesson> holder, int position) {
                        TextView text = (TextView) holder.getView(R.id.text);
                        View bottom = holder.getView(R.id.bottom);
                        text.setText(holder.getItem().name);
                        // The current lesson is found by comparing names, shown in a highlight
                        // colour, and all other rows are white.
                        if (lessonName.equals(holder.getItem().name)) {
                            text.setTextColor(Color.parseColor("#66CCFF"));
                        } else {
                            text.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        if (position == lessonAdapter.getItemCount() - 1) {
                            bottom.setVisibility(View.GONE);
                        } else {
                            bottom.setVisibility(View.VISIBLE);
                        }
                    }
                };
                lessonAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lessonPopup.dismiss();
                        // Setting lesson before loadNotes makes the notes request use the new
                        // lesson's id; the fragment is rebuilt for the same lesson.
                        lesson = lessonAdapter.getItem(position);
                        showLessonFragment(lessonAdapter.getItem(position), null);
                        loadNotes(true);
                    }
                });
                lessonRecycler.setLayoutManager(new LinearLayoutManager(this));
                lessonAdapter.setItems(lessons);
                lessonRecycler.setAdapter(lessonAdapter);
            } else if (videos != null) {
                videoAdapter = new LoadMoreAdapter<CourseService.VideoDetailResponse.LessonVideoDetailBeans>(R.layout.playback_video_list_item) {
                    @Override
                    public void bindItem(ViewHolder<CourseService.VideoDetailResponse.LessonVideoDetailBeans> holder, int position) {
                        TextView text = (TextView) holder.getView(R.id.text);
                        text.setText(holder.getItem().videoDetailName);
                        if (lessonName.equals(holder.getItem().videoDetailName)) {
                            text.setTextColor(Color.parseColor("#66CCFF"));
                        } else {
                            text.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                };
                videoAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Unlike the live list, a tap here leaves the popup open while the
                        // fragment is rebuilt for the chosen video and its notes are reloaded.
                        videoLesson = videoAdapter.getItem(position);
                        showLessonFragment(null, videoAdapter.getItem(position));
                        loadNotes(true);
                    }
                });
                lessonRecycler.setLayoutManager(new LinearLayoutManager(this));
                videoAdapter.setItems(videos);
                lessonRecycler.setAdapter(videoAdapter);
            }

        }
        // Shown pinned to the right edge of the decor view on every call, whether just built or
        // reused.
        lessonPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    /**
     * @desc 显示删除笔记的确认对话框
     */
    public final void showDeleteConfirm(int noteId) {
        // A new dialog is made for each long press, carrying the note id to delete.
        DeleteNoteDialog dialog = new DeleteNoteDialog(this, noteId);
        dialog.show();
    }


    /**
     * An inner, non-static class, so confirm can call the enclosing activity's deleteNote
     * directly.
     */
    public class DeleteNoteDialog extends Dialog implements View.OnClickListener {
        public TextView cancelButton;
        public TextView confirmButton;
        /**
         * Holds the note's server id as passed from the long-click handler, not its index in the
         * list.
         */
        public int noteIndex;

        public DeleteNoteDialog(Context context, int noteIndex) {
            super(context);
            this.noteIndex = noteIndex;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // The dialog closes at once, without waiting for the delete request; the
                    // reload on success and the toast on failure come later.
                    deleteNote(noteIndex);
                    dismiss();
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.note_delete_dialog);
            // With cancel turned off, the back key and outside taps do nothing, so only the two
            // buttons can close the dialog.
            setCancelable(false);
            cancelButton = findViewById(R.id.cancel);
            cancelButton.setOnClickListener(this);
            confirmButton = findViewById(R.id.confirm);
            confirmButton.setOnClickListener(this);

        }
    }
}
