package cn.elrotia.learn1.modules.courses.disunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.ViewHolder;
import app.network.HttpErrorObserver;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.player.VideoActivity;

import course.video.adapter.VideoStatusAdapter;
import course.video.api.VideoApi;
import course.video.api.VideoRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

/**
 * 非统考专业课一个科目的视频; 所在班次未开通 (flag 不为 1) 的视频不能播放
 */
public class DisunityVideoListActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_ID = "extra_subject_id";
    public static final String EXTRA_NAME = "extra_subject_name";

    public RecyclerView recyclerView;
    public VideoStatusAdapter adapter;
    public VideoApi.SubjectDetail detail;

    public static void start(Context context, Integer id, String name) {
        Intent intent = new Intent(context, DisunityVideoListActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_disunity_video_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_NAME));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoStatusAdapter(new HashMap<String, Integer>());
        adapter.setVideoClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                playVideo(adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
        loadVideos((Integer) getIntent().getSerializableExtra(EXTRA_ID));
    }

    public final void loadVideos(Integer subjectId) {
        VideoRepository.getInstance().getSubjectDetail(subjectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<VideoApi.SubjectDetail>() {
                    @Override
                    public void onNext(VideoApi.SubjectDetail subjectDetail) {
                        detail = subjectDetail;
                        adapter.setItems(subjectDetail.videoList);
                    }
                });
    }

    public final boolean isOpened(VideoApi.VideoItem video) {
        if (detail.classesList != null) {
            for (VideoApi.ClassItem item : detail.classesList) {
                if (item.id != null && item.id.equals(video.classesId)) {
                    return item.flag != null && item.flag == 1;
                }
            }
        }
        return false;
    }

    public final void playVideo(VideoApi.VideoItem video) {
        if (!isOpened(video)) {
            ToastHelper.showShort(this, R.string.app_expired_toast);
            return;
        }
        VideoActivity.start(this, video.pathId, video.name, true);
    }
}
