/*
 * Lists the notes tied to one course Container, lets the user type and submit a new note, and
 * removes a note after a long-press confirmation. newInstance packs the note type, the Container
 * and a pad flag into the arguments that onCreate reads back, so the Container is in place before
 * onCreateView builds the list and calls loadNotes. loadNotes, submitNote and hideNote do their
 * storage and sync work on the io scheduler and touch views on the main thread; all four
 * operations, deleteNote included, show a progress dialog on subscribe and close it on completion
 * or error. After a submit or a synced delete the whole list is reloaded, while a local-only hide
 * just removes the row.
 */
package app.reader.ui;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.learn.decor.DividerDecoration;
import app.course.cache.CourseRepository;
import app.course.model.NoteEntry;
import app.course.model.NoteRepository;
import app.notes.sync.NoteApi;
import app.notes.sync.NoteSync;
import app.ui.BaseFragment;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.widget.WxEditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 新建笔记
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class NoteAddFragment extends BaseFragment implements View.OnClickListener,
        ViewHolder.ItemLongClickListener {

    /** 笔记产生的方式：来源于讲义  */
    public static int TYPE_LECTURE = 1;
    /** 笔记产生的方式：来源于视频 */
    public static int TYPE_VIDEO = 2;

    /** 笔记对应的动作类型。 */
    private int type;

    /** 笔记对应的模块。 */
    private String courseModuleName;

    /** 列表控件。 */
    private RecyclerView recyclerView;

    /** 输入框布局。 */
    private LinearLayout inputLayout;
    /** 输入框控件。 */
    private WxEditText editText;
    /** 提交按钮。 */
    private TextView submitButton;

    /** 笔记列表数据源。 */
    private LoadMoreAdapter<NoteEntry> adapter;
    /**
     * Placeholder view that showNotes inflates, after hiding the RecyclerView, when it is given an
     * empty list.
     */
    private ViewStub emptyStub;

    /** 待同步的笔记列表。 */
    private List<NoteEntry> notes;

    /** 精细视频的Container对象。 */
    private Container container;


    /** 构造方法*/
    public NoteAddFragment() {
    }

    /**
     * @param container   精细视频Container
     * @param type        笔记类型：讲义/视频
     * @return  NoteAddFragment 非Pad版
     */
    public static NoteAddFragment newInstance(int type, Container container) {
        // Phone variant: the same arguments, with isPad set to false.
        return newInstance(type, container, false);
    }

    /**
     * @param container   精细视频Container
     * @param type        笔记类型：讲义/视频
     * @param isPad    设备类型：是否是Pad
     * @return  NoteAddFragment
     */
    public static NoteAddFragment newInstance(int type, Container container, boolean isPad) {
        NoteAddFragment fragment = new NoteAddFragment();
        Bundle args = new Bundle();
        // These three keys must match the ones onCreate reads back. The Container goes in as a
        // Parcelable so it is restored along with the fragment's arguments.
        args.putInt("arg.type", type);
        args.putParcelable("arg.container", container);
        args.putBoolean("arg.isPad", isPad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0, which matches neither TYPE_LECTURE nor TYPE_VIDEO, and
        // container stays null, which onCreateView dereferences.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.type = arguments.getInt("arg.type");
            this.container = arguments.getParcelable("arg.container");
            boolean isPad = arguments.getBoolean("arg.isPad");
        }
    }

    /**
     * Inflates the layout, wires the list, adapter and click listeners, then starts loadNotes. The
     * ViewGroup parameter shadows the container field here, so the course Container must be
     * reached as this.container.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_add_note, container, false);
        // Created once per view and captured by the anonymous adapter below, so every bound row
        // formats its input time with this same pattern.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 笔记列表控件
        this.recyclerView = contentView.findViewById(R.id.recycle_view);
        // 无笔记页面布局。
        this.emptyStub = contentView.findViewById(R.id.emptyStub);
        LinearLayout layout = contentView.findViewById(R.id.note_input_bar);
        // 新建笔记（输入框）
        this.inputLayout = contentView.findViewById(R.id.linear_layout_input);
        this.editText = contentView.findViewById(R.id.edit_text);
        TextView editText2 = contentView.findViewById(R.id.text_view);
        this.submitButton = contentView.findViewById(R.id.btn_submit);
        Context context = contentView.getContext();
        // 线性布局管理器
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置列表分隔线
        this.recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        // 初始化列表数据源
        this.adapter = new LoadMoreAdapter<NoteEntry>(R.layout.item_note) {
            // Fills one row from its NoteEntry: title, content, and input time through the shared
            // formatter.
            @Override
            public void bindItem(ViewHolder<NoteEntry> holder, int position) {
                // 标题
                holder.setText(R.id.txt_title, holder.item.getTitle());
                // 内容
                holder.setText(R.id.txt_content, holder.item.getContent());
                // 发布时间
                holder.setText(R.id.txt_date, dateFormat.format(holder.item.getInputTime()));
            }
        };
        // Both the input bar and the submit button go to onClick, which tells them apart by view
        // id.
        this.inputLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
        // 设置删除笔记监听器
        this.adapter.setOnItemLongClickListener(this);
        // 加载并渲染笔记列表
        this.loadNotes();
        // 获取精细视频父标题
        Container parent = this.container.getParent();
        // The bool resource decides whether the toolbar title is set. On phones courseModuleName
        // becomes the parent's name or an empty string, and the host activity must be a
        // NavSlideQuiteBaseActivity for the cast to succeed; on tablets the field is not assigned
        // here and stays null.
        Resources resources = getResources();
        boolean isPad = resources.getBoolean(R.bool.isPad);
        if (!isPad) {
            if (parent != null) {
                // 设置精细视频的课程模块名称
                this.courseModuleName = parent.getName();
            } else {
                // An empty string keeps the toolbar title and the analytics maps from receiving
                // null when the Container has no parent.
                this.courseModuleName = "";
            }
            // 设置toolbar标题
            ((NavSlideQuiteBaseActivity) getActivity()).setTitle(courseModuleName);
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the keyboard is hidden as soon
                // as the user starts dragging the list.
                if (newState == 1) {
                    InputMethodManager inputMethodManager = (
                            InputMethodManager) editText.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });
        return contentView;
    }

    /**
     * 加载并渲染笔记列表
     */
    private void loadNotes() {
        // The map step runs for each Integer that syncNotes emits, ignores its value, and reads
        // notes from the local NoteRepository. subscribeOn(io) keeps this work off the main
        // thread, and observeOn(main) brings the list back for rendering.
        NoteSync.syncNotes()
                .map(new Function<Integer, List<NoteEntry>>() {
                    @Override
                    public List<NoteEntry> apply(Integer integer) throws Exception {
                        // 找到课程节点，收集其下模块的编号
                        List<Container> allChild1 = CourseRepository.getInstance().loadDescendants(
                                container);
                        // Module ids come from the first descendant whose code isPartOnly: the
                        // score of every container from getSiblings whose code isIndexOne is
                        // collected. If getSiblings returns three containers and two are
                        // index-one, moduleIds holds those two scores; if no descendant is
                        // part-only, it stays empty.
                        final List<Integer> moduleIds = new ArrayList<>();

                        for (Container item1 : allChild1) {
                            if (item1.code.isPartOnly()) {

                                List<Container> allChild2 = CourseRepository.getInstance()
                                        .getSiblings(item1);
                                for (Container item2 : allChild2) {
                                    if (item2.code.isIndexOne()) {
                                        moduleIds.add(item2.code.getScore());
                                    }
                                }

                                // Stops at the first part-only descendant, so later ones are never
                                // scanned.
                                break;
                            }
                        }

                        NoteRepository noteRepository = new NoteRepository();
                        // The query is scoped by the year from this Container's code together with
                        // the collected module ids.
                        return noteRepository.listByModules(container.getCode().getYear(),
                                moduleIds);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NoteEntry>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog opened here is closed in onError or onComplete, whichever
                        // ends the stream.
                        showLoading(R.string.dialog_progress_note);
                    }

                    @Override
                    public void onNext(List<NoteEntry> value) {
                        // Null or empty results clear the adapter instead of calling showNotes, so
                        // the empty placeholder is not inflated from this path.
                        if (value == null || value.isEmpty()) {
                            adapter.clearItems();
                        } else {
                            showNotes(value);
                            // Scrolls to the newest row at the end: with 5 items lastIndex becomes
                            // 4; with 0 items it stays 0.
                            int lastIndex = adapter.getItemCount();
                            if (lastIndex > 0) {
                                lastIndex -= 1;
                            }
                            recyclerView.getLayoutManager().scrollToPosition(lastIndex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors are only logged, and the list keeps whatever it showed before.
                        dismissProgress2();
                    }

                    @Override
                    public void onComplete() {
                        // Redraws the list once the stream finishes, after onNext has replaced or
                        // cleared the items.
                        adapter.notifyDataSetChanged();
                        dismissProgress2();
                    }
                });
    }

    /**
     * 渲染笔记列表
     * @param data 笔记列表
     */
    public void showNotes(List<NoteEntry> data) {
        // Empty data hides the list and inflates the placeholder. Otherwise the list is shown and
        // its items replaced, but only once onCreateView has created the adapter.
        if (data.isEmpty()) {
            this.recyclerView.setVisibility(View.GONE); // 隐藏且不占空间
            this.emptyStub.inflate(); // 加载占位空页面
        } else {
            if (this.adapter != null) {
                this.recyclerView.setVisibility(View.VISIBLE); // 可见
                this.adapter.setItems(data);
            }
        }
    }

    /**
     * 新建笔记按钮点击监听器
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Tapping the input bar focuses the text field, toggles the soft keyboard and sends the
        // add-note analytics. The submit button hands off to submitNote.
        if (v.getId() == R.id.linear_layout_input) { // 点击按钮
            this.editText.requestFocus(); // 焦点定位到输入框上（输入框获取输入焦点）；
            // 切换键盘状态，调用这个函数切换该软件盘的状态，如果原先是隐藏的，则变为显示，反之也是如此。
            InputMethodManager inputMethodManager = (InputMethodManager) this.editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, 2);

            // 添加Event事件
            trackAddNoteEvent();

        } else if (v.getId() == R.id.btn_submit) { // 点击提交按钮校验数据非空
            // The submit analytics below are sent even when submitNote rejects blank input and
            // returns early.
            submitNote();

            // 添加Event事件
            StatsAgent.onEvent(getActivity(), "note_submit");
            EventTracker.getInstance().track(getActivity(), "点击“提交”-新建笔记");
        }

    }

    /** 提交笔记。 */
    private void submitNote() {
        // 获取输入框
        final String content = this.editText.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty: a toast is shown and
        // nothing is saved or sent.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showShort(getActivity(), R.string.no_null_note);
            return;
        }

        // Wrapping the text in an Observable lets the local add and any upload run on the io
        // thread chosen by subscribeOn below.
        Observable<String> noteData = Observable.just(content);

        noteData.flatMap(new Function<String, Observable<List<NoteApi.NoteRecord>>>() {
            @Override
            public Observable<List<NoteApi.NoteRecord>> apply(String content) throws Exception {
                container.getCode();
                Container stage = CourseRepository.getInstance().findStageAncestor(container);
                // The label is the stage ancestor's name and the parent's name joined by one
                // space. A missing part becomes an empty string, so a stage named A with no parent
                // gives "A ".
                String allName = (stage != null ? stage.getName() : "")
                        + " " + (container.getParent() != null
                        ? container.getParent().getName() : "");
                // addNoteByType is called before the login and network check, so it runs on both
                // paths, including offline.
                NoteSync.addNoteByType(allName, type, content, container);
                // 如果已登录，且网络正常，则触发同步笔记，否则仅进行本地操作
                if (MyApplication.getApp().isLogined()
                        && NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The unsynced list is kept in the notes field because doOnNext later deletes
                    // exactly these entries once the upload returns.
                    NoteRepository noteRepository = new NoteRepository();
                    // 找到本地未同步的笔记列表
                    notes = noteRepository.listUnsynced();
                    // 笔记联网同步
                    return NoteSync.uploadNotes(notes);
                } else {
                    //返回空数据
                    return Observable.just(new ArrayList<NoteApi.NoteRecord>());
                }
            }
        })
                .filter(new Predicate<List<NoteApi.NoteRecord>>() {
                    @Override
                    public boolean test(List<NoteApi.NoteRecord> noteRecords) {
                        // An empty record list, whether from the offline branch or from the
                        // upload, stops here. doOnNext's delete and import are then skipped, but
                        // completion still follows.
                        return !noteRecords.isEmpty();
                    }
                })
                .doOnNext(new Consumer<List<NoteApi.NoteRecord>>() {
                    @Override
                    public void accept(List<NoteApi.NoteRecord> noteRecords) throws Exception {
                        // The uploaded local copies are deleted first, then the server's records
                        // are imported in their place.
                        NoteRepository noteRepository = new NoteRepository();
                        // 删除已上传的本地笔记
                        noteRepository.deleteNotes(notes);
                        // 导入同步返回的笔记记录
                        noteRepository.importNotes(noteRecords);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Placed below subscribeOn, this runs on the thread that calls subscribe,
                    // which here is the main thread of the click handler, so the dialog can be
                    // shown.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(R.string.dialog_progress_note_adding);
                    }
                })
                .doOnComplete(new Action() {
                    // Runs on the main thread after either the upload or the offline branch
                    // completes: it clears the input, hides the keyboard, reloads the list and
                    // closes the dialog.
                    @Override
                    public void run() throws Exception {

                        // 清空笔记输入框
                        editText.setText("");
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) editText.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        // 刷新笔记列表
                        loadNotes();
                        // 关闭正在提交笔记的进度条
                        dismissProgress2();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    // Closes the dialog on failure; the typed text is left in the input.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 关闭正在提交笔记的进度条
                        dismissProgress2();
                    }
                })
                .subscribe(new Consumer<List<NoteApi.NoteRecord>>() {
                    // Records are handled in doOnNext, so the success consumer has nothing left to
                    // do.
                    @Override
                    public void accept(List<NoteApi.NoteRecord> noteRecords) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Supplying an error consumer keeps RxJava from routing the error to its
                        // global error handler; here the error is only logged.
                        throwable.printStackTrace();
                    }
                });
    }

    /** 添加笔记的事件跟踪，使用自定义事件分析 */
    private void trackAddNoteEvent() {
        // The same keys and values go into two maps: one of Strings for StatsAgent and one of
        // Objects for EventTracker.
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> umPro = new HashMap<>(); // 统计属性值
        // 根据笔记类型选取章节
        if (this.type == NoteAddFragment.TYPE_LECTURE) {
            // 当在讲义页，其对应章节为讲义
            params.put("笔记位置", "讲义");
            params.put("课程模块", courseModuleName);

            umPro.put("笔记位置", "讲义");
            umPro.put("课程模块", courseModuleName);
        } else if (this.type == NoteAddFragment.TYPE_VIDEO) {
            // 当在视频页:标准视频、精细视频
            if (container.code.isLevelTwentyOne()) { // 标准视频
                params.put("笔记位置", "标准视频");
                params.put("课程模块", courseModuleName);

                umPro.put("笔记位置", "标准视频");
                umPro.put("课程模块", courseModuleName);
            } else if (container.code.isLevelThirtyOne()) { // 精细视频
                params.put("笔记位置", "精细视频");
                params.put("课程模块", courseModuleName);

                umPro.put("笔记位置", "精细视频");
                umPro.put("课程模块", courseModuleName);
            }
        }

        // Events are sent for every type. When type matches neither constant, or a video Container
        // is at neither checked level, both maps are empty.
        StatsAgent.onEvent(getActivity(), "note_add", params); // 跟踪事件
        EventTracker.getInstance().track(getActivity(), "点击“新建笔记”", umPro);
    }

    /** 删除笔记。 */
    private void deleteNote(NoteEntry note) {
        // Used for notes whose sync flag is not 1. The note is handed to NoteSync.syncNote with no
        // schedulers set here, and on completion the whole list is reloaded instead of one row
        // being removed.
        NoteSync.syncNote(getActivity(), note)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(R.string.dialog_progress_note_delete);
                    }

                    @Override
                    public void onNext(Integer integer) { }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress2();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress2();
                        loadNotes();
                    }
                });
    }

    /**
     * A long press opens a confirm dialog. The positive choice removes the note through hideNote
     * when its sync flag is 1 and through deleteNote otherwise.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onItemLongClick(View v, int position) {
        // 设置删除笔记提示信息
        final NoteEntry entry = this.adapter.getItem(position);

        MaterialDialog.Builder deleteDialog = new MaterialDialog.Builder(
                getActivity());
        deleteDialog.content(R.string.dialog_note_title)
                .positiveText(R.string.dialog_note_content)
                .negativeText(R.string.dialog_operate_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (entry.getSynFlag() == 1) {
                            hideNote(entry);
                        } else {
                            deleteNote(entry);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

        return false;
    }

    /**
     * 隐藏笔记操作（本地操作）
     * @param note 隐藏笔记对象
     */
    private void hideNote(final NoteEntry note) {
        // defer delays the repository delete until subscription, so it runs on the io thread
        // chosen by subscribeOn instead of on the caller's thread when the chain is built.
        Observable.defer(new Callable<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> call() throws Exception {
                return Observable.just(new NoteRepository().deleteNote(note));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(R.string.dialog_progress_note_delete);
                    }

                    @Override
                    public void onNext(Integer integer) { }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress2();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress2();
                        // Removes just this row instead of calling loadNotes, so no sync runs.
                        adapter.removeItem(note);
                    }
                });
    }
}
