package app.ident;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 运营商用户识别服务: 按网络与设备查询用户是否开通了本应用的流量产品.
 */
public interface IdentLocatorModel {

    @GET
    Observable<Response> find(@Url String url,
                              @Query("deviceId") String deviceId,
                              @Query("clientIp") String clientIp,
                              @Query("productId") int productId,
                              @Query("ident") String ident,
                              @Query("clientInfo") String clientInfo,
                              @Query("platform") int platform);

    class Response {
        /** 开通的流量产品, 0 为未开通 */
        @JSONField(name = "product")
        public Integer product;
    }
}
