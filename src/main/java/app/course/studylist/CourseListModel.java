/*
 * Fetches a container's video responses off the main thread and turns them into a single list of
 * their video elements, delivered on the main thread.
 */
package app.course.studylist;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import app.course.remote.CourseRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseListModel implements ListModel {


    public CourseListPresenterImpl presenter;

    public CourseListModel(CourseListPresenterImpl presenter){
        this.presenter = presenter;
    }


    public  CourseRepository repository;

    public Observable<List<Container>> loadVideos(Container container) {
      // Created lazily on the first load and reused afterwards.
      if (repository == null){
          repository = new CourseRepository();
      }
        container.isAvailable();
        return repository.fetchVideos(container).
                flatMap(new Function<List<CourseService.VideoResponse>, Observable<CourseService.VideoResponse>>() {
                    @Override
                    public Observable<CourseService.VideoResponse> apply(List<CourseService.VideoResponse> videoResponses) {
                        return Observable.fromIterable(videoResponses);
                    }
                }) .map(new Function<CourseService.VideoResponse, Container>() {
            @Override
            public Container apply(CourseService.VideoResponse videoResponse) {
                // Each response is handed to the presenter, which has the view store it before the
                // element is emitted.
                presenter.addVideoResponse(videoResponse);
               return videoResponse.getVideoElement();
            }
        }).toList().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
