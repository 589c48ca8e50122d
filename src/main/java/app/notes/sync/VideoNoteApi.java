/*
 * Declares the Retrofit endpoints for video notes and their fastjson-mapped records. Notes are
 * fetched by type with an optional video id, uploaded as content with time, type and video id, and
 * deleted by comma-joined server ids, with the removed ids returned as strings. Paths begin with a
 * slash, so Retrofit resolves them from the host root rather than under the base URL's path.
 */
package app.notes.sync;

import app.net.header.Tag;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 视频笔记 HTTP 接口（/v1/user/{userid}/videonotes ...）
 */
public interface VideoNoteApi {

    /** 拉取服务器视频笔记 */
    @GET("/v1/user/{userid}/videonotes")
    Observable<List<VideoNoteRecord>> fetchVideoNotes(@Path("userid") int userId, @Query("data") VideoNoteQuery query);

    /** 上传视频笔记，返回服务器保存后的笔记 */
    @POST("/v1/user/{userid}/videonotes")
    Observable<List<VideoNoteRecord>> saveVideoNotes(@Path("userid") int userId, @Body List<VideoNoteRequest> body);

    /** 按逗号分隔的服务器 id 删除视频笔记，返回已删除的 id 列表 */
    @DELETE("/v1/user/{userid}/videonotes/{noteIds}")
    Observable<List<String>> deleteVideoNotes(@Path("userid") int userId, @Path("noteIds") String noteIds);

    /** 视频笔记 DTO（服务器返回） */
    class VideoNoteRecord implements Tag {
        /**
         * Boxed server id, so it stays null if the field is absent in the reply.
         */
        @JSONField(name = "id")
        public Long id;

        @JSONField(name = "content")
        public String content;

        @JSONField(name = "inputtime")
        public Long inputtime;

        @JSONField(name = "typeId")
        public int typeId;

        @JSONField(name = "videoId")
        public int videoId;
    }

    /** 视频笔记同步请求 DTO（上传到服务器） */
    class VideoNoteRequest implements Tag {
        @JSONField(name = "content")
        public String content;

        @JSONField(name = "inputtime")
        public Long inputtime;

        @JSONField(name = "typeId")
        public int typeId;

        @JSONField(name = "videoId")
        public int videoId;
    }

    /** 拉取视频笔记查询参数 */
    class VideoNoteQuery implements Tag {
        @JSONField(name = "typeId")
        public int typeId;

        /** 可为 null */
        @JSONField(name = "videoId")
        public Integer videoId;
    }
}
