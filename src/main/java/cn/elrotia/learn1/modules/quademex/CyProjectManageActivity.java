package cn.elrotia.learn1.modules.quademex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.network.HttpErrorObserver;
import quademex.api.QuademexRepository;
import quademex.api.QuademexService.ProjectRecord;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import java.util.List;

/**
 * 项目管理: 我提交的创业项目及其审核状态
 */
public class CyProjectManageActivity extends NavSlideQuiteBaseActivity {

    LoadMoreAdapter<ProjectRecord> recordAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CyProjectManageActivity.class));
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_cy_project_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("项目管理");

        RecyclerView recordList = findViewById(R.id.project_record_list);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new LoadMoreAdapter<ProjectRecord>(R.layout.item_cy_project_record) {
            @Override
            public void bindItem(ViewHolder<ProjectRecord> holder, int position) {
                ProjectRecord record = getItem(position);
                holder.setText(R.id.project_name, record.projectName);
                holder.setText(R.id.project_num, record.projectNum);
                holder.setText(R.id.submit_time, record.submitTime);
                holder.setText(R.id.project_status, record.status);
                holder.setText(R.id.project_des, record.des);
            }
        };
        recordList.setAdapter(recordAdapter);
        loadRecords();
    }

    private void loadRecords() {
        showProgressDialog(R.string.tip_loading_data);
        QuademexRepository.getInstance().getProjectRecords(AccountStore.getUserId())
                .subscribe(new HttpErrorObserver<List<ProjectRecord>>() {
                    @Override
                    public void onNext(List<ProjectRecord> records) {
                        dismissProgressDialog();
                        recordAdapter.setItems(records);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }
}
