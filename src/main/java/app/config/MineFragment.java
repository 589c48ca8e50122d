/*
 * Drives the account tab screen: onCreateView inflates fragment_mine, then onViewCreated looks up
 * every row plus the guest and member layouts and registers this fragment as the click listener
 * for all sixteen rows. Each time BaseFragment reports the fragment visible, refreshLoginState
 * swaps the guest and member layouts to match the login state. onClick dispatches on the clicked
 * view id. Most rows record the tap with both StatsAgent and EventTracker, then open a screen,
 * show a toast or send the user to login. The feedback row may first ask for camera permission,
 * and request code 10 ties openFeedback to onRequestPermissionsResult.
 */
package app.config;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.BaseFragment;
import app.util.ToastHelper;
import app.ui.dialog.DeviceUtils;
import app.activation.ActivationHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.account.CheckPhoneActivity;
import cn.elrotia.learn1.modules.account.CollectionsActivity;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.common.SettingsActivity;
import cn.elrotia.learn1.modules.note.AllHighlightActivity;
import cn.elrotia.learn1.modules.note.AllNoteActivity;
import cn.elrotia.learn1.modules.user.AboutUsActivity;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;
import cn.elrotia.learn1.modules.user.FunctionDescActivity;
import cn.elrotia.learn1.modules.user.MessageActivity;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references filled in by onViewCreated; they stay null until then, so refreshLoginState
     * and bindClickListeners must not run earlier.
     */
    public TextView registerText;
    public TextView loginText;
    public TextView userInfoText;
    public TextView activateSubjectText;
    public TextView noteMineText;
    public TextView highlightText;
    public TextView bindAccountText;
    public TextView favoritesText;
    public TextView messageText;
    public TextView collectionsText;
    public TextView settingsText;
    public TextView functionDescText;
    public TextView feedbackText;
    public TextView scoreText;
    public TextView aboutText;
    public TextView consultText;
    public LinearLayout guestLayout;
    public LinearLayout memberLayout;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Runs on every visibility change, so a login or logout made on another screen shows up when
     * the user returns to this tab; it relies on onViewCreated having assigned both layouts.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        refreshLoginState();
    }

    /**
     * Called from onClick only on Android M and later. Without camera permission it requests it
     * with code 10 and leaves opening the feedback screen to onRequestPermissionsResult; if the
     * permission is already granted it opens the screen at once.
     */
    public final void openFeedback() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请 CAMERA 权限
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            // 已经有授权，直接打开意见反馈页面
            FeedbackAPI.openFeedbackActivity();
        }
    }

    /**
     * Routes every row to onClick; it must follow the findViewById calls in onViewCreated, since
     * any row still null here throws NullPointerException.
     */
    public final void bindClickListeners() {
        registerText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        userInfoText.setOnClickListener(this);
        activateSubjectText.setOnClickListener(this);
        noteMineText.setOnClickListener(this);
        highlightText.setOnClickListener(this);
        bindAccountText.setOnClickListener(this);
        favoritesText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        collectionsText.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        functionDescText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        scoreText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        consultText.setOnClickListener(this);
    }

    /**
     * Reports the consult tap to both trackers under the same page name: StatsAgent takes a String
     * map with the consult_course event id, and EventTracker takes an Object map with a display
     * label.
     */
    public final void reportConsultClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("页面名称", "我的");
        StatsAgent.onEvent(getActivity(), "consult_course", map);

        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("页面名称", "我的");
        EventTracker.getInstance().track(getActivity(), "点击“咨询课程”", eventParams);
    }

    /**
     * Shows one of the two layouts and hides the other: logged-in users see memberLayout, everyone
     * else sees guestLayout. The login flag is read from MyApplication on each call, so the
     * fragment keeps no login state of its own.
     */
    public final void refreshLoginState() {
        if (MyApplication.getApp().isLogined()) {
            guestLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
        } else {
            memberLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on view id. The activate subject and highlight rows navigate without tracking;
     * every other handled row records the tap. Ids not listed reach default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_about:
                EventTracker.getInstance().track(getActivity(), "点击“关于”");
                StatsAgent.onEvent(getActivity(), "about_event");
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.tv_activate_subject:
                startActivity(ActivateSubjectActivity.getIntent(getActivity()));
                break;
            // Opens no screen; the row only records the tap and shows a coming-soon toast.
            case R.id.tv_bind_account:
                EventTracker.getInstance().track(getActivity(), "点击“绑定账号”");
                StatsAgent.onEvent(getActivity(), "bind_account");
                ToastHelper.showShort(getActivity(), R.string.tip_coming_soon);
                break;
            // The collections and favorites rows do the same thing: they open CollectionsActivity
            // with argument 1 when logged in and the login screen otherwise, and in both cases
            // record the favorites event after navigation starts.
            case R.id.tv_collections:
                if (MyApplication.getApp().isLogined())
                    CollectionsActivity.start(getContext(), 1);
                else
                    LoginActivity.startFromUser(getActivity());
                EventTracker.getInstance().track(getActivity(), "点击“收藏夹”");
                StatsAgent.onEvent(getActivity(), "favorites_event");
                break;
            // Reporting runs first, so the tap is recorded before ActivationHelper takes over.
            case R.id.tv_consult_course:
                reportConsultClick();
                ActivationHelper.open(getActivity());
                break;
            case R.id.tv_favorites:
                if (MyApplication.getApp().isLogined())
                    CollectionsActivity.start(getContext(), 1);
                else
                    LoginActivity.startFromUser(getActivity());
                EventTracker.getInstance().track(getActivity(), "点击“收藏夹”");
                StatsAgent.onEvent(getActivity(), "favorites_event");
                break;
            // Runtime permission checks exist only from Android M onward, so older versions open
            // the feedback screen directly; on M and later openFeedback may delay opening until
            // the permission result arrives.
            case R.id.tv_feedback:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openFeedback();
                } else {
                    FeedbackAPI.openFeedbackActivity();
                }
                EventTracker.getInstance().track(getActivity(), "点击“意见反馈”");
                StatsAgent.onEvent(getActivity(), "feedback_event");
                break;
            case R.id.tv_function_desc:
                EventTracker.getInstance().track(getActivity(), "点击“功能说明”");
                StatsAgent.onEvent(getActivity(), "function_desc");
                startActivity(new Intent(getActivity(), FunctionDescActivity.class));
                break;
            case R.id.tv_highlight:
                startActivity(new Intent(getActivity(), AllHighlightActivity.class));
                break;
            case R.id.tv_login_mine:
                EventTracker.getInstance().track(getActivity(), "点击“登录”");
                StatsAgent.onEvent(getActivity(), "login_mine");
                LoginActivity.startFromUser(getActivity());
                break;
            case R.id.tv_message_event:
                EventTracker.getInstance().track(getActivity(), "点击“消息”");
                StatsAgent.onEvent(getActivity(), "message_event");
                startActivity(MessageActivity.getIntent(getActivity()));
                break;
            case R.id.tv_note_mine:
                EventTracker.getInstance().track(getActivity(), "点击“我的笔记”");
                StatsAgent.onEvent(getActivity(), "note_mine");
                startActivity(new Intent(getActivity(), AllNoteActivity.class));
                break;
            case R.id.tv_register_mine:
                EventTracker.getInstance().track(getActivity(), "点击“注册”");
                StatsAgent.onEvent(getActivity(), "register_mine");
                startActivity(CheckPhoneActivity.getIntentRegister(getActivity(), 1));
                break;
            // Shows a toast only; no screen is opened.
            case R.id.tv_score_event:
                EventTracker.getInstance().track(getActivity(), "点击“评分”");
                StatsAgent.onEvent(getActivity(), "score_event");
                ToastHelper.showShort(getActivity(), R.string.score_tip);
                break;
            case R.id.tv_setting_event:
                EventTracker.getInstance().track(getActivity(), "点击“设置”");
                StatsAgent.onEvent(getActivity(), "setting_event");
                SettingsActivity.start(getActivity());
                break;
            case R.id.tv_user_info:
                EventTracker.getInstance().track(getActivity(), "点击“我的信息”");
                StatsAgent.onEvent(getActivity(), "user_info");
                startActivity(UserInfoNavigator.getIntent(getActivity()));
                break;
            default:
                break;
        }
    }

    /**
     * Inflates fragment_mine, whose ids onViewCreated and onClick depend on; the view is not
     * attached here, and the fragment framework adds it to the container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    /**
     * Handles only request code 10 from openFeedback. A toast about the camera permission appears
     * when the single result is denied; an empty result array, as when the request is interrupted,
     * skips the toast. The feedback screen opens whether or not the permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 申请权限回调中的requestCode是申请权限时自定义传入的。
         */
        if (requestCode == 10) {
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShort(getActivity(), R.string.tip_open_camera);
            }
            FeedbackAPI.openFeedbackActivity();
        }
    }

    /**
     * Looks up views before binding listeners. On tablets it also reveals the ll_left panel, which
     * otherwise keeps the visibility set in the layout.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guestLayout = view.findViewById(R.id.ly_guest);
        registerText = view.findViewById(R.id.tv_register_mine);
        loginText = view.findViewById(R.id.tv_login_mine);
        memberLayout = view.findViewById(R.id.ly_member);
        userInfoText = view.findViewById(R.id.tv_user_info);
        activateSubjectText = view.findViewById(R.id.tv_activate_subject);
        noteMineText = view.findViewById(R.id.tv_note_mine);
        highlightText = view.findViewById(R.id.tv_highlight);
        bindAccountText = view.findViewById(R.id.tv_bind_account);
        favoritesText = view.findViewById(R.id.tv_favorites);
        messageText = view.findViewById(R.id.tv_message_event);
        collectionsText = view.findViewById(R.id.tv_collections);
        settingsText = view.findViewById(R.id.tv_setting_event);
        functionDescText = view.findViewById(R.id.tv_function_desc);
        feedbackText = view.findViewById(R.id.tv_feedback);
        scoreText = view.findViewById(R.id.tv_score_event);
        aboutText = view.findViewById(R.id.tv_about);
        consultText = view.findViewById(R.id.tv_consult_course);
        if (DeviceUtils.isTablet(getActivity())) {
            RelativeLayout left = view.findViewById(R.id.ll_left);
            left.setVisibility(View.VISIBLE);
        }
        bindClickListeners();
    }

}
