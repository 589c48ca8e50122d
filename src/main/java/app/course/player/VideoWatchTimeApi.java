/*
 * Retrofit interface, returning RxJava Observables, for per-user video data. It covers two server
 * resources: percentage progress and per-video watch counts. Each resource has a GET that fetches
 * the list and a POST that uploads a list. The nested classes are the JSON bodies, with fastjson
 * names mapped onto the fields.
 */
package app.course.player;

import app.net.header.Tag;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VideoWatchTimeApi {

    /**
     * 获取视频播放进度
     *
     * @param user 用户ID
     * @return Observable<List <   Progress>>
     */
    @GET("v1/user/{userid}/videowatchtime")
    Observable<List<Progress>> fetchProgress(@Path("userid") int user);

    /**
     * 上传视频播放进度
     *
     * @param user 用户ID
     * @param progress 上传的观看进度
     * @return Observable<Object>
     */
    @POST("v1/user/{userid}/videowatchtime")
    Observable<Object> uploadProgress(@Path("userid") int user, @Body List<Progress> progress);

    /**
     * Used by WatchTimeRepository: fetched lists become local records marked as synced, and
     * unsynced local records are uploaded here.
     */
    @GET("v1/user/{userid}/videotime")
    Observable<List<WatchTimes>> fetchWatchTimes(@Path("userid") int user);

    @POST("v1/user/{userid}/videotime")
    Observable<Object> uploadWatchTimes(@Path("userid") int user, @Body List<WatchTimes> watchTimes);

    /**
     * The "percent" JSON field is stored in the field named schedule.
     */
    class Progress implements Tag {
        // 视频ID
        @JSONField(name = "vid")
        public String vid;
        // 视频播放进度
        @JSONField(name = "percent")
        public int schedule;
    }

    class WatchTimes implements Tag {
        // 视频ID
        @JSONField(name = "vid")
        public String vid;
         /**
          * The repository copies allTimes and watchTimes straight from WatchTimeRecord, where
          * watchTimes is the count that grows by one per recorded watch.
          */
         @JSONField(name = "allTimes")
        public int allTimes;
        @JSONField(name = "watchTimes")
        public int watchTimes;
        // 0：没有次数限制 1：有次数限制
        @JSONField(name = "type")
        public int limit;
    }
}
