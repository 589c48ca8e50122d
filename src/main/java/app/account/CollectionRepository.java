/*
 * Wraps CollectionApi for callers as a singleton reached through a holder class. Each method
 * forwards its arguments unchanged to the client from getApi and adds the same threading: the
 * request is subscribed on the io scheduler and its results arrive on the Android main thread. The
 * client comes from the authenticated service and is created on first use.
 */
package app.account;

import androidx.annotation.NonNull;

import app.books.list.Book;
import app.network.ApiServices;

import cn.elrotia.learn1.modules.news.News;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CollectionRepository {

    public static class CollectionRepositoryHolder {
        public static final CollectionRepository INSTANCE = new CollectionRepository();

        public static CollectionRepository getInstance() {
            return INSTANCE;
        }
    }

    public static CollectionRepository getInstance() {
        return CollectionRepositoryHolder.getInstance();
    }

    /**
     * Public and set lazily by getApi; a client assigned beforehand is used as is.
     */
    public CollectionApi api;

    /**
     * Built on the first call and reused afterwards, so all methods share one client.
     */
    public final CollectionApi getApi() {
        if (api == null) {
            api = ApiServices.getInstance()
                    .getAuthMsuperService(CollectionApi.class);
        }
        return api;
    }

    public CollectionRepository() {
    }

    public Observable<String> getCollectState(@NonNull String userId,
                                                @NonNull String collectType,
                                                @NonNull String beCollectId) {
        return getApi().getCollectState(userId, collectType, beCollectId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Same path as addCollect but with DELETE, so passing the same three values undoes an
     * addCollect.
     */
    public Observable<Object> removeCollect(@NonNull String userId,
                                            @NonNull String collectType,
                                            @NonNull String beCollectId) {
        return getApi().removeCollect(userId, collectType, beCollectId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> addCollect(@NonNull String userId,
                                         @NonNull String collectType,
                                         @NonNull String beCollectId) {
        return getApi().addCollect(userId, collectType, beCollectId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getCollectedNews and getCollectedItems request the same URL; the return type alone decides
     * whether the list is read as News or Book.
     */
    public Observable<List<News>> getCollectedNews(@NonNull String userId,
                                                   @NonNull String collectType) {
        return getApi().getCollectedNews(userId, collectType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<Book>> getCollectedItems(@NonNull String userId,
                                                    @NonNull String collectType) {
        return getApi().getCollectedItems(userId, collectType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getSubscriptions(@NonNull String userId) {
        return getApi().getSubscriptions(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only method here taking an Integer user id and a body, matching CollectionApi.subscribe.
     */
    public Observable<String> subscribe(Integer userId,
                                        final CollectionApi.CollectEntriesRequest entries) {
        return getApi().subscribe(userId, entries)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
