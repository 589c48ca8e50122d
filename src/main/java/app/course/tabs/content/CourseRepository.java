/*
 * Supplies data for the content tab. loadCourseList queries the reexamine file list for the stored
 * year and the container's code, running on the IO scheduler and delivering on the main thread.
 * prepareDownload asks DownloadManager for a document download task for one file.
 */
package app.course.tabs.content;

import app.config.UserInfoPrefs;
import app.download.courses.ui.DownloadManager;
import app.format.api.ApiService;
import app.network.ApiServices;

import cn.elrotia.learn1.modules.courses.dao.Container;

import download.dao.DownloadTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseRepository implements CourseViewBase {

    /**
     * Static and created lazily on the first call to getCourseService, so all instances share one
     * service.
     */
    public static ApiService courseService;

    public final ApiService getCourseService() {
        if (courseService == null) {
            courseService = ApiServices.getInstance()
                    .getAuthMsuperService(ApiService.class);
        }
        return courseService;
    }

    public Observable<List<ApiService.ReexamineFile>> loadCourseList(Container container) {
        // Both the year and the code are sent as strings, e.g. year 2023 becomes "2023".
        String year = String.valueOf(UserInfoPrefs.getYear());
        String code = container.getCode().toString();

        ApiService.ReexamineQuery reexamineQuery = new ApiService.ReexamineQuery();
        reexamineQuery.setYear(year);
        reexamineQuery.setCode(code);

        return getCourseService().getReexamineFiles(reexamineQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DownloadTask> prepareDownload(ApiService.ReexamineFile file, Container container) {
        // No scheduler is set here; CoursePresenter.download adds observeOn(mainThread) before
        // touching views.
        return DownloadManager.getInstance().downloadDoc(container, file, false);
    }
}
