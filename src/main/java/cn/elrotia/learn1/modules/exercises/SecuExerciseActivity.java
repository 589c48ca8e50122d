package cn.elrotia.learn1.modules.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** 证券题库（在线题库页） */
public class SecuExerciseActivity extends BaseExerciseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, SecuExerciseActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("证券题库");
        webViewHelper.loadUrl2(getBaseUrl() + "secu.html");
    }

    @Override
    public String getExamMarkKey() {
        return "secu";
    }
}
