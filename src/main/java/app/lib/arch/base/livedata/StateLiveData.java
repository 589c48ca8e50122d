package app.lib.arch.base.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * 页面状态: -1 加载中, -2 结束页面, 2/3/4 加载结束 (见 BaseFragment.handleState).
 */
public class StateLiveData extends MutableLiveData<Integer> {
}
