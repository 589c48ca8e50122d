/*
 * Wraps the HTTP endpoints in TeachService behind one fetch method per call, and builds the "data"
 * query objects that three of the endpoints need. The service proxy is made on the first
 * getService() call and kept in the public field for later calls. One shared repository is reached
 * through getInstance(), which hands out the instance held by the nested holder class. Each method
 * returns its Observable unsubscribed, so callers choose the threads and handle the result.
 */
package app.attendance.data;

import app.network.ApiServices;

import io.reactivex.Observable;

import java.util.List;

public class TeachRepository {
    public TeachService service;

    public final TeachService getService() {
        // The proxy is built from ApiServices only while the field is null; every later call
        // returns the same cached object.
        if (service == null) {
            service = ApiServices.getInstance().getApiService(TeachService.class);
        }
        return service;
    }

    public static TeachRepository getInstance() {
        return RepositoryHolder.getInstance();
    }

    public TeachRepository() { }

    public static class RepositoryHolder {
        /**
         * Java creates this instance when RepositoryHolder is first initialized, which the first
         * getInstance() call triggers.
         */
        public static final TeachRepository INSTANCE = new TeachRepository();

        public static TeachRepository getInstance() {
            return INSTANCE;
        }
    }

    // List available teaching centers
    public Observable<List<TeachService.TeachCenter>> fetchTeachCenters(Integer userId) {
        return getService().listTeachCenters(userId);
    }

    // Student query
    public Observable<List<TeachService.ClassSession>> fetchSessions(Integer userId) {
        TeachService.StudentQuery query = new TeachService.StudentQuery();
        // Only the type is set, to "2", and phone stays null. fetchStudentSessions instead sends
        // type "1" together with a phone.
        query.type = "2";
        return getService().listStudentSessions(userId, query);
    }

    // Student query by phone
    public Observable<List<TeachService.ClassSession>> fetchStudentSessions(Integer userId, String phone) {
        TeachService.StudentQuery query = new TeachService.StudentQuery();
        query.type = "1";
        // The phone comes from the tapped student row in StudentSearchFragment.
        query.phone = phone;
        return getService().listStudentSessions(userId, query);
    }

    // List filtered class records
    public Observable<List<TeachService.ClassRecord>> fetchClasses(Integer userId, String grade, String teachAddressId, String classId) {
        TeachService.ClassQuery query = new TeachService.ClassQuery();
        query.grade = grade;
        query.teachAddressId = teachAddressId;
        query.classId = classId;
        return getService().listClasses(userId, query);
    }

    // Get attendance result for a class
    public Observable<TeachService.SignInResult> fetchSignInResult(Integer userId, String classId) {
        return getService().getSignInResult(userId, classId);
    }

    // List students matching the filters
    public Observable<List<TeachService.Student>> fetchStudents(Integer userId, String grade, String teachAddressId, String classId, String stuName) {
        TeachService.ClassQuery query = new TeachService.ClassQuery();
        query.grade = grade;
        query.teachAddressId = teachAddressId;
        query.classId = classId;
        // stuName may be null: loadStudents passes null, while searchStudents passes the trimmed
        // search text.
        query.stuName = stuName;
        return getService().listStudents(userId, query);
    }

    // List classes for a teaching center
    public Observable<List<TeachService.TeachCenter>> fetchTeachClasses(Integer userId, String centerId) {
        return getService().listTeachClasses(userId, centerId);
    }
}
