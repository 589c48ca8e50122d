package app.lib.permission.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 权限申请结果的观察者, 子类只需覆盖关心的回调.
 */
public class PermissionObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T granted) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
