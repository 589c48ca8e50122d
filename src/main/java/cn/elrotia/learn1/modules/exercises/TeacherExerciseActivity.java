package cn.elrotia.learn1.modules.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** 教师资格题库（在线题库页） */
public class TeacherExerciseActivity extends BaseExerciseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, TeacherExerciseActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("教师资格题库");
        webViewHelper.loadUrl2(getBaseUrl() + "teacher.html");
    }

    @Override
    public String getExamMarkKey() {
        return "teacher";
    }
}
