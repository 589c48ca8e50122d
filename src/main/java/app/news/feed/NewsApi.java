/*
 * Declares Retrofit GET endpoints for two content families, each returning RxJava Observables. One
 * is a school-choice list with detail and keyword search, and the other an innovation news list
 * with detail and keyword search. Each call sends one request object as the data query parameter.
 * The nested classes implement Tag, and their fastjson JSONField names fix the keys of that
 * payload, while the detail endpoints also carry the id in the path. Lists and search results
 * arrive as lists of News, and detail results as a raw String.
 */
package app.news.feed;

import android.text.TextUtils;

import app.net.header.Tag;

import cn.elrotia.learn1.modules.news.News;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewsApi {

    //择校列表
    @GET("v1/info/kaoyan")
    Observable<List<News>> fetchKaoyanList(@Query("data") FilterRequest request);

    /**
     * The id travels twice, once in the path and once inside the IdRequest payload.
     */
    @GET("v1/info/kaoyan/{id}")
    Observable<String> fetchKaoyanDetail(@Path("id") Integer id, @Query("data") IdRequest request);


    @GET("v1/info/kaoyan/key")
    Observable<List<News>> searchKaoyan(@Query("data") KeywordRequest request);

    /**
     * The v2 endpoints take a numeric cursor plus a limit, while the v1 ones send their offset as
     * a string.
     */
    @GET("v2/info/innovate")
    Observable<List<News>> fetchInnovateList(@Query("data") ListRequest data);

    @GET("v2/info/innovate/key")
    Observable<List<News>> searchInnovate(@Query("data") KeywordSearchRequest data);

    @GET("v2/info/innovate/{id}")
    Observable<String> fetchInnovateDetail(@Path("id") Integer id, @Query("data") IdTypeRequest request);

    /**
     * 择校列表筛选请求参数
     */
    class FilterRequest implements Tag {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "childType")
        public String childType;
        @JSONField(name = "origin")
        public String origin;
        @JSONField(name = "areaName")
        public String area;
        @JSONField(name = "year")
        public Integer year;
        @JSONField(name = "schools")
        public List<String> schools = new ArrayList<>();
        @JSONField(name = "majors")
        public List<String> majors = new ArrayList<>();
        @JSONField(name = "start")
        public String start;

        /**
         * Copies the scalar filters as given and adds only non-empty school and major strings, in
         * argument order, so at most two schools and six majors are sent. TextUtils.isEmpty treats
         * null and an empty string alike; for example, s1 empty, s2 set and all majors empty
         * yields schools holding just s2 and an empty majors list.
         */
        public FilterRequest(String type,
                             String childType,
                             String origin,
                             String area,
                             Integer year,
                             String s1, String s2,
                             String m1, String m2, String m3, String m4, String m5, String m6,
                             int offset
        ) {
            this.type = type;
            this.childType = childType;
            this.origin = origin;
            this.area = area;
            this.year = year;
            if (!TextUtils.isEmpty(s1)) {
                schools.add(s1);
            }
            if (!TextUtils.isEmpty(s2)) {
                schools.add(s2);
            }
            if (!TextUtils.isEmpty(m1)) {
                majors.add(m1);
            }
            if (!TextUtils.isEmpty(m2)) {
                majors.add(m2);
            }
            if (!TextUtils.isEmpty(m3)) {
                majors.add(m3);
            }
            if (!TextUtils.isEmpty(m4)) {
                majors.add(m4);
            }
            if (!TextUtils.isEmpty(m5)) {
                majors.add(m5);
            }
            if (!TextUtils.isEmpty(m6)) {
                majors.add(m6);
            }
            // The paging offset is sent as a decimal string under the start key.
            start=String.valueOf(offset);
        }
    }

    class IdRequest implements Tag {
        @JSONField(name = "id")
        public Integer id;

        public IdRequest(Integer id) {
            this.id = id;
        }
    }

    class KeywordRequest implements Tag {
        @JSONField(name = "keyWord")
        public String keyWord;
        @JSONField(name = "cursor")
        public String cursor;

        public KeywordRequest(String keyWord, int offset)  {
            this.keyWord = keyWord;
            // The offset is stored as a decimal string under the cursor key.
            this.cursor = String.valueOf(offset);
        }
    }

    class ListRequest implements Tag {
        @JSONField(name = "cursor")
        public int cursor;
        @JSONField(name = "limit")
        public int limit = 20;
        @JSONField(name = "ztype")
        public String ztype;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "dtype")
        public String dtype;


        public ListRequest(String ztype, String type,String dtype, int cursor) {
            this.ztype = ztype;
            this.type = type;
            this.dtype = dtype;
            this.cursor = cursor;
        }
    }

    class IdTypeRequest implements Tag {
        @JSONField(name = "id")
        public Integer id;
        @JSONField(name = "ztype")
        public Integer ztype;


        public IdTypeRequest(Integer id, Integer ztype) {
            this.id = id;
            this.ztype = ztype;

        }
    }

    class KeywordSearchRequest implements Tag {
        @JSONField(name = "kw")
        public String kw;
        @JSONField(name = "ztype")
        public String ztype;
        @JSONField(name = "dtype")
        public String dtype;
        @JSONField(name = "cursor")
        public int cursor;
        @JSONField(name = "limit")
        public int limit = 20;

        public KeywordSearchRequest(String keyWord, String ztype,String dtype, int cursor) {
            // The keyword goes out under the kw key, unlike KeywordRequest, which uses keyWord.
            this.kw = keyWord;
            this.ztype = ztype;
            this.dtype = dtype;
            this.cursor = cursor;
        }
    }
}
