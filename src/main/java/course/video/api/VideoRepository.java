package course.video.api;

import app.network.ApiServices;

import g.a.n;

import java.util.List;

public class VideoRepository {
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

  public final VideoApi getApi() {
    if (api == null) {
      api = ApiServices.getInstance().getAuthMsuperService(VideoApi.class);
    }
    return api;
  }

  public n<List<VideoApi.SchoolSubject>> getSubjectsByYear(String year) {
    return getApi().getSubjectsByYear(year);
  }

  public n<VideoApi.SubjectDetail> getSubjectDetail(Integer subjectId) {
    return getApi().getSubjectDetail(subjectId);
  }

  public n<VideoApi.VideoPaths> getVideoPaths(Integer uid, Integer videoId) {
    return getApi().getVideoPaths(uid, videoId);
  }

  public n<List<VideoApi.Region>> getRegions() {
    return getApi().getRegions();
  }
}
