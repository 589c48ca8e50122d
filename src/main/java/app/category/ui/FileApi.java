/*
 * Declares the Retrofit endpoints for the server clock, the client IP and paged file metadata,
 * together with the fastjson-mapped response types. File listings are paged by limit and cursor.
 * fetchFiles takes the ids as a single path string, while fetchFilesBySet passes a Set that
 * Retrofit turns into the path segment through its string conversion.
 */
package app.category.ui;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FileApi {

    @GET("v2/base/timestamp/{clientTime}")
    Observable<TimestampResponse> fetchServerTime(@Path("clientTime") Long clientTime);

    @GET("v2/base/file/{fileIds}")
    Observable<FileListResponse> fetchFiles(@Path("fileIds") String fileIds,
                                   @Query("limit") int limit,
                                   @Query("cursor") int cursor);

    @GET("v2/base/file/{fileIds}")
    Observable<FileListResponse> fetchFilesBySet(@Path("fileIds") Set<String> fileIds,
                                        @Query("limit") int limit,
                                        @Query("cursor") int cursor);

    @GET("v1/base/clientip")
    Observable<ClientIpResponse> fetchClientIp();

    class ClientIpResponse {
        @JSONField(name = "clientIp")
        public String clientIp;
    }

    class FileListResponse {
        @JSONField(name = "count")
        public int count;

        @JSONField(name = "cursor")
        public String cursor;

        @JSONField(name = "entities")
        public List<FileInfo> entities;
    }

    class FileInfo {
        @JSONField(name = "extra")
        public String extra;

        @JSONField(name = "fileMd5")
        public String md5;

        @JSONField(name = "filePath")
        public String filePath;

        @JSONField(name = "url")
        public String url;

        /**
         * A validity window made of one or two numbers joined by '&', read by
         * FileInfoRepository.isExpired.
         */
        @JSONField(name = "time")
        public String time;

        /**
         * Arrives in seconds. FileInfoRepository.saveToCache rewrites it in place to milliseconds,
         * using 24 hours when it is null.
         */
        @JSONField(name = "duration")
        public Long duration;

        @JSONField(name = "fileId")
        public String fileId;

        /**
         * Compared with the requested format in FileInfoRepository.applyCacheFilter.
         */
        @JSONField(name = "format")
        public int format;

        /**
         * In applyCacheFilter, an entry with a larger value than the current first pick replaces
         * all earlier picks.
         */
        @JSONField(name = "data")
        public int data;
    }

    class TimestampResponse {
        // Field names double as the JSON keys of the response.
        public long a;
        public long b;
    }

}
