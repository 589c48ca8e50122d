/*
 * Lists the current account's courses that are pending approval, rejected or no longer valid, and
 * opens a course's detail when a row is tapped. initData builds the list's adapter and click
 * handler and then calls loadData. loadData fetches the courses on an IO thread and hands them to
 * the adapter on the main thread. The fetched list is also kept in items so the click handler can
 * look up the tapped course by position. onStop disposes the subscription, and loadData runs only
 * from onCreate, so a stop before the response arrives leaves the list empty until the activity is
 * recreated.
 */
package cn.elrotia.learn1.modules.pluscourses;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.course.api.InvalidCourseApi;
import app.course.api.InvalidCourseRepository;
import app.course.model2.CourseDetail;
import app.course.remote.CourseRepository;
import app.category.ui.CacheSettings;
import app.learn.decor.DividerDecoration;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 待审批与已失效页
 */

public class PlusCoursePendingActivity extends NavSlideQuiteBaseActivity {
    public RecyclerView recyclerView;

    public List<InvalidCourseApi.InvalidCourse> items;
    public LoadMoreAdapter adapter;

    /**
     * Holds the running fetch so onStop can cancel it.
     */
    public Disposable disposable;

    @Override
    public int getExtraLayoutId() {
        return R.layout.content_pending_courses;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public final void initView() {
        recyclerView = findViewById(R.id.pending_course_list);
    }

    public final void initData() {
        setTitle("待审批与已失效");
        items = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.line_ddd));
        adapter = new LoadMoreAdapter<InvalidCourseApi.InvalidCourse>(R.layout.item_pending_course_list) {
            @Override
            public void bindItem(ViewHolder holder, int position) {
                ImageView bg = (ImageView) holder.getView(R.id.vod_bg);
                TextView courseName = (TextView) holder.getView(R.id.course_name);
                TextView speaker = (TextView) holder.getView(R.id.course_speaker);
                TextView college = (TextView) holder.getView(R.id.vod_college);
                TextView transTime = (TextView) holder.getView(R.id.trans_time);
                TextView transed = (TextView) holder.getView(R.id.trans_state);
                Glide.with(PlusCoursePendingActivity.this).load(getItem(position).courseImg).into(bg);
                courseName.setText(getItem(position).courseName);
                // Only type 1 courses show a speaker; other types hide the view but keep its
                // space.
                if (getItem(position).courseType.intValue() == 1) {
                    speaker.setText("主讲人："+getItem(position).courseSpeaker);
                }else {
                    speaker.setVisibility(View.INVISIBLE);
                }
                college.setText(getItem(position).college);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // SimpleDateFormat.format accepts a Number as epoch milliseconds, so these time
                // fields are millisecond timestamps and expiry is a plain comparison of server
                // time against the study end time.
                boolean expiredT = (CacheSettings.getServerTime() > getItem(position).studyValidEndTime);
                // Expiry outranks states 1 and 3. For example, a state 1 course whose end time is
                // before the server time skips the first two branches and shows 已失效 with its end
                // date. Any other state, such as 2 before expiry, matches no branch and leaves the
                // state and time views as they were.
                if(!expiredT && getItem(position).courseSelectState.intValue() == 1) {
                    transed.setText("已选课待审批");
                    transed.setBackgroundResource(R.drawable.course_state_item_red_bg);
                    transTime.setText("选课时间：" + format.format(getItem(position).selectCourseTime));
                }else if(!expiredT && getItem(position).courseSelectState.intValue() == 3) {
                    transed.setText("选课未通过");
                    transed.setBackgroundResource(R.drawable.course_state_item_orange_bg);
                    transTime.setText("未通过时间：" + format.format(getItem(position).examineTime));
                }else if(expiredT || getItem(position).courseSelectState.intValue() == 4) {
                    transed.setText("已失效");
                    transed.setBackgroundResource(R.drawable.course_state_item_gray_bg);
                    transTime.setText("失效时间：" + format.format(getItem(position).studyValidEndTime));
                }
            }
        };
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type 1 courses open the full detail screen with their id and type. Any other
                // non-null course first fetches its CourseDetail and opens the simple detail
                // screen from onNext.
                if(items.get(position) != null && items.get(position).courseType.intValue() == 1) {
                    PlusCourseDetailActivity.start(PlusCoursePendingActivity.this, items.get(position).id, items.get(position).courseType);
                } else if (items.get(position) != null) {
                    new CourseRepository().fetchPoster(AccountStore.getUserId(), items.get(position).id).subscribe(new HttpErrorObserver<CourseDetail>() {
                        @Override
                        public void onNext(CourseDetail course) {
                            SimpleCouseDetailActivity.start(PlusCoursePendingActivity.this, course);
                        }
                    });
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadData();
    }

    public final void loadData() {
        InvalidCourseRepository.getInstance().listInvalidCourses(AccountStore.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<InvalidCourseApi.InvalidCourse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<InvalidCourseApi.InvalidCourse> invalidCourses) {
                        // The adapter and items get the same list, so a clicked position indexes
                        // the same course that was bound at that row.
                        adapter.setItems(invalidCourses);
                        items = invalidCourses;
                    }

                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null until onSubscribe runs, so the check covers a stop before the request has
        // subscribed.
        if(disposable != null) {
            disposable.dispose();
        }
    }

}
