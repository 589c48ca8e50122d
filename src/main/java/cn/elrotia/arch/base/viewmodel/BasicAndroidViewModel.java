package cn.elrotia.arch.base.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;

import app.lib.arch.base.livedata.StateLiveData;
import app.main.arch.base.viewmodel.LiveEvent;
import app.main.arch.base.viewmodel.ToolbarViewModel;

public class BasicAndroidViewModel extends AndroidViewModel implements LifecycleObserver {

    private final StateLiveData stateLiveData = new StateLiveData();
    private final ToolbarViewModel toolbarViewModel = new ToolbarViewModel();
    private final LiveEvent<Void> doneEvent = new LiveEvent<>();

    public BasicAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    public StateLiveData getStateLiveData() {
        return stateLiveData;
    }

    public ToolbarViewModel getToolbarViewModel() {
        return toolbarViewModel;
    }

    public LiveEvent<Void> getDoneEvent() {
        return doneEvent;
    }
}
