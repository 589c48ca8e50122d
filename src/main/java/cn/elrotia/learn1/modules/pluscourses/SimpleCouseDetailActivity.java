/*
 * Shows a read-only course summary built from a CourseDetail passed in the intent by start.
 * onCreate reads the detail first, then initView finds the text views and initData fills them. The
 * extra must be present, because initData dereferences detail without a null check. finish always
 * reports RESULT_CANCELED to an activity that started this one for a result.
 */
package cn.elrotia.learn1.modules.pluscourses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.course.model2.CourseDetail;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import java.text.SimpleDateFormat;

public class SimpleCouseDetailActivity extends NavSlideQuiteBaseActivity {

    public TextView courseNameText, courseSpeakerText, typeNameText, collegeText, scoreText, capacityText, selectTimeText, studyTimeText, introText;

    public CourseDetail detail;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_simple_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reads back the Serializable that start put under the same key.
        detail = (CourseDetail) getIntent().getSerializableExtra("extra_detail");
        setTitle("课程介绍");

        initView();
        initData();
    }

    public final void initView() {
        courseNameText = findViewById(R.id.course_name);
        courseSpeakerText = findViewById(R.id.simple_course_speaker_text);
        typeNameText = findViewById(R.id.simple_course_type_text);
        collegeText = findViewById(R.id.simple_course_school_text);
        scoreText = findViewById(R.id.simple_course_score_text);
        capacityText = findViewById(R.id.simple_course_capacity_text);
        selectTimeText = findViewById(R.id.simple_course_selecttime_text);
        studyTimeText = findViewById(R.id.simple_course_studytime_text);
        introText = findViewById(R.id.simple_course_introduce_text);
    }

    public final void initData() {
        courseNameText.setText(detail.courseName);
        courseSpeakerText.setText(detail.courseSpeaker);
        typeNameText.setText(detail.typeName);
        scoreText.setText("学分: "+detail.courseScore);
        // Capacity is shown only when getIsApproval() returns 0, as current over total members,
        // for example 课程容量: 12/30; otherwise the view is hidden but keeps its space.
        if(detail.getIsApproval() == 0) {
            capacityText.setText("课程容量: " + detail.currentMemberNum+"/"+detail.headcount);
        }else {
            capacityText.setVisibility(View.INVISIBLE);
        }
        collegeText.setText(detail.college);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Each window renders as a yyyy-MM-dd start date and a yyyy-MM-dd end date joined by 至.
        selectTimeText.setText(format.format(detail.getSelectValidStartTime())+"至"+format.format(detail.getSelectValidEndTime()));
        studyTimeText.setText(format.format(detail.getStudyValidStartTime())+"至"+format.format(detail.getStudyValidEndTime()));
        // The intro is HTML, so Html.fromHtml turns its markup into styled text instead of showing
        // the tags.
        introText.setText(Html.fromHtml(detail.courseIntro));
    }

    public static void start(Context context, CourseDetail data) {
        Intent intent = new Intent(context, SimpleCouseDetailActivity.class);
        intent.putExtra("extra_detail", data);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Set before super.finish so the code is delivered with the result; RESULT_CANCELED is the
        // code PlusCourseDetailActivity.onActivityResult checks before restarting playback.
        setResult(RESULT_CANCELED);
        super.finish();
    }
}
