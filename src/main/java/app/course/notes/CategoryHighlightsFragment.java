/*
 * Shows a category's highlights in an expandable list grouped by course, and deletes one after the
 * user confirms in a dialog. onCreate reads the category from the arguments. onCreateView builds
 * the adapter and starts loadHighlights, which queries each non-excluded sub-course on an io
 * thread, fills containers and highlightsByContainer, then hands both to the adapter on the main
 * thread. Tapping a child opens a confirm dialog whose positive button calls
 * requestHighlightDeletion. Its observer removes the row, and the group once it is empty, only
 * after the store call completes. The category must be set before the view is created, since
 * loadHighlights reads it without a null check.
 */
package app.course.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.GroupedAdapter;
import app.common.widget.ItemClickListeners;
import app.common.widget.ViewHolder;
import app.learn.decor.DividerDecoration;
import app.reader.model.HighlightRecord;
import app.reader.ui.HighlightStore;
import app.reader.ui.PagingHelper;
import app.util.LogUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.note.AllHighlightActivity;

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

public class CategoryHighlightsFragment extends Fragment {

    /**
     * Puts the category, position and title into a Bundle under fixed string keys that onCreate
     * reads back, so they survive the fragment being re-created.
     */
    public static CategoryHighlightsFragment newInstance(Category category, AllHighlightActivity activity, int position, String title) {
        CategoryHighlightsFragment fragment = new CategoryHighlightsFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg.category", category);
        args.putInt("arg.position",position);
        args.putString("arg.title",title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the category stays null, so creating the fragment through newInstance
        // is what lets loadHighlights find its sub-courses.
        if (getArguments() != null) {
            category = getArguments().getParcelable("arg.category");
            int mCategoryPosition = getArguments().getInt("arg.position");
            String title = getArguments().getString("arg.title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_notes, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Groups are courses and children are their highlight records, and each kind binds into
        // its own layout id passed here.
        adapter = new GroupedAdapter<Container, HighlightRecord>(R.layout.item_notes_group,R.layout.item_highlight) {

            @Override
            public void onBindGroup(ViewHolder<Container> holder, int groupPosition) {
                // A collapsed group shows the expand icon and an open one shows the collapse icon,
                // so the indicator names the action a tap would take.
                if (!isExpanded(groupPosition))
                    holder.setImageResource(R.id.group_indicator, R.drawable.expand);
                else
                    holder.setImageResource(R.id.group_indicator, R.drawable.collapse);
                holder.setText(R.id.group_name, holder.item.getName());
            }

            @Override
            public void onBindChild(ViewHolder<HighlightRecord> holder, int groupPosition, int childPosition) {
                HighlightRecord record = holder.item;
                holder.setText(R.id.text_content, record.getText());
                // The shared dateFormat prints the record time with a 24-hour hour field.
                holder.setText(R.id.highlight_date, dateFormat.format(record.getDatetime()));
                holder.setText(R.id.text_path, record.getContainerNames());
            }
        };
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
        // Group and child indices are captured at tap time, so the later deletion removes the row
        // at exactly those indices.
        adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int group, int child) {
                final HighlightRecord record = adapter.getChild(group, child);

                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.content(R.string.delete_highlight_confirm);
                builder.positiveText(R.string.ok);
                builder.negativeText(R.string.cancel);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Deletion starts only from the positive button; the record itself is
                        // passed so the store can remove it, and the indices are passed for the
                        // list update.
                        requestHighlightDeletion(record,group,child);
                    }
                });
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                });

                builder.show();
            }
        });
        // Loading starts here rather than in onCreate because the adapter it fills is only created
        // above.
        loadHighlights();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are only logged here; nothing is loaded or refreshed on them.
        LogUtils.logDebug(isVisibleToUser+":::");
    }

    /**
     * defer delays the PagingHelper removal until subscription, so it runs on the io scheduler
     * instead of the caller's thread; the observer then receives the result on the main thread.
     */
    public final void requestHighlightDeletion(final HighlightRecord record, int group, int child) {
        Observable.defer(new Callable<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> call() throws Exception {
                return Observable.just(new PagingHelper(getActivity())
                        .removeRecord(record));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createDeleteObserver(group,child));

    }

    /**
     * onSubscribe opens a progress dialog on the host, and both terminal callbacks close it. The
     * list changes only in onComplete, so an error leaves the row in place. The host is cast to
     * NavBaseActivity in two callbacks and to AllHighlightActivity in onComplete, so it must be
     * both for every path to run.
     */
    public final Observer<Integer> createDeleteObserver(int group, int child) {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((NavBaseActivity)getActivity()).showProgressDialog(R.string.deleting_note);
            }

            @Override
            public void onNext(Integer o) {

            }

            @Override
            public void onError(Throwable throwable) {
                ((NavBaseActivity)getActivity()).dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                ((AllHighlightActivity)getActivity()).dismissProgressDialog();
                // The child goes first so getChildren reflects what remains; for example, deleting
                // the only highlight of group 2 removes child 0 and then group 2 itself.
                adapter.removeChild(group, child);
                if (adapter.getChildren(group).isEmpty()) {
                    adapter.removeGroup(group);
                }
            }
        };
    }

    public RecyclerView recyclerView;
    public GroupedAdapter<Container, HighlightRecord> adapter;

    public Category category;
    public List<Container> containers;
    /**
     * Filled by loadHighlights; the containers list fixes the group order and the map supplies
     * each group's children.
     */
    public Map<Container, List<HighlightRecord>> highlightsByContainer;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Starts with fresh collections on every call, so a reload never keeps groups from an earlier
     * load.
     */
    public final void loadHighlights() {
        List<Course> courses = category.getSubCourses();
        containers = new ArrayList<>();
        highlightsByContainer = new HashMap<>();

        Flowable.fromIterable(courses)
                .onBackpressureBuffer()
                .filter(new Predicate<Container>() {
                    @Override
                    public boolean test(Container content) {
                        return content.getCode()
                                .isExcluded() == false;
                    }
                })
                .map(new Function<Container, Container>() {
                    @Override
                    public Container apply(Container course) throws Exception {
                        // Highlights are looked up by the numeric id of the course code, using a
                        // new HighlightStore per course.
                        int courseId = course.getCode()
                                .getId();
                        HighlightStore store = new HighlightStore();
                        List<HighlightRecord> records = store.listByCourse(courseId);
                        // Only courses with at least one highlight become groups. The contains
                        // check keeps a course that appears twice from being added twice.
                        if (!records.isEmpty() && !containers.contains(course)) {
                            containers.add(course);
                            highlightsByContainer.put(course, records);
                        }
                        return course;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        adapter.setData(containers, highlightsByContainer);
                        adapter.notifyDataSetChanged();
                    }
                })
                .subscribe();

    }
}
