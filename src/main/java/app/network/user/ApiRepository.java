/*
 * Wraps the user endpoints of ApiService so callers get one Observable per endpoint from a single
 * shared repository. The service proxy is created from ApiServices on first use and then reused by
 * every call. Methods that need a body or query object build the matching ApiService request class
 * from plain arguments first. Only bindDevice, getActiveStatus, getActiveCount and activateCourses
 * fix their threads (network on the io scheduler, results on the Android main thread); the rest
 * return the raw Observable, so the subscriber picks the schedulers.
 */
package app.network.user;

import app.config.UserInfo;
import app.network.ApiServices;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ApiRepository {
    /**
     * Stays null until getService first runs, so read it through getService rather than directly.
     */
    public ApiService service;

    /**
     * INSTANCE is built when this holder class is first initialised, which happens on the first
     * getInstance call, so the repository is created lazily without explicit locking.
     */
    public static class SingletonHolder {
        public static final ApiRepository INSTANCE = new ApiRepository();

        public static ApiRepository getInstance() {
            return INSTANCE;
        }
    }

    public ApiRepository() {
    }

    public static ApiRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Creates the proxy on the first call and returns the cached one on every later call.
     */
    public final ApiService getService() {
        if (service == null) {
            service = ApiServices.getInstance().getApiService(ApiService.class);
        }
        return service;
    }

    /**
     * No schedulers are applied here, so the request runs on whatever thread the caller subscribes
     * from.
     */
    public Observable<List<ApiService.CoursePermission>> getCoursePermissions(int userid) {
        return getService().getCoursePermissions(userid);
    }

    public Observable<List<ApiService.Grade>> getGrades(int category) {
        return getService().getGrades(category);
    }

    /**
     * No body is sent; the user id only fills the URL path.
     */
    public Observable<String> bindDevice(int userid) {
        return getService().bindDevice(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ApiService.UserKind>> getUserKinds() {
        return getService().getUserKinds();
    }

    public Observable<List<ApiService.Region>> getRegions() {
        return getService().getRegions();
    }

    public Observable<UserInfo> getUser(int userId) {
        return getService().getUser(userId);
    }

    /**
     * The code is wrapped in an ActiveCodeRequest because the endpoint takes that object as its
     * "data" query parameter, not a bare string.
     */
    public Observable<String> getActiveStatus(String activeCode) {
        ApiService.ActiveCodeRequest request = new ApiService.ActiveCodeRequest(activeCode);
        return getService().getActiveStatus(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * collegeId arrives as an int and is boxed into the request's Integer field, so this path
     * never sends it as null.
     */
    public Observable<String> updateUser(int userId, String name, String email,
                                         int kind, int gradeId, int regionId, int collegeId) {
        ApiService.UserUpdateRequest request = new ApiService.UserUpdateRequest(name, email, kind,
                gradeId, regionId, collegeId);
        return getService().updateUser(userId, request);
    }

    public Observable<List<ApiService.College>> getColleges(int regionId) {
        return getService().getColleges(regionId);
    }

    public Observable<String> getActiveCount(String activeCode) {
        ApiService.ActiveCodeRequest request = new ApiService.ActiveCodeRequest(activeCode);
        return getService().getActiveCount(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ActivateCoursesRequest has no argument constructor, so its three fields are filled one by
     * one before the request is sent.
     */
    public Observable<String> activateCourses(Integer userId, String activeCode, String activeType, List<String> courses) {
        ApiService.ActivateCoursesRequest request = new ApiService.ActivateCoursesRequest();
        request.activeCode = activeCode;
        request.activeType = activeType;
        request.courses = courses;

        return getService().activateCourses(userId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
