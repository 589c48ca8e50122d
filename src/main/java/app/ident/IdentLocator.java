package app.ident;

import app.network.ApiServices;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 向运营商用户识别服务查询当前用户在此网络下是否开通了流量产品; 结果回到主线程.
 */
public class IdentLocator {

    public Observable<IdentLocatorModel.Response> find(String deviceId, String clientIp, int productId,
                                                       String ident, String clientInfo, int platform,
                                                       String url) {
        return ApiServices.getInstance().getApiService(IdentLocatorModel.class)
                .find(url, deviceId, clientIp, productId, ident, clientInfo, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
