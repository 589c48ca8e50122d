package cn.elrotia.learn1.modules.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** 选修课的练习模块（在线练习页） */
public class JwExerciseActivity extends BaseExerciseActivity {

    public int courseId;
    public int moduleId;
    public boolean preview;

    public static void start(Context context, int courseId, int moduleId, String moduleName, boolean preview) {
        Intent intent = new Intent(context, JwExerciseActivity.class);
        intent.putExtra("extra_course_id", courseId);
        intent.putExtra("extra_module_id", moduleId);
        intent.putExtra("extra_module_name", moduleName);
        intent.putExtra("extra_preview", preview);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getIntExtra("extra_course_id", 0);
        moduleId = getIntent().getIntExtra("extra_module_id", 0);
        preview = getIntent().getBooleanExtra("extra_preview", false);
        setTitle(getIntent().getStringExtra("extra_module_name"));
        webViewHelper.loadUrl2(getBaseUrl() + "exe.html");
    }

    @Override
    public String getCourseId() {
        return String.valueOf(courseId);
    }

    @Override
    public String getModuleId() {
        return String.valueOf(moduleId);
    }

    @Override
    public boolean isPreview() {
        return preview;
    }

    @Override
    public String getExamMarkKey() {
        return "jw_" + courseId + "_" + moduleId;
    }
}
