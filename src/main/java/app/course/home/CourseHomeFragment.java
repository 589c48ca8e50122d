package app.course.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.CvcCourseChild;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.mentoring.MentoringActivity;

/**
 * 课程分类首页的一页：分类下的课程，点开进入课程；“求职超级指导课程”页是服务器给的求职指导课程，点开进入辅导
 */
public class CourseHomeFragment extends BaseFragment {

    public static CourseHomeFragment newInstance(Category category, String title) {
        CourseHomeFragment fragment = new CourseHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Category category = getArguments().getParcelable("category");
        RecyclerView list = view.findViewById(R.id.course_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        if ("求职超级指导课程".equals(category.getName())) {
            final LoadMoreAdapter<CvcCourseChild> adapter = new LoadMoreAdapter<CvcCourseChild>(R.layout.item_course_home) {
                @Override
                public void bindItem(ViewHolder<CvcCourseChild> holder, int position) {
                    holder.item.loadIcon((ImageView) holder.getView(R.id.icon));
                    holder.setText(R.id.name, holder.item.cvc_course_name);
                }
            };
            adapter.setItems(CourseStorage.getSecurityCourseList());
            adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    MentoringActivity.start(getActivity(), adapter.getItem(position));
                }
            });
            list.setAdapter(adapter);
        } else {
            final LoadMoreAdapter<Course> adapter = new LoadMoreAdapter<Course>(R.layout.item_course_home) {
                @Override
                public void bindItem(ViewHolder<Course> holder, int position) {
                    holder.item.loadIcon((ImageView) holder.getView(R.id.icon));
                    holder.setText(R.id.name, holder.item.getName());
                }
            };
            adapter.setItems(category.getSubCourses());
            adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Course.openCourse(getActivity(), adapter.getItem(position));
                }
            });
            list.setAdapter(adapter);
        }
    }
}
