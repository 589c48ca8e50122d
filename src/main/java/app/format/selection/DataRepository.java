/*
 * Loads the selection screen's data from ApiService and returns Observables that run each request
 * on the RxJava io scheduler and deliver results on the Android main thread. Every loader gets the
 * shared service from getService, which creates it through ApiServices on first use. loadRegions
 * is the only loader that reshapes the response; the others pass results through unchanged.
 */
package app.format.selection;

import app.format.api.ApiService;
import app.format.api.ApiService.CollegeInfo;
import app.format.api.ApiService.CollegeQuery;
import app.format.api.ApiService.CollegeSummary;
import app.format.api.ApiService.CurrentMessage;
import app.format.api.ApiService.Region;
import app.format.api.ApiService.SubjectCategory;
import app.format.api.ApiService.SubjectEntry;
import app.format.api.ApiService.SubjectGroup;
import app.format.api.ApiService.SubjectQuery;
import app.format.api.ApiService.TypeQuery;
import app.network.ApiServices;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataRepository implements Presenter {

    /**
     * Static, so every DataRepository shares one service instance once it exists.
     */
    public static ApiService service;

    public static Presenter create() {
        return new DataRepository();
    }

    /**
     * The first call asks ApiServices for the implementation; later calls return the cached one.
     */
    public final ApiService getService() {
        if (service == null) {
            service = ApiServices.getInstance().getApiService(ApiService.class);
        }
        return service;
    }

    /**
     * Asks v1/type for type "current" and converts the name-to-id map into Region objects sorted
     * by ascending id: {"B"=2, "A"=1} becomes [A(1), B(2)]. The list is sized to the key count,
     * and an empty map yields an empty list.
     */
    public Observable<List<Region>> loadRegions() {
        TypeQuery query = new TypeQuery();
        query.setType("current");
        return getService().getTypes(query)
                .map(new Function<Map<String, Integer>, List<Region>>() {
                    @Override
                    public List<Region> apply(Map<String, Integer> map) {
                        Set<String> keys = map.keySet();
                        Iterator<String> iterator = keys.iterator();
                        List<Region> regions = new ArrayList<>(keys.size());
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Region region = new Region(key, map.get(key));
                            regions.add(region);
                        }
                        Collections.sort(regions);
                        return regions;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always requests the college list for region id -1.
     */
    public Observable<List<CollegeInfo>> loadColleges() {
        int id = -1;
        return getService().getColleges(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CurrentMessage>> loadMessages(CollegeQuery query) {
        return getService().getCurrentMessages(query).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<SubjectGroup>> loadSubjectGroups(SubjectQuery query) {
        return getService().getSubjectGroups(query).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CollegeSummary>> loadCollegeSummaries(int id) {
        return getService().getCollegeSummaries(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<SubjectCategory>> loadSubjectCategories(SubjectQuery query) {
        return getService().getSubjectCategories(query).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<SubjectEntry>> loadSubjectEntries(SubjectQuery query) {
        return getService().getSubjectEntries(query).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
