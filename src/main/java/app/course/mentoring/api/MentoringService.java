/*
 * Declares the mentoring HTTP endpoints as a Retrofit interface returning RxJava Observables,
 * together with the fastjson-mapped objects they send and receive. Paths nest under a user and a
 * course, and question and chat calls share one path per resource, told apart by HTTP method.
 * Request objects travel either as a JSON body or as a query parameter named data, and multipart
 * uploads pair such a data object with a file part. The nested classes are plain field holders
 * whose JSON keys come from their @JSONField names.
 */
package app.course.mentoring.api;

import app.net.header.Tag;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 辅导相关API
 */
public interface MentoringService {

  @HTTP(method = "DELETE", path = "v1/user/{userid}/mentoring/course/{courseid}/question/{questionid}", hasBody = true)
  Observable<String> deleteQuestion(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Path("questionid") int questionId,
      @Query(value = "data") DeleteQuestionRequest requestData
  );

  /**
   * Same path as postAnswer, uploadAnswer and deleteQuestion; GET here lists the question's
   * replies, paged by PageQuery.
   */
  @GET("v1/user/{userid}/mentoring/course/{courseid}/question/{questionid}")
  Observable<List<DiscussReply>> getDiscussReplies(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Path("questionid") int questionId,
      @Query(value = "data") PageQuery requestData
  );

  /**
   * Answer text goes as a JSON body; uploadAnswer below posts to the same path with a file
   * instead.
   */
  @POST("v1/user/{userid}/mentoring/course/{courseid}/question/{questionid}")
  Observable<QuestionDetail> postAnswer(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Path("questionid") int questionId,
      @Body AnswerRequest answerRequest
  );

  @Multipart
  @POST("v1/user/{userid}/mentoring/course/{courseid}/question/{questionid}")
  Observable<QuestionDetail> uploadAnswer(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Path("questionid") int questionId,
      @Query(value = "data") AnswerUploadRequest requestData,
      @Part MultipartBody.Part file
  );

  /**
   * Text message as a JSON body; uploadChat is the file variant on the same path.
   */
  @POST("v1/user/{userid}/mentoring/course/{courseid}/chat")
  Observable<ChatResult> postChat(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Body ChatSendRequest answerRequest
  );

  @Multipart
  @POST("v1/user/{userid}/mentoring/course/{courseid}/chat")
  Observable<ChatResult> uploadChat(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Query(value = "data") ChatUploadRequest requestData,
      @Part MultipartBody.Part file
  );

  /**
   * Both objects use the query name data, so Retrofit appends two data parameters, chat user first
   * and page second.
   */
  @GET("v1/user/{userid}/mentoring/course/{courseid}/chat")
  Observable<List<ChatMessage>> getChatMessages(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Query(value = "data") ChatUserQuery chatUserQuery,
      @Query(value = "data") PageQuery pageQuery
  );

  /**
   * PUT on the chat path marks a conversation read; the body names the chat user.
   */
  @PUT("v1/user/{userid}/mentoring/course/{courseid}/chat")
  Observable<String> markChatRead(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Body ChatReadRequest chatReadRequest
  );

  /**
   * The course-level path with no question id returns a page of discussions together with the
   * unread count.
   */
  @GET("v1/user/{userid}/mentoring/course/{courseid}")
  Observable<DiscussListResponse> getDiscussList(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Query(value = "data") PageQuery pageQuery
  );

  /**
   * Sits under course/{courseid}/classmember rather than under the mentoring path.
   */
  @GET("v1/user/{userid}/course/{courseid}/classmember")
  Observable<ClassMemberResponse> getClassMembers(
      @Path("userid") int userId,
      @Path("courseid") int courseId
  );

  /**
   * Creating a question posts to question/ with a trailing slash, unlike the per-question paths
   * above.
   */
  @POST("v1/user/{userid}/mentoring/course/{courseid}/question/")
  Observable<QuestionRecord> postQuestion(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Body QuestionCreateRequest questionCreateRequest
  );

  @Multipart
  @POST("v1/user/{userid}/mentoring/course/{courseid}/question/")
  Observable<QuestionRecord> uploadQuestion(
      @Path("userid") int userId,
      @Path("courseid") int courseId,
      @Query(value = "data") QuestionUploadRequest requestData,
      @Part MultipartBody.Part file
  );

  class AnswerRequest {
    public AnswerRequest(String content, Integer type) {
      this.content = content;
      this.type = type;
    }

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "type")
    public Integer type;
  }

  class AnswerUploadRequest {
    public AnswerUploadRequest(Integer type) {
      this.type = type;
    }
    @JSONField(name = "type")
    public Integer type;
  }

  /**
   * Holds the id that MentoringRepository.deleteQuestion receives as replyId.
   */
  class DeleteQuestionRequest implements Tag {
    public DeleteQuestionRequest(int id) {
      this.id = id;
    }

    @JSONField(name = "id")
    public Integer id;
  }

  class ChatSendRequest {
    /**
     * The int chatuserid is boxed on assignment, so it is never null here, while content and type
     * may be.
     */
    public ChatSendRequest(String content, Integer type, int chatuserid) {
      this.chatuserid = chatuserid;
      this.content = content;
      this.type = type;
    }

    @JSONField(name = "chatuserid")
    public Integer chatuserid;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "type")
    public Integer type;
  }

  class ChatUploadRequest {
    public ChatUploadRequest(Integer type, int chatuserid) {
      this.chatuserid = chatuserid;
      this.type = type;
    }

    @JSONField(name = "chatuserid")
    public Integer chatuserid;

    @JSONField(name = "type")
    public Integer type;
  }

  /**
   * Identifies the chat partner for getChatMessages and is sent alongside a PageQuery.
   */
  class ChatUserQuery implements Tag {
    public ChatUserQuery(int chatuserid) {
      this.chatuserid = chatuserid;
    }
    @JSONField(name = "chatuserid")
    public Integer chatuserid;
  }

  class ChatReadRequest {
    public ChatReadRequest(Integer chatuserid) {
      this.chatuserid = chatuserid;
    }
    @JSONField(name = "chatuserid")
    public Integer chatuserid;
  }

  /**
   * Shared paging object: cursor takes MentoringRepository's cursor or index argument and limit
   * the page size, 30 for replies and chat or 10 for the discussion list. A null searchClassFlag
   * is left out when serialized, since fastjson skips null fields by default.
   */
  class PageQuery {
    public PageQuery(Integer cursor, Integer limit, Integer searchClassFlag) {
      this.cursor = cursor;
      this.limit = limit;
      this.searchClassFlag = searchClassFlag;
    }
    @JSONField(name = "cursor")
    public Integer cursor;

    @JSONField(name = "limit")
    public Integer limit;

    @JSONField(name = "searchClassFlag")
    public Integer searchClassFlag;
  }

  /**
   * Unlike QuestionCreateRequest it has no content field; the file part is sent beside it.
   */
  class QuestionUploadRequest {
    public QuestionUploadRequest(String title, Integer type) {
      this.title = title;
      this.type = type;
    }
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "type")
    public Integer type;
  }

  class QuestionCreateRequest {
    public QuestionCreateRequest(String content, String title, Integer type) {
      this.content = content;
      this.title = title;
      this.type = type;
    }

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "type")
    public Integer type;
  }

  /**
   * Returned by postAnswer and uploadAnswer; its fields match QuestionRecord's.
   */
  class QuestionDetail {

    @JSONField(name = "id")
    public Integer id;

    @JSONField(name = "createTime")
    public Long createTime;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "username")
    public String username;

    @JSONField(name = "answerFile")
    public String answerFile;
  }

  /**
   * Returned by both question-creation calls.
   */
  class QuestionRecord {

    @JSONField(name = "id")
    public Integer id;

    @JSONField(name = "createTime")
    public Long createTime;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "username")
    public String username;

    @JSONField(name = "answerFile")
    public String answerFile;
  }

  /**
   * Declares no fields, so fastjson maps nothing from the chat send response onto it.
   */
  class ChatResult {}

  /**
   * Response of getDiscussList: one page of discussions plus unReadCount.
   */
  class DiscussListResponse {
    @JSONField(name = "discussList")
    public List<DiscussItem> discussList;

    @JSONField(name = "unReadCount")
    public Integer unReadCount;
  }

  class DiscussItem {
    @JSONField(name = "id")
    public Integer id;

    @JSONField(name = "username")
    public String username;

    @JSONField(name = "studentName")
    public String studentName;

    @JSONField(name = "createTime")
    public Long createTime;

    @JSONField(name = "creator")
    public String creator;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "fileName")
    public String fileName;
  }

  /**
   * Response of getClassMembers: the class's students and its teacher.
   */
  class ClassMemberResponse implements Serializable {

    @JSONField(name = "studentList")
    public List<StudentInfo> studentList;

    @JSONField(name = "teacher")
    public TeacherInfo teacher;
  }

  /**
   * One chat entry returned by getChatMessages.
   */
  class ChatMessage {

    @JSONField(name = "id")
    public Integer id;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "createTime")
    public Long createTime;

    @JSONField(name = "username")
    public String username;
  }

  /**
   * id and discussId are primitive ints, so keys missing from the JSON leave them at 0 rather than
   * null.
   */
  class DiscussReply {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "discussId")
    public int discussId;

    @JSONField(name = "username")
    public String username;

    @JSONField(name = "studentName")
    public String studentName;

    @JSONField(name = "createTime")
    public Long createTime;

    @JSONField(name = "fileName")
    public String fileName;

    @JSONField(name = "content")
    public String content;
  }

  /**
   * One student entry in ClassMemberResponse, each with its own unReadCount.
   */
  class StudentInfo {

    @JSONField(name = "id")
    public Integer id;

    @JSONField(name = "userName")
    public String userName;

    @JSONField(name = "userId")
    public Integer userId;

    @JSONField(name = "courseId")
    public Integer courseId;

    @JSONField(name = "classId")
    public Integer classId;

    @JSONField(name = "unReadCount")
    public Integer unReadCount;
  }

  class TeacherInfo {

    @JSONField(name = "loginNumber")
    public Integer loginNumber;

    @JSONField(name = "lastLoginTime")
    public Integer lastLoginTime;

    @JSONField(name = "logintime")
    public Integer logintime;

    @JSONField(name = "password")
    public String password;

    @JSONField(name = "userId")
    public Integer userId;

    @JSONField(name = "unReadCount")
    public Integer unReadCount;

    @JSONField(name = "userName")
    public String userName;

    @JSONField(name = "userKind")
    public Integer userKind;
  }
}
