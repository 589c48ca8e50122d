/*
 * Lists the logged-in user's class sessions. onCreate finds the RecyclerView and builds a
 * LoadMoreAdapter that maps each ClassSession to one row. It then requests the sessions on an IO
 * thread and hands the result to the adapter on the main thread. The request's Disposable is kept
 * in a field, so a repeated load cancels the previous one and onDestroy cancels any pending one.
 * initView, initData and loadData must run in that order, because each uses what the previous one
 * created.
 */
package cn.elrotia.learn1.modules.courses.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.attendance.data.TeachRepository;
import app.attendance.data.TeachService;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 我的签到
 */
public class SignInActivity extends NavSlideQuiteBaseActivity {

    public RecyclerView recyclerView;
    public LoadMoreAdapter<TeachService.ClassSession> adapter;
    /**
     * Subscription of the newest fetch; it is null until the first onSubscribe.
     */
    public Disposable disposable;

    public static void start(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    public final void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_size_0px));
        recyclerView.addItemDecoration(divider);

        adapter = new LoadMoreAdapter<TeachService.ClassSession>(R.layout.item_my_sign_in_layout) {
            @Override
            public void bindItem(ViewHolder holder, int position) {
                // Row numbers are one-based, so position 0 shows "1".
                holder.setText(R.id.serial_number_text_view, String.valueOf(position + 1));
                holder.setText(R.id.teaching_content_subject_text_view, getItem(position).subject);
                holder.setText(R.id.teaching_content_module_text_view, getItem(position).module);
                holder.setText(R.id.teaching_time_slot_text_view, getItem(position).teachTime);
                holder.setText(R.id.class_hours_text_view, String.valueOf(getItem(position).teachHour));
                holder.setText(R.id.teaching_teacher_text_view, getItem(position).teacher);
                holder.setText(R.id.sign_in_status_text_view, getItem(position).signIn);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public final void initView() {
        recyclerView = findViewById(R.id.sign_in_recycler_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的签到");

        initView();
        // initData needs recyclerView from initView, and loadData's onNext needs the adapter from
        // initData.
        initData();
        loadData();
    }

    /**
     * Disposes any earlier request first, so two overlapping fetches cannot both write into the
     * adapter. onNext replaces the list as a whole rather than appending to it, and errors are
     * left to HttpErrorObserver.
     */
    public final void loadData() {
        if (disposable != null) {
            disposable.dispose();
        }
        TeachRepository.getInstance()
                .fetchSessions(AccountStore.getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<TeachService.ClassSession>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Calling super keeps HttpErrorObserver's own handling of the Disposable.
                        // Storing d here lets loadData and onDestroy cancel this request.
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<TeachService.ClassSession> classSessions) {
                        adapter.setItems(classSessions);
                    }
                });
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_sign_in_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an in-flight fetch so its onNext cannot reach the adapter after the activity is
        // destroyed.
        if (disposable != null)
            disposable.dispose();
    }

}
