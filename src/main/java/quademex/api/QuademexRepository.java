/*
 * Gives callers one shared entry point to the Quademex HTTP endpoints: each public method builds
 * any request object the endpoint needs, forwards the call to the Retrofit service, and returns
 * the resulting Observable. The service proxy is created on first use from ApiServices and kept in
 * a field, so later calls reuse it. Some methods add subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()), so the request runs on an IO thread and results are
 * delivered on the Android main thread. The others return the service's Observable unchanged and
 * leave threading to the subscriber.
 */
package quademex.api;

import app.network.ApiServices;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QuademexRepository {

    public static QuademexRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder's static field is initialised when the JVM initialises this class, normally on
     * the first getInstance call. The single instance is therefore created lazily and once, under
     * the JVM's class-initialisation locking.
     */
    public static class InstanceHolder {
        public static final QuademexRepository INSTANCE = new QuademexRepository();

        public static QuademexRepository getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Public and non-final, so other code can read or replace it; getService fills it only while
     * it is still null.
     */
    public QuademexService service;

    /**
     * Asks ApiServices.getAuthService for an implementation of QuademexService only when the field
     * is null, then returns the cached proxy that every endpoint method below goes through.
     */
    public final QuademexService getService() {
        if (null == this.service) {
            this.service = ApiServices.getInstance().getAuthService(QuademexService.class);
        }
        return this.service;
    }

    /**
     * No scheduler operators are applied here, nor in getTrades, getProjects, getRegions,
     * getComments, createTheme or postComment, so the thread the request runs on is left to the
     * caller.
     */
    public Observable<QuademexService.ProjectDetail> getProject(int projectId) {
        return this.getService().getProject(projectId);
    }

    public Observable<QuademexService.RegionSpace> getSociety(int userId) {
        return this.getService().getSociety(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<QuademexService.ProjectRecord>> getProjectRecords(int userId) {
        return this.getService().getProjectRecords(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<QuademexService.QzoneInfo>> getQzones(int userId, int regionId) {
        return this.getService().getQzones(userId, regionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<QuademexService.RegionSpace> getCity(int userId) {
        return this.getService().getCity(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<QuademexService.RegionSpace> getSchool(int userId) {
        return this.getService().getSchool(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * PageQuery has no constructor taking values, so cursor and token are assigned on a fresh
     * instance before it is handed to the service.
     */
    public Observable<List<QuademexService.ThemePost>> getThemes(int groupid, int cursor, String token) {
        QuademexService.PageQuery query = new QuademexService.PageQuery();
        query.cursor = cursor;
        query.token = token;
        return this.getService().getThemes(groupid, query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<QuademexService.NamedItem>> getTrades() {
        return this.getService().getTrades();
    }

    public Observable<QuademexService.GroupMembers> getGroup(int gid, String token) {
        // The token argument becomes the username field of the query object.
        QuademexService.UsernameQuery query = new QuademexService.UsernameQuery(token);
        return this.getService().getGroup(gid, query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<QuademexService.ProjectSummary>> getProjects(int userid, String tradeid, String regionid) {
        QuademexService.ProjectQuery query = new QuademexService.ProjectQuery(tradeid, regionid);
        return this.getService().getProjects(userid, query);
    }

    public Observable<List<QuademexService.NamedItem>> getRegions() {
        return this.getService().getRegions();
    }

    public Observable<List<QuademexService.ThemeComment>> getComments(int groupid, int id, int cursor) {
        QuademexService.CursorQuery query = new QuademexService.CursorQuery(cursor);
        return this.getService().getComments(groupid, id, query);
    }

    public Observable<QuademexService.ThemeTopic> createTheme(int groupid, String content, int type) {
        QuademexService.CommentBody query = new QuademexService.CommentBody(content, type);
        return this.getService().createTheme(groupid, query);
    }

    /**
     * The four-argument CommentBody constructor takes content, fileName, type, suffix, which
     * differs from this method's order of content, type, filename, suffix; the same mapping is
     * used in the postComment overload below.
     */
    public Observable<QuademexService.ThemeTopic> createTheme(int groupid, String content, int type, String filename, String suffix) {
        QuademexService.CommentBody query = new QuademexService.CommentBody(content, filename, type, suffix);
        return this.getService().createTheme(groupid, query);
    }

    public Observable<QuademexService.ThemeReply> postComment(int groupid, int themeid, String content, int type) {
        QuademexService.CommentBody query = new QuademexService.CommentBody(content, type);
        return this.getService().postComment(groupid, themeid, query);
    }

    public Observable<QuademexService.ThemeReply> postComment(int groupid, int themeid, String content, int type, String filename, String suffix) {
        QuademexService.CommentBody query = new QuademexService.CommentBody(content, filename, type, suffix);
        return this.getService().postComment(groupid, themeid, query);
    }
}
