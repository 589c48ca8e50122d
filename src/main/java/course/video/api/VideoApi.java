/*
 * Declares the Retrofit endpoints for subjects by year, subject details, per-user video paths and
 * regions, each returned as an RxJava Observable. It also declares the response models that
 * fastjson fills using the JSONField names.
 */
package course.video.api;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface VideoApi {
  class VideoItem {
    @JSONField(name = "classesId")
    public Integer classesId;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "pathId")
    public String pathId;

    /**
     * duration, videoUrl and coverUrl carry no JSONField, so fastjson matches them by their field
     * names.
     */
    public Integer duration;

    public String videoUrl;

    public String coverUrl;
  }

  class ClassItem {
    @JSONField(name = "flag")
    public Integer flag;

    @JSONField(name = "id")
    public Integer id;

    @JSONField(name = "name")
    public String name;
  }

  class SubjectDetail {
    @JSONField(name = "classesList")
    public List<ClassItem> classesList;

    /**
     * The JSON key "videos" is mapped onto the differently named videoList field.
     */
    @JSONField(name = "videos")
    public List<VideoItem> videoList;

    @JSONField(name = "handout")
    public boolean handout;
  }

  class SchoolSubject {
    @JSONField(name = "className")
    public String className;

    @JSONField(name = "flag")
    public boolean flag;

    @JSONField(name = "genreId")
    public Integer genreId;

    @JSONField(name = "id")
    public Integer id;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "picUrl")
    public String picUrl;

    @JSONField(name = "regionId")
    public Integer regionId;

    @JSONField(name = "schoolId")
    public Integer schoolId;

    @JSONField(name = "schoolName")
    public String schoolName;
  }

  class VideoPaths {
    @JSONField(name = "downPath")
    public String downPath;

    @JSONField(name = "onlinePath")
    public String onlinePath;
  }

  class Region {
    @JSONField(name = "id")
    public Integer id;

    /**
     * This is a primitive int, so it stays 0 when the response omits the key, unlike the Integer
     * fields, which stay null.
     */
    @JSONField(name = "isVisable")
    public int isVisable;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "year")
    public Integer year;
  }
  @GET("v1/subject/{year}/subjects")
  Observable<List<SchoolSubject>> getSubjectsByYear(@Path("year") String year);

  @GET("v1/subject/{id}/info")
  Observable<SubjectDetail> getSubjectDetail(@Path("id") Integer id);

  @GET("v1/user/{uid}/video/{videoId}")
  Observable<VideoPaths> getVideoPaths(@Path("uid") Integer uid, @Path("videoId") Integer videoId);

  @GET("v1/region/list")
  Observable<List<Region>> getRegions();
}
