/*
 * Hosts the user's course page. onCreate sets the title and adds one to a per-user visit counter
 * in AccountStore, whose key is the same text as the title. On first creation it also adds a
 * MyCourseFragment into the content frame.
 */
package cn.elrotia.learn1.modules.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.core.access.AccountStore;
import app.course.lesson.ui.MyCourseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

public class MyVideoActivity extends NavSlideQuiteBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyVideoActivity.class));
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_my_video;
    }

    public final void initData() {
        setTitle("直播课堂");
        int userId = AccountStore.getUserId();
        // Count visits to this page for the signed-in user
        if (userId != -1) {
            // The count is read and written back under the same user id and key. initData runs on
            // every onCreate, including recreation, so each one adds one.
            int liveCount = AccountStore.getInt(userId, "直播课堂");
            liveCount = liveCount + 1;
            AccountStore.putInt(userId, "直播课堂", liveCount);
        }

    }

    public final void addContentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, MyCourseFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addContentFragment();
        }
    }


}
