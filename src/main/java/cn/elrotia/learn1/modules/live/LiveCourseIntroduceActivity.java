/*
 * Shows a purchased course's detail page with an intro view and a lesson list. The launch intent
 * carries the lesson id, type, name, cover, intro text and a source code. onCreate copies these
 * into fields, binds the views that fit the layout form, then calls initData. initData fills the
 * header at once and fetches either a live-lesson detail (source 1) or a video detail (source 2),
 * whose response feeds an intro fragment and a list fragment. On tablets a radio group swaps the
 * two fragments in a frame; on phones they sit in a ViewPager linked to a TabLayout, and tab picks
 * and leaving the page go to EventTracker.
 */
package cn.elrotia.learn1.modules.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.ui.BaseFragment;
import app.util.ToastHelper;
import app.course.remote.CourseRepository;
import app.course.lesson.ui.CourseDetailFragment;
import app.course.lesson.ui.MyCourseListFragment;
import app.network.HttpErrorObserver;
import app.tabs.TabPagerAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.google.android.material.tabs.TabLayout;

import com.bumptech.glide.Glide;
import app.analytics.EventTracker;

public class LiveCourseIntroduceActivity extends NavSlideQuiteBaseActivity {

    public String lessonName;
    public String imageUrl;
    public String introduce;

    public TextView introText;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RadioGroup tabGroup;
    public ImageView backButton;
    public RadioButton introRadio;
    public RadioButton listRadio;

    public CourseDetailFragment introFragment;
    public MyCourseListFragment listFragment;

    /**
     * Read from a boolean resource in onCreate. It decides both which views initView binds and
     * which navigation initData builds, so the views of the other form stay null.
     */
    public boolean isTablet;

    public ImageView coverImage;
    public TextView nameText;
    public int lessonId;
    public int lessonType;
    /**
     * Taken from the "from" extra. A value of 1 selects the live-lesson request and 2 the video
     * request. Any other value, including the default 0, builds no fragments and tracks no exit
     * event.
     */
    public int sourceType;

    /**
     * Builds the launch intent. The extra keys must match those read in onCreate, and from should
     * be 1 or 2 for the page to load its content.
     */
    public static Intent getIntent(Context context, int live_lesson_id, int live_lesson_type, String live_lesson_name, String liveLessonIntroduce
            , String live_lesson_img, int from) {
        Intent intent = new Intent(context, LiveCourseIntroduceActivity.class);
        intent.putExtra("live_lesson_id", live_lesson_id);
        intent.putExtra("live_lesson_type", live_lesson_type);
        intent.putExtra("live_lesson_name", live_lesson_name);
        intent.putExtra("live_lesson_introduce", liveLessonIntroduce);
        intent.putExtra("live_lesson_img", live_lesson_img);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_live_course_introduce;
    }


    /**
     * Needs initView to have run first, since it writes into the views that initView binds. The
     * header text and cover load right away, but the fragments are built only inside the async
     * callback. The content area stays empty until the request succeeds, and on failure only a
     * toast is shown.
     */
    public final void initData() {
        nameText.setText(lessonName);
        Glide.with(this).load(imageUrl).into(coverImage);
        // introText is bound only in the phone layout, so on tablets it is null and must be
        // skipped.
        if (!isTablet) {
            introText.setText(introduce);
        }
        if (sourceType == 1) {
            // lessonType is sent only for live lessons; the video branch passes a fixed type of 2
            // instead.
            new CourseRepository().fetchLiveLessonDetail(lessonId, lessonType).subscribe(new HttpErrorObserver<CourseService.LiveLessonDetailResponse>() {
                @Override
                public void onNext(CourseService.LiveLessonDetailResponse liveLessonDetailResponse) {

                    introFragment = new CourseDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("course_intro", introduce);
                    bundle.putString("intro", liveLessonDetailResponse.lessonIntro);
                    bundle.putString("detail", liveLessonDetailResponse.lessonDetails);
                    bundle.putString("name", lessonName);
                    // The intro fragment gets both the intro text from the intent ("course_intro")
                    // and the one from the server ("intro"), plus the response's parcelable list
                    // under "map".
                    bundle.putParcelableArrayList("map", liveLessonDetailResponse.lessonDetailMap);
                    introFragment.setArguments(bundle);

                    listFragment = new MyCourseListFragment();
                    Bundle bundle1 = new Bundle();
                    // The list fragment receives the lesson id and the response's beans under
                    // "beans"; the video branch uses a different key for its list.
                    bundle1.putInt("livelessonid", lessonId);
                    bundle1.putString("name", lessonName);
                    bundle1.putParcelableArrayList("beans", liveLessonDetailResponse.lessonDetailBeans);
                    listFragment.setArguments(bundle1);

                    // Tablets swap fragments in a frame via radio buttons; phones use tabs with a pager
                    if (isTablet) {
                        // The intro fragment is shown first. The listener below swaps content only
                        // when the checked radio changes.
                        replaceContent(introFragment);
                        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (checkedId) {
                                    case R.id.intro_radio:
                                        // The checked button gets the highlight drawable and the
                                        // other a color background, so exactly one looks selected.
                                        introRadio.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.live_course_btn_bg));
                                        listRadio.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.color_tran));
                                        replaceContent(introFragment);
                                        break;
                                    case R.id.list_radio:
                                        listRadio.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.live_course_btn_bg));
                                        introRadio.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.color_tran));
                                        replaceContent(listFragment);
                                        break;
                                }
                            }
                        });
                    } else {
                        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                        // Tab order matters here: the listener below maps position 0 to the intro
                        // and position 1 to the list.
                        pagerAdapter.addTab(introFragment, "课程介绍");
                        pagerAdapter.addTab(listFragment, "课程列表");
                        viewPager.setAdapter(pagerAdapter);

                        // Called after setAdapter, so the TabLayout builds its tabs from the
                        // adapter's two titles and stays in sync with page swipes.
                        tabLayout.setupWithViewPager(viewPager);

                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                if (tab.getPosition() == 0) {
                                    EventTracker.getInstance().track(LiveCourseIntroduceActivity.this, "点击“课程介绍”-我的直播课");
                                } else if (tab.getPosition() == 1) {
                                    EventTracker.getInstance().track(LiveCourseIntroduceActivity.this, "点击“课程列表”-我的直播课");
                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Lets the base observer handle the error first, then tells the user the data
                    // could not be loaded.
                    super.onError(e);
                    ToastHelper.showShort(LiveCourseIntroduceActivity.this, "数据异常");
                }
            });

        } else if (sourceType == 2) {
            // Mirrors the live branch, with two differences: the list fragment gets its beans
            // under "lessonVideoDetailBeans", and the intro fragment gets no "map" list.
            new CourseRepository().fetchVideoDetail(lessonId, 2).subscribe(new HttpErrorObserver<CourseService.VideoDetailResponse>() {
                @Override
                public void onNext(CourseService.VideoDetailResponse videoDetailResponse) {

                    introFragment = new CourseDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("course_intro", introduce);
                    bundle.putString("intro", videoDetailResponse.lessonIntro);
                    bundle.putString("detail", videoDetailResponse.lessonDetails);
                    bundle.putString("name", lessonName);
                    introFragment.setArguments(bundle);

                    listFragment = new MyCourseListFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("name", lessonName);
                    bundle1.putInt("livelessonid", lessonId);
                    bundle1.putParcelableArrayList("lessonVideoDetailBeans", videoDetailResponse.lessonVideoDetailBeans);
                    listFragment.setArguments(bundle1);

                    if (isTablet) {
                        // As in the live branch, the intro is shown first and the radio group
                        // switches content afterwards.
                        replaceContent(introFragment);
                        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (checkedId) {
                                    case R.id.intro_radio:
                                        introRadio.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.live_course_btn_bg));
                                        listRadio.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.color_tran));
                                        replaceContent(introFragment);
                                        break;
                                    case R.id.list_radio:
                                        listRadio.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.live_course_btn_bg));
                                        introRadio.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.color_tran));
                                        replaceContent(listFragment);
                                        break;
                                }
                            }
                        });
                    } else {
                        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                        pagerAdapter.addTab(introFragment, "课程介绍");
                        pagerAdapter.addTab(listFragment, "课程列表");
                        viewPager.setAdapter(pagerAdapter);

                        tabLayout.setupWithViewPager(viewPager);

                        // Same tracking as the live branch, with event labels for the video
                        // course.
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                if (tab.getPosition() == 0) {
                                    EventTracker.getInstance().track(LiveCourseIntroduceActivity.this, "点击“课程介绍”-我的视频课");
                                } else if (tab.getPosition() == 1) {
                                    EventTracker.getInstance().track(LiveCourseIntroduceActivity.this, "点击“课程列表”-我的视频课");
                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastHelper.showShort(LiveCourseIntroduceActivity.this, "数据异常");
                }
            });

        }

    }


    /**
     * Binds only the views that exist in the current layout form. On tablets the toolbar is
     * hidden, and the layout's own back image finishes the activity instead.
     */
    public final void initView() {
        ViewGroup toolBar = getToolBar();
        setTitle("课程详情");
        if (isTablet) {
            toolBar.setVisibility(View.GONE);
            backButton = findViewById(R.id.back_iv);
            tabGroup = findViewById(R.id.group_rg);
            introRadio = findViewById(R.id.intro_radio);
            listRadio = findViewById(R.id.list_radio);
            FrameLayout frame = findViewById(R.id.frame);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            toolBar.setVisibility(View.VISIBLE);
            introText = findViewById(R.id.introText);

            tabLayout = findViewById(R.id.tab_layout);
            viewPager = findViewById(R.id.viewpager);
        }
        // The name and cover views exist in both forms, so they are bound outside the branch.
        nameText = findViewById(R.id.name_tv);
        coverImage = findViewById(R.id.course_img);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing int extras default to 0, and a "from" of 0 means neither request runs.
        lessonId = getIntent().getIntExtra("live_lesson_id", 0);
        lessonType = getIntent().getIntExtra("live_lesson_type", 0);
        sourceType = getIntent().getIntExtra("from", 0);
        lessonName = getIntent().getStringExtra("live_lesson_name");
        imageUrl = getIntent().getStringExtra("live_lesson_img");
        introduce = getIntent().getStringExtra("live_lesson_introduce");
        // isTablet must be set before initView and initData, since both branch on it.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The source code picks the exit event label; any other value tracks nothing.
        if (sourceType == 1) {
            EventTracker.getInstance().track(LiveCourseIntroduceActivity.this, "返回-我的直播课详情页");

        } else if (sourceType == 2) {
            EventTracker.getInstance().track(LiveCourseIntroduceActivity.this, "返回-我的视频课详情页");
        }
    }

    /**
     * Replaces whatever is in the frame with the given fragment. commitAllowingStateLoss lets this
     * run from the network callback even after the activity state is saved, where commit() would
     * throw. The cost is that the change may be lost if the activity is restored.
     */
    public final void replaceContent(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.commitAllowingStateLoss();
    }
}
