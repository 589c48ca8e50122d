/*
 * Shows the signed-in user's video lessons in a vertical list, or a guest panel with login,
 * register and activate buttons when no account is logged in or the network is down. onCreateView
 * inflates the layout and initView caches the views and wires the three buttons, so both must run
 * before loadCourses, which onVisible calls. loadCourses fetches the lessons through
 * CourseRepository, switches between the guest, empty and list views by result, and builds a fresh
 * adapter whose item clicks log an analytics event and open the lesson's introduction screen.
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


import java.util.HashMap;
import java.util.List;

/**
 * 我的视频课页面
 */
public class CourseListFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Holds the lesson rows; it is made visible only after a non-empty response arrives.
     */
    private RecyclerView courseList;
    /**
     * Replaced by a new adapter on every successful non-empty load, so no row state carries over
     * between loads.
     */
    private LoadMoreAdapter<CourseService.VideoLesson> adapter;
    private TextView loginButton;
    private TextView registerButton;
    private TextView activateButton;
    /**
     * Guest panel holding the login, register and activate buttons; it is also shown when offline.
     */
    private RelativeLayout guestLayout;
    /**
     * Shown when the server returns no lessons or the request fails.
     */
    private LinearLayout emptyLayout;

    public static CourseListFragment newInstance() {
        return new CourseListFragment();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Fetches again on every onVisible call, so the list is rebuilt from the server each time
        // rather than kept from an earlier load.
        loadCourses();
    }

    private void loadCourses(){
        // A logged-out user gets the guest panel and no request is sent; INVISIBLE hides the other
        // views but keeps their layout space.
        if(!AccountStore.isLoggedIn()){
            guestLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            courseList.setVisibility(View.INVISIBLE);
            return;
        }
        // Offline falls back to the same guest panel as logged-out, again without sending a
        // request.
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            guestLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            courseList.setVisibility(View.INVISIBLE);
            return;
        }
        // The progress dialog is dismissed in both onNext and onError, so every outcome of the
        // request clears it.
        showProgress("数据加载中");
        // Requests lessons with the argument 2; only onNext and onError are overridden, the rest
        // comes from HttpErrorObserver.
        new CourseRepository().listItems(2)
                .subscribe(new HttpErrorObserver<List<CourseService.VideoLesson>>(){
                    @Override
                    public void onNext(List<CourseService.VideoLesson> courses) {
                        dismissProgress2();
                        // A null list is treated like an empty one and leads to the empty panel.
                        if(courses!=null&&!courses.isEmpty()){
                            guestLayout.setVisibility(View.INVISIBLE);
                            emptyLayout.setVisibility(View.INVISIBLE);
                          courseList.setVisibility(View.VISIBLE);
                            // Each row binds the lesson name into course_title and loads imageUrl
                            // into course_cover.
                            adapter=new LoadMoreAdapter<CourseService.VideoLesson>(R.layout.item_video_lesson){
                                @Override
                                public void bindItem(ViewHolder<CourseService.VideoLesson> holder, int position) {
                                    TextView title=holder.itemView.findViewById(R.id.course_title);
                                    title.setText(holder.getItem().liveVideoName);
                                  holder.setImageUrl(R.id.course_cover, holder.item.imageUrl);
                                }
                            };
                          courseList.setLayoutManager(new LinearLayoutManager(getContext()));
                            adapter.setItems(courses);
                          courseList.setAdapter(adapter);
                            // Positions delivered to this listener index the courses list captured
                            // from this response, not a list held by the fragment.
                            adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Reads from the response list, so the position must lie
                                    // within that list; the adapter was filled from the same list.
                                    CourseService.VideoLesson record=courses.get(position);
                                    HashMap<String,Object> map= new HashMap<String,Object>();
                                    map.put("课程名称",record.liveVideoName);
                                    // Logs the tap with the lesson name as the event property
                                    // before navigating.
                                    EventTracker.getInstance().track(getContext(), "点击“课程卡片”-我的视频课", map);
                                    // Passes id, lesson type, name, introduction and cover URL,
                                    // plus the constant 2, to the introduction activity.
                                    Intent intent=LiveCourseIntroduceActivity.getIntent(getContext(), record.id, record.lessonType, record.liveVideoName, record.introduce, record.imageUrl, 2);
                                    startActivity(intent);
                                }
                            });
                        }else{
                            // An empty result hides the guest panel and shows the empty panel.
                            guestLayout.setVisibility(View.INVISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the empty panel is
                        // shown with the list hidden, as for a no-data result.
                        super.onError(e);
                        dismissProgress2();
                        guestLayout.setVisibility(View.INVISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        courseList.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Must run before any loadCourses call, since that method dereferences every view cached here.
     */
    private void initView(View view){
        activateButton=view.findViewById(R.id.activate_button);
        loginButton=view.findViewById(R.id.login_button);
        registerButton=view.findViewById(R.id.register_button);
      courseList= view.findViewById(R.id.live_record_list);
        guestLayout=view.findViewById(R.id.guest_layout);
        emptyLayout=view.findViewById(R.id.empty_live_list);
        // All three buttons share this fragment as their listener; onClick dispatches on the view
        // id.
        activateButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view=inflater.inflate(R.layout.fragment_video_lessons, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three buttons fall through with no action.
        switch (view.getId()){
            case R.id.login_button:{
                LoginActivity.start(getContext());
                break;
            }
            case R.id.register_button:{
                // Opens the phone check screen through getIntentRegister with the argument 1.
                startActivity(CheckPhoneActivity.getIntentRegister(getActivity(), 1));
                break;
            }
            case R.id.activate_button:{
                startActivity(ActivateSubjectActivity.getIntent(getActivity()));
                break;
            }
        }
    }
}
