package cn.elrotia.learn1.base;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.download.courses.ui.DownloadManager;

@TargetApi(21)
public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // Only job 100 is handled. Returning true means the work counts as running until
        // jobFinished is called.
        if (100 == params.getJobId()) {//对jobID进行判断
            performJob(params);//处理job
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        //当前条件不再满足，系统取消了job
        //在这里返回true或false觉得是否重新调度这个job
        //返回true，任务重新调度；反之则不调用。
        return false;
    }

    private void performJob(JobParameters params) {
        //用作处理具体的job需要做的事情的。
        DownloadManager.getInstance().onNetworkChanged(this);
        // Passing true asks the scheduler to reschedule the job with backoff.
        jobFinished(params, true);//所有任务结束，可以调用这个方法
    }
}
