/*
 * Declares the user-related HTTP endpoints as Retrofit methods that each return an RxJava
 * Observable, together with the fastjson-mapped classes used as their request and response bodies.
 * Each @JSONField name ties a JSON key to a public field, so a renamed field keeps working as long
 * as its annotation still names the server key. @Path arguments fill the braces in the URL
 * template, @Body objects become the request body, and the two activation-code lookups pass an
 * ActiveCodeRequest as the "data" query parameter. ApiRepository is the caller that builds the
 * request objects and, for some calls, sets threads.
 */
package app.network.user;

import app.config.UserInfo;
import app.net.header.Tag;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * One selectable user kind; getUserKinds returns the full list with no filter.
     */
    class UserKind {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "name")
        public String name;
    }

    @GET("v1/common/user/kinds")
    Observable<List<UserKind>> getUserKinds();

    class Grade {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "name")
        public String name;
    }

    /**
     * The category argument fills {categoryid}, so each category gets its own grade list.
     */
    @GET("v1/category/{categoryid}/grades")
    Observable<List<Grade>> getGrades(@Path("categoryid") int category);

    /**
     * Region entries carry a numeric level and a free-text desc besides id and name.
     */
    class Region {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "level")
        public int level;
        @JSONField(name = "desc")
        public String desc;
    }

    @GET("v1/common/regions")
    Observable<List<Region>> getRegions();

    /**
     * Each college embeds its full Region object, not just a region id.
     */
    class College {

        @JSONField(name = "id")
        public int id;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "region")
        public Region region;

        @JSONField(name = "desc")
        public String desc;
    }

    @GET("v1/common/region/{regionid}/colleges")
    Observable<List<College>> getColleges(@Path("regionid") int regionId);

    @GET("v1/user/{userid}")
    Observable<UserInfo> getUser(@Path("userid") int userId);

    /**
     * Holds only the activation code; it is sent as the query parameter named data, not as a body.
     */
    class ActiveCodeRequest implements Tag {

        public ActiveCodeRequest(String activeCode) {
            this.activeCode = activeCode;
        }

        @JSONField(name = "activeCode")
        public String activeCode;
    }

    class TextHolder {
        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String value;
    }

    /**
     * Shares its request type and query name with getActiveCount; only the path differs.
     */
    @GET("v1/code/active/status")
    Observable<String> getActiveStatus(
            @Query(value = "data") ActiveCodeRequest request);

    /**
     * Body for updateUser, with every profile field sent in one PUT.
     */
    class UserUpdateRequest implements Tag {
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "email")
        public String email;

        @JSONField(name = "kind")
        public int kind;

        @JSONField(name = "gradeId")
        public int gradeId;

        @JSONField(name = "regionId")
        public int regionId;

        /**
         * Declared as Integer, but the only constructor assigns it from an int, so objects built
         * here always carry a value.
         */
        @JSONField(name = "collegeId")
        public Integer collegeId;

        public UserUpdateRequest(String name, String email, int kind, int gradeId,
                                 int regionId, int collegeId) {
            this.name = name;
            this.email = email;
            this.kind = kind;
            this.gradeId = gradeId;
            this.regionId = regionId;
            this.collegeId = collegeId;
        }
    }

    /**
     * Same path as getUser, so reading and updating a user differ only by HTTP method.
     */
    @PUT("v1/user/{userid}")
    Observable<String> updateUser(@Path("userid") int userId,
                                  @Body UserUpdateRequest body);

    @GET("v1/code/active/count")
    Observable<String> getActiveCount(@Query(value = "data") ActiveCodeRequest request);

    class ActivateCoursesRequest implements Tag {
        @JSONField(name = "activeCode")
        public String activeCode;

        @JSONField(name = "activeType")
        public String activeType;

        @JSONField(name = "courses")
        public List<String> courses;
    }

    /**
     * Posts the code, its type and the chosen course list for one user.
     */
    @POST("v1/user/{userid}/active/courses")
    Observable<String> activateCourses(@Path("userid") Integer userId, @Body ActivateCoursesRequest request);

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path; with a base URL that has no path both forms match. No body is
     * sent.
     */
    @PUT("/v1/user/{userid}/device")
    Observable<String> bindDevice(@Path("userid") int userId);

    /**
     * One course the user may open, as returned by getCoursePermissions.
     */
    class CoursePermission {
        @JSONField(name = "courseId")
        public int courseId;

        @JSONField(name = "startRelationId")
        public int startRelationId;

        @JSONField(name = "productType")
        public int productType;

        @JSONField(name = "produceName")
        public String produceName;

        @JSONField(name = "group")
        public String group;
    }

    /**
     * The "prems" segment is the literal path the server exposes.
     */
    @GET("v1/user/{userid}/courses/prems")
    Observable<List<CoursePermission>> getCoursePermissions(@Path("userid") int userId);

}
