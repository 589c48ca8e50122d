/*
 * Supplies the home screen's remote data as RxJava Observables. Each method issues one ApiService
 * call, runs it on the io scheduler and delivers results on the Android main thread. The
 * ApiService is fetched on first use and kept in a static field that every instance shares.
 */
package app.home.view;

import app.format.api.ApiService;
import app.network.ApiServices;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeRepository implements BaseView {

    /**
     * Null until the first getApi call sets it.
     */
    public static ApiService api;

    public static HomeRepository create() {
        return new HomeRepository();
    }

    /**
     * Requests type names, with the query's type set to "former".
     */
    public Observable<List<String>> getRegions() {
        ApiService.TypeQuery params = new ApiService.TypeQuery();
        params.setType("former");
        return getApi()
                .getTypeNames(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns the API's region list.
     */
    public Observable<List<String>> getTypes() {
        return getApi()
                .getRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the API's year list.
     */
    public Observable<List<String>> getMajors() {
        return getApi()
                .getYears()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final ApiService getApi() {
        if (api == null) {
            api = ApiServices.getInstance().getAuthMsuperService(ApiService.class);
        }
        return api;
    }

    /**
     * Runs the filtered search with the query passed through unchanged.
     */
    public Observable<List<ApiService.FormerMessage>> searchSpecialties(ApiService.FormerQuery query) {
        return getApi()
                .getFormerMessages(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The category type comes from the caller, unlike getRegions, which fixes it.
     */
    public Observable<List<String>> getSubjects(String type) {
        ApiService.CategoryQuery params = new ApiService.CategoryQuery();
        params.setType(type);
        return getApi()
                .getCategories(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
