/*
 * Joins a live room in a LiveView, using the number, password, name and id from the launch intent.
 * onCreate installs a loading dialog fragment, inflates the layout, finds the LiveView, then calls
 * initData. initData reads the extras and registers a listener that turns LiveView events into
 * tracking calls and loading-dialog toggles. It then joins the room with the current account.
 * onDestroy leaves the room and records the exit.
 */
package cn.elrotia.learn1.modules.live;

import app.analytics.EventTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.access.AccountStore;
import app.ui.dialog.LoadingDialogFragment;

import cn.elrotia.common.base.BaseActivity;
import cn.elrotia.learn1.R;
import cn.elrotia.liveview.LiveView;


public class LiveVideoActivity extends BaseActivity {

    public static Intent getIntent(Context context, String liveNumber, String livePassword, String liveName, int liveId) {
        Intent intent = new Intent(context, LiveVideoActivity.class);
        intent.putExtra("live_password", livePassword);
        intent.putExtra("live_number", liveNumber);
        intent.putExtra("live_name", liveName);
        intent.putExtra("live_id", liveId);
        return intent;
    }

    public LiveView liveView;


    public String livePassword;
    public String liveNumber;
    public String liveName;
    public int liveId;

    /**
     * Registers the listener before calling join, so callbacks raised during the join reach it.
     */
    public final void initData() {
        Intent intent = getIntent();
        livePassword = intent.getStringExtra("live_password");
        liveNumber = intent.getStringExtra("live_number");
        liveName = intent.getStringExtra("live_name");
        // A missing live_id becomes 0 and is passed to join as the string "0".
        liveId = intent.getIntExtra("live_id", 0);

        liveView.setOnPlayLiveListener(new LiveView.PlayLiveListener() {
            @Override
            public void onAskShown() {
                EventTracker.getInstance().track(LiveVideoActivity.this, "点击答疑框-直播页面");
            }

            @Override
            public void onChatShown() {
                EventTracker.getInstance().track(LiveVideoActivity.this, "点击评论框-直播页面");
            }

            @Override
            public void onQaSent() {
                EventTracker.getInstance().track(LiveVideoActivity.this, "提交问题-直播答疑");
            }

            @Override
            public void onChatSent() {
                EventTracker.getInstance().track(LiveVideoActivity.this, "发送评论内容-直播页面");
            }

            @Override
            public void showLoading() {
                showProgressDialog("加入直播间...");
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }

            @Override
            public void onFullScreen() {

            }
        });
        // The int id is converted to a string for the room id, and AccountStore.getAccount() is
        // read twice to fill two of the arguments.
        liveView.join(this, AccountStore.getAccount(), String.valueOf(liveId), liveNumber, livePassword, AccountStore.getAccount(), liveName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog fragment is set before initData, because the listener's showLoading and
        // hideLoading depend on it.
        setProgressDialogFragment(new LoadingDialogFragment());
        setContentView(R.layout.activity_live_video);
        liveView = findViewById(R.id.live_view);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the room here ties the live session to the activity's lifetime.
        liveView.leaveRoom();
        EventTracker.getInstance().track(this, "返回-直播页面");
    }
}
