package cn.elrotia.learn1.modules.mentoring;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.access.AccountStore;
import app.course.mentoring.api.MentoringRepository;
import app.course.mentoring.api.MentoringService;
import app.network.HttpErrorObserver;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑 参与者
 * 1.点击老师头像，进入和老师的单聊
 * 2.点击别人头像，进入和别人的单聊
 * 3.点击自己头像，不会跳转
 */

public class MentoringPartyActivity extends NavSlideQuiteBaseActivity {
    public static final String COURSE_ID = "course_id";
    public int courseId;
    public TextView countView;
    public RecyclerView teacherRecyclerView;
    public RecyclerView studentRecyclerView;
    public LoadMoreAdapter<MentoringService.TeacherInfo> teacherAdapter;
    public LoadMoreAdapter<MentoringService.StudentInfo> studentAdapter;
    public List<MentoringService.TeacherInfo> teachers;
    public List<MentoringService.StudentInfo> students;

    public static void start(Context context, int courseId) {
        Intent intent = new Intent(context, MentoringPartyActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    public final void initData() {
        setTitle("答疑参与者");
        teachers = new ArrayList<>();
        students = new ArrayList<>();
        courseId = getIntent().getIntExtra(COURSE_ID, 0);
        teacherRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        studentRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        teacherAdapter = new LoadMoreAdapter<MentoringService.TeacherInfo>(R.layout.item_student) {
            @Override
            public void bindItem(ViewHolder holder, int position) {
                TextView textView=(TextView) holder.getView(R.id.tv_name);
                TextView tvUnread=(TextView) holder.getView(R.id.tv_unread);
                if(getItem(position).unReadCount!=0) {
                    tvUnread.setVisibility(View.VISIBLE);
                    tvUnread.setText(String.valueOf(getItem(position).unReadCount));
                }else{
                    tvUnread.setVisibility(View.GONE);
                }
                textView.setText(getItem(position).userName);
            }
        };
        studentAdapter = new LoadMoreAdapter<MentoringService.StudentInfo>(R.layout.item_student) {
            @Override
            public void bindItem(ViewHolder holder, int position) {
                TextView textView=(TextView) holder.getView(R.id.tv_name);
                TextView tvUnread=(TextView) holder.getView(R.id.tv_unread);
                if(getItem(position).unReadCount!=0) {
                    tvUnread.setVisibility(View.VISIBLE);
                    tvUnread.setText(String.valueOf(getItem(position).unReadCount));
                }else{
                    tvUnread.setVisibility(View.GONE);
                }
                textView.setText(getItem(position).userName);
            }
        };
        teacherRecyclerView.setAdapter(teacherAdapter);
        studentRecyclerView.setAdapter(studentAdapter);

    }

    public final void initView() {
        countView=findViewById(R.id.tv_count);
        teacherRecyclerView =findViewById(R.id.rv_teacher);
        studentRecyclerView =findViewById(R.id.rv_student);
    }

    public final void loadData(){
        MentoringRepository.getInstance().getClassMembers(AccountStore.getUserId(),courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<MentoringService.ClassMemberResponse>() {
                    @Override
                    public void onNext(MentoringService.ClassMemberResponse response) {
                        if(response.teacher!=null) {
                            teachers.clear();
                            teachers.add(response.teacher);
                        }
                        students=response.studentList;
                        teacherAdapter.setItems(teachers);
                        if(!students.isEmpty()){
                            for(int i=0;i<students.size();i++){
                                if(AccountStore.getAccount().equals(students.get(i).userName)){
                                    students.remove(i);
                                }
                            }
                            studentAdapter.setItems(students);
                        }
                        countView.setText(String.format(getString(R.string.text_mentoring_party_count),response.studentList.size()));
                    }
        });
    }

    /**
     * 给每个item添加点击事件
     */
    public final void initListeners() {
        //老师item点击
        teacherAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if(!AccountStore.getAccount().equals(teachers.get(0).userName)) {
                    MentoringDetailActivity.startChat(
                            MentoringPartyActivity.this,
                            courseId,
                            teachers.get(0).userId,
                            teachers.get(0).userName);
                    markChatRead(teachers.get(0).userId);
                }
            }
        });
        //学生item点击
        studentAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if(!AccountStore.getAccount().equals(students.get(position).userName)) {
                    MentoringDetailActivity.startChat(
                            MentoringPartyActivity.this,
                            courseId,
                            students.get(position).userId,
                            students.get(position).userName);
                    markChatRead(students.get(position).userId);
                }
            }
        });
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_mentoring_party;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新学生列表
        loadData();

        setResult(RESULT_OK);
    }

    public final void markChatRead(int chatUserId){
        MentoringRepository.getInstance().markChatRead(
                AccountStore.getUserId(),
                courseId,chatUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
