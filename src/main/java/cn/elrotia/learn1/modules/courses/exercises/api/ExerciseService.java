package cn.elrotia.learn1.modules.courses.exercises.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 全阶深度特训: 考试分组与科目, 分组科目下的试卷, 试卷的作答入口
 */
public interface ExerciseService {

    @GET("v1/exam/groups")
    Observable<List<ExamFeedback>> listExamGroups();

    @GET("v1/user/{userid}/exam/papers")
    Observable<List<ExamItem>> listExercises(@Path("userid") Integer userid, @Query("data") ExamQuery query);

    @GET("v1/user/{userid}/exam/paper")
    Observable<ExamCheckResult> getExamPaper(@Path("userid") Integer userid, @Query("data") ExamCheckQuery query);

    /** 一个考试分组及其科目 */
    class ExamFeedback {
        @JSONField(name = "id")
        public Integer id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "phpSubjectList")
        public List<PhpSubjectList> phpSubjectList;
    }

    class PhpSubjectList implements Parcelable {
        @JSONField(name = "id")
        public Integer id;
        @JSONField(name = "subject")
        public String subject;

        public PhpSubjectList() {
        }

        public PhpSubjectList(Parcel in) {
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            subject = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeString(subject);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PhpSubjectList> CREATOR = new Creator<PhpSubjectList>() {
            @Override
            public PhpSubjectList createFromParcel(Parcel source) {
                return new PhpSubjectList(source);
            }

            @Override
            public PhpSubjectList[] newArray(int size) {
                return new PhpSubjectList[size];
            }
        };
    }

    class ExamQuery {
        @JSONField(name = "examGroupId")
        public Integer examGroupId;
        @JSONField(name = "subjectId")
        public Integer subjectId;
    }

    /** 一份试卷; score 为空表示还没有做过 */
    class ExamItem {
        @JSONField(name = "id")
        public Integer id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "questionCount")
        public Integer questionCount;
        @JSONField(name = "score")
        public Integer score;
    }

    class ExamCheckQuery {
        @JSONField(name = "examPaperId")
        public Integer examPaperId;
    }

    /** 试卷能否作答: 能则给出作答页面地址, 否则给出原因 */
    class ExamCheckResult {
        @JSONField(name = "examPaperId")
        public Integer examPaperId;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "msg")
        public String msg;
    }
}
