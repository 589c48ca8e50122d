/*
 * Declares the Retrofit HTTP endpoints for courses, notices, live and recorded lessons, playback
 * notes, exercises, study-record sync, exams, a countdown and book videos, together with the
 * request and response classes they exchange. Every abstract method returns an RxJava Observable,
 * so no request is sent until a caller subscribes. Each @Path argument is matched to its URL
 * placeholder by the annotation's name, not by its Java parameter name. Request objects travel
 * either as a @Body or as one query parameter named data. Response classes are public-field
 * holders whose @JSONField names fix their JSON keys. The Parcelable classes write and read their
 * fields in one fixed order, and VideoResponse also builds and caches Container objects that can
 * be wrapped into a Course.
 */
package cn.elrotia.learn1.modules.courses.cytalia.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.course.cache.NodeCode;
import app.course.model.ExerciseRecord;
import app.course.model2.CourseDetail;
import app.course.model2.CourseModule;
import app.course.result.CourseStudyRecord;
import app.course.result.PlatformSyncInfo;
import app.course.result.ReportDataWrapper;
import app.course.result.StageEntriesResponse;
import app.course.result.StageRecordLists;
import app.course.result.StageUserData;
import app.course.result.StudyEntriesBody;
import app.course.result.TestAndMetUserData;
import app.network.CodeResponse;
import app.net.header.Tag;
import cn.elrotia.learn1.modules.courses.CvcCourseChild;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.downloads.DownloadApiService;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation of this interface at runtime and turns only its abstract
 * methods into calls; the nested classes are static holders that callers build or receive.
 */
public interface CourseService {

    /**
     * One book returned by getBooksByType. The id and categoryId fields are primitive ints, so a
     * key that is absent from the JSON leaves them at 0 rather than null.
     */
    class BookInfo {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "bookName")
        public String bookName;

        @JSONField(name = "instructor")
        public String instructor;

        @JSONField(name = "typeName")
        public String typeName;

        @JSONField(name = "bookImage")
        public String bookImage;

        @JSONField(name = "classPeriod")
        public String classPeriod;

        @JSONField(name = "categoryId")
        public int categoryId;
    }

    /**
     * The response is typed as String rather than a model class, so any parsing is left to the
     * caller. The path has no leading slash, so Retrofit resolves it relative to the base URL's
     * path.
     */
    @GET("v1/categories/courses/stages/scope")
    Observable<String> getStageScopes();

    /**
     * This path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * prefix on the base URL, unlike the relative paths beside it. The int type fills the {type}
     * segment.
     */
    @GET("/v1/booktype/{type}/book")
    Observable<List<BookInfo>> getBooksByType(@Path("type") int type);

    /**
     * Three ids fill the URL in the order categoryid, courseid, coursegroup. They are bound
     * through the annotation strings, so the Java name category is enough to fill {categoryid}.
     * The body comes back as text.
     */
    @GET("v1/category/{categoryid}/course/{courseid}/coursegroup/{coursegroup}/introduction")
    Observable<String> getCourseGroupIntroduction(@Path("categoryid") int category, @Path("courseid") int courseid, @Path("coursegroup") int coursegroup );


    /**
     * Response for getStudyProgress below. If the result key is missing, the primitive stays
     * false, so an absent value and an explicit false look the same to callers.
     */
    class StudyProgressResult {
        @JSONField(name = "result")
        public boolean result;
    }

    /**
     * 查询开课进度
     * @param userid 用户id
     * @param categoryid 商品id
     */
    @GET("/v1/user/{userid}/category/{categoryid}/study/progress")
    Observable<StudyProgressResult> getStudyProgress(@Path("userid") int userid, @Path("categoryid") int categoryid);

    /**
     * Uses the same user and course path pair as getModules2, but maps the body to one
     * CourseDetail instead of a list of modules.
     */
    @GET("v1/user/{userid}/course/{courseid}/detail")
    Observable<CourseDetail> getCourseDetail2(@Path("userid") int userid,@Path("courseid") int courseid);

    @GET("v1/user/{userid}/course/{courseid}/modules")
    Observable<List<CourseModule>> getModules2(@Path("userid") int userid, @Path("courseid") int courseid);



    /**
     * Body for addCourse below, sent with a single courseid key. addCourse returns
     * Observable<Object>, so callers get no typed result from the server reply.
     */
    class CourseIdRequest {
        @JSONField(name = "courseid")
        public int courseid;

        public CourseIdRequest(int courseid) {
            this.courseid = courseid;
        }
    };

    /**
     * 添加到已学习课程列表
     */
    @POST("v1/user/{userid}/course")
    Observable<Object> addCourse(@Path("userid") int useId, @Body CourseIdRequest request);

    /**
     * Body for recordModule below, sent with a single moduleid key. That endpoint's reply is typed
     * as String.
     */
    class ModuleRecordRequest {
        @JSONField(name = "moduleid")
        public int moduleid;

        public ModuleRecordRequest(int moduleid) {
            this.moduleid = moduleid;
        }
    }

    /**
     * 添加记录学习模块
     */
    @POST("v1/user/{userid}/module/record")
    Observable<String> recordModule(@Path("userid") int userid, @Body ModuleRecordRequest request);

    /**
     * One entry from getCourseUrls, pairing a course id and name with its url as the server sends
     * them.
     */
    class CourseUrl {
        @JSONField(name = "url")
        public String url;

        @JSONField(name = "courseId")
        public int courseId;

        @JSONField(name = "courseName")
        public String courseName;
    }

    /**
     * Takes no arguments and returns every CourseUrl the server lists. The leading slash makes it
     * resolve from the host root.
     */
    @GET("/v1/courses/urls")
    Observable<List<CourseUrl>> getCourseUrls();


    /**
     * The response is a bare JSON array of integers mapped to List<Integer>, and no model class is
     * involved.
     */
    @GET("/v1/user/{userid}/category/{categoryid}/testuserorder/index")
    Observable<List<Integer>> getTestUserOrders(@Path("userid") int userid,
                                                @Path("categoryid") int categoryid);


    /**
     * Returns ClassInfo entries declared further down this interface; nested types can be used
     * before their declaration. classType is sent as a path segment, not as a query.
     */
    @GET("/v1/user/{userid}/classes/{classType}")
    Observable<List<ClassInfo>> getUserClasses(@Path("userid") int userid,
                                               @Path("classType") int classType);



    /**
     * Lists a user's notices for one course. getCourseNotice then fetches one notice's text by its
     * own id.
     */
    @GET("v1/user/{userid}/course/{courseid}/noticelist")
    Observable<List<CourseNotice>> getCourseNotices(@Path("userid") int userid, @Path("courseid") int courseid );

    @GET("v1/user/{userid}/course/notice/{noticeid}")
    Observable<String> getCourseNotice(@Path("userid") int userid, @Path("noticeid") int noticeid );

    /**
     * Returns the handouts for a module as text. The module id is an int here, while
     * getModuleVideos takes module ids as long.
     */
    @GET("v1/user/{userid}/modules/{moduleid}/handouts")
    Observable<String> getModuleHandouts(@Path("userid") int userid, @Path("moduleid") int moduleid );

    /**
     * Returns one CategoryCourses object. Its children list holds CvcCourseChild entries and its
     * code is a string.
     */
    @GET("v1/category/{categoryid}/courses")
    Observable<CategoryCourses> getCategoryCourses(@Path("categoryid") int categoryid);

    /**
     * Takes no user id in the path even though the URL contains user, unlike most user endpoints
     * in this interface.
     */
    @GET("/v1/user/category/{categoryid}/learn/stage/index")
    Observable<List<StageIndex>> getStageIndex(@Path("categoryid") int categoryid);


    /**
     * Category is an int while course, stage and module ids are longs, so callers holding int ids
     * widen them without loss. The data query takes any CodeResponse, which lets a VideoYearQuery
     * with its extra year field be passed as well.
     */
    @GET("v1/category/{categoryid}/course/{courseid}/stage/{stageid}/module/{moduleid}/videos")
    Observable<List<VideoResponse>> getModuleVideos(
            @Path("categoryid") int categoryid,
            @Path("courseid") long courseid,
            @Path("stageid") long stageid,
            @Path("moduleid") long moduleid,
            @Query("data") CodeResponse data
    );

    /**
     * One video entry of a module. Besides its JSON fields it lazily builds two cached Container
     * views, mText and mVideo, and it is Parcelable so it can be passed between Android
     * components.
     */
    class VideoResponse implements Parcelable {
        /**
         * Boxed Integer, so a missing id stays null. writeToParcel uses writeValue so that the
         * null survives the round trip.
         */
        @JSONField(name = "id")
        public Integer id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "vid")
        public String vid;
        public int sortIndex;
        @JSONField(name="code")
        public String code;
        @JSONField(name = "isFree")
        public int isFree;
        @JSONField(name = "icon")
        public String icon;
        /**
         * getTextElement returns null while this is null, so a video without a book has no text
         * element.
         */
        @JSONField(name = "book")
        public DownloadApiService.FileResponse book;

        /**
         * No-argument constructor for the JSON layer. Java adds no default constructor once the
         * Parcel constructor is declared, so this one has to be written out.
         */
        public VideoResponse() {

        }

        /**
         * Excluded from JSON so the helper is never treated as a property. It takes the cached
         * video Container and overwrites that shared object's name with nodePath, so later
         * getVideoElement calls see nodePath instead of name. It then wraps the Container in a new
         * Course and copies icon onto it.
         */
        @JSONField(serialize = false, deserialize = false)
        public Course getCourse(String nodePath) {
            Container item = getVideoElement();
            item.setName(nodePath);
            Course course = new Course(item);
            course.icon = this.icon;

            return course;
        }


        /**
         * Returns null when book is null or code is null or empty, since TextUtils.isEmpty covers
         * both. Otherwise it builds mText once from code and name and calls setFlagOne. Later
         * changes to code or name do not reach the cached Container.
         */
        @JSONField(serialize = false, deserialize = false)
        @Nullable
        public Container getTextElement() {
            if (book == null || TextUtils.isEmpty(code)) {
                return null;
            }
            if (mText == null) {
                mText = new Container();
                mText.code = new NodeCode(code);
                mText.code.setFlagOne();
                mText.name = this.name;
            }
            return mText;
        }

        /**
         * Has no null or empty check: it always builds mVideo on the first call, from code, name,
         * isFree as status, and vid as tag, then calls setFlagTwo. Every later call returns that
         * same object.
         */
        @JSONField(serialize = false, deserialize = false)
        public Container getVideoElement() {
            if (mVideo == null) {
                mVideo = new Container();
                mVideo.code = new NodeCode(code);
                mVideo.name = this.name;
                mVideo.status = this.isFree;
                mVideo.code.setFlagTwo();
                mVideo.tag = this.vid;
            }

            return mVideo;
        }

        /**
         * Both caches are kept out of JSON and are not written by writeToParcel. A VideoResponse
         * rebuilt from a Parcel therefore starts with null caches and rebuilds them from its
         * fields on first use.
         */
        @JSONField(serialize = false, deserialize = false)
        public Container mText;
        @JSONField(serialize = false, deserialize = false)
        public Container mVideo;

        /**
         * Returns 0 because none of the written values is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor exactly. For example, swapping vid
         * and name on only one side would hand each string to the other field without any error.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.id);
            dest.writeString(this.name);
            dest.writeString(this.vid);
            dest.writeInt(this.sortIndex);
            dest.writeString(this.code);
            dest.writeInt(this.isFree);
            dest.writeString(this.icon);
            // writeParcelable records the object's class before its content and also accepts null,
            // so a VideoResponse with no book still parcels.
            dest.writeParcelable(this.book, flags);
        }

        /**
         * Reads the values back in the order writeToParcel wrote them. readValue returns an
         * Object, so it is cast back to Integer, and null is kept.
         */
        public VideoResponse(Parcel in) {
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.name = in.readString();
            this.vid = in.readString();
            this.sortIndex = in.readInt();
            this.code = in.readString();
            this.isFree = in.readInt();
            this.icon = in.readString();
            // Uses FileResponse's class loader so that the class name recorded by writeParcelable
            // can be resolved.
            this.book = in.readParcelable(DownloadApiService.FileResponse.class.getClassLoader());
        }

        /**
         * Android looks up this public static final field named CREATOR by reflection when it
         * unparcels the type. createFromParcel delegates to the Parcel constructor, and newArray
         * only allocates an empty array.
         */
        public static final Creator<VideoResponse> CREATOR = new Creator<VideoResponse>() {
            @Override
            public VideoResponse createFromParcel(Parcel source) {
                return new VideoResponse(source);
            }

            @Override
            public VideoResponse[] newArray(int size) {
                return new VideoResponse[size];
            }
        };
    }

    /**
     * A CodeResponse with an added year key, so it can be used wherever getModuleVideos expects a
     * CodeResponse query.
     */
    class VideoYearQuery extends CodeResponse {
        @JSONField(name = "year")
        public int year;
    }

    /**
     * One entry from getCourseNotices. The createTime key lands in the long field time, and
     * noticeId is kept separate from the entry's own id.
     */
    class CourseNotice {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "classId")
        public int classId;

        @JSONField(name = "courceId")
        public int courceId;

        @JSONField(name ="createTime")
        public long time;

        @JSONField(name = "noticeId")
        public int noticeId;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "type")
        public int type;
    }


    /**
     * Shared result type of getLiveLessons and getVideoLessons. It carries both liveVideoName and
     * liveLessonName, so one shape serves both lists.
     */
    class VideoLesson{
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "lessonType")
        public int lessonType;
        @JSONField(name = "introduce")
        public String introduce;
        @JSONField(name = "liveVideoName")
        public String liveVideoName;
        @JSONField(name = "liveLessonName")
        public String liveLessonName;
        @JSONField(name = "imageUrl")
        public String imageUrl;

    }

    /**
     * Filter sent as the data query of both lesson list calls. Its one lessonType value is set
     * only through the constructor.
     */
    class LessonTypeQuery{
        @JSONField(name = "lessonType")
        public int lessonType;

        public LessonTypeQuery(int lessonType){
            this.lessonType = lessonType;
        }
    }

    /**
     * Has the same signature as getVideoLessons below; only the path suffix livelessons selects
     * which list the server returns.
     */
    @GET("/v1/user/{userid}/livelessons")
    Observable<List<VideoLesson>> getLiveLessons(@Path("userid") int userid,
                                                  @Query("data") LessonTypeQuery request);

    @GET("/v1/user/{userid}/videolessons")
    Observable<List<VideoLesson>> getVideoLessons(@Path("userid") int userid,
                                                  @Query("data") LessonTypeQuery request);

    /** 用户的课程条目 */
    class CourseItem {
    }

    /**
     * Each element maps onto CourseItem, which declares no fields, so callers learn only how many
     * items came back.
     */
    @GET("/v1/user/{userid}/course/items")
    Observable<List<CourseItem>> getCourseItems(@Path("userid") int userid);

    /**
     * Returns a live lesson's note as text. Both ids are path segments, with userid first.
     */
    @GET("/v1/user/{userid}/live/{livelessonid}/note")
    Observable<String> getLessonNote(@Path("userid") int userID, @Path("livelessonid") int livelessonId);
    /**
     * Detail for a live lesson. It mixes plain text fields with two ArrayList fields of Parcelable
     * items, so the lists can be handed to other screens while this wrapper itself is not
     * Parcelable.
     */
    class LiveLessonDetailResponse{
        @JSONField(name = "lessonIntro")
        public String lessonIntro;

        @JSONField(name = "lessonDetails")
        public String lessonDetails;

        @JSONField(name = "lessonDetailMap")
        public ArrayList<LessonDetailMap> lessonDetailMap;

        @JSONField(name = "lessonDetailBeans")
        public ArrayList<LiveLesson> lessonDetailBeans;

        /**
         * One titled block of lesson detail. Its two strings are parcelled in the order title,
         * content.
         */
        public static class LessonDetailMap implements Parcelable {
            @JSONField(name = "title")
            public String title;

            @JSONField(name = "content")
            public String content;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.title);
                dest.writeString(this.content);
            }

            public LessonDetailMap() {
            }

            public LessonDetailMap(Parcel in) {
                this.title = in.readString();
                this.content = in.readString();
            }

            public static final Creator<LessonDetailMap> CREATOR = new Creator<LessonDetailMap>() {
                @Override
                public LessonDetailMap createFromParcel(Parcel source) {
                    return new LessonDetailMap(source);
                }

                @Override
                public LessonDetailMap[] newArray(int size) {
                    return new LessonDetailMap[size];
                }
            };
        }

        /**
         * One live session entry. The JSON key clientport is mapped onto the camel-case field
         * clientPort, while webport keeps its key's spelling.
         */
        public static class LiveLesson implements Parcelable {
            @JSONField(name="id")
            public int id;

            @JSONField(name="name")
            public String name;

            @JSONField(name="beginTime")
            public long beginTime;

            @JSONField(name="endTime")
            public long endTime;

            @JSONField(name="type")
            public int type;

            @JSONField(name="bfTime1")
            public String bfTime1;

            @JSONField(name="bfTime2")
            public String bfTime2;

            @JSONField(name="state")
            public int state;

            @JSONField(name="kjCount")
            public int kjCount;

            @JSONField(name="clientport")
            public String clientPort;

            @JSONField(name="webport")
            public String webport;

            @JSONField(name="playbackNum")
            public String playbackNum;

            @JSONField(name="playbackLink")
            public String playbackLink;

            @JSONField(name="liveNum")
            public String liveNum;

            public LiveLesson() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all fourteen fields in declaration order: ints and longs with their typed
             * writers and strings with writeString. The Parcel constructor reads them back in the
             * same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.name);
                dest.writeLong(this.beginTime);
                dest.writeLong(this.endTime);
                dest.writeInt(this.type);
                dest.writeString(this.bfTime1);
                dest.writeString(this.bfTime2);
                dest.writeInt(this.state);
                dest.writeInt(this.kjCount);
                dest.writeString(this.clientPort);
                dest.writeString(this.webport);
                dest.writeString(this.playbackNum);
                dest.writeString(this.playbackLink);
                dest.writeString(this.liveNum);
            }

            public LiveLesson(Parcel in) {
                this.id = in.readInt();
                this.name = in.readString();
                this.beginTime = in.readLong();
                this.endTime = in.readLong();
                this.type = in.readInt();
                this.bfTime1 = in.readString();
                this.bfTime2 = in.readString();
                this.state = in.readInt();
                this.kjCount = in.readInt();
                this.clientPort = in.readString();
                this.webport = in.readString();
                this.playbackNum = in.readString();
                this.playbackLink = in.readString();
                this.liveNum = in.readString();
            }

            public static final Creator<LiveLesson> CREATOR = new Creator<LiveLesson>() {
                @Override
                public LiveLesson createFromParcel(Parcel source) {
                    return new LiveLesson(source);
                }

                @Override
                public LiveLesson[] newArray(int size) {
                    return new LiveLesson[size];
                }
            };
        }
    }

    /**
     * Fetches a live lesson's detail for a given lesson type. The third path value fills
     * {lessontype}, and a different type gives a different URL and reply.
     */
    @GET("/v1/user/{userid}/live/{livelessonid}/type/{lessontype}")
    Observable<LiveLessonDetailResponse> getLiveLessonDetail(@Path("userid") int userID, @Path("livelessonid") int livelessonId, @Path("lessontype") int lessonType);

    /**
     * Detail for a recorded video lesson, shaped like LiveLessonDetailResponse but with one list
     * of video entries and no detail map.
     */
    class VideoDetailResponse{
        @JSONField(name = "lessonIntro")
        public String lessonIntro;

        @JSONField(name = "lessonDetails")
        public String lessonDetails;

        @JSONField(name = "lessonVideoDetailBeans")
        public ArrayList<LessonVideoDetailBeans> lessonVideoDetailBeans;



        /**
         * One playable video in a recorded lesson. Its eight fields are parcelled in declaration
         * order, and the Parcel constructor must keep that order.
         */
        public static class LessonVideoDetailBeans implements Parcelable {
            @JSONField(name="id")
            public int id;

            @JSONField(name="videoDetailName")
            public String videoDetailName;

            @JSONField(name = "sdk")
            public String sdk;

            @JSONField(name="videoType")
            public int videoType;

            @JSONField(name="clientVideoLimit")
            public int clientVideoLimit;

            @JSONField(name="password")
            public String password;

            @JSONField(name="playNumber")
            public int playNumber;

            @JSONField(name="playbackNum")
            public String playbackNum;

            public LessonVideoDetailBeans() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.videoDetailName);
                dest.writeString(this.sdk);
                dest.writeInt(this.videoType);
                dest.writeInt(this.clientVideoLimit);
                dest.writeString(this.password);
                dest.writeInt(this.playNumber);
                dest.writeString(this.playbackNum);
            }

            public LessonVideoDetailBeans(Parcel in) {
                this.id = in.readInt();
                this.videoDetailName = in.readString();
                this.sdk = in.readString();
                this.videoType = in.readInt();
                this.clientVideoLimit = in.readInt();
                this.password = in.readString();
                this.playNumber = in.readInt();
                this.playbackNum = in.readString();
            }

            public static final Creator<LessonVideoDetailBeans> CREATOR = new Creator<LessonVideoDetailBeans>() {
                @Override
                public LessonVideoDetailBeans createFromParcel(Parcel source) {
                    return new LessonVideoDetailBeans(source);
                }

                @Override
                public LessonVideoDetailBeans[] newArray(int size) {
                    return new LessonVideoDetailBeans[size];
                }
            };
        }
    }

    /**
     * The Java argument videolessonId fills the {livevideolessonid} segment, and lessonType fills
     * {lessontype}.
     */
    @GET("/v1/user/{userid}/video/{livevideolessonid}/type/{lessontype}")
    Observable<VideoDetailResponse> getVideoDetail(@Path("userid") int userID, @Path("livevideolessonid") int videolessonId, @Path("lessontype") int lessonType);

    /**
     * One playback note. handleUser is an int id and handleTime is a long as the server sends it.
     */
    class PlaybackNote{
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "noteContent")
        public String noteContent;

        @JSONField(name = "handleTime")
        public long handleTime;

        @JSONField(name = "handleUser")
        public int handleUser;

    }

    /**
     * Uses the same URL as uploadLiveLessonNote; only the HTTP verb differs, GET here and POST
     * there.
     */
    @GET("/v1/user/{userid}/live/{livelessonid}/notetype/{notetype}/lessondetail/{lessondetailid}")
    Observable<List<PlaybackNote>> getNotes(@Path("userid") int userID, @Path("livelessonid") int livelessonId, @Path("notetype") int noteType, @Path("lessondetailid") int lessonDetailId);

    /**
     * Posts a NoteUpload body to the URL that getNotes reads. The Java argument lessonType fills
     * the {notetype} segment.
     */
    @POST("/v1/user/{userid}/live/{livelessonid}/notetype/{notetype}/lessondetail/{lessondetailid}")
    Observable<String> uploadLiveLessonNote(@Path("userid") int userID, @Path("livelessonid") int livelessonId, @Path("notetype") int lessonType, @Path("lessondetailid") int lessonDetailId, @Body NoteUpload noteRequest);

    /**
     * Body for uploadLiveLessonNote, carrying the note text and a remark string.
     */
    class NoteUpload{
        @JSONField(name = "noteContent")
        public String noteContent;

        @JSONField(name = "remark")
        public String remark;
    }

    /**
     * Sends every value, including the new play number, as a path segment and sends no body. The
     * Java argument lessonType fills {notetype}.
     */
    @PUT("/v1/user/{userid}/video/{livevideolessonid}/type/{notetype}/videodetail/{videodetailid}/number/{number}")
    Observable<Object> updateVideoPlayNumber(@Path("userid") int userID, @Path("livevideolessonid") int livevideolessonId, @Path("notetype") int lessonType, @Path("videodetailid") int videodetailId, @Path("number") int number);

    /**
     * Deletes one playback note by its id. The reply is typed as String.
     */
    @DELETE("/v1/user/{userid}/playbacknote/{noteid}")
    Observable<String> deletePlaybackNote(@Path("userid") int userID, @Path("noteid") int noteid);

    /**
     * Item of the list returned by getExerciseStages, an id with its display content.
     */
    class ExerciseStage{
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "content")
        public String content;
    }

    @GET("/v1/user/exercise/stage")
    Observable<List<ExerciseStage>> getExerciseStages();

    /**
     * Paging and filter values sent as the data query of getExercises.
     */
    class ExerciseQuery{
        @JSONField(name ="wrongAndCollectType")
        public int wrongAndCollectType;

        @JSONField(name ="stageIndex")
        public int stageIndex;

        @JSONField(name ="day")
        public int day;

        @JSONField(name ="pageIndex")
        public int pageIndex;

        @JSONField(name ="pageSize")
        public int pageSize;

        /**
         * The parameter order differs from the field order. For example, new ExerciseQuery(1, 20,
         * 0, 2, 7) sets pageIndex 1, pageSize 20, wrongAndCollectType 0, stageIndex 2 and day 7.
         */
        public ExerciseQuery(int pageIndex, int pageSize, int wrongAndCollectType, int stageIndex, int day){
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.wrongAndCollectType = wrongAndCollectType;
            this.stageIndex = stageIndex;
            this.day = day;
        }
    }

    /**
     * Returns one page of ExeElement questions for a user and category, shaped by the
     * ExerciseQuery.
     */
    @GET("/v1/user/{userid}/category/{categoryid}/exercies")
    Observable<List<ExeElement>> getExercises(@Path("userid") int userid, @Path("categoryid") int categoryid, @Query("data") ExerciseQuery exerciseQuery);

    /**
     * One analysis block of a question, holding text content and an image URL and parcelled in
     * that order.
     */
    class Analysis implements Parcelable {
        @JSONField(name = "content")
        public String content;

        @JSONField(name = "analysisImgUrl")
        public String analysisImgUrl;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.analysisImgUrl);
        }

        public Analysis() {
        }

        public Analysis(Parcel in) {
            this.content = in.readString();
            this.analysisImgUrl = in.readString();
        }

        public static final Creator<Analysis> CREATOR = new Creator<Analysis>() {
            @Override
            public Analysis createFromParcel(Parcel source) {
                return new Analysis(source);
            }

            @Override
            public Analysis[] newArray(int size) {
                return new Analysis[size];
            }
        };
    }

    /**
     * One answer option. The keys optionGroup and optionIndex land in the fields group and index,
     * and isAnswer is kept as a string rather than a boolean.
     */
    class Option implements  Parcelable{
        @JSONField(name = "content")
        public String content;

        @JSONField(name = "id")
        public int id;

        @JSONField(name = "imgId")
        public int imgId;

        @JSONField(name = "inputer")
        public String inputer;

        @JSONField(name = "isAnswer")
        public String isAnswer;

        @JSONField(name = "imgUrl")
        public String imgUrl;

        @JSONField(name = "optionGroup")
        public String group;

        @JSONField(name = "optionIndex")
        public int index;

        @JSONField(name = "stemId")
        public int stemId;

        public Option() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeInt(this.id);
            dest.writeInt(this.imgId);
            dest.writeString(this.inputer);
            dest.writeString(this.isAnswer);
            dest.writeString(this.imgUrl);
            dest.writeString(this.group);
            dest.writeInt(this.index);
            dest.writeInt(this.stemId);
        }

        public Option(Parcel in) {
            this.content = in.readString();
            this.id = in.readInt();
            this.imgId = in.readInt();
            this.inputer = in.readString();
            this.isAnswer = in.readString();
            this.imgUrl = in.readString();
            this.group = in.readString();
            this.index = in.readInt();
            this.stemId = in.readInt();
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel source) {
                return new Option(source);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }

    /**
     * One scoring point of a subjective question, linked to its question by stemId. scores is kept
     * as a string.
     */
    class SubjectiveItemScores implements Parcelable {
        @JSONField(name = "content")
        public String content;

        @JSONField(name = "id")
        public int id;

        @JSONField(name = "imgId")
        public int imgId;

        @JSONField(name = "imgUrl")
        public String imgUrl;

        @JSONField(name = "scoreIndex")
        public int scoreIndex;

        @JSONField(name = "scores")
        public String scores;

        @JSONField(name = "stemId")
        public int stemId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeInt(this.id);
            dest.writeInt(this.imgId);
            dest.writeString(this.imgUrl);
            dest.writeInt(this.scoreIndex);
            dest.writeString(this.scores);
            dest.writeInt(this.stemId);
        }

        public SubjectiveItemScores() {
        }

        public SubjectiveItemScores(Parcel in) {
            this.content = in.readString();
            this.id = in.readInt();
            this.imgId = in.readInt();
            this.imgUrl = in.readString();
            this.scoreIndex = in.readInt();
            this.scores = in.readString();
            this.stemId = in.readInt();
        }

        public static final Creator<SubjectiveItemScores> CREATOR = new Creator<SubjectiveItemScores>() {
            @Override
            public SubjectiveItemScores createFromParcel(Parcel source) {
                return new SubjectiveItemScores(source);
            }

            @Override
            public SubjectiveItemScores[] newArray(int size) {
                return new SubjectiveItemScores[size];
            }
        };
    }

    /**
     * One exercise question with its options, analyses and subjective score items, parcelled as a
     * whole so it can move between Android components.
     */
    class ExeElement implements Parcelable {
        @JSONField(name = "analysis")
        public List<Analysis> analysis;

        @JSONField(name = "analysisId")
        public String analysisId;

        @JSONField(name = "analysisImgId")
        public String analysisImgId;

        @JSONField(name = "analysisType")
        public String analysisType;

        @JSONField(name = "anay")
        public String anay;

        @JSONField(name = "audioType")
        public String audioType;

        @JSONField(name = "categoryId")
        public int categoryId;

        @JSONField(name = "exercisesName")
        public String exercisesName;

        @JSONField(name = "exercisesTypeId")
        public String exercisesTypeId;

        @JSONField(name = "goal")
        public String goal;

        @JSONField(name = "group")
        public String group;

        @JSONField(name = "index")
        public int index;

        /**
         * A primitive boolean, so a missing key reads as false. The parcel stores it as a single
         * byte.
         */
        @JSONField(name = "isTrue")
        public boolean isTrue;

        @JSONField(name = "moduleId")
        public int moduleId;

        @JSONField(name = "moduleName")
        public String moduleName;


        @JSONField(name = "stageDescName")
        public String stageDescName;

        @JSONField(name = "stemContent")
        public String stemContent;

        @JSONField(name = "stemId")
        public int stemId;

        @JSONField(name = "stemImgId")
        public int stemImgId;

        @JSONField(name = "taskpackageId")
        public int taskpackageId;

        @JSONField(name = "tenAnswer")
        public String tenAnswer;

        @JSONField(name = "typeId")
        public int typeId;

        @JSONField(name = "typeName")
        public String typeName;

        @JSONField(name = "videoAnalysisId")
        public int videoAnalysisId;

        @JSONField(name = "wrongCollectId")
        public int wrongCollectId;

        @JSONField(name = "stemImgUrl")
        public String stemImgUrl;

        @JSONField(name = "audioUrl")
        public String audioUrl;

        /**
         * Maps the optionList key onto the field named option.
         */
        @JSONField(name = "optionList")
        public List<Option> option;

        @JSONField(name = "subjectiveItemScoresList")
        public List<SubjectiveItemScores> subjectiveItemScoresList;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order does not follow declaration order: the option and
         * subjectiveItemScoresList lists come right after typeName, before videoAnalysisId. The
         * Parcel constructor mirrors that order, so both must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back
            // into null rather than an empty list.
            dest.writeTypedList(this.analysis);
            dest.writeString(this.analysisId);
            dest.writeString(this.analysisImgId);
            dest.writeString(this.analysisType);
            dest.writeString(this.anay);
            dest.writeString(this.audioType);
            dest.writeInt(this.categoryId);
            dest.writeString(this.exercisesName);
            dest.writeString(this.exercisesTypeId);
            dest.writeString(this.goal);
            dest.writeString(this.group);
            dest.writeInt(this.index);
            // Parcel has no boolean writer here, so true becomes 1 and false becomes 0. The reader
            // treats any non-zero byte as true.
            dest.writeByte(this.isTrue ? (byte) 1 : (byte) 0);
            dest.writeInt(this.moduleId);
            dest.writeString(this.moduleName);
            dest.writeString(this.stageDescName);
            dest.writeString(this.stemContent);
            dest.writeInt(this.stemId);
            dest.writeInt(this.stemImgId);
            dest.writeInt(this.taskpackageId);
            dest.writeString(this.tenAnswer);
            dest.writeInt(this.typeId);
            dest.writeString(this.typeName);
            dest.writeTypedList(this.option);
            dest.writeTypedList(this.subjectiveItemScoresList);
            dest.writeInt(this.videoAnalysisId);
            dest.writeInt(this.wrongCollectId);
            dest.writeString(this.stemImgUrl);
            dest.writeString(this.audioUrl);
        }

        public ExeElement() {
        }

        /**
         * Reads every value in the exact order writeToParcel wrote it. Each typed list needs the
         * CREATOR of its element class.
         */
        public ExeElement(Parcel in) {
            this.analysis = in.createTypedArrayList(Analysis.CREATOR);
            this.analysisId = in.readString();
            this.analysisImgId = in.readString();
            this.analysisType = in.readString();
            this.anay = in.readString();
            this.audioType = in.readString();
            this.categoryId = in.readInt();
            this.exercisesName = in.readString();
            this.exercisesTypeId = in.readString();
            this.goal = in.readString();
            this.group = in.readString();
            this.index = in.readInt();
            this.isTrue = in.readByte() != 0;
            this.moduleId = in.readInt();
            this.moduleName = in.readString();
            this.stageDescName = in.readString();
            this.stemContent = in.readString();
            this.stemId = in.readInt();
            this.stemImgId = in.readInt();
            this.taskpackageId = in.readInt();
            this.tenAnswer = in.readString();
            this.typeId = in.readInt();
            this.typeName = in.readString();
            this.option = in.createTypedArrayList(Option.CREATOR);
            this.subjectiveItemScoresList = in.createTypedArrayList(SubjectiveItemScores.CREATOR);
            this.videoAnalysisId = in.readInt();
            this.wrongCollectId = in.readInt();
            this.stemImgUrl = in.readString();
            this.audioUrl = in.readString();
        }

        public static final Creator<ExeElement> CREATOR = new Creator<ExeElement>() {
            @Override
            public ExeElement createFromParcel(Parcel source) {
                return new ExeElement(source);
            }

            @Override
            public ExeElement[] newArray(int size) {
                return new ExeElement[size];
            }
        };
    }

    /**
     * Body for submitQuestion. The first constructor argument is stored under options and the
     * second under isTrue, and both go out as strings.
     */
    class QuestionSubmit {
        @JSONField(name = "options")
        public String options;

        @JSONField(name = "isTrue")
        public String isTrue;

        public QuestionSubmit(String stemId, String answer) {
            this.options = stemId;
            this.isTrue = answer;
        }
    }

    @POST("/v1/user/{userid}/question/submit")
    Observable<Object> submitQuestion(@Path("userid") int userId, @Body QuestionSubmit questionSubmit);

    /**
     * Body for collectQuestion, identifying the question by stemId within a category.
     * cancelCollect undoes the collection using the stemId alone.
     */
    class QuestionCollect{
        @JSONField(name = "stemId")
        public int stemId;

        @JSONField(name = "categoryId")
        public int categoryId;

        public QuestionCollect(int stemId, int categoryId) {
            this.stemId = stemId;
            this.categoryId = categoryId;
        }
    }
    /**
     * 收藏题目
     */
    @POST("/v1/user/{userid}/question/collect")
    Observable<Object> collectQuestion(@Path("userid") int userId, @Body QuestionCollect questionCollect);

    /**
     * The stemId goes in the path instead of a body, since this DELETE carries none.
     */
    @DELETE("/v1/user/{userid}/question/cancle/collect/{stemId}")
    Observable<Object> cancelCollect(@Path("userid") int userId, @Path("stemId") int stemId);

    /**
     * One entry of getStageIndex. Besides its id it carries its category and a numeric stageIndex.
     */
    class StageIndex{
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "content")
        public String content;

        @JSONField(name = "categoryId")
        public int categoryId;

        @JSONField(name = "stageIndex")
        public int stageIndex;
    }


    /**
     * One class of the user from getUserClasses. type and id are boxed Integers, so missing keys
     * stay null rather than 0.
     */
    class ClassInfo{
        @JSONField(name = "classimg")
        public String classimg;

        @JSONField(name = "years")
        public String years;

        @JSONField(name = "branchs")
        public String branchs;

        @JSONField(name = "type")
        public Integer type;

        @JSONField(name = "classurl")
        public String classurl;

        @JSONField(name = "classes")
        public String classes;

        @JSONField(name = "classname")
        public String classname;

        @JSONField(name = "id")
        public Integer id;

    }

    /**
     * 同步查询参数：商品
     */
    class CategoryQuery implements Tag {
        /**
         * Sent as the data query of the category-level sync calls, such as
         * downloadCategoryStageInside, downloadStageMiddle and getStageMiddleSyncPoint.
         */
        @JSONField(name = "categoryId")
        public int categoryId;

        public CategoryQuery(int categoryId) {
            this.categoryId = categoryId;
        }
    }

    /**
     * 同步查询参数：商品与阶段
     */
    class CategoryStageQuery implements Tag {
        /**
         * Both values are sent together as the data query of the stage-level sync calls. The stage
         * id also appears in their paths.
         */
        @JSONField(name = "categoryId")
        public int categoryId;

        @JSONField(name = "stageIndex")
        public int stageIndex;

        public CategoryStageQuery(int categoryId, int stageIndex) {
            this.categoryId = categoryId;
            this.stageIndex = stageIndex;
        }
    }

    /**
     * 同步查询参数：商品与礼包
     */
    class CategoryPackageQuery implements Tag {
        /**
         * Sent as the data query of downloadExam and getExamSyncPoint. It has the same two keys as
         * PackageSyncQuery but no syncFlag.
         */
        @JSONField(name = "categoryId")
        public int categoryId;

        @JSONField(name = "packageBaseId")
        public int packageBaseId;

        public CategoryPackageQuery(int categoryId, int packageBaseId) {
            this.categoryId = categoryId;
            this.packageBaseId = packageBaseId;
        }
    }

    /**
     * The URL holds {stageid} before {syncFlag}, but the method takes syncFlag before stageId.
     * Retrofit binds by name, so callers must pass the flag as the third argument and the stage as
     * the fourth.
     */
    @GET("v1/user/{userid}/sync/course/{courseid}/stage/{stageid}/sync/{syncFlag}/stageinside/download")
    Observable<List<CourseStudyRecord>> downloadStageInsideBySync(@Path("userid") int userId,
                                                                     @Path("courseid") int courseId,
                                                                     @Path("syncFlag") int syncFlag,
                                                                     @Path("stageid") int stageId,
                                                                     @Query("data") CategoryStageQuery query);

    /**
     * Downloads stage records for a whole course within a category. The category appears both in
     * the path and in the CategoryQuery sent as data.
     */
    @GET("v1/user/{userid}/sync/category/{categoryid}/course/{courseid}/stageinside/download")
    Observable<List<CourseStudyRecord>> downloadCategoryStageInside(@Path("userid") int userId,
                                                                       @Path("categoryid") int categoryId,
                                                                       @Path("courseid") int courseId,
                                                                       @Query("data") CategoryQuery query);

    /**
     * The same download as downloadStageInsideBySync but without the sync flag segment.
     */
    @GET("v1/user/{userid}/sync/course/{courseid}/stage/{stageid}/stageinside/download")
    Observable<List<CourseStudyRecord>> downloadStageInside(@Path("userid") int userId,
                                                               @Path("courseid") int courseId,
                                                               @Path("stageid") int stageId,
                                                               @Query("data") CategoryStageQuery query);

    /**
     * Shares its path prefix and query with downloadStageInside but ends in syncpoint and returns
     * PlatformSyncInfo entries instead of records.
     */
    @GET("v1/user/{userid}/sync/course/{courseid}/stage/{stageid}/stageinside/syncpoint")
    Observable<List<PlatformSyncInfo>> getStageInsideSyncPoint(@Path("userid") int userId,
                                                               @Path("courseid") int courseId,
                                                               @Path("stageid") int stageId,
                                                               @Query("data") CategoryStageQuery query);

    /**
     * Uploads stage records as a StudyEntriesBody; no stage id is in the path, so any stage detail
     * has to travel inside the body.
     */
    @POST("v1/user/{userid}/sync/course/{courseid}/stageinside/upload")
    Observable<Object> uploadStageInside(@Path("userid") int userId, @Path("courseid") int courseId,
                                         @Body StudyEntriesBody body);

    /**
     * Shares its URL with downloadStageMiddleByPackage. The two differ only in the data object, a
     * CategoryQuery here and a PackageSyncQuery there.
     */
    @GET("v1/user/{userid}/sync/course/{courseid}/stagemiddle/download")
    Observable<StageUserData> downloadStageMiddle(@Path("userid") int userId, @Path("courseid") int courseId,
                                                     @Query("data") CategoryQuery query);

    @GET("v1/user/{userid}/sync/course/{courseid}/stagemiddle/download")
    Observable<StageUserData> downloadStageMiddleByPackage(@Path("userid") int userId, @Path("courseid") int courseId,
                                                              @Query("data") PackageSyncQuery query);

    /**
     * Returns StageRecordLists for the same course and query that downloadStageMiddle uses.
     */
    @GET("v1/user/{userid}/sync/course/{courseid}/stagemiddle/syncpoint")
    Observable<StageRecordLists> getStageMiddleSyncPoint(@Path("userid") int userId, @Path("courseid") int courseId,
                                                      @Query("data") CategoryQuery query);

    /**
     * Uploads stage entries as a StageEntriesResponse body. The reply is typed as Object and its
     * content is not used by this interface.
     */
    @POST("v1/user/{userid}/sync/course/{courseid}/stagemiddle/upload")
    Observable<Object> uploadStageMiddle(@Path("userid") int userId, @Path("courseid") int courseId,
                                         @Body StageEntriesResponse body);

    /**
     * Uploads exam results wrapped in a ReportDataWrapper for one course.
     */
    @POST("v1/user/{userid}/sync/course/{courseid}/exam/upload")
    Observable<Object> uploadExam(@Path("userid") int userId, @Path("courseid") int courseId,
                                  @Body ReportDataWrapper body);

    /**
     * Shares its URL with downloadExamByPackage and differs only in the query type.
     */
    @GET("v1/user/{userid}/sync/course/{courseid}/exam/download")
    Observable<TestAndMetUserData> downloadExam(@Path("userid") int userId, @Path("courseid") int courseId,
                                                @Query("data") CategoryPackageQuery query);

    /**
     * Package-level sync query. It has the same keys as CategoryPackageQuery plus syncFlag, and it
     * is used by downloadStageMiddleByPackage and downloadExamByPackage.
     */
    class PackageSyncQuery {
        @JSONField(name = "categoryId")
        public int categoryId;

        @JSONField(name = "packageBaseId")
        public int packageBaseId;

        @JSONField(name = "syncFlag")
        public int syncFlag;
    
        /**
         * The constructor always sets syncFlag to 0. Any other flag has to be assigned to the
         * public field after construction.
         */
        public PackageSyncQuery(int categoryId, int packageBaseId) {
            this.categoryId = categoryId;
            this.packageBaseId = packageBaseId;
            this.syncFlag = 0;
        }
    }

    /**
     * Same endpoint as downloadExam, with a query that also carries syncFlag.
     */
    @GET("v1/user/{userid}/sync/course/{courseid}/exam/download")
    Observable<TestAndMetUserData> downloadExamByPackage(
            @Path("userid") int userId,
            @Path("courseid") int courseId,
            @Query("data") PackageSyncQuery metTestParams);


    /**
     * Data query for checkExamOpen, carrying only the package id, while the user, category and
     * course travel in the path.
     */
    class ExamSyncPointQuery {
        @JSONField(name = "packageBaseId")
        public int packageBaseId;

        public ExamSyncPointQuery(int packageBaseId) {
            this.packageBaseId = packageBaseId;
        }
    }

    /**
     * Reply of checkExamOpen below. result is a String, not a boolean, so callers have to compare
     * its text themselves.
     */
    class ExamOpenStatus {
        @JSONField(name = "result")
        public String result;
    }

    /**
     * 考试是否开启
     */
    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/exam/isopen")
    Observable<ExamOpenStatus> checkExamOpen(@Path("userid") int userId, @Path("categoryid") int curCategoryId,
                                             @Path("courseid") int courseId,
                                                    @Query("data") ExamSyncPointQuery query);

    /**
     * Returns a single PlatformSyncInfo rather than a list. The package id appears both as
     * {packageid} and inside the CategoryPackageQuery.
     */
    @GET("v1/user/{userid}/sync/course/{courseid}/package/{packageid}/exam/syncpoint")
    Observable<PlatformSyncInfo> getExamSyncPoint(@Path("userid") int userId,
                                             @Path("courseid") int courseId,
                                             @Path("packageid") int packageid,
                                             @Query("data") CategoryPackageQuery query);


    /**
     * Query for getCountdownDays. The constructor boxes its int year, so a query built through it
     * never has a null year.
     */
    class CountdownQuery {
        @JSONField(name = "year")
        public Integer year;

        public CountdownQuery(int year) {
            this.year = year;
        }
    }

    /**
     * Reply of getCountdownDays. It echoes the year as a boxed Integer and gives the day count as
     * a primitive int, which reads 0 if absent.
     */
    class CountdownResponse {
        @JSONField(name = "year")
        public Integer year;

        @JSONField(name = "countDown")
        public int countDown;
    }

    /**
     * Takes only the data query and no user id, so the reply depends on the year alone.
     */
    @GET("/v1/countdown/days")
    Observable<CountdownResponse> getCountdownDays(@Query("data") CountdownQuery query);

    /**
     * One recommended item. Every numeric field is a boxed Integer, so a null skipType, videoId or
     * containerId means the key was absent.
     */
    class RecommendCourse {

        @JSONField(name = "titleName")
        public String titleName;

        @JSONField(name = "containerId")
        public Integer containerId;

        @JSONField(name = "database")
        public Integer database;

        @JSONField(name = "skipType")
        public Integer skipType;

        @JSONField(name = "vid")
        public String vid;

        @JSONField(name = "videoId")
        public Integer videoId;

        @JSONField(name = "courseName")
        public String courseName;

        @JSONField(name = "imgUrl")
        public String imgUrl;
    }

    /**
     * Takes no arguments and returns the full recommendation list.
     */
    @GET("/v1/recommend/course")
    Observable<List<RecommendCourse>> getRecommendCourses();

    /**
     * Reply of getCategoryCourses. The children list is typed to CvcCourseChild from the courses
     * module.
     */
    class CategoryCourses {
        @JSONField(name = "code")
        public String code;

        @JSONField(name = "children")
        public List<CvcCourseChild> children;
    }

    /**
     * Sends the list of ExerciseRecord values directly as the request body with no wrapper object.
     */
    @POST("v1/user/{userid}/stem/statisticses")
    Observable<Object> uploadStemStatistics(@Path("userid") int userId, @Body List<ExerciseRecord> statistics);

    /**
     * Returns the available book types. A BookType id can be passed to getBooksByType as its type
     * argument.
     */
    @GET("/v1/booktype")
    Observable<List<BookType>> getBookTypes();

    /**
     * A book type with its id and display name.
     */
    class BookType {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "typeName")
        public String typeName;
    }

    /**
     * One public video of a category. Its eight fields are parcelled in declaration order, and the
     * Parcel constructor must keep that same order.
     */
    class BookVideo implements Parcelable {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "vid")
        public String vid;

        @JSONField(name = "path")
        public String path;

        @JSONField(name = "isFree")
        public int isFree;

        @JSONField(name = "type")
        public int type;

        @JSONField(name = "playUrl")
        public String playUrl;

        @JSONField(name = "downloadUrl")
        public String downloadUrl;

        public BookVideo() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.vid);
            dest.writeString(this.path);
            dest.writeInt(this.isFree);
            dest.writeInt(this.type);
            dest.writeString(this.playUrl);
            dest.writeString(this.downloadUrl);
        }

        public BookVideo(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.vid = in.readString();
            this.path = in.readString();
            this.isFree = in.readInt();
            this.type = in.readInt();
            this.playUrl = in.readString();
            this.downloadUrl = in.readString();
        }

        public static final Creator<BookVideo> CREATOR = new Creator<BookVideo>() {
            @Override
            public BookVideo createFromParcel(Parcel source) {
                return new BookVideo(source);
            }

            @Override
            public BookVideo[] newArray(int size) {
                return new BookVideo[size];
            }
        };
    }

    @GET("/v1/category/{categoryId}/public-video")
    Observable<List<BookVideo>> getPublicVideos(@Path("categoryId") int categoryId);
}
