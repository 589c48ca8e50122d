package cn.elrotia.learn1.modules.downloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/** Where a course file (a video, the epub handout of a video) is downloaded from. */
public interface DownloadApiService {

    @GET("v1/video/{vid}/download")
    Observable<FileResponse> getVideoFile(@Path("vid") String vid);

    class FileResponse implements Parcelable {
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "size")
        public long size;
        @JSONField(name = "md5")
        public String md5;

        public FileResponse() {
        }

        public FileResponse(Parcel in) {
            name = in.readString();
            url = in.readString();
            size = in.readLong();
            md5 = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(url);
            dest.writeLong(size);
            dest.writeString(md5);
        }

        public static final Creator<FileResponse> CREATOR = new Creator<FileResponse>() {
            @Override
            public FileResponse createFromParcel(Parcel source) {
                return new FileResponse(source);
            }

            @Override
            public FileResponse[] newArray(int size) {
                return new FileResponse[size];
            }
        };
    }
}
