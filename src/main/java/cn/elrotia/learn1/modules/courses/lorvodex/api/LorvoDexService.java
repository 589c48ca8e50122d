/*
 * Declares the Retrofit endpoints for weekly study diaries, rates, subjects and teacher overview
 * data, each returning an RxJava Observable, together with the data classes they carry. Every path
 * is keyed by a user id; some calls add a diary id, a week interval id or a type. Several calls
 * send a query object under the single parameter "data". JSON field names follow the JSONField
 * annotations. Three classes implement Parcelable, and in each one the Parcel constructor must
 * read fields in exactly the order writeToParcel wrote them.
 */
package cn.elrotia.learn1.modules.courses.lorvodex.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LorvoDexService {
    @GET("v1/user/{userid}/week/diary")
    Observable<List<DailyWeek>> listDiaries(@Path("userid") Integer userid, @Query("data") DailyWeek data);

    @GET("v1/user/{userid}/week/diary/{diaryid}")
    Observable<DiaryDetail> getDiary(@Path("userid") Integer userid, @Path("diaryid") Integer diaryid);

    @PUT("v1/user/{userid}/week/{type}/diary/{diaryid}")
    Observable<String> updateDiary(@Path("userid") Integer userid, @Path("type") Integer type,@Path("diaryid") Integer diaryid, @Body Map<String, DiaryDetail> data);

    /**
     * Creation targets a week interval id rather than a diary id.
     */
    @POST("v1/user/{userid}/week/{weekIntervalId}/diary")
    Observable<String> createDiary(@Path("userid") Integer userid,
                          @Path("weekIntervalId") Integer weekIntervalId,
                          @Body Map<String, DiaryDetail> dataMap);

    @DELETE("v1/user/{userid}/week/diary/{diaryid}")
    Observable<String> deleteDiary(@Path("userid") Integer userid, @Path("diaryid") Integer diaryid);

    @GET("v1/user/{userid}/week/rate")
    Observable<Integer> getWeekRate(@Path("userid") Integer userid);

    //  获取教师首页信息
    @GET("v1/user/{userid}/teacher/week/infos")
    Observable<TeacherWeekInfo> getTeacherWeekInfo(@Path("userid") Integer userid,
                                          @Query("data") TeacherWeekQuery data);

    //  获取阶段
    @GET("v1/user/{userid}/produce")
    Observable<List<ProduceItem>> listProduces(@Path("userid") Integer userid,
                                      @Query("data") GradeQuery data);

    //  获取年级
    @GET("v1/user/{userid}/grade")
    Observable<List<ProduceItem>> listGrades(@Path("userid") Integer userid,
                                    @Query("data") GradeQuery data);

    //  周日报评分
    @POST("v1/user/{userid}/week/teacher/rate")
    Observable<String> submitRate(@Path("userid") Integer userid, @Body RateRequest rateRequest);

    //  获取学科信息
    @GET("v1/user/{userid}/subject")
    Observable<SubjectInfo> getSubjects(@Path("userid") Integer userid,
                               @Query("data") Map<String, String> map);

    /**
     * One week's diary entry. In the Parcel, each nullable Integer is written as a marker byte, 0
     * for null and 1 for present, followed by the int only when present. Strings are written
     * directly, because writeString accepts null.
     */
    class DailyWeek implements Parcelable {
        @JSONField(name = "weekIntervalId")
        public Integer weekIntervalId;
        @JSONField(name = "diaryId")
        public Integer diaryId;
        @JSONField(name = "studyPlan")
        public String studyPlan;
        @JSONField(name = "haveView")
        public Integer haveView;
        @JSONField(name = "reviewContent")
        public String reviewContent;
        @JSONField(name = "startTime")
        public String startTime;
        @JSONField(name = "endTime")
        public String endTime;

        public DailyWeek() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Example: weekIntervalId 7 with diaryId null writes byte 1, int 7, then byte 0; the
            // reader sees that 0 and sets diaryId to null without reading an int.
            if (weekIntervalId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(weekIntervalId);
            }
            if (diaryId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(diaryId);
            }
            dest.writeString(this.studyPlan);
            if (haveView == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(haveView);
            }
            dest.writeString(this.reviewContent);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
        }

        /**
         * Reads weekIntervalId, diaryId, studyPlan, haveView, reviewContent, startTime and
         * endTime, matching writeToParcel. A new field must go in both methods at the same
         * position.
         */
        public DailyWeek(Parcel in) {
            if (in.readByte() == 0) {
                this.weekIntervalId = null;
            } else {
                this.weekIntervalId = in.readInt();
            }
            if (in.readByte() == 0) {
                this.diaryId = null;
            } else {
                this.diaryId = in.readInt();
            }
            this.studyPlan = in.readString();
            if (in.readByte() == 0) {
                this.haveView = null;
            } else {
                this.haveView = in.readInt();
            }
            this.reviewContent = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild DailyWeek objects and
         * arrays from a Parcel.
         */
        public static final Creator<DailyWeek> CREATOR = new Creator<DailyWeek>() {
            @Override
            public DailyWeek createFromParcel(Parcel source) {
                return new DailyWeek(source);
            }

            @Override
            public DailyWeek[] newArray(int size) {
                return new DailyWeek[size];
            }
        };
    }

    class DateStampedRecord {
        public String label, note, tag;
        public Date createdDate;
    }

    class StudyContentItem {
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "content")
        public String content;
        /**
         * editable is left out of JSON output, so it is not sent when a StudyContentItem is
         * serialized.
         */
        @JSONField(serialize = false)
        public boolean editable;
    }

    //  学生周日报详情
    class DiaryDetail {
        /**
         * getDiary returns this type, and updateDiary and createDiary send it as map values;
         * ReviewActivity fills only reviewContent before handing it on.
         */
        @JSONField(name = "userName")
        public String userName;
        @JSONField(name = "studentPhone")
        public String studentPhone;
        @JSONField(name = "studyContent")
        public List<StudyContentItem> studyContent;
        @JSONField(name = "studyPlan")
        public String studyPlan;
        @JSONField(name = "selfStudyContent")
        public String selfStudyContent;
        @JSONField(name = "selfEvaluateLevel")
        public Integer selfEvaluateLevel;
        @JSONField(name = "selfEvaluateContent")
        public String selfEvaluateContent;
        /**
         * The three time fields are Long, while the weekly range classes carry startTime and
         * endTime as String.
         */
        @JSONField(name = "reviewTime")
        public Long reviewTime;
        @JSONField(name = "reviewContent")
        public String reviewContent;
        @JSONField(name = "createTime")
        public Long createTime;
        @JSONField(name = "updateTime")
        public Long updateTime;
    }

    /**
     * Every filter value here is a String, including the ids; getTeacherWeekInfo sends the object
     * as its "data" query.
     */
    class TeacherWeekQuery {
        @JSONField(name = "grade")
        public String grade;
        @JSONField(name = "produceid")
        public String produceid;
        @JSONField(name = "startTime")
        public String startTime;
        @JSONField(name = "endTime")
        public String endTime;
        @JSONField(name = "gid")
        public String gid;
    }

    /**
     * listProduces and listGrades both return lists of this id and name pair.
     */
    class ProduceItem {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "name")
        public String name;
    }

    //  教师周日报提交评分
    class RateRequest {
        /**
         * submitRate sends this object as its whole body, so the JSON holds a single rate key.
         */
        @JSONField(name = "rate")
        public Integer rate;
    }

    /**
     * Both listProduces and listGrades take this one grade filter.
     */
    class GradeQuery {
        @JSONField(name = "grade")
        public String grade;
    }

    class DiarySummary {

        @JSONField(name = "diaryId")
        public Integer diaryId;
        @JSONField(name = "weekIntervalId")
        public Integer weekIntervalId;
        /**
         * haveReview is an Integer here, while DailyWeek carries haveView and the review text
         * itself.
         */
        @JSONField(name = "haveReview")
        public Integer haveReview;

        @JSONField(name = "startTime")
        public String startTime;

        @JSONField(name = "endTime")
        public String endTime;
        @JSONField(name = "studyPlan")
        public String studyPlan;
    }

    /**
     * TeacherWeekInfo uses this class for the elements of both its unStantardDiaries and
     * stantardDiaries lists.
     */
    class UnStantardDiaries implements Parcelable {
        public UnStantardDiaries() {
        }

        @JSONField(name = "phone")
        public String phone;

        @JSONField(name = "userName")
        public String userName;

        @JSONField(name = "diaries")
        public List<DiarySummary> diaries;

        /**
         * checked has no JSONField and starts as false; the Parcel carries it as one byte, 1 for
         * true and 0 for false.
         */
        public boolean checked = false;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only phone, userName and checked are written, so an instance rebuilt from a Parcel
            // has diaries set to null.
            dest.writeString(this.phone);
            dest.writeString(this.userName);
            dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        }

        public UnStantardDiaries(Parcel in) {
            this.phone = in.readString();
            this.userName = in.readString();
            this.checked = in.readByte() != 0;
        }

        public static final Creator<UnStantardDiaries> CREATOR = new Creator<UnStantardDiaries>() {
            @Override
            public UnStantardDiaries createFromParcel(Parcel source) {
                return new UnStantardDiaries(source);
            }

            @Override
            public UnStantardDiaries[] newArray(int size) {
                return new UnStantardDiaries[size];
            }
        };
    }

    //  未审核日报
    class UnReviews implements Parcelable {
        /**
         * Parcel order is userName, then diaryId behind its marker byte, then startTime, endTime
         * and phone; the Parcel constructor reads them in the same order.
         */
        public UnReviews() {
        }

        @JSONField(name = "userName")
        public String userName; // 学生姓名

        @JSONField(name = "diaryId")
        public Integer diaryId;

        @JSONField(name = "startTime")
        public String startTime;

        @JSONField(name = "endTime")
        public String endTime;

        @JSONField(name = "phone")
        public String phone;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userName);
            // Same marker scheme as DailyWeek: byte 0 means null and no int follows.
            if (this.diaryId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.diaryId);
            }
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.phone);
        }

        public UnReviews(Parcel in) {
            this.userName = in.readString();
            if (in.readByte() == 0) {
                this.diaryId = null;
            } else {
                this.diaryId = in.readInt();
            }
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.phone = in.readString();
        }

        /**
         * Android rebuilds UnReviews objects and arrays from a Parcel through this static field.
         */
        public static final Creator<UnReviews> CREATOR = new Creator<UnReviews>() {
            @Override
            public UnReviews createFromParcel(Parcel source) {
                return new UnReviews(source);
            }

            @Override
            public UnReviews[] newArray(int size) {
                return new UnReviews[size];
            }
        };
    }

    /**
     * Subject names arrive as a plain list of strings under "subject"; getSubjects sends its
     * filter as a string map.
     */
    class SubjectInfo {
        @JSONField(name = "subject")
        public List<String> subject;
    }

    //  教师首页信息
    class TeacherWeekInfo {

        /**
         * Both lists share the UnStantardDiaries element type, so each student group is described
         * by the same fields.
         */
        @JSONField(name = "unStantardDiaries")
        public List<UnStantardDiaries> unStantardDiaries;

        @JSONField(name = "stantardDiaries")
        public List<UnStantardDiaries> stantardDiaries;

        // 学生数
        @JSONField(name = "studentCount")
        public Integer studentCount;

        // 日报未审核
        @JSONField(name = "unReviews")
        public List<UnReviews> unReviews;

        /**
         * rate is a single Integer here, the same type getWeekRate returns.
         */
        @JSONField(name = "rate")
        public Integer rate;
    }


}
