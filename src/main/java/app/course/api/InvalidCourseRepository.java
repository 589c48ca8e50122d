/*
 * Gives one shared access point for the invalid-course request: getInstance returns the holder's
 * single instance, and listInvalidCourses forwards to the service that getApi builds on first use
 * and then caches in api.
 */
package app.course.api;

import app.network.ApiServices;

import io.reactivex.Observable;

import java.util.List;

public class InvalidCourseRepository {


    public InvalidCourseApi api;


    public static InvalidCourseRepository getInstance() {
        return InvalidCourseRepository.SingletonHolder.getInstance();
    }


    public final InvalidCourseApi getApi() {
        if (api == null) {
            api = ApiServices.getInstance().getAuthMsuperService(InvalidCourseApi.class);
        }
        return api;
    }


    public Observable<List<InvalidCourseApi.InvalidCourse>> listInvalidCourses(Integer userid) {

        return getApi().listInvalidCourses(userid);
    }

    /**
     * The instance is created when this nested class is first initialized, which the outer
     * getInstance triggers.
     */
    public static class SingletonHolder {
        static public final InvalidCourseRepository instance = new InvalidCourseRepository();

        static public InvalidCourseRepository getInstance() {
            return instance;
        }
    }
}
