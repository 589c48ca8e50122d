/*
 * Hosts a live-class player screen. It inflates a layout with two video and document view pairs
 * plus overlay controls, joins a room through the Gensee Player, and shows chat, Q&A and
 * line-selection popups over the video. join wires the buttons, starts the loading state and calls
 * Player.join. The player's play, chat and Q&A callbacks either append to the shared lists or post
 * numbered messages to handler, and handleMessage turns those into loading changes and toasts.
 * setOnPlayLiveListener must be called before join, because join and most handler cases call
 * playLiveListener without checking it. A per-liveId host-message count is stored by leaveRoom and
 * read back by join to derive the unread count.
 */
package cn.elrotia.liveview;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.DrawableIds;
import app.live.ui.LayoutIds;
import app.live.ui.PlaybackPrefs;
import app.live.ui.SafeHandler;
import app.live.ui.ViewIds;

import com.gensee.common.RoleType;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.OnQaListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Receives the messages posted to handler through handleMessage, the HandlerCallback method it
 * overrides, so player callbacks reach the views only through numbered message codes.
 */
public final class LiveView extends FrameLayout implements SafeHandler.HandlerCallback {
    /**
     * Main video view; the player draws into this and docView while mainVideoShown is true, and
     * switchView moves it to the second pair.
     */
    private GSVideoView videoView;
    private GSVideoView videoView2;
    /**
     * Main document view, paired with videoView; initPlayer attaches this pair to the player
     * first.
     */
    private GSDocViewGx docView;

    /**
     * Alternate document view, shown and attached together with videoView2 when switchView leaves
     * the main pair.
     */
    private GSDocViewGx docView2;
    /**
     * Chat popup widgets are created lazily by the first showChat call and stay null until then,
     * so callbacks check chatPopup before touching them.
     */
    public RecyclerView chatList;
    public PopupWindow chatPopup;
    public View chatView;
    public ChatAdapter chatAdapter;
    public TextView newMessageText;
    public TextView moreMessageText;
    /**
     * Updated by the chat list's scroll listener; while false, a new message reveals
     * moreMessageText instead of auto-scrolling to the end.
     */
    private boolean atBottom = true;
    /**
     * Selects which view pair the player renders into, and which view toggleClose hides or shows.
     */
    private boolean mainVideoShown = true;
    /**
     * Set while toggleClose has hidden the current video or document view; it drives the close
     * button's checked icon.
     */
    private boolean closed = false;
    /**
     * Starts at minus the host-message count saved for this liveId, rises by one per host message
     * that arrives while the chat popup is hidden, and is reset to 0 when the chat opens; it only
     * reads as unread once positive.
     */
    private int unreadCount;
    private Player player;
    private String liveId;
    private String userName;
    private FragmentActivity activity;
    private PlayLiveListener playLiveListener;
    private TextView backButton;
    private TextView chatButton;
    private TextView titleText;
    private TextView askButton;
    private TextView switchNetButton;
    private TextView switchViewButton;
    private TextView closeViewButton;
    private TextView messageCountText;
    private TextView fullViewButton;
    private RelativeLayout chatMessageLayout;
    private LinearLayout titleBackground;
    private RelativeLayout menuLayout;
    /**
     * Counts every public message, host or not, that arrives while chat is hidden after
     * unreadCount has turned positive; the unread banner scrolls back by this many items.
     */
    private int scrollOffset;
    /**
     * Host messages seen during this session; leaveRoom saves it under liveId so the next join can
     * skip that many.
     */
    private int hostMessageCount;
    /**
     * Tracks whether the overlay menu is visible; touches and the delayed code-1 message toggle or
     * clear it.
     */
    private boolean menuShown = false;
    public RecyclerView qaList;
    public PopupWindow qaPopup;
    public View qaView;
    public QaAdapter qaAdapter;
    private View netView;
    /**
     * Answered questions only; appended by qaListener and read by QaAdapter by position.
     */
    private List<QaItem> qaItems = new ArrayList<>();
    /**
     * Every public chat message received or sent, in arrival order; ChatAdapter binds directly
     * from it.
     */
    private List<ChatMsg> chatMessages = new ArrayList<>();
    /**
     * Server lines from the player's onIdcList callback; NetAdapter and the line popup read it by
     * position.
     */
    private List<PingEntity> pingEntries = new ArrayList<>();
    // 是否是竖屏
    private boolean portrait = false;
    // 是否显示进度
    private boolean progressShown = false;
    /**
     * Loading overlay; it is only made visible by message code 4, and only while progressShown is
     * true.
     */
    private View loadLayout;
    private TextView playTimeText;

    /**
     * All player callbacks reach the UI through this handler, using the codes handled in
     * handleMessage.
     */
    private SafeHandler handler = new SafeHandler(this);

    public LiveView(Context context) {
        this(context, null);
    }

    public LiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates straight into this FrameLayout, so every findViewById below searches the
        // inflated children.
        LayoutInflater.from(context).inflate(LayoutIds.live_video_view_layout, this);

        videoView = findViewById(ViewIds.live_video_view);

        videoView2 = findViewById(ViewIds.live_video_view2);
        docView = findViewById(ViewIds.live_doc_view);
        docView2 = findViewById(ViewIds.live_doc_view2);
        chatButton = findViewById(ViewIds.chat);
        backButton = findViewById(ViewIds.back);
        titleText = findViewById(ViewIds.title);
        menuLayout = findViewById(ViewIds.live_menu);
        titleBackground = findViewById(ViewIds.title_back_ground);
        chatMessageLayout = findViewById(ViewIds.chat_message_layout);
        messageCountText = findViewById(ViewIds.message_count);
        askButton = findViewById(ViewIds.ask);
        switchNetButton = findViewById(ViewIds.switch_net);
        switchViewButton = findViewById(ViewIds.switch_view);
        closeViewButton = findViewById(ViewIds.close_view);
        fullViewButton = findViewById(ViewIds.full_view);
        playTimeText = findViewById(ViewIds.tv_time);

        loadLayout = findViewById(ViewIds.live_load_layout);
        LiveLoadAnim load_anim = findViewById(ViewIds.live_load_progress);
        TextView net_time = findViewById(ViewIds.live_load_net_speed);
    }


    /**
     * On each finger lift inside the middle three-quarter box of the screen, toggles the overlay
     * menu. The event is then passed on unchanged, so child views still receive it. activity must
     * already be set by join, since it supplies the display size.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            WindowManager wm = activity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Integer maths: for a width of 1080, 540 - 135*3 = 135 and 540 + 405 = 945, so only x
            // strictly between 135 and 945 counts; y uses the same rule on the height.
            if (width / 2 - width / 8 * 3 < x && width / 2 + width / 8 * 3 > x) {
                if (height / 2 - height / 8 * 3 < y && height / 2 + height / 8 * 3 > y) {
                    if (menuShown)
                        hideMenu();
                    else
                        showMenu();
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取是否是竖屏
     *
     * @return true是竖屏，false不是竖屏
     */
    public boolean getPortrait() {
        return portrait;
    }

    /**
     * 是否转全屏
     *
     * @param full true竖屏，false不是竖屏
     */
    public void setPortrait(boolean full) {
        // Stores the flag and always shows the full-screen button. Portrait picks the full_screen
        // icon and hides the chat, ask, line, switch and close controls; otherwise it picks the
        // back icon and shows them again.
        portrait = full;
        fullViewButton.setVisibility(VISIBLE);
        if(portrait) {
            fullViewButton.setBackgroundResource(DrawableIds.full_screen);
            chatMessageLayout.setVisibility(GONE);
            askButton.setVisibility(GONE);
            switchNetButton.setVisibility(GONE);
            switchViewButton.setVisibility(GONE);
            closeViewButton.setVisibility(GONE);
        } else {
            fullViewButton.setBackgroundResource(DrawableIds.full_screen_back);
            chatMessageLayout.setVisibility(VISIBLE);
            askButton.setVisibility(VISIBLE);
            switchNetButton.setVisibility(VISIBLE);
            switchViewButton.setVisibility(VISIBLE);
            closeViewButton.setVisibility(VISIBLE);
        }
    }

    /********
     * 是否显示进度 true 显示
     *******/
    public void setProgressShow(boolean progress) {
        // Only gates whether code 4 shows loadLayout; playLiveListener.showLoading is called
        // either way.
        progressShown = progress;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 is the menu auto-hide posted by showMenu, 4 starts loading, and 3 carries an
        // error string in msg.obj. The remaining codes end loading, and 8, 9, 10, 12, 16 and 17
        // also show a fixed toast; onJoin forwards its result codes here unchanged.
        switch (msg.what) {
            case 1:
                // The check keeps a delayed hide from re-running hideMenu after the user already
                // hid the menu.
                if (menuShown) {
                    hideMenu();
                }
                break;
            case 2:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                break;
            case 3:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                // The sender, onErr, always puts a String here, so the cast matches.
                String message = (String) msg.obj;
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                break;
            case 4:
                // The listener is told to show loading even when the view's own overlay stays
                // hidden.
                if (progressShown) {
                    loadLayout.setVisibility(VISIBLE);
                }
                playLiveListener.showLoading();
                break;
            case 6:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                break;
            case 8:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                Toast.makeText(getContext(), "连接失败！", Toast.LENGTH_LONG).show();
                break;
            case 9:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                Toast.makeText(getContext(), "连接服务器超时！", Toast.LENGTH_LONG).show();
                break;
            case 10:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                Toast.makeText(getContext(), "连接服务器失败！", Toast.LENGTH_LONG).show();
                break;
            case 11:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                break;
            case 12:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                Toast.makeText(getContext(), "直播间人数已满！", Toast.LENGTH_LONG).show();
                break;
            case 16:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                Toast.makeText(getContext(), "本用户已在其他客户端加入，不能再加入！", Toast.LENGTH_LONG).show();
                break;
            case 17:
                loadLayout.setVisibility(GONE);
                playLiveListener.hideLoading();
                Toast.makeText(getContext(), "被封禁，无权加入！", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Builds the join parameters, stores activity, userName and liveId, wires every button to
     * clickListener, starts the loading state, derives unreadCount, then creates the player and
     * joins. It returns this for chaining. playLiveListener must already be set, or showLoading
     * fails.
     */
    public LiveView join(
            FragmentActivity activity,
            String userName,
            String liveId,
            String number,
            String joinPwd,
            String nickName,
            String title) {
        // 设置初始化参数
        InitParam param = new InitParam();
        // The service type must match the room; the player reports a mismatch as error -106 in
        // onErr.
        param.setDomain("live.example");
        param.setNumber(number);
        param.setJoinPwd(joinPwd);
        param.setNickName(nickName);
        param.setServiceType(ServiceType.TRAINING);
        titleText.setText(title);

        this.activity = activity;
        this.userName = userName;
        this.liveId = liveId;
        backButton.setOnClickListener(clickListener);
        chatButton.setOnClickListener(clickListener);
        askButton.setOnClickListener(clickListener);
        switchViewButton.setOnClickListener(clickListener);
        switchNetButton.setOnClickListener(clickListener);
        closeViewButton.setOnClickListener(clickListener);
        fullViewButton.setOnClickListener(clickListener);
        playLiveListener.showLoading();
        if (progressShown) {
            // Posting code 4 shows loadLayout through handleMessage; that case also calls
            // showLoading again.
            handler.sendMessage(handler.obtainMessage(4, 0));
        }
        // 获取未读信息数量,liveId为你直播间Id号
        unreadCount = PlaybackPrefs.getLiveLessonId(getContext(), liveId);
        // Negating means host messages already counted last time are skipped: with 5 saved,
        // replaying 7 host messages while chat is hidden ends with unreadCount = -5 + 7 = 2.
        unreadCount = -unreadCount;
        // The player must exist with its views and listeners attached before join, because the
        // join results and chat arrive through those listeners.
        initPlayer();
        player.join(activity.getApplicationContext(), param, playListener);
        return this;
    }

    /**
     * Saves this session's host-message count before leaving, so a later join for the same liveId
     * starts unreadCount below zero by that amount.
     */
    public void leaveRoom() {
        // 记录消息条数,liveId为你直播间Id号
        PlaybackPrefs.saveLiveLessonId(activity, liveId, hostMessageCount);


        // player is null if join was never called; the release uses the application context,
        // matching the one passed to join.
        if (player != null) {
            player.leave();
            player.release(activity.getApplicationContext());
        }
    }

    /**
     * Creates a fresh Player on each call and binds it to the main view pair and to both
     * listeners; switchView later rebinds the views.
     */
    private void initPlayer() {
        player = new Player();
        player.setGSVideoView(videoView);
        player.setGSDocViewGx(docView);
        player.setOnQaListener(qaListener);
        player.setOnChatListener(chatListener);
    }

    /**
     * A Q&A row as shown to the user; both times are in milliseconds, converted from the seconds
     * given by onQa.
     */
    private class QaItem {
        String question;
        String askerName;
        String answer;
        String answererName;
        long answerTime;
        long questionTime;
    }

    private class QaViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView contentText;
        public TextView answerNameText;
        public TextView answerContentText;

        public QaViewHolder(View view) {
            super(view);

            nameText = view.findViewById(ViewIds.name);
            contentText = view.findViewById(ViewIds.content);
            answerNameText = view.findViewById(ViewIds.answer_name);
            answerContentText = view.findViewById(ViewIds.answer_content);
        }
    }

    private class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView contentText;

        public ChatViewHolder(View view) {
            super(view);

            // The name view shows the time joined with the sender label, not the name alone.
            timeText = view.findViewById(ViewIds.name);
            contentText = view.findViewById(ViewIds.content);
        }
    }

    private class QaAdapter extends RecyclerView.Adapter<QaViewHolder> {
        @Override
        @NonNull
        public QaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new QaViewHolder(LayoutInflater.from(activity)
                    .inflate(LayoutIds.qa_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull QaViewHolder holder, int position) {
            // Formats in the device's default time zone; a new formatter is built on each bind.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            QaItem item = qaItems.get(position);
            String questionTime = sdf.format(new Date(item.questionTime));
            // An asker equal to the joined userName is shown with the "(我)" marker instead of the
            // name.
            if (item.askerName.equals(userName)) {
                holder.nameText.setText(questionTime + " (我)");
            } else {
                holder.nameText.setText(questionTime + " " + item.askerName);
            }
            holder.contentText.setText(item.question);

            String answerTim = sdf.format(new Date(item.answerTime));
            holder.answerNameText.setText(answerTim + " " + item.answererName);
            holder.answerContentText.setText(item.answer);
        }

        @Override
        public int getItemCount() {
            return qaItems.size();
        }
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {
        @Override
        @NonNull
        public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChatViewHolder(LayoutInflater.from(activity)
                    .inflate(LayoutIds.chat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            ChatMsg item = chatMessages.get(position);
            String time = sdf.format(new Date(item.getTimeStamp()));
            String name = item.getSender();
            if (name.equals(userName)) {
                holder.contentText.setTextColor(Color.parseColor("#66ccff"));
                holder.timeText.setText(time + " (我)");
            } else {
                holder.contentText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.timeText.setText(time + " " + name);
            }
            holder.contentText.setText(item.getContent());
        }

        @Override
        public int getItemCount() {
            return chatMessages.size();
        }
    }

    private OnQaListener qaListener = new OnQaListener() {
        @Override
        public void onQa(String qaId, String question, String askerName,
                         String askerId, String answer, String answererName, final int questionTime,
                         final int answerTime, final long qaTime, final boolean hasAnswer) {
            // Unanswered questions and answers that are null or empty are dropped, so the list
            // holds only answered items.
            if (!hasAnswer) {
              return;
            }
            QaItem item = new QaItem();
            item.question = question;
            item.askerName = askerName;
            item.answer = answer;
            item.answererName = answererName;
            // Seconds to milliseconds as a long: 3600 becomes 3,600,000, and the 1000L keeps large
            // values from overflowing int.
            item.answerTime = answerTime * 1000L;
            item.questionTime = questionTime * 1000L;
            if (item.answer == null || item.answer.equals("")) {
                return;
            }
            qaItems.add(item);
            // While the popup is closed the item is only stored; showQa refreshes the adapter when
            // it opens.
            if (qaPopup == null || !qaPopup.isShowing()) {
                // 应答页面未显示
                return;
            }
            qaAdapter.notifyDataSetChanged();
            // Scrolls to the item count, one past the last index, to reach the end.
            qaList.smoothScrollToPosition(qaAdapter.getItemCount());
        }

        @Override
        public void onQaMute(boolean isMute) {
        }

        @Override
        public void onRoomMute(boolean isMute) {
        }
    };

    private OnChatListener chatListener = new OnChatListener() {
        @Override
        public void onChatWithPublic(ChatMsg chatMsg) {
            // Every host message counts toward the saved total, whether or not the chat is
            // visible.
            if (RoleType.isHost(chatMsg.getSenderRole())) {
                hostMessageCount++;
            }
            chatMessages.add(chatMsg);
            if (chatPopup == null || !chatPopup.isShowing()) {
                // The offset is bumped before unreadCount changes, so the message that turns
                // unreadCount from 0 to 1 is not included in scrollOffset.
                if (unreadCount > 0) {
                    scrollOffset++;
                }
                // 聊天页面未显示
                if (RoleType.isHost(chatMsg.getSenderRole())) {
                    unreadCount++;
                }
                return;
            }
            // Rebinds the whole list; the scroll only follows new messages while the user is
            // already near the end.
            chatAdapter.notifyDataSetChanged();

            if (atBottom) {
                chatList.smoothScrollToPosition(chatAdapter.getItemCount());
            } else {
                moreMessageText.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onRoomMute(boolean isMute) {
        }

        @Override
        public void onPublish(boolean isPublish) {
        }

        @Override
        public void onChatWithPerson(ChatMsg chatMsg) {
        }

        @Override
        public void onMute(boolean isMute) {
        }

        @Override
        public void onChatcensor(String text, String result) {
        }

        @Override
        public void onReconnection() {
        }
    };

    private OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onErr(int errorCode) {
            // Maps the player's error codes to user text; unknown codes get a generic text with
            // the number, so a message is posted for every error.
            String errorDesc = null;
            switch (errorCode) {
                case -104:
                    errorDesc = "网络不可用，请检查网络连接正常后再试";
                    break;
                case -103:
                    errorDesc = "站点不可用，请联系客服或相关人员";
                    break;
                case -101:
                    errorDesc = "请求超时，稍后重试";
                    break;
                case -100:
                    errorDesc = "域名domain不正确";
                    break;
                case 0:
                    errorDesc = "编号不存在";
                    break;
                case 11:
                    errorDesc = "直播结束";
                    break;
                case 4:
                    errorDesc = "口令错误";
                    break;
                case 5:
                    errorDesc = "站点登录帐号或登录密码错误";
                    break;
                case -108:
                    errorDesc = "第三方认证失败";
                    break;
                case -107:
                    errorDesc = "initparam参数不全";
                    break;
                case -106:
                    errorDesc = "service  错误，请确认是webcast还是training";
                    break;
                default:
                    errorDesc = "错误：errCode = " + errorCode;
                    break;
            }
            if (errorDesc != null) {
                // Code 3 ends loading and shows the text as a long toast.
                handler.sendMessage(handler.obtainMessage(3, errorDesc));
            }
        }

        @Override
        public void onCaching(final boolean isBegin) {
            // Each caching callback posts code 4 while progressShown is set, whether it reports a
            // start or an end.
            if (progressShown) {
                handler.sendMessage(handler.obtainMessage(4, 0));
            }
        }

        @Override
        public void onVideoBegin() {
            // The first video frame ends the loading state through code 6.
            handler.sendMessage(handler.obtainMessage(6, 0));
        }

        @Override
        public void onVideoEnd() {
        }

        @Override
        public void onVideoSize(int width, int height, boolean isPip) {

        }

        @Override
        public void onPageSize(int width, int height, int dxHeight) {
        }

        @Override
        public void onAudioLevel(int level) {
        }

        @Override
        public void onPublicMsg(long userId, String content) {
        }

        @Override
        public void onGetUserInfo(UserInfo[] users) {
        }

        @Override
        public void onSubject(String subject) {

        }

        @Override
        public void onPublish(boolean isPlay) {
        }

        @Override
        public void onRosterTotal(int count) {
        }

        @Override
        public void onDocSwitch(int pageId, String url) {
        }

        @Override
        public void onVideoDataNotify() {

        }

        @Override
        public void onLottery(int id, String name) {
        }

        @Override
        public void onRollcall(int id) {
        }

        @Override
        public void onReconnecting() {

        }

        @Override
        public void onUserJoin(UserInfo userInfo) {

        }

        @Override
        public void onUserLeave(UserInfo userInfo) {

        }

        @Override
        public void onUserUpdate(UserInfo userInfo) {

        }

        @Override
        public void onJoin(int result) {
            // Join results 6, 8–12, 16 and 17 are forwarded as handler codes with the same
            // numbers; any other result is ignored here.
            switch (result) {
                case 6:
                    handler.sendMessage(handler.obtainMessage(6, 0));
                    break;
                case 8:
                    handler.sendMessage(handler.obtainMessage(8, 0));
                    break;
                case 9:
                    handler.sendMessage(handler.obtainMessage(9, 0));
                    break;
                case 10:
                    handler.sendMessage(handler.obtainMessage(10, 0));
                    break;
                case 11:
                    handler.sendMessage(handler.obtainMessage(11, 0));
                    break;
                case 12:
                    handler.sendMessage(handler.obtainMessage(12, 0));
                    break;
                case 16:
                    handler.sendMessage(handler.obtainMessage(16, 0));
                    break;
                case 17:
                    handler.sendMessage(handler.obtainMessage(17, 0));
                    break;
            }
        }

        @Override
        public void onLeave(int result) {

        }

        @Override
        public void onMicNotify(int status) {
        }

        @Override
        public void onCameraNotify(int status) {

        }

        @Override
        public void onScreenStatus(boolean isPublish) {

        }

        @Override
        public void onFileShare(int operate, String downLoadUrl, String fileName) {
        }

        @Override
        public void onFileShareDl(int fileid, String downloadUrl, String fileName) {
        }

        @Override
        public void onGotoPay(PayInfo payInfo) {
        }

        @Override
        public void onRewordEnable(boolean isSupport, boolean oversea) {
        }

        @Override
        public void onRedBagTip(RewardResult result) {
        }

        @Override
        public void onInvite(int inviterId, boolean invalid) {

        }

        @Override
        public void onModuleFocus(int module) {
        }

        @Override
        public void onLiveInfo(LiveInfo liveInfo) {
        }

        @Override
        public void onLiveText(String content, String from) {
        }

        @Override
        public void onThirdVote(String voteUrl) {
        }

        @Override
        public void onIdcList(List<PingEntity> idcList) {
            // Replaces the shared list reference; a line popup that is already open keeps showing
            // the adapter state it was built with until redrawn.
            pingEntries = idcList;
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Chat and Q&A hide the menu before opening their popup and then notify
            // playLiveListener; the full-screen button leaves the layout change to the listener.
            int id = v.getId();
            if (id == ViewIds.chat) {
                messageCountText.setVisibility(GONE);
                hideMenu();
                showChat();
                playLiveListener.onChatShown();
            } else if (id == ViewIds.ask) {
                hideMenu();
                showQa();
                playLiveListener.onAskShown();
            } else if (id == ViewIds.switch_view) {
                switchView();
            } else if (id == ViewIds.switch_net) {
                showNetSwitch();
            } else if (id == ViewIds.close_view) {
                toggleClose();
            } else if (id == ViewIds.back) {
                // Back only finishes the host activity; leaving the room is left to whoever calls
                // leaveRoom.
                activity.finish();
            } else if (id == ViewIds.full_view) {
                playLiveListener.onFullScreen();
            }
        }
    };

    /**
     * Builds the chat popup on the first call and reuses it afterwards. Each call refreshes the
     * unread banner, resets unreadCount, reattaches the adapter, scrolls to the end, registers one
     * more scroll listener and shows the popup at the left edge.
     */
    private void showChat() {
        if (chatPopup == null) {
            // Inflated with no parent, because a PopupWindow hosts the view instead of this
            // layout.
            chatView = activity.getLayoutInflater().inflate(LayoutIds.chat_layout, null);
            chatPopup = new PopupWindow(chatView, RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            chatPopup.setTouchable(true);
            chatPopup.setFocusable(true);
            chatPopup.setOutsideTouchable(true);
            chatPopup.setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.tranparent_bg));
            chatList = chatView.findViewById(ViewIds.chat_list);
            newMessageText = chatView.findViewById(ViewIds.new_message);
            moreMessageText = chatView.findViewById(ViewIds.more_message);
            moreMessageText.setVisibility(INVISIBLE);
            final EditText chatEdit = chatView.findViewById(ViewIds.chat_edit);
            chatEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_DONE:
                            // On the Done action, a non-empty text is sent as a public message
                            // with a random UUID as its id, then cleared. Returning false in every
                            // branch lets the editor's default Done handling run as well.
                            String text = chatEdit.getText().toString();
                            if (text == null || text.equals("")) {
                                return false;
                            } else {
                                String tips = UUID.randomUUID().toString();
                                ChatMsg message = new ChatMsg(text, text, 0, tips);
                                message.setSender(userName);
                                message.setTimeStamp(System.currentTimeMillis());
                                player.chatToPublic(message, null);
                                // Echoes the sent message through the same callback as incoming
                                // ones, so it joins chatMessages and is counted and scrolled like
                                // any other.
                                chatListener.onChatWithPublic(message);
                                chatEdit.getText().clear();
                                playLiveListener.onChatSent();
                                return false;
                            }
                        default:
                            return false;
                    }
                }
            });
            chatList.setLayoutManager(new LinearLayoutManager(activity));
            chatAdapter = new ChatAdapter();
        }
        // The banner appears only with at least 8 unread host messages; with 7 or fewer it stays
        // hidden, although the count is still cleared below.
        if (unreadCount >= 8) {
            newMessageText.setVisibility(VISIBLE);
            newMessageText.setText("有" + unreadCount + "条未读消息");
            newMessageText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls back by the messages counted while hidden: with 40 items and
                    // scrollOffset 6, it goes to position 34, and then clears the offset.
                    chatList.smoothScrollToPosition(chatAdapter.getItemCount() - scrollOffset);
                    scrollOffset = 0;
                    newMessageText.setVisibility(INVISIBLE);
                }
            });
        } else {
            newMessageText.setVisibility(INVISIBLE);
        }

        moreMessageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMessageText.setVisibility(INVISIBLE);
                chatList.smoothScrollToPosition(chatAdapter.getItemCount());
            }
        });
        // Opening the chat marks everything read, so the menu badge in showMenu disappears.
        unreadCount = 0;

        chatAdapter.notifyDataSetChanged();
        chatList.setAdapter(chatAdapter);
        chatList.smoothScrollToPosition(chatAdapter.getItemCount());
        // Treats the list as at the bottom when fewer than three positions separate the item count
        // from the last visible one: with 30 items, a last visible 28 gives 2 and counts as the
        // bottom, while 26 gives 4 and does not.
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = chatList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                            .findLastVisibleItemPosition();
                    int position = chatAdapter.getItemCount() - lastVisibleItemPosition;
                    if (position > 2) {
                        atBottom = false;
                    } else {
                        atBottom = true;
                        moreMessageText.setVisibility(INVISIBLE);
                    }
                }

            }
        });

        // Anchored to this view at the left edge with no offset; the Q&A popup uses the right
        // edge.
        chatPopup.showAtLocation(this, Gravity.LEFT, 0, 0);
    }


    /**
     * Reuses the chat layout for Q&A with a different hint and both message banners hidden. On
     * Done the text goes to player.question with a random UUID id. Nothing is echoed locally, so a
     * question appears only once onQa reports it answered.
     */
    private void showQa() {
        if (qaPopup == null) {
            qaView = activity.getLayoutInflater().inflate(LayoutIds.chat_layout, null);
            qaPopup = new PopupWindow(qaView, RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            qaPopup.setTouchable(true);
            qaPopup.setFocusable(true);
            qaPopup.setOutsideTouchable(true);
            qaPopup.setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.tranparent_bg));
            qaList = qaView.findViewById(ViewIds.chat_list);
            final EditText chatEdit = qaView.findViewById(ViewIds.chat_edit);
            chatEdit.setHint("请输入问答内容");
            qaView.findViewById(ViewIds.new_message).setVisibility(GONE);
            qaView.findViewById(ViewIds.more_message).setVisibility(GONE);
            chatEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_DONE:
                            String text = chatEdit.getText().toString();
                            if (text == null || text.equals("")) {
                                return false;
                            } else {
                                String tips = UUID.randomUUID().toString();
                                player.question(tips, text);
                                chatEdit.getText().clear();
                                playLiveListener.onQaSent();
                                return false;
                            }
                        default:
                            return false;
                    }
                }
            });
            qaAdapter = new QaAdapter();
            qaList.setLayoutManager(new LinearLayoutManager(activity));
        }
        // Runs on every open, so answers stored while the popup was closed become visible.
        qaList.setAdapter(qaAdapter);
        qaAdapter.notifyDataSetChanged();
        qaList.smoothScrollToPosition(qaAdapter.getItemCount());
        qaPopup.showAtLocation(this, Gravity.RIGHT, 0, 0);
    }


    /********
     * 显示线路切换
     *******/
    private void showNetSwitch() {
        // Builds a new full-screen popup on every call. A tap on the background layout dismisses
        // it, and choosing a grid entry selects that server line.
        netView = activity.getLayoutInflater().inflate(LayoutIds.switch_net_layout, null);
        final PopupWindow netPopup = new PopupWindow(netView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        netPopup.setTouchable(true);
        netPopup.setFocusable(true);
        netPopup.setOutsideTouchable(true);
        netPopup.setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.tranparent_bg));
        GridView gridView = netView.findViewById(ViewIds.grad_view);
        RelativeLayout fullLayout = netView.findViewById(ViewIds.full_layout);
        fullLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netPopup != null && netPopup.isShowing()) {
                    netPopup.dismiss();
                }
            }
        });
        gridView.setAdapter(new NetAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks exactly the tapped entry as used and clears the rest, then tells the
                // player to switch to that entry's IDC id.
                for (int i = 0; i < pingEntries.size(); i++) {
                    if (i == position) {
                        pingEntries.get(i).setUsed(true);
                    } else {
                        pingEntries.get(i).setUsed(false);
                    }
                }
                player.setIdcId(pingEntries.get(position).getIdcId(), null);
                if (netPopup != null && netPopup.isShowing()) {
                    netPopup.dismiss();
                }
            }
        });
        netPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
    }


    /********
     * 切换主副屏
     *******/
    private void switchView() {
        // Swaps the visible view pair and rebinds the player to it, updating the button icon;
        // mainVideoShown records which pair is live so toggleClose targets the right view.
        if (mainVideoShown) {
            docView.setVisibility(GONE);
            videoView.setVisibility(GONE);
            videoView2.setVisibility(VISIBLE);
            docView2.setVisibility(VISIBLE);
            player.setGSVideoView(videoView2);
            player.setGSDocViewGx(docView2);
            switchViewButton.setBackgroundResource(DrawableIds.switch_view_check);
            mainVideoShown = false;
        } else {
            docView.setVisibility(VISIBLE);
            videoView.setVisibility(VISIBLE);
            docView2.setVisibility(GONE);
            videoView2.setVisibility(GONE);
            player.setGSDocViewGx(docView);
            player.setGSVideoView(videoView);
            switchViewButton.setBackgroundResource(DrawableIds.switch_view_uncheck);
            mainVideoShown = true;
        }
    }

    /**
     * Grid adapter over pingEntries with one text cell per line, reusing cells through a
     * tag-stored holder.
     */
    private class NetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pingEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return pingEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NetViewHolder holder;
            if (convertView == null) {
                holder = new NetViewHolder();
                convertView = View.inflate(activity, LayoutIds.net_item, null);
                holder.nameText = convertView.findViewById(ViewIds.net_name);
                convertView.setTag(holder);

            } else {
                holder = (NetViewHolder) convertView.getTag();
            }
            PingEntity entity = pingEntries.get(position);
            // Keeps only characters in the CJK ideograph range U+4E00 to U+9FA5, so Latin letters,
            // digits and punctuation in the description are removed.
            holder.nameText.setText(entity.getDescription().replaceAll("[^\u4e00-\u9fa5]", ""));
            // Only the used entry gets the highlight colour and background; other cells keep the
            // layout's defaults.
            if (entity.isUsed()) {
                holder.nameText.setTextColor(Color.parseColor("#66ccff"));
                holder.nameText.setBackgroundResource(DrawableIds.net_used_bg);
            }
            return convertView;
        }

        class NetViewHolder {
            TextView nameText;
        }
    }

    /**
     * Hides the title bar, the menu and the chat and ask controls, then sets FLAG_FULLSCREEN so
     * the status bar also disappears.
     */
    public void hideMenu() {
        menuLayout.setVisibility(INVISIBLE);

        titleBackground.setVisibility(INVISIBLE);

        chatMessageLayout.setVisibility(INVISIBLE);
        askButton.setVisibility(INVISIBLE);
        menuShown = false;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the menu and the title bar and clears FLAG_FULLSCREEN. In landscape it also shows chat
     * and ask, with a badge holding the unread count when that count is above zero.
     */
    public void showMenu() {
        menuLayout.setVisibility(VISIBLE);

        if (!portrait) {
            chatMessageLayout.setVisibility(VISIBLE);
            askButton.setVisibility(VISIBLE);

            if (unreadCount > 0) {
                messageCountText.setVisibility(VISIBLE);
                messageCountText.setText(unreadCount + "");
            } else {
                messageCountText.setVisibility(INVISIBLE);
            }
        }

        titleBackground.setVisibility(VISIBLE);
        menuShown = true;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 设置隐藏
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Hides or restores one view depending on the active pair: videoView on the main pair,
     * docView2 on the alternate one. The button icon tracks the closed state.
     */
    private void toggleClose() {
        if (!closed) {
            if (mainVideoShown) {
                videoView.setVisibility(GONE);
            } else {
                docView2.setVisibility(GONE);
            }
            closeViewButton.setBackgroundResource(DrawableIds.close_view_check);
            closed = true;
        } else {
            if (mainVideoShown) {
                videoView.setVisibility(VISIBLE);
            } else {
                docView2.setVisibility(VISIBLE);
            }
            closeViewButton.setBackgroundResource(DrawableIds.close_view_uncheck);
            closed = false;
        }
    }

    /**
     * Must be called before join; the view calls this listener for loading changes and for user
     * actions.
     */
    public void setOnPlayLiveListener(PlayLiveListener playLiveListener) {
        this.playLiveListener = playLiveListener;
    }

    /**
     * Callbacks from this view to its host: the loading state, the full-screen request, and the
     * chat and Q&A popups being opened or used to send.
     */
    public interface PlayLiveListener {
        void hideLoading();

        void showLoading();
        void  onFullScreen();
        void onQaSent();
        void onAskShown();
        void onChatSent();
        void onChatShown();
    }

    /**
     * Sets the time label directly; the text is shown exactly as passed in.
     */
    public void setPlayTime(String time){
        playTimeText.setText(time);
    }
}
