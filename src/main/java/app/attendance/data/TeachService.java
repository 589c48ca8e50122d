/*
 * Declares the HTTP GET calls the attendance screens use, with the relative paths resolved against
 * whatever base URL the service is built with. Every call takes the user id as the {userid} path
 * segment. Three of them also send a single "data" query parameter made from a ClassQuery or
 * StudentQuery object. The nested classes are plain field holders whose fastjson JSONField names
 * map JSON keys onto differently named Java fields.
 */
package app.attendance.data;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TeachService {
    @GET("v1/user/{userid}/teach/center")
    Observable<List<TeachCenter>> listTeachCenters(
        @Path("userid") Integer userId
    );

    @GET("v1/user/{userid}/student/class")
    Observable<List<ClassSession>> listStudentSessions(
        @Path("userid") Integer userId,
        @Query("data") StudentQuery query
    );

    @GET("v1/user/{userid}/classes")
    Observable<List<ClassRecord>> listClasses(
        @Path("userid") Integer userId,
        @Query("data") ClassQuery query
    );

    /**
     * The teach id fills the {teachid} segment. The result reuses TeachCenter, so each class
     * arrives as an id and name pair.
     */
    @GET("v1/user/{userid}/teach/{teachid}/classes")
    Observable<List<TeachCenter>> listTeachClasses(
        @Path("userid") Integer userId,
        @Path("teachid") String teachId
    );

    @GET("v1/user/{userid}/students")
    Observable<List<Student>> listStudents(
        @Path("userid") Integer userId,
        @Query("data") ClassQuery query
    );

    @GET("v1/user/{userid}/class/{classid}/student/sign")
    Observable<SignInResult> getSignInResult(
        @Path("userid") Integer userId,
        @Path("classid") String classId
    );

    class ClassSession {
        @JSONField(name = "id")
        public String id;
        /**
         * The JSON key "flag" fills signIn and stays an unparsed string.
         */
        @JSONField(name = "flag")
        public String signIn;
        @JSONField(name = "teachtime")
        public String teachTime;
        @JSONField(name = "subject")
        public String subject;
        @JSONField(name = "module")
        public String module;
        @JSONField(name = "teacher")
        public String teacher;
        /**
         * Here "teachhour" is parsed as an int, while ClassRecord maps the same key to a String.
         */
        @JSONField(name = "teachhour")
        public int teachHour;
    }

    class ClassRecord {
        @JSONField(name = "id")
        public String id;
        /**
         * "signlv" is kept as a string, and ClassRecordFragment shows it as received.
         */
        @JSONField(name = "signlv")
        public String attendanceRate;
        @JSONField(name = "teachtime")
        public String date;
        @JSONField(name = "teachhour")
        public String courseDuration;
        @JSONField(name = "teacher")
        public String teacherName;
    }

    class Student {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "username")
            public String name;
        @JSONField(name = "phone")
        public String phone;
    }

    // "data" payload for class filters
    class ClassQuery {
        /**
         * These request keys are camelCase, unlike the lowercase keys of the response classes.
         */
        @JSONField(name = "teachAddressId")
        public String teachAddressId;
        @JSONField(name = "grade")
        public String grade;
        @JSONField(name = "classId")
        public String classId;
        @JSONField(name = "stuName")
        public String stuName;
    }

    // "data" payload for student query
    class StudentQuery {
        @JSONField(name = "phone")
        public String phone;
        @JSONField(name = "type")
        public String type;
    }

    class SignInResult {
        /**
         * Two lists of strings, from "sign" and "nosign". ClassRecordFragment passes them to the
         * popup as its two data sets.
         */
        @JSONField(name = "sign")
        public List<String> complete;
        @JSONField(name = "nosign")
        public List<String> unfinish;
    }

    class TeachCenter {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "name")
        public String name;
    }
}
