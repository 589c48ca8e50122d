/*
 * Declares, for Retrofit, the HTTP endpoints under v1/user/{userid}/ixrafen, each returning an
 * RxJava Observable: GETs for privileges, class info, themes and comments, POSTs to create a theme
 * or a comment, and one DELETE for a comment. Scalar ids and types fill the path placeholders. The
 * extra GET parameters are one object passed as the single "data" query value, and POSTs send an
 * object body. The nested classes are the JSON shapes on both sides, with keys fixed by fastjson's
 * @JSONField names and not by the Java field names.
 */
package app.ixrafen;

import com.alibaba.fastjson.annotation.JSONField;

import app.net.header.Tag;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IxrafenService {

    /**
     * Only the user id is sent; there is no query or body.
     */
    @GET("v1/user/{userid}/ixrafen/prems")
    Observable<PrivilegeInfo> fetchPrivileges(
            @Path("userid") int userid
    );

    /**
     * type is a path segment, while the extra parameter travels in the data query object.
     */
    @GET("v1/user/{userid}/ixrafen/classinfo/{type}")
    Observable<ClassInfo> fetchClassInfo(
            @Path("userid") int userid,
            @Path("type") int type,
            @Query("data") ClassQuery data
    );

    /**
     * Themes are listed per subject and type, with limit, themeId and action carried in the data
     * query.
     */
    @GET("v1/user/{userid}/ixrafen/subject/{subjectid}/themes/{type}")
    Observable<List<ThemeInfo>> fetchThemes(
            @Path("userid") int userid,
            @Path("subjectid") int subjectid,
            @Path("type") int type,
            @Query("data") ThemeQuery data
    );

    /**
     * The theme to list comments for is in the path; limit, commentId, action and username go in
     * the data query.
     */
    @GET("v1/user/{userid}/ixrafen/subject/{subjectid}/theme/{themeid}/comments/{type}")
    Observable<List<ThemeComment>> fetchComments(
            @Path("userid") int userid,
            @Path("subjectid") int subjectid,
            @Path("themeid") int themeid,
            @Path("type") int type,
            @Query("data") CommentQuery data
    );

    /**
     * Uses the singular "theme" path, unlike the listing's "themes", and the reply is a
     * CommentNumbered.
     */
    @POST("v1/user/{userid}/ixrafen/subject/{subjectid}/theme/{type}")
    Observable<CommentNumbered> postTheme(
            @Path("userid") int userid,
            @Path("subjectid") int subjectid,
            @Path("type") int type,
            @Body ThemeBody data
    );

    /**
     * The reply is a single CommentRecord, not a list.
     */
    @POST("v1/user/{userid}/ixrafen/subject/{subjectid}/theme/{themeid}/comment/{type}")
    Observable<CommentRecord> postComment(
            @Path("userid") int userid,
            @Path("subjectid") int subjectid,
            @Path("themeid") int themeid,
            @Path("type") int type,
            @Body CommentBody data
    );

    /**
     * The comment to remove is identified only by path segments; the reply carries back a
     * commentId.
     */
    @DELETE("v1/user/{userid}/ixrafen/subject/{subjectid}/theme/{themeid}/comment/{commentid}/{type}")
    Observable<DeleteResult> deleteComment(
            @Path("userid") int userid,
            @Path("subjectid") int subjectid,
            @Path("themeid") int themeid,
            @Path("commentid") int commentid,
            @Path("type") int type
    );

    /**
     * One int per JSON key; a key missing from the reply leaves its field at 0.
     */
    class PrivilegeInfo {
        @JSONField(name = "colligate") public int colligate;
        @JSONField(name = "specialty") public int specialty;
        @JSONField(name = "math") public int math;
        @JSONField(name = "english") public int english;
        @JSONField(name = "politics") public int politics;
        @JSONField(name = "student") public int student;
        @JSONField(name = "best") public int best;
        @JSONField(name = "star") public int star;
    }

    class ClassInfo {
        @JSONField(name = "region") public String region;
        @JSONField(name = "grade") public String grade;
        /**
         * "class" is a Java keyword, so the key is mapped onto the field classname.
         */
        @JSONField(name = "class") public String classname;
        /**
         * teacher arrives as a JSON array of strings.
         */
        @JSONField(name = "teacher") public String[] teacher;
    }

    /**
     * Here time is an int and number a String, while CommentNumbered has number as an int and a
     * String createTime.
     */
    class ThemeInfo {
        @JSONField(name = "time") public int time;
        @JSONField(name = "id") public int id;
        @JSONField(name = "name") public String name;
        @JSONField(name = "type") public int type;
        @JSONField(name = "fileName") public String fileName;
        @JSONField(name = "content") public String content;
        @JSONField(name = "username") public String username;
        @JSONField(name = "number") public String number;
    }

    class ThemeComment {
        @JSONField(name = "type") public int type;
        @JSONField(name = "id") public int id;
        @JSONField(name = "themeId") public int themeId;
        @JSONField(name = "content") public String content;
        @JSONField(name = "fileName") public String fileName;
        @JSONField(name = "username") public String username;
        @JSONField(name = "time") public int time;
    }

    /**
     * Returned by postTheme; it has the same shape as CommentRecord but with number in place of
     * themeId.
     */
    class CommentNumbered {
        @JSONField(name = "id") public int id;
        @JSONField(name = "type") public int type;
        @JSONField(name = "content") public String content;
        @JSONField(name = "fileName") public String fileName;
        @JSONField(name = "createTime") public String createTime;
        @JSONField(name = "username") public String username;
        @JSONField(name = "number") public int number;
    }

    class CommentRecord {
        @JSONField(name = "id") public int id;
        @JSONField(name = "themeId") public int themeId;
        @JSONField(name = "type") public int type;
        @JSONField(name = "content") public String content;
        @JSONField(name = "fileName") public String fileName;
        @JSONField(name = "createTime") public String createTime;
        @JSONField(name = "username") public String username;
    }

    class DeleteResult {
        @JSONField(name = "commentId") public int commentId;
    }

    /**
     * Serialised as the data query of fetchClassInfo; its one field holds the subject id passed by
     * the repository.
     */
    class ClassQuery implements Tag {
        @JSONField(name = "param") public int param;
        public ClassQuery(int param) { this.param = param; }
    }

    class ThemeQuery implements Tag {
        @JSONField(name = "limit") public int limit;
        @JSONField(name = "action") public int action;
        @JSONField(name = "themeId") public int themeId;
        /**
         * The constructor takes (limit, themeId, action), an order that differs from the field
         * order; the JSON keys decide the output.
         */
        public ThemeQuery(int limit, int themeId, int action) {
            this.limit = limit; this.themeId = themeId; this.action = action;
        }
    }

    /**
     * username is filled from the repository's opname argument.
     */
    class CommentQuery implements Tag {
        @JSONField(name = "limit") public int limit;
        @JSONField(name = "action") public int action;
        @JSONField(name = "commentId") public int commentId;
        @JSONField(name = "username") public String username;
        public CommentQuery(int limit, int commentId, int action, String username) {
            this.limit = limit; this.commentId = commentId; this.action = action;
            this.username = username;
        }
    }

    class ThemeBody implements Tag {
        @JSONField(name = "type") public int type;
        @JSONField(name = "action") public int action;
        @JSONField(name = "content") public String content;
        @JSONField(name = "fileName") public String fileName;
        @JSONField(name = "suffix") public String suffix;
        /**
         * The text-only constructor leaves fileName and suffix null; the other one also sets the
         * attachment name and its suffix.
         */
        public ThemeBody(int type, int action, String content) {
            this.type = type; this.action = action; this.content = content; }
        public ThemeBody(String fileName, String suffix, int type, int action, String content) {
            this.fileName = fileName; this.suffix = suffix; this.type = type; this.action = action; this.content = content;
        }
    }

    /**
     * Neither constructor sets themeId, so it stays 0; the theme is identified by the postComment
     * path.
     */
    class CommentBody implements Tag {
        @JSONField(name = "type") public int type;
        @JSONField(name = "themeId") public int themeId;
        @JSONField(name = "content") public String content;
        @JSONField(name = "fileName") public String fileName;
        @JSONField(name = "suffix") public String suffix;

        public CommentBody(int type, String content) { this.type = type; this.content = content; }
        public CommentBody(String fileName, String suffix, int type, String content) {
            this.fileName = fileName; this.suffix = suffix; this.type = type; this.content = content;
        }
    }

}
