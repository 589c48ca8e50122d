/*
 * Declares Retrofit endpoints returning RxJava Observables that list a user's exams in a course,
 * post an exam record and read a paper's status; each path placeholder is filled from the matching
 * Integer argument.
 */
package app.exam.model;

import io.reactivex.Observable;

import app.network.ResultResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ExamApi {

	@GET("v1/user/{userId}/course/{courseId}/examlist")
	Observable<List<ExamSummary>> getExamList(@Path("userId") Integer userId, @Path("courseId") Integer courseId);

	@POST("v1/user/{userid}/course/{courseid}/exam/{exampaperid}/record")
	Observable<ResultResponse> submitRecord(@Path("userid") Integer userId,
										  @Path("courseid") Integer courseId,
										  @Path("exampaperid") Integer examId);


	/**
	 * This path is an absolute URL, so Retrofit sends the request there instead of resolving it
	 * against the configured base URL.
	 */
	@GET("https://api.exam.example/v1/user/{userid}/course/{courseid}/exam/{examid}/paper/{exampaperid}/status")
	Observable<ResultResponse> getExamStatus(@Path("userid") Integer userId,
									@Path("courseid") Integer courseId,
									@Path("examid") Integer examId,
									@Path("exampaperid") Integer examPaperId);
}
