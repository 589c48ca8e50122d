/*
 * Wraps the NewsApi calls so each one builds its request object and sends it. The network work
 * runs on the io scheduler, and results are delivered on the Android main thread. The Retrofit
 * service is fetched from ApiServices on first use and cached in api for later calls.
 */
package app.news.feed;

import app.network.ApiServices;
import app.news.feed.NewsApi.*;

import cn.elrotia.learn1.modules.news.News;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsRepository {

    public NewsApi api;

    /**
     * Creates the service on the first call and returns the cached instance afterwards.
     */
    public final NewsApi getApi() {
        if (api == null) {
            this.api = ApiServices.getInstance()
                    .getApiService(NewsApi.class);
        }
        return api;
    }

    //新闻搜索
    public Observable<List<News>> searchNews(String kw,String ztype,String dtype,int cursor) {
        KeywordSearchRequest  request = new KeywordSearchRequest (kw,ztype,dtype,cursor);
        return getApi().searchInnovate(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //择校列表
    public Observable<List<News>> fetchFilteredNews(String province, String geographical, String code, String category,
                Integer year,String s1,String s2,String s3,String s4,String s5,String s6,String s7,String s8,int offset) {
        // Arguments map by position: province to type, geographical to childType, code to origin,
        // category to area, s1 and s2 to schools, and s3 through s8 to the six majors.
        FilterRequest request = new FilterRequest(province,geographical,code,category,year,s1,s2,s3,s4,s5,s6,s7,s8,offset);
        return getApi().fetchKaoyanList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //择校详情
    public Observable<String> fetchInfoDetail(Integer id) {
        IdRequest request = new IdRequest(id);
        // The id is passed both as the path segment and inside the IdRequest payload.
        return getApi().fetchKaoyanDetail(id,request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    public Observable<List<News>> searchNewsByKeyword(String keyword,int cursor) {
        // The int cursor becomes the string cursor inside KeywordRequest.
        KeywordRequest request = new KeywordRequest(keyword, cursor);
        return getApi().searchKaoyan(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //新闻列表
    public Observable<List<News>> fetchNewsList(String ztype,String type,String dtype,int cursor) {
        ListRequest request = new ListRequest(ztype,type,dtype,cursor);
        return getApi().fetchInnovateList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新闻详情
    public Observable<String> fetchContent(Integer id,Integer type) {
        // The type argument becomes the ztype field of the request, and the id also fills the
        // path.
        IdTypeRequest request = new IdTypeRequest(id,type);
        return getApi().fetchInnovateDetail(id,request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




}
