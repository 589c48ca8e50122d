/*
 * Callbacks the presenter uses to drive the list screen, plus getVideoResponseMap: a map of
 * responses by container that the view exposes and that the presenter reads and writes on clicks
 * and fetches.
 */
package app.course.studylist;

import app.format.TokenListener;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import java.util.List;
import java.util.Map;

public interface CourseListView  extends TokenListener{


    void showToast(int resId);

    void showVideos(Container container, List<Container> containers);

    void addVideoResponse(CourseService.VideoResponse  videoResponse);

    void showError(Throwable throwable);

    void showLoading();

    void hideLoading();

    Map<Container, CourseService.VideoResponse> getVideoResponseMap();

    void clearList();
}
