/*
 * Shows course categories in a list where each row has a title, a radio group of the category's
 * containers and a horizontal RecyclerView of the same containers. updateData sorts the categories
 * and appends them, with their container lists, into two parallel lists. getView reads both lists
 * at the same position to build a row. The row's click and check listeners then route the chosen
 * container to one of several activities, either directly or after a study-progress request. Radio
 * checks that reach the end of their routing send an analytics event through reportClick.
 */
package app.courses.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.course.home.CourseStorage;
import app.course.model.UserCategoryRepository;
import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.adjustment.AdjustmenEntryActivity;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.courses.disunity.DisunityExamActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.VideoListActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.widget.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListAdapter extends BaseAdapter {

    /**
     * Parallel to containerGroups: the container list at index i belongs to the category at index
     * i, since updateData adds to both together and getView reads both at one position.
     */
    private List<Category> categories = new ArrayList<>();
    private List<List<Container>> containerGroups = new ArrayList<>();
    /**
     * Filled only in the constructor; HashMap.put overwrites, so if two course URLs share a
     * courseId the later one in the stored list wins.
     */
    private Map<Integer, CourseService.CourseUrl> courseInfoMap = new HashMap<>();
    private Context context;

    public CategoryListAdapter(Context context, UserCategoryRepository presenter) {
        new UserCategoryRepository();
        this.context = context;
        List<CourseService.CourseUrl> courseUrls = CourseStorage.getCourseUrls();
        for (CourseService.CourseUrl courseUrl : courseUrls) {
            courseInfoMap.put(courseUrl.courseId, courseUrl);
        }
    }

    @Override
    public int getCount() {
        // Equals containerGroups.size() as well, because both lists only grow in step.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Category category = categories.get(position);
        final List<Container> candidates = containerGroups.get(position);

        CategoryViewHolder holder = new CategoryViewHolder();
        View view = View.inflate(context, R.layout.course_list_category_recycler_item, null);
        holder.titleView = view.findViewById(R.id.category_title);
        holder.optionGroup = view.findViewById(R.id.my_course_recyc_item_option_view);
        holder.listView = view.findViewById(R.id.recycler_course_type_list_item);
        holder.titleView.setText(category.getName());

        // Labels keep the order of candidates, which lets the check listener map a checked index
        // straight back with candidates.get(index).
        ArrayList<String> candidateNames = new ArrayList<>();
        for (Container item : candidates) {
            candidateNames.add(item.getName());
        }

        holder.optionGroup.setOptions(candidateNames);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.listView.setLayoutManager(layoutManager);

        // The horizontal list is backed by the same candidates list as the option group, so both
        // show the same containers in the same order.
        final LoadMoreAdapter<Container> adapter = new LoadMoreAdapter<Container>(R.layout.course_list_course_recycler_item, candidates) {
            @Override
            public void bindItem(ViewHolder<Container> holder, int position) {
                Container container = holder.item;
                if (container.code.usesDefaultIcon()) {
                    holder.setImageResource(R.id.icon, R.drawable.ic_course_type_qualification);
                } else {
                    // For an icon key of "x" the name becomes
                    // "courses_external_course_ic_x_activated"; getIdentifier returns 0 when no
                    // drawable has that name.
                    String iconName = "courses_external_course_ic_" + container.code.getIconKey() + "_activated";
                    Resources resources = CategoryListAdapter.this.context.getResources();
                    int iconResId = resources.getIdentifier(iconName, "drawable", CategoryListAdapter.this.context.getPackageName());
                    holder.setImageResource(R.id.icon, iconResId);
                }
                holder.setText(R.id.title, holder.item.getName());
            }
        };

        holder.listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final Container target = adapter.getItem(position);
                // Smart-learning items first request the study progress for the current user and
                // the container's level. A true result shows a short toast and does not open the
                // guide, while false opens CourseGuideActivity. Any other item opens its video
                // list at once, with no request.
                if (target.code.isSmartLearning()) {
                    CourseRepository courseRepository = new CourseRepository();
                    courseRepository.fetchStudyProgress(AccountStore.getUserId(), target.getLevel())
                            .subscribe(new HttpErrorObserver<CourseService.StudyProgressResult>() {
                                @Override
                                public void onNext(CourseService.StudyProgressResult result) {
                                    if (result.result) {
                                        ToastHelper.showShort(CategoryListAdapter.this.context,
                                                "您的智能学习年份已过期，如有需要请联系管理员");
                                    } else {
                                        CourseGuideActivity.start(CategoryListAdapter.this.context, target);
                                    }
                                }
                            });
                } else {
                    VideoListActivity.start(CategoryListAdapter.this.context, target);
                }
            }
        });

        holder.optionGroup.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(MultiLineRadioGroup radioGroup, int index, boolean checked) {
                // Routing runs in a fixed order and the first match returns without reporting:
                // video course, then code id 179, then code id -111. For example, a non-video
                // container with id 179 opens the adjustment entry.
                final Container selected = candidates.get(index);
                final List<Container> options = selected.getChildren();

                if (selected.code.isVideoCourse()) {
                    VideoListActivity.start(CategoryListAdapter.this.context, selected);
                    return;
                }
                if (selected.getCode().getId() == 179) {
                    AdjustmenEntryActivity.start(CategoryListAdapter.this.context, selected);
                    return;
                }
                if (selected.getCode().getId() == -111) {
                    DisunityExamActivity.start(CategoryListAdapter.this.context, 11);
                    return;
                }
                // A single child that has videos opens that child's list and returns. A single
                // child without videos, null children or an empty list fall through to reporting
                // only. With two or more children, openCourse runs and the click is then reported.
                if (options != null && options.size() == 1) {
                    Container option = options.get(0);
                    if (option.code.hasVideos()) {
                        VideoListActivity.start(CategoryListAdapter.this.context, option);
                        return;
                    }
                } else if (options != null && options.size() > 1) {
                    Course.openCourse(CategoryListAdapter.this.context, selected);
                }

                // Source 1 selects the course-name key and the active-course event in reportClick.
                CategoryListAdapter.this.reportClick(1, selected.getName());
            }
        });

        return view;
    }

    /**
     * Adds to the lists already held rather than replacing them, then calls notifyDataSetChanged
     * so the ListView redraws.
     */
    public void updateData(Map<Category, List<Container>> data) {
        List<Category> list = new ArrayList<>(data.keySet());
        Collections.sort(list, new Comparator<Category>() {
            @Override
            public int compare(Category lhs, Category rhs) {
                // Sorts by ascending sort order: categories with orders 3 and 1 end up as 1 then
                // 3.
                return lhs.code.getSortOrder() - rhs.code.getSortOrder();
            }
        });

        for (Category key : list) {
            // The category with id 1 gets its containers copied into a new list and is left out
            // when that list is empty. Every other category is added with the map's list as it is,
            // even if that list is empty.
            if (key.id.longValue() == 1) {
                List<Container> filteredContainers = new ArrayList<>();
                List<Container> containers = data.get(key);
                for (Container c : containers) {
                    filteredContainers.add(c);
                }
                if (filteredContainers.size() > 0) {
                    categories.add(key);
                    containerGroups.add(filteredContainers);
                }
            } else {
                categories.add(key);
                containerGroups.add(data.get(key));
            }
        }
        notifyDataSetChanged();
    }

    private void reportClick(int source, String name) {
        // With no context there is nothing to pass to the tracker, so nothing is reported.
        if (context == null) return;

        HashMap<String, Object> eventData = new HashMap<>();
        // Source 1 logs the name under the course-name key as an active-course click. Any other
        // source logs it under the module-name key as a module click.
        if (source == 1) {
            eventData.put("课程名字", name);
            EventTracker.getInstance().track(context, "点击“我的课程-激活的课程”", eventData);
        } else {
            eventData.put("模块名称", name);
            EventTracker.getInstance().track(context, "点击“我的课程-课程模块”", eventData);
        }
    }

    /**
     * Holds the row's three views, which getView looks up right after inflating the layout.
     */
    private class CategoryViewHolder {
        RecyclerView listView;
        MultiLineRadioGroup optionGroup;
        TextView titleView;
    }
}
