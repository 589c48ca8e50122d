/*
 * Wraps MentoringService in a process-wide singleton so screens can call the mentoring endpoints
 * with plain arguments. Each method packs its arguments into the matching request or page object
 * and returns the service's Observable unsubscribed, leaving threading and subscription to the
 * caller. The Retrofit service is created on first use through ApiServices and reused afterwards.
 * Upload variants turn a File into a multipart part named "file" and send the remaining fields as
 * a request object.
 */
package app.course.mentoring.api;

import app.network.ApiServices;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MentoringRepository {
  /**
   * Created lazily by getService; every method reaches the service through that method, never
   * through this field directly.
   */
  private MentoringService service;

  /**
   * Private so that the only instance is the one held by SingletonHolder.
   */
  private MentoringRepository() {
  }

  /**
   * The first call builds the service from ApiServices' authenticated factory; later calls return
   * the cached one.
   */
  private MentoringService getService() {
    if (service == null) {
      service = ApiServices.getInstance().getAuthMsuperService(MentoringService.class);
    }
    return service;
  }

  public static MentoringRepository getInstance() {
    // Delegates to the holder, so the instance is created when SingletonHolder is first loaded,
    // which happens on the first call here.
    return MentoringRepository.SingletonHolder.getInstance();
  }

  public Observable<List<MentoringService.DiscussReply>> getDiscussReplies(int courseId, int classId,
      int discussId, int cursor) {
    // Replies are fetched 30 per page starting at cursor, with no class filter.
    final MentoringService.PageQuery pageQuery = new MentoringService.PageQuery(cursor, 30, null);
    return getService().getDiscussReplies(courseId, classId, discussId, pageQuery);
  }

  public Observable<String> deleteQuestion(int courseId, int classId, int discussId, int replyId) {
    final MentoringService.DeleteQuestionRequest deleteQuestionRequest = new MentoringService.DeleteQuestionRequest(
        replyId);
    return getService().deleteQuestion(courseId, classId, discussId, deleteQuestionRequest);
  }

  public Observable<MentoringService.DiscussListResponse> getDiscussList(int courseId, int classId, int index, Integer searchClassFlag) {
    // Discussion pages hold 10 items; searchClassFlag may be null.
    final MentoringService.PageQuery pageQuery = new MentoringService.PageQuery(index, 10, searchClassFlag);
    return getService().getDiscussList(courseId, classId, pageQuery);
  }

  public Observable<List<MentoringService.ChatMessage>> getChatMessages(int courseId, int classId, int chatUserId, int index) {
    // The chat partner and the page (30 per page from index) travel as two separate query objects.
    final MentoringService.ChatUserQuery chatUserQuery = new MentoringService.ChatUserQuery(chatUserId);
    final MentoringService.PageQuery pageQuery = new MentoringService.PageQuery(index, 30, null);
    return getService().getChatMessages(courseId, classId, chatUserQuery, pageQuery);
  }

  public Observable<MentoringService.ClassMemberResponse> getClassMembers(int courseId, int classId) {
    return getService().getClassMembers(courseId, classId);
  }

  public Observable<MentoringService.QuestionRecord> createQuestion(int courseId, int classId, String content, String title, int type) {
    final MentoringService.QuestionCreateRequest questionCreateRequest = new MentoringService.QuestionCreateRequest(content, title, type);
    return getService().postQuestion(courseId, classId, questionCreateRequest);
  }

  public Observable<MentoringService.QuestionRecord> createQuestionWithFile(int courseId, int classId, String title, int type, File file) {
    final MentoringService.QuestionUploadRequest uploadQuestionRequest = new MentoringService.QuestionUploadRequest(title, type);
    // OkHttp reads the file when the request body is written, not here, so the file must still
    // exist when the Observable is subscribed.
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    // The form field is named file and the uploaded filename is the file's own name.
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    return getService().uploadQuestion(courseId, classId, uploadQuestionRequest, part);
  }

  public Observable<MentoringService.ChatResult> sendChat(int courseId, int classId, String text, int type, int chatuserid) {
    // Text chat carries content, type and the chat user id as the JSON body.
    final MentoringService.ChatSendRequest chatSendRequest = new MentoringService.ChatSendRequest(text, type, chatuserid);
    return getService().postChat(courseId, classId, chatSendRequest);
  }

  public Observable<MentoringService.ChatResult> sendChatWithFile(int courseId, int classId, int type, File file, int chatuserid) {
    final MentoringService.ChatUploadRequest uploadChatMessageRequest = new MentoringService.ChatUploadRequest(type, chatuserid);
    // Same multipart packing as createQuestionWithFile; only the type and chat user go in the
    // request object.
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    return getService().uploadChat(courseId, classId, uploadChatMessageRequest, part);
  }

  public Observable<MentoringService.QuestionDetail> answerQuestion(int courseId, int classId, int discussId, String text, int type) {
    final MentoringService.AnswerRequest answerRequest = new MentoringService.AnswerRequest(text, type);
    return getService().postAnswer(courseId, classId, discussId, answerRequest);
  }

  public Observable<MentoringService.QuestionDetail> answerQuestionWithFile(int courseId, int classId, int discussId, int type, File file) {
    // Same multipart packing again; the request object carries only the answer type.
    final MentoringService.AnswerUploadRequest uploadAnswerRequest = new MentoringService.AnswerUploadRequest(type);
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    return getService().uploadAnswer(courseId, classId, discussId, uploadAnswerRequest, part);
  }

  public Observable<String> markChatRead(int courseId, int classId, int chatUserId) {
    // Marks the conversation with chatUserId as read; the response comes back as a String.
    final MentoringService.ChatReadRequest chatReadRequest = new MentoringService.ChatReadRequest(chatUserId);
    return getService().markChatRead(courseId, classId, chatReadRequest);
  }

  /**
   * Initialization-on-demand holder: the JVM initializes this class once, on first access, which
   * creates the single instance without explicit locking.
   */
  private static class SingletonHolder {
    private static final MentoringRepository instance = new MentoringRepository();

    public static MentoringRepository getInstance() {
      return instance;
    }
  }
}
