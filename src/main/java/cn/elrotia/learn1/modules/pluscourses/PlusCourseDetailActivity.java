/*
 * Shows a course detail screen with a cover image, a player view hidden at first, and two
 * swipeable tabs for course info and the chapter outline. Launch parameters arrive as intent
 * extras and are copied into public static fields in onCreate, where other code can read them. The
 * player is bound to the activity and given the app's DRM server in onStart, resumed in onResume,
 * stopped and rewound in onStop, and destroyed in onDestroy, where the DRM server is also stopped.
 */
package cn.elrotia.learn1.modules.pluscourses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.course.detail.CourseChapterFragment;
import app.course.detail.CourseInfoFragment;
import app.tabs.TabPagerAdapter;
import app.tabs.TabStyler;

import cn.elrotia.common.base.BaseActivity;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.player.PlayerView;

import com.google.android.material.tabs.TabLayout;

public class PlusCourseDetailActivity extends BaseActivity {

    public CourseInfoFragment introFragment;
    public CourseChapterFragment outlineFragment;
    /**
     * Static, so every instance shares these values and each new launch overwrites them.
     */
    public static int mCourseId, mCourseType;
    public static String mVid;
    public static int mVideoPosition;

    public ImageView coverImage;
    public PlayerView playerView;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Opens the course without a chosen video, so onCreate reads a null vid and a position of 0.
     */
    public static void start(Context context, int courseId, int courseType) {
        Intent intent = new Intent(context, PlusCourseDetailActivity.class);
        intent.putExtra("extra_course_id", courseId);
        intent.putExtra("extra_course_type", courseType);
        context.startActivity(intent);
    }

    //从指定视频及播放位置打开
    public static void start(Context context, int courseId, String vid, long position) {
        Intent intent = new Intent(context, PlusCourseDetailActivity.class);
        intent.putExtra("extra_course_id", courseId);
        // The long position is narrowed to int, so values above Integer.MAX_VALUE wrap around. No
        // course type is passed, so onCreate reads type 0.
        intent.putExtra("extra_video_position", (int) position);
        intent.putExtra("extra_vid", vid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Absent int extras fall back to 0, and getStringExtra returns null when extra_vid is
        // missing.
        mCourseId = getIntent().getIntExtra("extra_course_id", 0);
        mCourseType = getIntent().getIntExtra("extra_course_type", 0);
        mVideoPosition = getIntent().getIntExtra("extra_video_position", 0);
        mVid = getIntent().getStringExtra("extra_vid");

        setContentView(R.layout.activity_course_detail);

        // Must follow setContentView, because initView looks up views from that layout.
        initView();
    }

    public final void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        TextView tvTitle = findViewById(R.id.tv_course_detail_title);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar is now the action bar; its title is hidden and the up arrow shown, then
        // given the ic_back icon.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        introFragment = new CourseInfoFragment();
        outlineFragment = new CourseChapterFragment();
        pagerAdapter.addTab(introFragment, "课程介绍");
        pagerAdapter.addTab(outlineFragment, "课程大纲");
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        TabStyler.adjustTabsWide(tabLayout, this);
        coverImage = findViewById(R.id.cover_image);
        playerView = findViewById(R.id.player_view);
        // The player is made invisible rather than gone, so it keeps its layout space.
        coverImage.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the DRM server is set again after each return from the
        // background.
        playerView.attachActivity(this)
                .setDrmServer(MyApplication.getApp().getDRMServer());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.stopPlayback();
            // Rewinds to 0 after stopping, so the next playback starts from the beginning.
            playerView.seekTo2(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts playback only when the returned activity was cancelled and the outline fragment
        // says it was playing.
        if (resultCode == RESULT_CANCELED && outlineFragment.wasPlaying) {
            playerView.startPlayback();
        }
    }

    @Override
    public void onBackPressed() {
        if (playerView != null) {
            // When the player is fullscreen, back only leaves fullscreen; otherwise the activity
            // finishes.
            if (!playerView.tryExitFullscreen()) {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.destroy();
        }
        // Runs even when playerView is null, so the DRM server is always stopped.
        MyApplication.getApp().stopDRMServer();
    }
}
