/*
 * Builds a note panel for one course Container: a list of saved notes, an input box and a submit
 * button, inside a view the host adds through attachTo. Construction inflates the views and starts
 * loadNotes at once, which runs NoteSync.syncNotes and then queries notes for modules found under
 * the container. Submitting saves the note locally, uploads unsynced notes when the user is logged
 * in and online, then reloads the list, while a long press offers deletion. Each of the three
 * streams reports its lifecycle to its own optional NoteCallback.
 */
package app.reader.ui;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.learn.decor.DividerDecoration;
import app.analytics.EventTracker;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.cache.CourseRepository;
import app.course.model.NoteEntry;
import app.course.model.NoteRepository;
import app.notes.sync.NoteApi;
import app.notes.sync.NoteSync;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.widget.WxEditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 笔记列表
 */
public class NoteListView implements View.OnClickListener, ViewHolder.ItemLongClickListener {
    /**
     * Compared with mode in trackAddNote and passed on as the note type to NoteSync.addNoteByType.
     */
    public static int LECTURE_MODE = 1;
    public static int VIDEO_MODE = 2;

    private RecyclerView recyclerView;
    private Button actionButton;
    private ViewStub emptyStub;
    private View rootView;
    private WxEditText inputEdit;
    private TextView submitText;
    private Container container;
    /**
     * Set inside submitNote's flatMap to the unsynced notes being uploaded. The next stage reads
     * it and deletes exactly those local rows before importing the server's records.
     */
    private List<NoteEntry> noteList;
    private LoadMoreAdapter<NoteEntry> adapter;

    private int mode;
    /**
     * The parent container's name, or "" when there is no parent. It is used in tracking
     * attributes and in the title of new notes.
     */
    private String courseModule;
    private OnSubmitClickListener clickListener;
    private Context context;
    /**
     * Any of these may be null; every call site checks before use.
     */
    private NoteCallback loadCallback;
    private NoteCallback submitCallback;
    private NoteCallback deleteCallback;

    /**
     * Views are inflated and the first load starts inside the constructor. So container must be
     * non-null, and the callbacks are already stored when loadNotes subscribes.
     */
    public NoteListView(Context context, int mode, Container container, NoteCallback loadCallback, NoteCallback submitCallback, NoteCallback deleteCallback) {
        this.container = container;
        this.context = context;
        this.mode = mode;
        this.loadCallback = loadCallback;
        this.submitCallback = submitCallback;
        this.deleteCallback = deleteCallback;

        initViews(context);
    }

    /**
     * Follows an RxJava Observer: onStart at subscription, onNext for each emitted item, then
     * onError or onComplete.
     */
    public interface NoteCallback<T> {
        void onStart();

        void onNext(T t);

        void onError(Throwable throwable);

        void onComplete();
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(View view);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the XML root's layout attributes are dropped and the
        // ViewGroup given to attachTo supplies default params.
        rootView = LayoutInflater.from(context).inflate(R.layout.note_list_view, null);
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        recyclerView = rootView.findViewById(R.id.recycler_view);
        actionButton = rootView.findViewById(R.id.submit_btn);
        emptyStub = rootView.findViewById(R.id.note_stub);
        LinearLayout noteInputLayout = rootView.findViewById(R.id.note_input_layout);
        inputEdit = rootView.findViewById(R.id.input_text);
        final TextView noteAddTextView = rootView.findViewById(R.id.add_note_text);
        submitText = rootView.findViewById(R.id.btn_submit);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context));
        // Each row shows the note's title, content and input time, formatted with df as
        // year-month-day hours:minutes:seconds.
        adapter = new LoadMoreAdapter<NoteEntry>(R.layout.note_list_item) {
            @Override
            public void bindItem(app.common.widget.ViewHolder<NoteEntry> holder, int position) {
                holder.setText(R.id.note_type, holder.item.getTitle());
                holder.setText(R.id.note_content, holder.item.getContent());
                holder.setText(R.id.note_time, df.format(holder.item.getInputTime()));
            }
        };
        submitText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
        // Starts before courseModule is set, which does no harm because the load path never reads
        // it.
        loadNotes();

        Container module = container.getParent();
        if (module != null) {
            courseModule = module.getName();
        } else {
            courseModule = "";
        }


        // Starting a drag on the list hides the input box's soft keyboard.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }
            }
        });
    }


    /**
     * rootView is shown only after the host calls this.
     */
    public void attachTo(ViewGroup parent) {
        parent.addView(rootView);
    }

    public void setClickListener(OnSubmitClickListener listener) {
        this.clickListener = listener;
    }

    //唤起软键盘
    @Override
    public void onClick(View v) {
        //添加笔记
        if (v.getId() == R.id.add_note_btn) {
            // Add-note branch: focus the input box, toggle the soft keyboard and send tracking for
            // the current mode. The submit text sends the note, and the action button is forwarded
            // to the optional OnSubmitClickListener.
            inputEdit.requestFocus();

            InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput hides the keyboard again if it is already showing.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            trackAddNote();

        } else if (v == submitText) {
            submitNote();
            //事件统计
            StatsAgent.onEvent(context, "note_submit");
            EventTracker.getInstance().track(context, "点击“提交”-新建笔记");
        } else if (v == actionButton) {
            if (clickListener != null) {
                clickListener.onSubmitClick(v);
            }
        }
    }

    //笔记事件统计
    private void trackAddNote() {
        // Both maps carry the same pairs, one for StatsAgent and one for EventTracker. In video
        // mode only codes passing isLevelTwentyOne or isLevelThirtyOne add pairs. In every other
        // case both events go out with empty attributes.
        HashMap<String, String> attrs = new HashMap<>();
        HashMap<String, Object> nodeCodes = new HashMap<>();
        if (mode == LECTURE_MODE) {
            attrs.put("笔记位置", "讲义");
            attrs.put("课程模块", courseModule);
            nodeCodes.put("笔记位置", "讲义");
            nodeCodes.put("课程模块", courseModule);
        } else if (mode == VIDEO_MODE) {
            if (container.code.isLevelTwentyOne()) {
                attrs.put("笔记位置", "标准视频");
                attrs.put("课程模块", courseModule);
                nodeCodes.put("笔记位置", "标准视频");
                nodeCodes.put("课程模块", courseModule);
            } else if (container.code.isLevelThirtyOne()) {
                attrs.put("笔记位置", "精细视频");
                attrs.put("课程模块", courseModule);
                nodeCodes.put("笔记位置", "精细视频");
                nodeCodes.put("课程模块", courseModule);
            }
        }
        StatsAgent.onEvent(context, "note_add", attrs);
        EventTracker.getInstance().track(context, "点击“新建笔记”", nodeCodes);
    }

    //提交笔记
    private void submitNote() {
        // Trimmed input that is empty shows a short toast and stops; nothing is saved or sent.
        final String input = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastHelper.showShort(context, R.string.nick_name_empty);
            return;
        }

        Observable.just(input)
                .flatMap(new Function<String, Observable<List<NoteApi.NoteRecord>>>() {
                    @Override
                    public Observable<List<NoteApi.NoteRecord>> apply(String content) {
                        container.getCode();
                        // The stage ancestor may be null, giving an empty subject name. The note
                        // title joins subject and module with a space, so "A" and "B" give "A B",
                        // and two empty names give a single space.
                        Container subject = CourseRepository.getInstance().findStageAncestor(container);

                        //笔记预添加
                        String subjectName = subject != null ? subject.getName() : "";
                        // Saving locally before any network check keeps the note even when the
                        // user is offline or logged out.
                        NoteSync.addNoteByType(subjectName + " " + courseModule, mode, content, container);
                        // Only when the user is logged in and online are the unsynced notes read
                        // and uploaded. Otherwise an empty list is emitted, which the filter
                        // drops.
                        if (MyApplication.getApp().isLogined() && NetworkUtils.isNetworkAvailable(context)) {
                            NoteRepository repository = new NoteRepository();
                            noteList = repository.listUnsynced();
                            return NoteSync.uploadNotes(noteList);
                        } else {
                            return Observable.just(new ArrayList<NoteApi.NoteRecord>());
                        }
                    }
                })
                .filter(new Predicate<List<NoteApi.NoteRecord>>() {
                    @Override
                    public boolean test(List<NoteApi.NoteRecord> list) {
                        // Dropping empty lists means an offline submit, or an upload that returns
                        // nothing, produces no onNext and goes straight to onComplete.
                        return !list.isEmpty();
                    }
                })
                .map(new Function<List<NoteApi.NoteRecord>, Integer>() {
                    @Override
                    public Integer apply(List<NoteApi.NoteRecord> list) {
                        // Replaces the uploaded local rows with the records the server returned;
                        // the emitted 1 only marks that this happened.
                        NoteRepository repository = new NoteRepository();
                        repository.deleteNotes(noteList);
                        repository.importNotes(list);
                        return 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (submitCallback != null)
                            submitCallback.onStart();
                    }

                    @Override
                    public void onNext(Integer notes) {
                        if (submitCallback != null)
                            submitCallback.onNext(notes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitCallback != null)
                            submitCallback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Only success clears the input, hides the keyboard and reloads; after
                        // onError the typed text stays in the box.
                        if (submitCallback != null)
                            submitCallback.onComplete();

                        //清空输入框缓存
                        inputEdit.setText("");
                        InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                        //刷新
                        loadNotes();
                    }
                });
    }

    //加载列表
    private void loadNotes() {
        // The sync result is not used; its emission only triggers the local query that follows on
        // the io scheduler.
        NoteSync.syncNotes()
                .map(new Function<Integer, List<NoteEntry>>() {
                    @Override
                    public List<NoteEntry> apply(Integer noteTotal) {
                        //课程年份
                        int bookYear = container.getCode().getYear();

                        //获取当前章节下一级子章节
                        List<Container> children = CourseRepository.getInstance().loadDescendants(container);
                        //只处理第一个符合条件的节点
                        List<Integer> modules = new ArrayList<>();
                        // Walks the descendants until the first whose code passes isPartOnly,
                        // collects getScore() from each of its siblings whose code passes
                        // isIndexOne, then stops. With no such descendant the module list stays
                        // empty.
                        for (Container element : children) {
                            if (!element.code.isPartOnly()) {
                                continue;
                            }
                            List<Container> parents = CourseRepository.getInstance().getSiblings(element);
                            for (Container parent : parents) {
                                if (parent.code.isIndexOne()) {
                                    modules.add(parent.code.getScore());
                                }
                            }
                            break;
                        }
                        // Notes are filtered by the container's year and the collected module
                        // scores.
                        return new NoteRepository().listByModules(bookYear, modules);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NoteEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (loadCallback != null)
                            loadCallback.onStart();
                    }

                    @Override
                    public void onNext(List<NoteEntry> notes) {
                        if (loadCallback != null)
                            loadCallback.onNext(notes);

                        // A non-empty result fills the list and scrolls to the last row, so 5 rows
                        // scroll to position 4, and the guard keeps 0 rows at position 0. A null
                        // or empty result only clears the adapter, and the empty stub is not shown
                        // from here.
                        if (null != notes && !notes.isEmpty()) {
                            showNotes(notes);
                            int itemCount = adapter.getItemCount();
                            if (itemCount > 0) {
                                itemCount -= 1;
                            }
                            recyclerView.getLayoutManager().scrollToPosition(itemCount);
                        } else {
                            adapter.clearItems();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load leaves the current list unchanged.
                        e.printStackTrace();
                        if (loadCallback != null)
                            loadCallback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so the adapter redraws with whatever onNext set.
                        adapter.notifyDataSetChanged();
                        if (loadCallback != null)
                            loadCallback.onComplete();
                    }
                });
    }

    public void showNotes(List<NoteEntry> notes) {
        // An empty list hides the recycler and inflates the empty-state stub. A non-empty list
        // shows the recycler and hands the items to the adapter.
        if (notes.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyStub.inflate();
        } else if (adapter != null) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(notes);
        }
    }

    //删除笔记事件
    private void deleteNote(final NoteEntry noteEntry) {
        // Deletion goes through NoteSync.syncNote, and no schedulers are applied here, so
        // threading follows that Observable. Only successful completion reloads the list; an error
        // leaves it as it is.
        NoteSync.syncNote(context, noteEntry)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (deleteCallback != null)
                            deleteCallback.onStart();
                    }

                    @Override
                    public void onNext(Integer notes) {
                        if (deleteCallback != null)
                            deleteCallback.onNext(notes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (deleteCallback != null)
                            deleteCallback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (deleteCallback != null)
                            deleteCallback.onComplete();

                        loadNotes();
                    }
                });
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Opens a confirm dialog for the note at that position. The positive button deletes the
        // note, and the negative one only dismisses the dialog.
        final NoteEntry note = adapter.getItem(position);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.title_delete);
        builder.positiveText(R.string.note_hint);
        builder.negativeText(R.string.title_ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog mMaterialDialog, @NonNull DialogAction action) {
                // A note with synFlag 1 is removed from local storage only and dropped from the
                // adapter. Any other note goes through deleteNote and a full reload.
                if (note.getSynFlag() == 1) {
                    toggleNote(note);
                } else {
                    deleteNote(note);
                }
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog mMaterialDialog, @NonNull DialogAction action) {
                mMaterialDialog.dismiss();
            }
        });

        builder.show();
        return false;
    }

    private void toggleNote(final NoteEntry note) {
        // defer runs the repository delete at subscription on the io scheduler rather than while
        // the stream is built. doOnComplete comes after observeOn, so removeItem runs on the main
        // thread, and the count returned by deleteNote is not used.
        Observable.defer(new Callable<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> call() throws Exception {
                NoteRepository repository = new NoteRepository();
                int delete = repository.deleteNote(note);
                return Observable.just(delete);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        adapter.removeItem(note);
                    }
                })
                .subscribe();
    }
}
