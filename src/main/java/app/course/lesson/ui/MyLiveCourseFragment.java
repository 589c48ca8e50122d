/*
 * Loads live courses for a logged-in account and shows account actions when it cannot. Each time
 * the BaseFragment onVisible hook fires, loadLiveCourses picks one of three panels. The empty
 * panel shows when logged out or offline. The no-data panel shows when the request fails or
 * returns nothing. Otherwise the course list shows. The list adapter is rebuilt from every
 * successful non-empty response and shows the items in reverse of the received order; a tap opens
 * the course introduction screen. The login, register and activate buttons are wired once in
 * initView and dispatched through onClick.
 */
package app.course.lesson.ui;

import app.analytics.EventTracker;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;
import app.util.NetworkUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.account.CheckPhoneActivity;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.live.LiveCourseIntroduceActivity;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyLiveCourseFragment extends BaseFragment implements View.OnClickListener {
    TextView activateButton;
    TextView loginButton;
    TextView registerButton;
    RecyclerView liveList;
    RelativeLayout emptyLayout;
    LinearLayout noDataLayout;
    private LoadMoreAdapter<CourseService.VideoLesson> liveCourseAdapter;

    public static MyLiveCourseFragment newInstance() {
        return new MyLiveCourseFragment();
    }


    /**
     * Runs the load each time this hook fires; the load needs the views that initView bound during
     * onCreateView.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        loadLiveCourses();
    }

    private void loadLiveCourses() {
        // The logged-out and offline cases show the same empty panel; only the logged-in, online
        // case sends a request.
        if (!AccountStore.isLoggedIn()) {
            emptyLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.INVISIBLE);
            liveList.setVisibility(View.INVISIBLE);
        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showProgress("数据加载中");
            // The progress shown just before this call is dismissed in both onNext and onError.
            new CourseRepository().listRecordItems(1).subscribe(new HttpErrorObserver<List<CourseService.VideoLesson>>() {
                @Override
                public void onNext(List<CourseService.VideoLesson> lessons) {
                    dismissProgress2();
                    // A null or empty response takes the else branch, which shows the no-data
                    // panel but leaves the list's visibility unchanged.
                    if (lessons != null && !lessons.isEmpty()) {
                        emptyLayout.setVisibility(View.INVISIBLE);
                        noDataLayout.setVisibility(View.INVISIBLE);
                        liveList.setVisibility(View.VISIBLE);

                        // A new adapter is built for every non-empty response and replaces the
                        // previous one on the list.
                        liveCourseAdapter = new LoadMoreAdapter<CourseService.VideoLesson>(R.layout.item_live_course) {
                            @Override
                            public void bindItem(ViewHolder<CourseService.VideoLesson> holder, int position) {
                                holder.setImageUrl(R.id.iv_course_icon, holder.item.imageUrl);

                                TextView nameTv = holder.itemView.findViewById(R.id.tv_course_name);
                                CourseService.VideoLesson item = holder.getItem();
                                nameTv.setText(item.liveLessonName);
                            }
                        };

                        liveList.setLayoutManager(new LinearLayoutManager(getContext()));

                        // Reverses the response list in place, and the click handler reads that
                        // same reversed list, so a tapped position maps to the row shown. Example:
                        // [A, B, C] is shown as C, B, A, and tapping position 0 opens C.
                        Collections.reverse(lessons);
                        liveCourseAdapter.setItems(lessons);
                        liveList.setAdapter(liveCourseAdapter);

                        liveCourseAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                            @Override
                            public void onItemClick(View item, int position) {
                                CourseService.VideoLesson lesson = lessons.get(position);
                                HashMap<String,Object> map = new HashMap<>();
                                map.put("课程名称",lesson.liveLessonName);
                                EventTracker.getInstance().track(getContext(),"点击“课程卡片”-我的直播课",map);
                                // The introduction screen receives the tapped course's id, type,
                                // name, introduce text and image URL, plus the fixed value 1.
                                Intent intent = LiveCourseIntroduceActivity.getIntent(getContext(),
                                        lesson.id, lesson.lessonType, lesson.liveLessonName, lesson.introduce,
                                        lesson.imageUrl, 1);
                                startActivity(intent);
                            }
                        });

                    } else {
                        emptyLayout.setVisibility(View.INVISIBLE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissProgress2();
                    // After the superclass observer handles the error, the screen falls back to
                    // the no-data panel and hides the list.
                    emptyLayout.setVisibility(View.INVISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    liveList.setVisibility(View.INVISIBLE);
                }
            });

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.INVISIBLE);
            liveList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the panels and buttons that loadLiveCourses toggles; onCreateView calls it so these
     * fields are set before any load.
     */
    private void initView(View view) {
        activateButton = view.findViewById(R.id.btn_active);
        loginButton = view.findViewById(R.id.btn_login);
        registerButton = view.findViewById(R.id.btn_register);
        liveList = view.findViewById(R.id.rl_live_course_list);
        emptyLayout = view.findViewById(R.id.rl_empty);
        noDataLayout = view.findViewById(R.id.ll_no_data);

        activateButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: login; register through the phone-check screen with argument 1;
        // or subject activation.
        switch (view.getId()) {
            case R.id.btn_login:
                LoginActivity.start(getContext());
                break;
            case R.id.btn_register:
                startActivity(CheckPhoneActivity.getIntentRegister(getActivity(),1));
                break;
            case R.id.btn_active:
                startActivity(ActivateSubjectActivity.getIntent(getActivity()));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_live_course, null);
        initView(view);

        return view;
    }
}
