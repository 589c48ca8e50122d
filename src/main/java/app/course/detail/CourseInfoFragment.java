/*
 * Loads one course's details and fills this info tab, plus the cover, status label and apply
 * button that live on the host activity. onCreateView reads the course id and type from static
 * fields of PlusCourseDetailActivity, binds the views, then fetches the course. bindCourse fills
 * the fields and then chooses between an expired state, an apply button and a status label. The
 * static accessors expose the repository, id and activity views to ApplyClickListener and
 * ApplySubmitObserver, and the apply listener is attached only inside the fetch callback, after
 * loadCourse has created the repository.
 */
package app.course.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.BaseFragment;
import app.network.HttpErrorObserver;
import media.image.loader.ImageLoader;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.course.model2.CourseDetail;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.pluscourses.PlusCourseDetailActivity;

import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.text.SimpleDateFormat;

public class CourseInfoFragment extends BaseFragment {

    private View rootView;
    private int courseId;
    /**
     * A value of 1 shows the selection-period and study-period sections; any other value hides
     * them.
     */
    private int courseType;

    private TextView nameText, typeText, speakerText, collegeText, creditText, capacityText, selectTimeText,
            studyTimeText, introText, statusText, actionText;
    private ImageView coverImage;
    private LinearLayout actionLayout, studyLayout;
    private RelativeLayout selectLayout;

    /**
     * Created in loadCourse and reused through getCourseApi for the apply request.
     */
    private CourseRepository courseApi;

    // Accessors used by the apply click listener and its observer
    static CourseRepository getCourseApi(CourseInfoFragment fragment) {
        return fragment.courseApi;
    }

    static int getCourseId(CourseInfoFragment fragment) {
        return fragment.courseId;
    }

    static LinearLayout getActionLayout(CourseInfoFragment fragment) {
        return fragment.actionLayout;
    }

    static TextView getActionText(CourseInfoFragment fragment) {
        return fragment.actionText;
    }

    static TextView getStatusText(CourseInfoFragment fragment) {
        return fragment.statusText;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_info, container, false);
        courseId = PlusCourseDetailActivity.mCourseId;
        courseType = PlusCourseDetailActivity.mCourseType;
        bindViews();
        loadCourse();
        return rootView;
    }



    /**
     * Text fields come from this fragment's layout, while the cover, status label, apply text and
     * apply layout are found on the host activity, which ApplySubmitObserver later updates through
     * the accessors.
     */
    private void bindViews() {
        nameText = rootView.findViewById(R.id.tv_class_name);
        speakerText = rootView.findViewById(R.id.tv_course_speaker);
        typeText = rootView.findViewById(R.id.tv_class_type);
        collegeText = rootView.findViewById(R.id.tv_class_college);
        creditText = rootView.findViewById(R.id.tv_course_credit);
        capacityText = rootView.findViewById(R.id.tv_class_cap);
        selectTimeText = rootView.findViewById(R.id.tv_class_select_date);
        studyTimeText = rootView.findViewById(R.id.tv_class_study_date);
        introText = rootView.findViewById(R.id.tv_class_intro);
        coverImage = getActivity().findViewById(R.id.iv_course_cover);
        statusText = getActivity().findViewById(R.id.tv_course_font);
        actionText = getActivity().findViewById(R.id.tv_course_apply);
        actionLayout = getActivity().findViewById(R.id.ll_apply_layout);
        selectLayout = rootView.findViewById(R.id.rl_course_selected_time);
        studyLayout = rootView.findViewById(R.id.ll_course_date);
    }

    private void loadCourse() {
        courseApi = new CourseRepository();
        courseApi.fetchPoster(AccountStore.getUserId(),courseId).subscribe(new HttpErrorObserver<CourseDetail>() {
            @Override
            public void onNext(CourseDetail course) {
                // A null body is ignored, so the views stay unfilled.
                if(null != course) {
                    bindCourse(course);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    private void bindCourse(CourseDetail course) {
        if(courseType == 1) {
            selectLayout.setVisibility(View.VISIBLE);
            studyLayout.setVisibility(View.VISIBLE);
        } else {
            selectLayout.setVisibility(View.GONE);
            studyLayout.setVisibility(View.GONE);
        }
        nameText.setText(course.courseName);
        speakerText.setText(course.courseSpeaker);
        typeText.setText(course.typeName);
        // The credit wording depends on isInno(): a score of 2 shows as 2学分 when it returns true
        // and as 学分: 2 otherwise.
        if(MyApplication.getApp().isInno()){
            creditText.setText(course.courseScore + "学分");
        }else {
            creditText.setText("学分: " + course.courseScore);
        }
        // Capacity is shown as current/headcount, for example 12/40, only when isApproval is 0;
        // otherwise the label is hidden.
        if(course.getIsApproval() == 0){
            capacityText.setText("课程容量: "+course.currentMemberNum + "/" +course.headcount);
        }else {
            capacityText.setVisibility(View.INVISIBLE);
        }
        collegeText.setText(course.college);
        // Each date range is written as start至end with yyyy-MM-dd dates, and only when both ends
        // are non-null; otherwise the layout's text stays.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if(null !=course.getSelectValidStartTime() && null != course.getSelectValidEndTime()) {
            selectTimeText.setText("" + format.format(course.getSelectValidStartTime()) + "至" + format.format(course.getSelectValidEndTime()));
        }
        if(null != course.getStudyValidStartTime() && null != course.getStudyValidEndTime()) {
            studyTimeText.setText("" + format.format(course.getStudyValidStartTime()) + "至" + format.format(course.getStudyValidEndTime()));
        }


        String introHtml = course.courseIntro;
        if(null != introHtml) {
            // The intro HTML is rendered by RichText with images fitted to size and no caching;
            // both image callbacks do nothing.
            RichTextConfig.RichTextConfigBuild builder = RichText.fromHtml(introHtml);
            builder.autoFix(true);
            builder.resetSize(true);
            builder.scaleType(ImageHolder.ScaleType.fit_xy);
            builder.fix(new ImageFixCallback() {
                @Override
                public void onImageReady(ImageHolder view, int width, int height) {

                }

                @Override
                public void onFailure(ImageHolder view, Exception exception) {

                }
            });
            builder.cache(CacheType.none);
            builder.into(introText);
        }
        // The cover image loads from courseImg, with a default placeholder image.
        ImageLoader.with(getContext()).load(course.courseImg).placeholder(R.mipmap.ic_course_default).into(coverImage);


        // An invalid course hides the apply layout and status label, then returns before any apply
        // listener is set.
        if(!course.valid) {
            actionLayout.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
            statusText.setText("已失效");
            return;
        }



        // Inside the selection window, select states 3, 4 and 6 show the apply button and wire it
        // to ApplyClickListener, then return so the status branch below is skipped.
        if(course.isInSelectDuration()){
            if(course.courseSelectState == 3 || course.courseSelectState == 4 || course.courseSelectState == 6) {
                actionLayout.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setOnClickListener(new ApplyClickListener(this,course));
                return;
            }
        }

        // Outside the window the status label is hidden. Inside it, state 1 gets the pending text
        // and state 2 the approved text, both set while the label is invisible; other states leave
        // it untouched.
        if(!course.isInSelectDuration()){
            statusText.setVisibility(View.INVISIBLE);
        }else if(course.courseSelectState == 1){
            statusText.setVisibility(View.INVISIBLE);
            statusText.setText("审核中");
        }else if(course.courseSelectState == 2){
            statusText.setVisibility(View.INVISIBLE);
            statusText.setText("已通过");
        }

    }




}
