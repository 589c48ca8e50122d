/*
 * Singleton front for the IxrafenService HTTP interface. Each public method forwards its
 * arguments, packs the query or body values into the service's nested request classes, and returns
 * the Observable untouched, so subscribing, threading and error handling are left to the caller.
 * The service is built on first use from ApiServices' auth service factory and then reused.
 */
package app.ixrafen;

import app.network.ApiServices;
import app.ixrafen.IxrafenService.*;

import io.reactivex.Observable;

import java.util.List;

public class IxrafenRepository {

    /**
     * The holder class is only initialised on its first access, so the instance is created lazily,
     * and class initialisation makes it happen once.
     */
    private static class Holder {
        static final IxrafenRepository instance = new IxrafenRepository();
        public static IxrafenRepository getInstance() {
            return instance;
        }
    }

    private IxrafenService service;
    /**
     * Built on the first request and cached in the field for all later calls.
     */
    private IxrafenService getService() {
        if (null == service) {
            service = ApiServices.getInstance().getAuthMsuperService(IxrafenService.class);
        }
        return service;
    }

    public static IxrafenRepository getInstance() {
        return Holder.getInstance();
    }

    private IxrafenRepository() {
    }

    public Observable<PrivilegeInfo> fetchPrivileges(int userid) {
        return getService()
                .fetchPrivileges(userid);
    }

    /**
     * subjectid is not a path segment here; it travels as ClassQuery.param inside the data query.
     */
    public Observable<ClassInfo> fetchClassInfo(int userid, int type, int subjectid) {
        return getService()
                .fetchClassInfo(userid, type, new IxrafenService.ClassQuery(subjectid));
    }

    /**
     * Only userid, subject and type go into the path; limit, themeId and action go into the
     * ThemeQuery object, in that argument order.
     */
    public Observable<List<ThemeInfo>> fetchThemes(int userid, int subject, int type, int limit, int themeId, int action) {
        return getService()
                .fetchThemes(userid, subject, type, new IxrafenService.ThemeQuery(limit, themeId, action));
    }

    /**
     * opname is sent as the username field of the CommentQuery.
     */
    public Observable<List<ThemeComment>> fetchComments(int userid, int subjectid, int themeid, int type, int limit, int commentId, int action, String opname) {
        return getService()
                .fetchComments(userid, subjectid, themeid, type, new IxrafenService.CommentQuery(limit, commentId, action, opname));
    }

    /**
     * The argument order differs from the body's: published becomes ThemeBody.type, and this
     * overload leaves fileName and suffix null.
     */
    public Observable<CommentNumbered> postTheme(int userid, int subject, int type, int published, String content, int action) {
        return getService()
                .postTheme(userid, subject, type, new IxrafenService.ThemeBody(published, action, content));
    }

    /**
     * img and ext fill the body's fileName and suffix; published again becomes its type.
     */
    public Observable<CommentNumbered> postTheme(int userid, int subject, int type, String img, String ext, int published, String content, int action) {
        return getService()
                .postTheme(userid, subject, type, new IxrafenService.ThemeBody(img, ext, published, action, content));
    }

    /**
     * themeid travels only in the path; the body's themeId field is not set by this call, and
     * published becomes CommentBody.type.
     */
    public Observable<CommentRecord> postComment(int userid, int subjectid, int themeid, int type, int published, String content) {
        return getService()
                .postComment(userid, subjectid, themeid, type, new IxrafenService.CommentBody(published, content));
    }

    public Observable<CommentRecord> postComment(int userid, int subjectid, int themeid, int type, String img, String ext, int published, String content) {
        return getService()
                .postComment(userid, subjectid, themeid, type, new IxrafenService.CommentBody(img, ext, published, content));
    }

    /**
     * Every value is a path segment and no body is sent.
     */
    public Observable<DeleteResult> deleteComment(int userid, int subjectid, int themeid, int commentid, int type) {
        return getService()
                .deleteComment(userid, subjectid, themeid, commentid, type);
    }

}
