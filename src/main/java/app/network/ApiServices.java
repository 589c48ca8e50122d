package app.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.access.AccountStore;
import app.net.header.HeaderInterceptor;
import app.util.DeviceUtils;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit 服务工厂. 两个服务器地址 (api, msuper) 来自设置 (字符串资源);
 * Auth 服务在已登录时带上登录令牌.
 */
public class ApiServices {
    public static ApiServices instance;

    public final Context context;
    public final OkHttpClient client = new OkHttpClient();

    public ApiServices(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ApiServices getInstance() {
        if (instance == null) {
            instance = new ApiServices(BaseApplication.getContext());
        }
        return instance;
    }

    public <T> T getApiService(Class<T> service) {
        return create(R.string.api_base_url, false, service);
    }

    public <T> T getAuthService(Class<T> service) {
        return create(R.string.api_base_url, true, service);
    }

    public <T> T getMsuperService(Class<T> service) {
        return create(R.string.msuper_base_url, false, service);
    }

    public <T> T getAuthMsuperService(Class<T> service) {
        return create(R.string.msuper_base_url, true, service);
    }

    public final <T> T create(int baseUrl, boolean auth, Class<T> service) {
        OkHttpClient headerClient = client.newBuilder()
                .addInterceptor(new HeaderInterceptor(context, new Provider(auth)))
                .build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(baseUrl))
                .client(headerClient)
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(service);
    }

    /** 请求头所需的设备与账号信息 */
    public final class Provider implements HeaderInterceptor.HeaderProvider {
        public final boolean auth;

        public Provider(boolean auth) {
            this.auth = auth;
        }

        @Override
        public String getDeviceId() {
            return DeviceUtils.getUniqueId(context);
        }

        @Override
        public boolean isLoggedIn() {
            return auth && AccountStore.isLoggedIn();
        }

        @Override
        public String getUserId() {
            return String.valueOf(AccountStore.getUserId());
        }
    }

    /** fastjson 转换; @Query("data") 的参数对象写成 JSON, 路径中的集合写成逗号分隔的列表 */
    public static class JsonConverterFactory extends Retrofit2ConverterFactory {
        @Override
        public Converter<?, String> stringConverter(@NonNull Type type, @NonNull Annotation[] annotations,
                                                    @NonNull Retrofit retrofit) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof Query && "data".equals(((Query) annotation).value())) {
                    return value -> JSON.toJSONString(value);
                }
                if (annotation instanceof Path && Collection.class.isAssignableFrom(getRawType(type))) {
                    return value -> TextUtils.join(",", (Collection<?>) value);
                }
            }
            return null;
        }
    }
}
