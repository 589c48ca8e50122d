/*
 * Turns lifecycle, hidden-state and user-visible-hint callbacks into onFirstVisible, onVisible and
 * onInvisible hooks, and forwards visibility to visible BaseFragment children. supportVisible
 * records the last dispatched state and survives recreation through the saved bundle, while
 * firstResume makes onFirstVisible run once. It also creates a view model lazily, observes its
 * state LiveData to show or dismiss the host BaseActivity's progress dialog, and reports page
 * start and end to StatsAgent on resume and pause.
 */
package app.ui;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.lib.arch.base.PageContract;
import app.lib.arch.base.livedata.StateLiveData;

import app.res.StringIds;

import cn.elrotia.arch.base.viewmodel.BasicAndroidViewModel;
import cn.elrotia.arch.base.viewmodel.BasicViewModel;
import cn.elrotia.common.base.BaseActivity;


import java.util.List;

/**
 * @note  BaseFragment
 *        1. Fragment 可见性派发（懒加载）
 *        2. Fragment onCreate 中恢复可见状态
 *        3. Progress Loading 对话框显示
 */
public abstract class BaseFragment extends Fragment implements PageContract {

    /**
     * The last value passed to dispatchVisible. onResume, onPause and setUserVisibleHint compare
     * against it so the same state is not dispatched twice.
     */
    public boolean supportVisible;
    /**
     * When true, the next dispatchVisible also forwards the state to child fragments. Lifecycle
     * callbacks set it to false first, because children receive those callbacks themselves, and
     * dispatchVisible then resets it to true.
     */
    public boolean visibilityPending = true;
    /**
     * Cleared by the first visible dispatch, not by onResume. Until then onResume does not
     * dispatch, which leaves the first dispatch to onActivityCreated or setUserVisibleHint.
     */
    public boolean firstResume = true;
    /**
     * Mirrors the last setUserVisibleHint value; it starts true so a fragment never given a hint
     * counts as visible.
     */
    public boolean userVisible = true;


    public ViewModel viewModel;
    /**
     * Override to supply another model. bindViewModel and onDestroy wire up only BasicViewModel
     * and BasicAndroidViewModel subclasses.
     */
    public ViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BasicViewModel.class);
    }
    /**
     * Created on first use; onDestroy clears the field, so a later call creates a new model.
     */
    public ViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    /**
     * 绑定viewModel，并且Observer state
     */
    public void bindViewModel() {
        // Both model types get the same wiring: their state LiveData feeds handleState, and the
        // model is added as a lifecycle observer of this fragment. Any other ViewModel type gets
        // neither.
        ViewModel viewModel = getViewModel();
        if (viewModel != null) {
            if (viewModel instanceof BasicViewModel) {
                BasicViewModel basicViewModel = (BasicViewModel)viewModel;
                attach(basicViewModel.getStateLiveData());
                getLifecycle().addObserver(basicViewModel);
            } else if (viewModel instanceof BasicAndroidViewModel) {
                BasicAndroidViewModel basicViewModel = (BasicAndroidViewModel)viewModel;
                attach(basicViewModel.getStateLiveData());
                getLifecycle().addObserver(basicViewModel);
            }
        }
    }


    public void attach(StateLiveData liveData) {
        // Uses the fragment itself as lifecycle owner, so states are delivered only while it is at
        // least started and stop once it is destroyed.
        liveData.observe(this, state -> { handleState(state); });
    }

    public void showLoading(int res) {
        showProgressResource(res, false);
    }

    /**
     * The Integer is unboxed by the switch, so a null state throws NullPointerException. States 2,
     * 3 and 4 dismiss the dialog, -1 shows api_loading as non-cancelable, -2 finishes the host,
     * and any other value does nothing.
     */
    public void handleState(Integer state) {
        switch (state) {
            case 2:
                dismissProgress2();
                break;
            case 3:
                dismissProgress2();
                break;
            case 4:
                dismissProgress2();
                break;
            case -1:
                showLoading(StringIds.api_loading);
                break;

            case -2:
                FragmentActivity activity = getActivity();
                activity.finish();
                break;
        }
    }

    /**
     * 第一次可见时回调
     */
    public boolean onFirstVisible() {
        return true;
    }

    /**
     * 返回键, 由宿主 Activity 先交给 Fragment 处理
     * @return true 已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * fragment is visible to user.
     * use to start your job while fragment visible to user.
     */
    public void onVisible() {
    }

    /**
     * fragment is invisible to user. use to stop your job since no one care now.
     */
    public void onInvisible() {
    }

    /**
     * @return default false
     */
    public boolean isLazyLoadEnabled() {
        return false;
    }

    public void showProgress(String message) {
        showProgressDialog2(message, false);
    }

    public void showProgressResource(int textId, boolean cancelable) {
        // getString resolves through the attached context, so textId must be a real string id such
        // as StringIds.api_loading.
        showProgressDialog2(getString(textId), cancelable);
    }

    /**
     * 显示进度对话框
     * @param message
     * @param cancelable
     */
    public void showProgressDialog2(String message, boolean cancelable) {
        FragmentActivity activity = getActivity();
        // Only a BaseActivity host can show the dialog; with any other host, or with none,
        // instanceof fails and nothing happens.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog(message, cancelable);
        }
    }

    public void dismissProgress2() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            if (!activity.isFinishing()) {
                ((BaseActivity) activity).dismissProgressDialog();
            }
        }
    }

    public void initView2(Bundle saveInstanceState) {
    }

    public void initData() {
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the last dispatched visibility before initData runs, using the key
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            supportVisible = savedInstanceState.getBoolean("is_support_visible");
        }
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass views are set up before the view model is bound.
        initView2(savedInstanceState);
        bindViewModel();
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first visible dispatch happens here unless this fragment is hidden, hinted
        // invisible, or inside an invisible or hidden parent. In those cases onHiddenChanged or
        // setUserVisibleHint dispatches later.
        if (isHidden() || !userVisible) {
            return;
        }

        Fragment parentFragment = getParentFragment();
        // 父 fragment 不可见则不进行事件派发
        if (parentFragment != null && (!parentFragment.getUserVisibleHint() || parentFragment.isHidden())) {
            return;
        }

        visibilityPending = false;
        dispatchVisible(true);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // Page timing is keyed by the concrete class name, and the matching end is reported in
        // onPause.
        StatsAgent.onPageStart(getClass().getName());

        // Later resumes dispatch only if the last dispatch was invisible. For example, after
        // onPause dispatched false on leaving for another activity, coming back dispatches true.
        if (!firstResume && !supportVisible && !isHidden() && userVisible) {
            visibilityPending = false;
            dispatchVisible(true);
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPageEnd(getClass().getName());

        // Mirrors onResume: a fragment that was dispatched as visible gets an invisible dispatch
        // when paused.
        if (supportVisible && !isHidden() && userVisible) {
            visibilityPending = false;
            dispatchVisible(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Dismisses any progress dialog this fragment may have opened on the host.
        dismissProgress2();
        super.onDestroy();

        // Undoes the observer registration from bindViewModel, then drops the model reference.
        ViewModel viewModel = getViewModel();
        if (viewModel != null) {
            if (viewModel instanceof BasicViewModel) {
                getLifecycle().removeObserver ((BasicViewModel)viewModel);
            } else if (viewModel instanceof BasicAndroidViewModel) {
                getLifecycle().removeObserver ((BasicAndroidViewModel)viewModel);
            }
        }
        this.viewModel = null;
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreate reads back.
        outState.putBoolean("is_support_visible", supportVisible);
    }

    /**
     * @note  显示/隐藏切换时派发可见性
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While resumed, a hide or show dispatches the new state. visibilityPending stays true
        // here, so visible children follow it.
        if (isResumed()) {
            dispatchVisible(!hidden);
        }
    }




    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
        // Dispatches only when the hint changes the current state. A hint set before resume is
        // just stored in userVisible and applied by onActivityCreated or onResume.
        if (isResumed()) {
            if (!supportVisible && visible) {
                dispatchVisible(true);
            } else if (supportVisible && !visible) {
                dispatchVisible(false);
            }
        }
    }

    /**
     * For example, when a parent is shown through onHiddenChanged, it dispatches true, and each
     * child that is not hidden and has a visible hint gets dispatchVisible(true). Because the
     * child's visibilityPending is true, the state passes on to its own children.
     */
    public final void dispatchVisible(boolean visible) {
        supportVisible = visible;
        if (visibilityPending) {
            // 事件派发行为
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager != null) {
                List<Fragment> fragments = childFragmentManager.getFragments();
                if (fragments != null) {
                    for (Fragment child : fragments) {
                        if (child instanceof BaseFragment
                                && !child.isHidden()
                                && child.getUserVisibleHint()) {
                            ((BaseFragment) child).dispatchVisible(supportVisible);
                        }
                    }
                }
            }
        } else {
            visibilityPending = true;
        }

        // On the first visible dispatch, onFirstVisible runs before onVisible, and it runs only
        // that once.
        if (visible) {
            if (firstResume) {
                firstResume = false;
                onFirstVisible();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }
}
