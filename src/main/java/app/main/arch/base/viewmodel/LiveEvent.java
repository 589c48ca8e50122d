package app.main.arch.base.viewmodel;

import androidx.lifecycle.MutableLiveData;

/**
 * 一次性事件.
 */
public class LiveEvent<T> extends MutableLiveData<T> {

    public void call() {
        setValue(null);
    }
}
