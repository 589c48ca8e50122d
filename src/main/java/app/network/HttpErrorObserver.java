package app.network;

import androidx.annotation.NonNull;

import app.util.LogUtils;
import app.util.ToastHelper;

import cn.elrotia.common.base.BaseApplication;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 网络请求的观察者: 服务器返回错误时解析错误信息并提示用户
 */
public abstract class HttpErrorObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtils.logWarn("request failed", e);
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            ErrorResponse errorResponse = null;
            ResponseBody body = exception.response() == null ? null : exception.response().errorBody();
            try {
                if (body != null) {
                    errorResponse = JSON.parseObject(body.string(), ErrorResponse.class);
                }
            } catch (Exception ignored) {
                // 不是 JSON 的错误内容
            }
            if (errorResponse == null) {
                errorResponse = new ErrorResponse();
            }
            if (errorResponse.msg == null) {
                errorResponse.msg = exception.message();
            }
            showError(exception.code(), errorResponse);
        }
    }

    @Override
    public void onComplete() {
    }

    public void showError(int status, @NonNull ErrorResponse errorResponse) {
        ToastHelper.showShort(BaseApplication.getContext(), errorResponse.msg);
    }
}
