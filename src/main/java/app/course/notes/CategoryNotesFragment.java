/*
 * Lists a category's notes grouped by course in an expandable list and deletes a note after the
 * user confirms. onCreate reads the category argument. onCreateView builds the adapter and calls
 * loadContainers, which queries notes for each visible sub-course on an io thread. refreshList
 * then shows either the list or an empty view on the main thread. On delete, a note whose sync
 * flag is 1 is removed through NoteRepository and any other note through NoteSync. Both paths
 * share one result observer that removes the row only on completion. trackEvent reports group
 * binds, note taps and deletions to two analytics services.
 */
package app.course.notes;

import analytics.stats.agent.StatsAgent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.ui.BaseFragment;
import app.util.LogUtils;
import app.common.widget.GroupedAdapter;
import app.common.widget.ItemClickListeners;
import app.common.widget.ViewHolder;
import app.learn.decor.DividerDecoration;
import app.course.model.NoteEntry;
import app.course.model.NoteRepository;
import app.notes.sync.NoteSync;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.Flowable;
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
import java.util.Map;
import java.util.concurrent.Callable;

public class CategoryNotesFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_CAT = "arg.category";

    private RecyclerView recyclerView;
    private ViewStub emptyStub;

    private List<Container> containers;
    private Map<Container, List<NoteEntry>> notesByContainer;

    private GroupedAdapter<Container, NoteEntry> adapter;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Category category;
    private boolean firstVisible = true;

    /**
     * An empty public constructor lets the framework re-create the fragment, which then gets its
     * data back from the arguments set by newInstance.
     */
    public CategoryNotesFragment() {
    }

    public static CategoryNotesFragment newInstance(Category category) {
        CategoryNotesFragment frag = new CategoryNotesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAT, category);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("onCreate");
        if (getArguments() != null) {
            category = getArguments().getParcelable(ARG_CAT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notes_list_fragment, container, false);
        emptyStub = view.findViewById(R.id.empty);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Groups are courses and children are NoteEntry rows, each bound into the layout id given
        // here.
        adapter = new GroupedAdapter<Container, NoteEntry>(R.layout.list_containers_item, R.layout.note_item) {
            @Override
            public void onBindGroup(ViewHolder<Container> holder, int position) {
                // An expanded group shows the expand icon and a collapsed one the no-expand icon.
                if (isExpanded(position)) {
                    holder.setImageResource(R.id.icon, R.drawable.ic_group_expand);
                } else {
                    holder.setImageResource(R.id.icon, R.drawable.ic_group_noexpand);
                }
                holder.setText(R.id.title, holder.item.getName());
                // The analytics event fires on every bind, so a group scrolled back into view or
                // refreshed is reported again.
                trackEvent(0, holder.item.getName());
            }

            @Override
            public void onBindChild(ViewHolder<NoteEntry> holder, int groupPosition, int childPosition) {
                final NoteEntry note = holder.item;
                holder.setText(R.id.note, note.getContent());
                // The note's title goes into the timestamp view, while the formatted input time
                // goes into the date view.
                holder.setText(R.id.timestamp, note.getTitle());
                holder.setText(R.id.date, dateFormat.format(note.getInputTime()));
            }
        };
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int groupPosition, int childPosition) {
                // Positions are copied into finals so the dialog callback, which runs later, acts
                // on the row tapped here.
                final NoteEntry note = adapter.getChild(groupPosition, childPosition);
                final int finalGroupPosition = groupPosition;
                final int finalChildPosition = childPosition;
                // Action 1 records the tap itself; action 2 below records the confirmed delete.
                trackEvent(1, String.valueOf(note.getId()));
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
                dialogBuilder.content(R.string.note_dialog_title);
                dialogBuilder.positiveText(R.string.text_delete);
                dialogBuilder.negativeText(R.string.dialog_negative_text);
                dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        // A sync flag of 1 routes to a local repository delete, and any other
                        // value goes through NoteSync. Both report back through
                        // createResultObserver with the same positions.
                        if (note.getSynFlag() == 1) {
                            deleteNote(note, finalGroupPosition, finalChildPosition);
                        } else {
                            syncNote(note, finalGroupPosition, finalChildPosition);
                        }
                        trackEvent(2, String.valueOf(note.getId()));
                    }
                });
                dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });
        // Loading starts after the adapter exists, because refreshList hands the results to it.
        loadContainers();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // firstVisible turns false the first time the page is shown and stays false
            // afterwards.
            if (firstVisible) {
                firstVisible = false;
            }
        }
    }

    /**
     * Resets both collections, then walks the sub-courses on an io thread. Courses whose code is
     * hidden are skipped, and notes are queried by the code's value. Only courses with at least
     * one note become groups, in the order the courses arrive.
     */
    private void loadContainers() {
        List<Course> courseList = category.getSubCourses();
        containers = new ArrayList<>();
        notesByContainer = new HashMap<>();
        Flowable.fromIterable(courseList)
                .onBackpressureBuffer()
                .filter(new Predicate<Container>() {
                    @Override
                    public boolean test(Container container) {
                        return container.getCode().isHidden() == false;
                    }
                })
                .map(new Function<Container, Container>() {
                    @Override
                    public Container apply(Container o) throws Exception {
                        List<NoteEntry> notes = new NoteRepository().listByCategory(o.getCode().getValue());
                        if (!notes.isEmpty()) {
                            containers.add(o);
                            notesByContainer.put(o, notes);
                        }
                        return o;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on the main thread after every course has been processed, so the
                        // list or the empty view is chosen from the full result.
                        refreshList();
                    }
                })
                .subscribe();
    }

    private void refreshList() {
        // An empty result hides the list and inflates the empty stub. A null containers list takes
        // the list branch instead.
        if (containers != null && containers.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyStub.inflate();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(containers, notesByContainer);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * defer runs the repository delete at subscription on the io scheduler. The returned count
     * reaches onNext, which ignores it, so only completion or error matters.
     */
    private void deleteNote(final NoteEntry note, final int groupPosition, final int childPosition) {
        Observable.defer(new Callable<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> call() throws Exception {
                NoteRepository nr = new NoteRepository();
                int res = nr.deleteNote(note);
                return Observable.just(res);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultObserver(groupPosition, childPosition));
    }

    private void syncNote(NoteEntry note, int groupPosition, int childPosition) {
        // No schedulers are added here, so threading is whatever the Observable from
        // NoteSync.syncNote uses.
        NoteSync.syncNote(getActivity(), note).subscribe(createResultObserver(groupPosition, childPosition));
    }

    /**
     * onSubscribe shows a loading dialog and both terminal callbacks hide it. The list is edited
     * only in onComplete, so a failed delete or sync leaves the row visible.
     */
    private Observer<Integer> createResultObserver(final int finalGroupPosition, final int finalChildPosition) {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoading(R.string.deleting_tips);
            }

            @Override
            public void onNext(Integer o) {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgress2();
            }

            @Override
            public void onComplete() {
                dismissProgress2();
                // The child is removed first so the emptiness check sees the remaining rows; for
                // example, removing child 0 from a group holding one note also removes that group.
                adapter.removeChild(finalGroupPosition, finalChildPosition);
                if (adapter.getChildren(finalGroupPosition).isEmpty()) {
                    adapter.removeGroup(finalGroupPosition);
                }
            }
        };
    }

    /**
     * Maps action codes to events: 0 is a group bind carrying the course name, and 1 and 2 are a
     * note tap and a delete carrying the note id. Each event goes to StatsAgent with a String map
     * and to EventTracker with an Object map holding the same key and value. Any other code sends
     * nothing.
     */
    private void trackEvent(int action, String value) {
        Map<String, String> eventParams = new HashMap<>();
        Map<String, Object> eventParams2 = new HashMap<>();
        if (action == 0) {
            eventParams.put("科目名称", value);
            eventParams2.put("科目名称", value);
            StatsAgent.onEvent(getActivity(), "note_item", eventParams);
            EventTracker.getInstance().track(getActivity(), "点击“科目列表”", eventParams2);
        } else if (action == 1) {
            //笔记ID
            eventParams.put("笔记ID", value);
            StatsAgent.onEvent(getActivity(), "note_click", eventParams);
            eventParams2.put("笔记ID", value);
            EventTracker.getInstance().track(getActivity(), "长按“笔记”", eventParams2);
        } else if (action == 2) {
            eventParams.put("笔记ID", value);
            StatsAgent.onEvent(getActivity(), "note_delete", eventParams);
            eventParams2.put("笔记ID", value);
            EventTracker.getInstance().track(getActivity(), "点击“删除”", eventParams2);
        }
    }
}
