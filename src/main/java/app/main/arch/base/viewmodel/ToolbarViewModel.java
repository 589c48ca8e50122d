package app.main.arch.base.viewmodel;

import androidx.lifecycle.MutableLiveData;

/**
 * 工具栏标题.
 */
public class ToolbarViewModel extends MutableLiveData<String> {

    public void setTitle(String title) {
        setValue(title);
    }
}
