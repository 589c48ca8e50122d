/*
 * Gives one shared VideoRepository whose methods pass straight through to a VideoApi service
 * created from ApiServices on first use.
 */
package course.video.api;

import app.network.ApiServices;

import io.reactivex.Observable;

import java.util.List;

public class VideoRepository {
  /**
   * Holder's INSTANCE is created when Holder is first loaded, and the outer static getInstance is
   * what triggers that load.
   */
  public static class Holder {
    public static final VideoRepository INSTANCE = new VideoRepository();

    public static VideoRepository getInstance() {
      return INSTANCE;
    }
  }

  public VideoRepository() {
  }

  public static VideoRepository getInstance() {
    return VideoRepository.Holder.getInstance();
  }

  public VideoApi api;

  /**
   * Creates the service on the first call and reuses it afterwards. Every request method goes
   * through here.
   */
  public final VideoApi getApi() {
    if (api == null) {
      api = ApiServices.getInstance().getAuthMsuperService(VideoApi.class);
    }
    return api;
  }

  public Observable<List<VideoApi.SchoolSubject>> getSubjectsByYear(String year) {
    return getApi().getSubjectsByYear(year);
  }

  public Observable<VideoApi.SubjectDetail> getSubjectDetail(Integer subjectId) {
    return getApi().getSubjectDetail(subjectId);
  }

  public Observable<VideoApi.VideoPaths> getVideoPaths(Integer uid, Integer videoId) {
    return getApi().getVideoPaths(uid, videoId);
  }

  public Observable<List<VideoApi.Region>> getRegions() {
    return getApi().getRegions();
  }
}
