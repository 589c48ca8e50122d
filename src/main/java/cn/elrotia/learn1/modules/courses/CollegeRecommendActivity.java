/*
 * Static page for college and major recommendations. It shows a fixed Chinese title over its own
 * layout.
 */
package cn.elrotia.learn1.modules.courses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

/**
 * @类名描述：学院专业推荐页面
 */
public class CollegeRecommendActivity extends NavSlideQuiteBaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CollegeRecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a literal string, not a string resource.
        setTitle("院校专业推荐");
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_college_recommend;
    }
}
