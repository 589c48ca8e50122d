/*
 * View model for the ads intro screen. It titles the toolbar from a string resource and exposes a
 * skip event and the base class's done event. The screen fires those events through notifySkip and
 * notifyDone.
 */
package cn.elrotia.learn1.modules.common.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.main.arch.base.viewmodel.LiveEvent;
import app.main.arch.base.viewmodel.ToolbarViewModel;

import cn.elrotia.arch.base.viewmodel.BasicAndroidViewModel;
import cn.elrotia.learn1.R;

public class AdsIntrViewModel extends BasicAndroidViewModel {

  public LiveEvent<Boolean> skipEvent;

  public AdsIntrViewModel(@NonNull Application application) {
    super(application);
  }

  @Override
  public ToolbarViewModel getToolbarViewModel() {
    ToolbarViewModel toolbarViewModel = super.getToolbarViewModel();
    toolbarViewModel.setTitle(getApplication().getString(R.string.view_ads_intro_title));
    return toolbarViewModel;
  }

  /**
   * The event is created on the first call, so observers and notifySkip share one instance as long
   * as both go through this getter and not the public field.
   */
  public LiveEvent<Boolean> getSkipEvent() {
    if (skipEvent == null) {
      skipEvent = new LiveEvent<>();
    }
    return skipEvent;
  }

  public void notifySkip() {
    getSkipEvent().call();
  }

  public void notifyDone() {
    getDoneEvent().call();
  }
}
