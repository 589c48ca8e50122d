package cn.elrotia.arch.base.viewmodel;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;

import app.lib.arch.base.livedata.StateLiveData;

public class BasicViewModel extends ViewModel implements LifecycleObserver {

    private final StateLiveData stateLiveData = new StateLiveData();

    public StateLiveData getStateLiveData() {
        return stateLiveData;
    }
}
