/*
 * Lists the lessons of one course in one of two modes chosen by the arguments: live lessons from
 * "beans" when that list is present, otherwise recorded videos from "lessonVideoDetailBeans".
 * onCreateView reads the arguments and collects the ended live lessons into replayLessons before
 * initView builds the matching adapter and click handler. Taps on live lessons open the live or
 * replay screen according to the lesson state. Taps on videos first check a play-count limit
 * against both the server's count and the count kept in VideoLimitStore, then open the player by
 * video type. Live taps and allowed video taps also log an analytics event with the course and
 * lesson names.
 */
package app.course.lesson.ui;

import app.analytics.EventTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.ui.BaseFragment;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.live.LiveVideoActivity;
import cn.elrotia.learn1.modules.live.ReplayVideoActivity;
import cn.elrotia.learn1.modules.player.VideoActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCourseListFragment extends BaseFragment {
    /**
     * Subset of liveLessons whose state is 2; it is passed whole to the replay screen along with
     * the tapped lesson.
     */
    private ArrayList<CourseService.LiveLessonDetailResponse.LiveLesson> replayLessons = new ArrayList<>();
    private String courseName;
    /**
     * Course id from the "livelessonid" argument. Bundle.getInt yields 0 when the key is absent,
     * and VideoLimitStore treats ids that are not positive as having a stored count of 0.
     */
    private int liveLessonId;
    private LoadMoreAdapter<CourseService.LiveLessonDetailResponse.LiveLesson> liveAdapter;
    private LoadMoreAdapter<CourseService.VideoDetailResponse.LessonVideoDetailBeans> videoAdapter;

    private ArrayList<CourseService.LiveLessonDetailResponse.LiveLesson> liveLessons = new ArrayList<>();
    private ArrayList<CourseService.VideoDetailResponse.LessonVideoDetailBeans> videoLessons = new ArrayList<>();

    private RecyclerView recyclerView;

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A non-null live list selects live mode even when it is empty; only a null list switches
        // to video mode.
        if (liveLessons != null) {
            liveAdapter = new LoadMoreAdapter<CourseService.LiveLessonDetailResponse.LiveLesson>(R.layout.new_live_lesson) {
                @Override
                public void bindItem(ViewHolder<CourseService.LiveLessonDetailResponse.LiveLesson> holder, int position) {
                    CourseService.LiveLessonDetailResponse.LiveLesson liveLesson = holder.getItem();

                    TextView name = holder.getView(R.id.name);
                    TextView time = holder.getView(R.id.time);
                    TextView lessonTips = holder.getView(R.id.tv_lesson_detail);
                    TextView tipsTv = holder.getView(R.id.tv_foot_tips);
                    RelativeLayout liveTv = holder.getView(R.id.tv_living);
                    name.setText(liveLesson.name);
                    time.setText(liveLesson.bfTime1 + " " + liveLesson.bfTime2);

                    // State codes: 0 is not started (status label, no action hint), 1 is live
                    // (live badge and join hint), 2 is ended (status label and replay hint). Any
                    // other value changes no visibility on the recycled views.
                    int state = liveLesson.state;
                    if (state == 1) {
                        lessonTips.setVisibility(View.GONE);
                        liveTv.setVisibility(View.VISIBLE);
                        tipsTv.setVisibility(View.VISIBLE);
                        tipsTv.setText("进入直播");
                    } else if (state == 0) {
                        liveTv.setVisibility(View.GONE);
                        lessonTips.setVisibility(View.VISIBLE);
                        lessonTips.setText("未开始");
                        tipsTv.setVisibility(View.INVISIBLE);
                    } else if (state == 2) {
                        liveTv.setVisibility(View.GONE);
                        lessonTips.setVisibility(View.VISIBLE);
                        tipsTv.setVisibility(View.VISIBLE);
                        tipsTv.setText("观看回放");
                        lessonTips.setText("已结束");
                    }

                }
            };
            liveAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View item, int position) {
                    CourseService.LiveLessonDetailResponse.LiveLesson liveLesson = liveAdapter.getItem(position);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("课程名称", courseName);
                    map.put("小节名称", liveLesson.name);

                    // State 1 opens the live room with the lesson's stream number, port, name and
                    // id. State 2 opens replay with the tapped lesson, the course id and the whole
                    // replay list. State 0 opens nothing. The event is logged after the branch for
                    // every state, with the status key set only for these three.
                    int liveState = liveLesson.state;
                    if (liveState == 1) {
                        //直播中
                        map.put("课程状态", "直播");
                        startActivity(LiveVideoActivity.getIntent(getContext(), liveLesson.liveNum, liveLesson.clientPort, liveLesson.name, liveLesson.id));
                    } else if (liveState == 2) {
                        map.put("课程状态", "回放");
                        //回放
                        Intent intent = ReplayVideoActivity.getIntent(getContext());
                        intent.putExtra("lesson", (Parcelable) liveAdapter.getItem(position));
                        intent.putExtra("livelessonid",liveLessonId);
                        intent.putParcelableArrayListExtra("list", replayLessons);
                        startActivity(intent);
                    } else if (liveState == 0) {
                        map.put("课程状态", "未开始");
                        //未开始
                    }
                    EventTracker.getInstance().track(getContext(), "播放课程-我的直播课", map);
                }
            });

            recyclerView.setAdapter(liveAdapter);
            liveAdapter.setItems(liveLessons);
        } else {
            videoAdapter = new LoadMoreAdapter<CourseService.VideoDetailResponse.LessonVideoDetailBeans>(R.layout.item_lesson_video) {
                @Override
                public void bindItem(ViewHolder<CourseService.VideoDetailResponse.LessonVideoDetailBeans> holder, int position) {
                    CourseService.VideoDetailResponse.LessonVideoDetailBeans detailBeans = holder.getItem();
                    TextView tv = holder.getView(R.id.name);
                    tv.setText(detailBeans.videoDetailName);
                }
            };

            videoAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View item, int position) {

                    CourseService.VideoDetailResponse.LessonVideoDetailBeans videoLesson = videoAdapter.getItem(position);

                    // Both counts must be below clientVideoLimit. Example: with limit 3, server
                    // playNumber 1 and stored count 3, the stored check fails and the limit toast
                    // shows; with stored count 2, playback starts.
                    if (videoLesson.playNumber < videoLesson.clientVideoLimit &&
                            VideoLimitStore.getVideoLimit(getContext(), liveLessonId, videoLesson.id) < videoLesson.clientVideoLimit) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("课程名称", courseName);
                        map.put("小节名称", videoLesson.videoDetailName);
                        EventTracker.getInstance().track(getContext(), "播放课程-我的视频课", map);
                        // Type 1 opens the replay screen with the whole video list; type 2 plays
                        // through VideoActivity; other types log the event but open nothing.
                        if (videoLesson.videoType == 1) {
                            Intent intent = ReplayVideoActivity.getIntent(getContext());
                            intent.putExtra("videoLesson", (Parcelable) videoAdapter.getItem(position));
                            intent.putExtra("livelessonid", liveLessonId);
                            intent.putParcelableArrayListExtra("videolist", videoLessons);
                            startActivity(intent);
                        } else if (videoLesson.videoType == 2) {
                            String sdk = videoLesson.sdk;
                            // Takes the text between "vid=" and "&siteid="; for example, sdk
                            // "x?vid=abc&siteid=9" gives "abc". The string must contain both
                            // markers in that order, or substring throws.
                            String videoId = sdk.substring(sdk.indexOf("vid=") + 4, sdk.indexOf("&siteid="));
                            VideoActivity.start(getContext(), videoId, videoLesson.videoDetailName, liveLessonId, videoLesson.id, videoLesson.playNumber, true);
                        }
                    } else {
                        ToastHelper.showShort(getContext(), "播放次数已达上限");
                    }
                }
            });
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.setItems(videoLessons);
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_course_list, null);

        // getArguments() must be non-null. Either lesson list may be absent and come back null,
        // which decides the mode in initView.
        liveLessonId = getArguments().getInt("livelessonid");
        courseName = getArguments().getString("name");
        liveLessons = getArguments().getParcelableArrayList("beans");

        videoLessons = getArguments().getParcelableArrayList("lessonVideoDetailBeans");

        // Filtering runs before initView, so the replay list is complete when a replay tap passes
        // it on.
        if (liveLessons != null) {
            //过滤出回放课
            for (int i = 0; i < liveLessons.size(); i++) {
                if (liveLessons.get(i).state == 2) {
                    replayLessons.add(liveLessons.get(i));
                }
            }
        }
        initView(view);

        return view;
    }
}
