/*
 * Declares the Retrofit endpoints for note sync under a user id path segment, plus the
 * fastjson-mapped records they exchange. A request carries only category, content, flag, module
 * and type. The server answers with full records that add id, page, user id and input time.
 * Deletion takes server ids already joined by commas and returns the ids it removed as strings.
 * Paths have no leading slash, so Retrofit appends them to the base URL's path.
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
 * 笔记 HTTP 接口（/v1/user/{userid}/notes、/v1/user/{userid}/note ...）
 */
public interface NoteApi {

    /** 拉取服务器已存在笔记 */
    @GET("v1/user/{userid}/notes")
    Observable<List<NoteRecord>> fetchNotes(@Path("userid") int userId, @Query("data") NoteQuery query);

    /** 上传本地笔记，返回服务器保存后的笔记 */
    @POST("v1/user/{userid}/note")
    Observable<List<NoteRecord>> saveNotes(@Path("userid") int userId, @Body List<NoteRequest> request);

    /** 按逗号分隔的服务器 id 删除笔记，返回已删除的 id 列表 */
    @DELETE("v1/user/{userid}/note/{noteid}")
    Observable<List<String>> deleteNotes(@Path("userid") int userId, @Path("noteid") String noteIds);

    /** 笔记 DTO（服务器返回） */
    class NoteRecord implements Tag {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "categoryId")
        public int categoryId;

        @JSONField(name = "content")
        public String content;

        @JSONField(name = "flag")
        public int flag;

        /**
         * Boxed, so it stays null when the server omits the field.
         */
        @JSONField(name = "inputtime")
        public Long inputtime;

        @JSONField(name = "moduleId")
        public int moduleId;

        @JSONField(name = "page")
        public int page;

        @JSONField(name = "userId")
        public int userId;

        @JSONField(name = "type")
        public int type;
    }

    /** 笔记同步请求 DTO（上传到服务器） */
    class NoteRequest implements Tag {
        @JSONField(name = "categoryId")
        public int categoryId;

        @JSONField(name = "content")
        public String content;

        @JSONField(name = "flag")
        public int flag;

        @JSONField(name = "moduleId")
        public int moduleId;

        @JSONField(name = "type")
        public int type;
    }

    /** 拉取笔记查询参数（categoryId/lastId） */
    class NoteQuery implements Tag {
        @JSONField(name = "categoryId")
        public int categoryId;

        @JSONField(name = "lastId")
        public int lastId;
    }
}
