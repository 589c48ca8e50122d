/*
 * Declares a Retrofit endpoint that returns a user's invalid courses as an RxJava Observable, with
 * InvalidCourse as the fastjson-mapped row type.
 */
package app.course.api;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface InvalidCourseApi {
    /**
     * The userid argument replaces {userid} in the path, and the JSON array in the response maps
     * to a list of InvalidCourse.
     */
    @GET("v1/user/{userid}/course/invalidcourse")
        // 失效课程
    Observable<List<InvalidCourse>> listInvalidCourses(@Path("userid") Integer userid);


    class InvalidCourse {
        @JSONField(name = "id")
        public Integer id;

        @JSONField(name = "college")
        public String college;

        @JSONField(name = "courseName")
        public String courseName;

        @JSONField(name = "courseImg")
        public String courseImg;

        @JSONField(name = "courseSpeaker")
        public String courseSpeaker;

        @JSONField(name = "selectCourseTime")
        public Long selectCourseTime;

        @JSONField(name = "examineTime")
        public Long examineTime;

        @JSONField(name = "studyValidEndTime")
        public Long studyValidEndTime;

        @JSONField(name = "courseType")
        public Integer courseType;

        @JSONField(name = "courseSelectState")
        public Integer courseSelectState;

        /**
         * valid is a primitive, so an absent key leaves it false, while the boxed fields stay
         * null.
         */
        @JSONField(name = "valid")
        public boolean valid;
    }
}
