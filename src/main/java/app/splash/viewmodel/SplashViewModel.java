/*
 * Holds a loading flag that turns true when the view model is built and false about three seconds
 * later, for the splash screen to observe.
 */
package app.splash.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public SplashViewModel(){
        hideAfterDelay();
    }

    public void hideAfterDelay(){
        loading.postValue(true);
        // postValue is used for both updates because the false value is set on a computation
        // thread, where setValue is not allowed.
        Observable.timer(3, TimeUnit.SECONDS).observeOn(Schedulers.computation())
            .doOnNext(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    loading.postValue(false);
                }
            }).subscribe();
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }
}
