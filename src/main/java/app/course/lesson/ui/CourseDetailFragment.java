/*
 * Shows a course's description as a vertical list whose first row is built from the HTML "intro"
 * argument, optionally followed by titled sections from the "map" argument. onCreateView copies
 * the arguments and a boolean resource into fields before initView runs, because the adapter's
 * bind code reads those fields each time a row is bound. getArguments() must be non-null, since
 * each read dereferences it directly.
 */
package app.course.lesson.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailFragment extends BaseFragment {
    /**
     * Read from the course_intro boolean resource; when true, every row shows courseIntro, not
     * only the first.
     */
    private boolean showCourseIntro;
    private String courseIntro;
    /**
     * HTML text that becomes the content of the first row.
     */
    private String intro;
    /**
     * Image URL for the first row; when it is non-empty, the map sections are also left out, so
     * the list holds exactly one row.
     */
    private String detail;

    private RecyclerView recyclerView;
    /**
     * Replaced in onCreateView by the "map" argument list, which may be null; initView checks for
     * that before appending it.
     */
    private List<CourseService.LiveLessonDetailResponse.LessonDetailMap> detailMaps = new ArrayList<>();
    private LoadMoreAdapter<CourseService.LiveLessonDetailResponse.LessonDetailMap> detailAdapter;

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_course_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        detailAdapter = new LoadMoreAdapter<CourseService.LiveLessonDetailResponse.LessonDetailMap>(R.layout.course_detail) {
            @Override
            public void bindItem(ViewHolder<CourseService.LiveLessonDetailResponse.LessonDetailMap> holder, int position) {
                CourseService.LiveLessonDetailResponse.LessonDetailMap detailMap = holder.getItem();
                TextView title = holder.getView(R.id.title);
                TextView intro = holder.getView(R.id.intro);
                RelativeLayout detailLayout = holder.getView(R.id.detail_layout);
                TextView detailTv = holder.getView(com.google.android.material.R.id.content);
                ImageView imageView = holder.getView(R.id.detail_image);
                TextView courseIntroTv = holder.getView(R.id.course_intro);

                if (showCourseIntro) {
                    courseIntroTv.setVisibility(View.VISIBLE);
                    courseIntroTv.setText(courseIntro);
                } else {
                    courseIntroTv.setVisibility(View.GONE);
                }


                // Position 0 is always the built intro row. Its content is rendered as HTML inside
                // detail_layout with the optional detail image, and the title and intro views are
                // hidden. Later rows hide detail_layout and show title and content as plain text,
                // each only when it is non-null and non-empty.
                if (position == 0) {
                    detailLayout.setVisibility(View.VISIBLE);
                    intro.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    detailTv.setText(Html.fromHtml(detailMap.content));

                    if (detail != null && !detail.equals("")) {
                        imageView.setVisibility(View.VISIBLE);
                        holder.setImageUrl(R.id.detail_image,detail);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    detailLayout.setVisibility(View.GONE);

                    if (detailMap.content != null && !detailMap.content.equals("")) {
                        intro.setVisibility(View.VISIBLE);
                        intro.setText(detailMap.content);
                    } else {
                        intro.setVisibility(View.GONE);
                    }

                    if (detailMap.title != null && !detailMap.title.equals("")) {
                        title.setVisibility(View.VISIBLE);
                        title.setText(detailMap.title);
                    } else {
                        title.setVisibility(View.GONE);
                    }
                }
            }
        };

        recyclerView.setAdapter(detailAdapter);

        // A new list is built, so the map entries are appended after the intro row and not into
        // the argument list. Example: detail empty and map holding 2 entries gives 3 rows; detail
        // set gives 1 row.
        List<CourseService.LiveLessonDetailResponse.LessonDetailMap> detailList = new ArrayList<>();

        CourseService.LiveLessonDetailResponse.LessonDetailMap detailMap =
                new CourseService.LiveLessonDetailResponse.LessonDetailMap();
        //包含标签
        detailMap.content = intro;
        detailList.add(detailMap);

        if (detail == null || detail.equals("")) {
            if (detailMaps != null) {
                detailList.addAll(detailMaps);
            }
        }

        detailAdapter.setItems(detailList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_detail_fragment, null);

        // These fields must be filled before initView, which builds the rows from them and reads
        // them again in the bind code.
        showCourseIntro = getResources().getBoolean(R.bool.course_intro);
        courseIntro = getArguments().getString("course_intro");
        intro = getArguments().getString("intro");
        detail = getArguments().getString("detail");
        detailMaps = getArguments().getParcelableArrayList("map");

        initView(view);

        return view;
    }
}
