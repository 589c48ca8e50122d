/*
 * Declares Retrofit calls for a user's collected items and subscriptions, all under
 * v1/user/{userid}. Collected news and collected books share one GET path and differ only in the
 * type the reply is parsed into, so the caller picks the method that matches collectType. Adding
 * and removing a collection use one path, with POST and DELETE.
 */
package app.account;

import cn.elrotia.learn1.modules.news.News;

import app.books.list.Book;

import com.alibaba.fastjson.annotation.JSONField;

import app.net.header.Tag;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CollectionApi {
    @GET("v1/user/{userid}/collect/{collecttype}")
    Observable<List<News>> getCollectedNews(@Path("userid") String userId,
                                   @Path("collecttype") String collectType);

    @GET("v1/user/{userid}/collect/{collecttype}")
    Observable<List<Book>> getCollectedItems(@Path("userid") String userId,
                                    @Path("collecttype") String collectType);

    @POST("v1/user/{userid}/collect/{collecttype}/{beCollectId}")
    Observable<Object> addCollect(@Path("userid") String userId,
                                  @Path("collecttype") String collectType,
                                  @Path("beCollectId") String beCollectId);

    @DELETE("v1/user/{userid}/collect/{collecttype}/{beCollectId}")
    Observable<Object> removeCollect(@Path("userid") String userId,
                                     @Path("collecttype") String collectType,
                                     @Path("beCollectId") String beCollectId);

    @GET("v1/user/{userid}/collect/{collecttype}/{beCollectId}/state")
    Observable<String> getCollectState(@Path("userid") String userId,
                                         @Path("collecttype") String collectType,
                                         @Path("beCollectId") String beCollectId);

    /**
     * Unlike the other methods, the user id here is an Integer, and the entries travel in the JSON
     * body.
     */
    @POST("v1/user/{userid}/subscription")
    Observable<String> subscribe(@Path("userid") Integer userId,
                                 @Body final CollectEntriesRequest entries);

    @GET("v1/user/{userid}/subscription")
    Observable<String> getSubscriptions(@Path("userid") String userId);

    /**
     * One subscription target, named by id and type, both sent as strings.
     */
    class CollectTarget {
        @JSONField(name = "beSubscriberId")
        public String beSubscriberId;
        @JSONField(name = "beSubscriberType")
        public String beSubscriberType;
    }

    /**
     * entries starts as an empty list, so targets can be added right away, and a request with none
     * sends an empty array.
     */
    class CollectEntriesRequest implements Tag {
        @JSONField(name = "entries")
        public List<CollectTarget> entries = new ArrayList<>();
    }
}
