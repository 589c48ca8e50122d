/*
 * Wraps a replay (VOD) player in a custom FrameLayout that inflates its own controls, fetches a
 * recording through VodSite, plays it on a VODPlayer and remembers the playback position per title
 * and key. Callbacks from VodSite and the player's listener mostly store fields and post numbered
 * messages to the SafeHandler, and handleMessage then updates the seek bar, time text, buttons,
 * loading view and window layout. Button clicks, seek-bar drags and touch gestures from
 * GestureTouchHelper feed the same handler or call the player directly. Callers set the listener,
 * then call startPlay, and call releasePlayer at the end so the position gets saved.
 */
package cn.elrotia.liveview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentActivity;

import app.live.ui.DrawableIds;
import app.live.ui.GestureTouchHelper;
import app.live.ui.LayoutIds;
import app.live.ui.PlaybackPrefs;
import app.live.ui.SafeHandler;
import app.live.ui.ViewIds;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PlayerVodView extends FrameLayout implements SafeHandler.HandlerCallback, GestureTouchHelper.GestureListener {

    /**
     * Receives loading, layout-switch, small-window status and ready events; startPlay calls
     * showLoading on it at once, so it must be set before startPlay.
     */
    public OnPlayerVodListener listener;

    public View loadLayout;
    public GSVideoView replayVideoViewSmall;//小窗口
    public GSVideoView replayVideoViewFull;//全屏
    public GSDocViewGx replayDocViewFull;
    public GSDocViewGx replayDocViewSmall;
    public SeekBar seekbarpalyviedo;
    public TextView timetv;
    public TextView tvTitle;
    /**
     * Current playback position in milliseconds, taken from onPosition and from the saved record;
     * releasePlayer saves it and onSeekScroll measures from it.
     */
    public int position = 0;
    /**
     * Total length in milliseconds, filled in by onInit; it stays 0 until then, so releasePlayer
     * saves 0 if the player never initialised.
     */
    public int duration;
    /**
     * Formatted total length, built in MSG_UPT_DOCINFO and appended after every current-time
     * update.
     */
    public String totalTime;
    public ImageButton pauseplaybtn;//暂停或播放按钮
    public RelativeLayout rlTitle;//标题栏
    public RelativeLayout rlMenu;//菜单
    public VODPlayer player;
    public ImageButton imgBtnBack;
    public ImageButton btnViewChange;
    public ImageButton btnViewVisible;
    /**
     * True while the user drags the seek bar; MSG_SEEKBAR_PRO then skips position updates so the
     * thumb is not pulled back, and MSG_SEKK clears it.
     */
    public boolean tracking = false;
    /**
     * Also the nickname; together with title it keys the saved position, and an empty value turns
     * saving and restoring off.
     */
    public String recordKey;

    public View view_hide;

    /**
     * False means small video plus full document, true means full video plus small document;
     * VIEW_CHANGE flips it and rebinds the player's views.
     */
    public boolean isChanged = false;

    /**
     * Whether the small window is shown; VIEW_VISIBLE toggles it, and VIEW_CHANGE refuses to
     * switch while it is false.
     */
    public boolean isOpen = true;

    /**
     * Guards listener.showLoading so MSG_LOAD_HINT_VIEW calls it only once until a hide message
     * clears the flag.
     */
    public boolean isLoading = false;

    /**
     * Picks pause or resume for the play button and double tap; set by MSG_PAUSE, MSG_RESUME and
     * MSG_STOP.
     */
    public boolean isPlaying = true;

    /**
     * Set by MSG_STOP; the play button then requests the VOD object again instead of resuming.
     */
    public boolean isStopped = false;

    /**
     * State of the title and menu bars as read by MSG_HIDE_TITLE; each delivery of that message
     * flips it.
     */
    public boolean isHide = false;

    public String title;

    /**
     * -1 means no volume gesture is running; the first scroll captures the start value and
     * onGestureEnd resets it.
     */
    public int startVolume = -1;   //起始音量
    /**
     * Pending seek position in milliseconds from a seek gesture, or -1; onGestureEnd applies it
     * once and resets it.
     */
    public int seekTarget = -1;//进度

    /**
     * Brightness at the start of the current gesture, or -1 when none is running; reset in
     * onGestureEnd.
     */
    public float startBri = -1;

    public TextView btnSpeed;

    /**
     * Labels shown in the speed grid; showSpeedMenu matches these exact strings to PlaySpeed
     * values, so a new label needs a new case there.
     */
    public List<String> speedListData = Arrays.asList("x1.0", "x1.25", "x1.5", "x1.75", "x2.0", "x2.5", "x3.0");

    /**
     * Label of the speed in use; the adapter highlights the row equal to it.
     */
    public String speed = "x1.0";

    public InitParam initParam;

    public VodSite vodSite;

    /**
     * When true, the load layout is shown on caching and at start; when false, only the listener's
     * showLoading is used.
     */
    public boolean progressShow = false;
    public Activity activity;

    public PlayerVodView(Context context) {
        this(context, null);
    }

    public PlayerVodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initialisers, including handler, have run before this body, so the gesture helper and
     * callbacks can post messages from here on.
     */
    public PlayerVodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.replay_video_view_layout, this);
        replayVideoViewSmall = findViewById(ViewIds.replay_video_view_little);
        replayVideoViewFull = findViewById(ViewIds.replay_video_view_full);
        replayDocViewFull = findViewById(ViewIds.replay_doc_view_full);
        replayDocViewSmall = findViewById(ViewIds.replay_doc_view_little);
        pauseplaybtn = findViewById(ViewIds.pauseplay);
        btnViewChange = findViewById(ViewIds.view_change);//切换
        btnViewVisible = findViewById(ViewIds.player_visible);//显隐
        seekbarpalyviedo = findViewById(ViewIds.seekbarpalyviedo);//进度条
        timetv = findViewById(ViewIds.palytime);//时间
        tvTitle = findViewById(ViewIds.tv_title);
        imgBtnBack = findViewById(ViewIds.img_btn_back);
        rlTitle = findViewById(ViewIds.rl_title);
        rlMenu = findViewById(ViewIds.rl_menu);
        view_hide = findViewById(ViewIds.view_hide);//隐藏范围
        btnSpeed = findViewById(ViewIds.btn_speed);
        loadLayout = findViewById(ViewIds.live_load_layout);
        LiveLoadAnim live_load_progress = findViewById(ViewIds.live_load_progress);
        TextView live_load_net_speed = findViewById(ViewIds.live_load_net_speed);
        rootLayout = (FrameLayout) getChildAt(0);
        // Gestures are read only over the view_hide area, and their results arrive in the
        // GestureListener methods below.
        touchHelper = new GestureTouchHelper(view_hide);//手指触碰工具类
        touchHelper.setListener(this);//接口回调
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//音量管理类声明
        // Read once; onVolumeScroll scales the gesture distance by this value and clamps to it.
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量值
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setOnPlayerVodListener(OnPlayerVodListener l) {
        listener = l;
    }

    public void setProgressShow(boolean ps) {
        progressShow = ps;
    }


    /**
     * Order matters: activity, recordKey and title are set before getVodRecord reads them, and
     * initPlayer creates the player before any VodSite callback can call play. With an empty
     * nickName the position starts at 0 and is never restored.
     */
    public PlayerVodView startPlay(FragmentActivity mActivity, String number, String vodPwd, String nickName, String title) {
        this.activity = mActivity;
        tvTitle.setText(title);
        recordKey = nickName;
        this.title = title;
        if (!TextUtils.isEmpty(recordKey)) {
            position = getVodRecord();
        }
        listener.showLoading();
        // Shows the load layout only when progressShow is on; listener.showLoading above has
        // already run in either case.
        if (progressShow) {
            handler.sendMessage(handler.obtainMessage(MSG_LOAD_HINT_VIEW, 0));
        }
        initPlayer();
        initParam = new InitParam();
        initParam.setDomain("vodsite.example");
        initParam.setNumber(number);
        initParam.setVodPwd(vodPwd);
        if (TextUtils.isEmpty(nickName)) {
            initParam.setNickName("");
        } else {
            initParam.setNickName(nickName);
        }
        initParam.setServiceType(ServiceType.TRAINING);
        vodSite = new VodSite(getContext());
        vodSite.setVodListener(new VodSite.OnVodListener() {
            @Override
            public void onVodObject(String megavodid) {
                player.play(megavodid, progressListener, "", false);
                isStopped = false;
                handler.sendMessage(handler.obtainMessage(MSG_RESUME, 0));
            }

            @Override
            public void onVodDetail(VodObject arg0) {

            }

            @Override
            public void onVodErr(int err) {
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, err));
            }

            @Override
            public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {
            }

            @Override
            public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2, boolean arg3) {
            }

        });
        // Asynchronous; the result arrives in onVodObject or onVodErr above. The play button
        // repeats this call after a stop.
        vodSite.getVodObject(initParam);
        return this;
    }


    /**
     * Creates a new player bound to the small video and full document views, which matches
     * isChanged being false, and wires the seek bar and all buttons.
     */
    public final void initPlayer() {
        player = new VODPlayer();
        player.setGSVideoView(replayVideoViewSmall);
        player.setGSDocViewGx(replayDocViewFull);
        seekbarpalyviedo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    int progress = seekBar.getProgress();
                    player.seekTo(progress);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                handler.removeMessages(MSG_HIDE_TITLE);
            }

            // Fires for user drags and for setProgress from position updates alike; it only
            // refreshes the time text, since seeking waits for release.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                handler.sendMessage(handler.obtainMessage(MSG_SEEKBAR_MAX, progress));
            }
        });
        pauseplaybtn.setOnClickListener(clickListener);
        btnViewChange.setOnClickListener(clickListener);
        btnViewVisible.setOnClickListener(clickListener);
        imgBtnBack.setOnClickListener(clickListener);
        btnSpeed.setOnClickListener(clickListener);
    }

    /**
     * Does nothing if startPlay never created a player. Saves the position only when it lies
     * strictly inside the recording, otherwise 0, so a finished or unstarted video restarts from
     * the beginning next time; for example position 600000 with duration 600000 saves 0.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            replayDocViewFull.closeDoc();
            replayDocViewFull.destroy();
            replayDocViewSmall.closeDoc();
            replayDocViewSmall.destroy();
            if (!TextUtils.isEmpty(recordKey)) {
                if (position > 0 && position < duration) {
                    // activity must be set, which startPlay does before the player exists.
                    PlaybackPrefs.saveVodRecord(activity.getApplicationContext(), title, recordKey, position);
                } else {
                    PlaybackPrefs.saveVodRecord(activity.getApplicationContext(), title, recordKey, 0);
                }
            }
        }
    }

    //接口回调
    public VODPlayer.OnVodPlayListener progressListener = new VODPlayer.OnVodPlayListener() {
        @Override
        public void onVideoStart() {
            handler.sendMessage(handler.obtainMessage(MSG_HIDE_LOAD_VIEW, 0));
            //初始化完成后，5秒开始隐藏
            handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5000);
            listener.onVideoReady();
            // Until the video starts, gesture hints stay hidden and a seek gesture is not applied.
            gestureEnabled = true;
        }

        @Override
        public void onInit(int arg0, boolean vctrl, int duration, List<DocInfo> arg3) {
            // A saved position within the last second restarts from 0: with duration 600000, a
            // saved 599500 becomes 0.
            if (position >= duration - 1000) {
                position = 0;
            }
            PlayerVodView.this.duration = duration;
            Message ms = new Message();
            ms.what = MSG_UPT_DOCINFO;
            ms.obj = arg3;
            Bundle b = new Bundle();
            b.putInt("DURATION", duration);
            ms.setData(b);
            handler.sendMessage(ms);
        }

        @Override
        public void onSeek(int pos) {
            //回调seek的过程状态
            handler.sendMessage(handler.obtainMessage(MSG_SEKK, pos));
        }

        @Override
        public void onPlayStop() {
            handler.sendMessage(handler.obtainMessage(MSG_STOP, 0));

        }

        @Override
        public void onPlayResume() {
            handler.sendMessage(handler.obtainMessage(MSG_RESUME, 0));
        }

        @Override
        public void onPlayPause() {
            handler.sendMessage(handler.obtainMessage(MSG_PAUSE, 0));
        }

        @Override
        public void onPosition(int pos) {
            // A positive position means frames are flowing, so the loading view is hidden.
            if (pos > 0) {
                handler.sendMessage(handler.obtainMessage(MSG_HIDE_LOAD_VIEW, 0));
            }
            //回调播放位置
            position = pos;
            handler.sendMessage(handler.obtainMessage(MSG_SEEKBAR_PRO, pos));
        }

        @Override
        public void onError(int error) {
            //回调播放错误
            handler.sendMessage(handler.obtainMessage(MSG_PLAY_ERROR, error));
        }

        @Override
        public void onAudioLevel(int arg0) {
        }

        @Override
        public void onVideoSize(int w, int h, int pixel) {
            // MSG_VISIBLE has no case in handleMessage, so this message changes nothing.
            handler.sendMessage(handler.obtainMessage(MSG_VISIBLE, 0));
        }

        @Override
        public void onDocInfo(List<DocInfo> arg0) {
        }

        @Override
        public void onPageSize(int arg0, int arg1, int arg2) {

        }

        @Override
        public void onChat(List<ChatMsg> arg0) {

        }

        @Override
        public void onChatCensor(String arg0, String arg1) {

        }

        public void onCaching(boolean arg0) {
            // Reaches the listener's showLoading only when isLoading is false; the load layout
            // appears only if progressShow is on.
            handler.sendMessage(handler.obtainMessage(MSG_LOAD_HINT_VIEW, 0));

        }

    };

    /**
     * All these codes share the one handler, so their values must stay distinct.
     */
    private static final int VIEW_CHANGE = 0x0b;//点击切换的大窗口
    private static final int VIEW_VISIBLE = 0x0c;//点击小窗口显示隐藏

    private static final int MSG_SEEKBAR_PRO = 0x03;//seekbar进度
    private static final int MSG_SEEKBAR_MAX = 0x10;//拖动进度条时更新时间
    private static final int MSG_UPT_DOCINFO = 0x01;
    private static final int MSG_SEKK = 0x06;
    private static final int MSG_PLAY_ERROR = 0x08;
    private static final int MSG_PAUSE = 0x09;
    private static final int MSG_RESUME = 0x0a;
    private static final int MSG_STOP = 0x02;//停止播放
    private static final int MSG_VISIBLE = 0x04;
    private static final int MSG_HIDE_TITLE = 0x0d;//显示或隐藏title
    private static final int MSG_ERROR = 0x0e;
    private static final int MSG_HIDE_LOAD_VIEW = 0x0f;
    private static final int MSG_LOAD_HINT_VIEW = 0x11;


    /**
     * Every button except back and speed restarts the 5 s timer that hides the bars, so they stay
     * up while the user interacts.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {//点击事件监听

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.pauseplay) {
                if (isStopped) {
                    // After a stop, getVodObject restarts the whole fetch-and-play sequence
                    // through onVodObject.
                    vodSite.getVodObject(initParam);
                } else {
                    if (isPlaying) {
                        player.pause();
                    } else {
                        player.resume();
                    }
                }
                handler.removeMessages(MSG_HIDE_TITLE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5000);
            } else if (id == ViewIds.view_change) {
                Message mss = handler.obtainMessage(VIEW_CHANGE, 0);
                handler.sendMessage(mss);
                handler.removeMessages(MSG_HIDE_TITLE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5000);
            } else if (id == ViewIds.player_visible) {
                Message ms = handler.obtainMessage(VIEW_VISIBLE, 0);
                handler.sendMessage(ms);
                handler.removeMessages(MSG_HIDE_TITLE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5000);
            } else if (id == ViewIds.img_btn_back) {
                activity.finish();
            } else if (id == ViewIds.btn_speed) {
                showSpeedMenu();
            }
        }
    };

    /**
     * Reuses the network-switch layout: its network grid is hidden and the speed grid shown in its
     * place. Tapping the full-screen background closes the popup.
     */
    public final void showSpeedMenu() {
        View v = activity.getLayoutInflater().inflate(LayoutIds.switch_net_layout, null);
        final PopupWindow popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                DrawableIds.tranparent_bg));
        v.findViewById(ViewIds.grad_view).setVisibility(View.GONE);
        GridView speed_grad_view = v.findViewById(ViewIds.speed_grad_view);
        RelativeLayout full_layout = v.findViewById(ViewIds.full_layout);
        TextView title_tv = v.findViewById(ViewIds.net_title);
        speed_grad_view.setVisibility(View.VISIBLE);
        title_tv.setText("倍 速：");
        full_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        SpeedAdapter speedAdapter = new SpeedAdapter();
        speed_grad_view.setAdapter(speedAdapter);
        speed_grad_view
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        speed = speedListData.get(position);
                        PlaySpeed speedFormat;
                        switch (speed) {
                            case "x1.0":
                                speedFormat = PlaySpeed.SPEED_NORMAL;
                                break;
                            case "x1.25":
                                speedFormat = PlaySpeed.SPEED_125;
                                break;
                            case "x1.5":
                                speedFormat = PlaySpeed.SPEED_150;
                                break;
                            case "x1.75":
                                speedFormat = PlaySpeed.SPEED_175;
                                break;
                            case "x2.0":
                                speedFormat = PlaySpeed.SPEED_200;
                                break;
                            case "x2.5":
                                speedFormat = PlaySpeed.SPEED_250;
                                break;
                            case "x3.0":
                                speedFormat = PlaySpeed.SPEED_300;
                                break;
                            default:
                                speedFormat = PlaySpeed.SPEED_NORMAL;
                                break;
                        }
                        player.setSpeed(speedFormat, null);
                        btnSpeed.setText(speedListData.get(position));
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Turned on by onVideoStart; gates the gesture hints and the applying of seek gestures.
     */
    public boolean gestureEnabled = false;

    @Override
    public void onBrightnessScroll(float distanceX, float distanceY) {
        //调整屏幕亮度
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();

        if (startBri < 0) {
            startBri = layoutParams.screenBrightness;
            if (startBri <= 0.00f) {
                startBri = 0.50f;
            } else if (startBri < 0.01f) {
                startBri = 0.01f;
            }
        }

        layoutParams.screenBrightness = startBri + distanceY;

        if (layoutParams.screenBrightness > 1.0f) {
            layoutParams.screenBrightness = 1.0f;
        } else if (layoutParams.screenBrightness < 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }
        // Brightness is written to the window even before gestureEnabled; only the hint waits for
        // it.
        activity.getWindow().setAttributes(layoutParams);

        int mVolume = (int) (layoutParams.screenBrightness * 100);
        //调节到对应的值
        if (gestureEnabled){
            getGestureDetectorViewHolder().showIconHint(DrawableIds.live_ic_brightness_level, mVolume, mVolume + "%");
        }
    }

    @Override
    public void onSeekScroll(float distanceX, float distanceY) { //调整视频进度


        //手动取消隐藏消息
        handler.removeMessages(MSG_HIDE_TITLE);
        // Forces the immediate MSG_HIDE_TITLE below to show the bars, not hide them.
        isHide = true;
        handler.sendEmptyMessage(MSG_HIDE_TITLE);

        int oldPos = position;
        int dur = duration;

        // The distance scales by the remaining time capped at 100000 ms. With duration 600000,
        // position 100000 and distanceY 0.2: min(100000, 500000) is 100000, so distance is 20000,
        // the target 120000 and the hint "+20s".
        int distance = (int) (distanceY * Math.min(100000, dur - oldPos));
        seekTarget = oldPos + distance;


        if (seekTarget >= dur) {
            seekTarget = dur;
        } else if (seekTarget <= 0) {
            // Clamping at 0 also rewrites distance so the hint shows the real jump: position 30000
            // with distance -50000 gives target 0 and hint "-30s". The upper clamp leaves distance
            // unchanged.
            seekTarget = 0;
            distance = -oldPos;
        }
        // Integer division truncates toward zero, so moves under one second show no hint.
        int seconds = distance / 1000;
        if (seconds != 0) {
            if (gestureEnabled) {
                String seekText = (seconds > 0 ? "+" : "") + seconds; //+1s
                getGestureDetectorViewHolder().showHint(seekText + "s");
            }
        }
    }

    @Override
    public void onSingleTap() {
        handler.removeMessages(MSG_HIDE_TITLE);
        handler.sendEmptyMessage(MSG_HIDE_TITLE);
    }

    @Override
    public void onDoubleTap2() {
        if (null != player) {
            if (isPlaying) {
                player.pause();
            } else {
                player.resume();
            }
        }
    }

    public int mMaxVolume;
    public AudioManager audioManager;

    /**
     * Applies every posted state change to the views; it is the only place besides the constructor
     * and menus that changes control visibility.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case VIEW_CHANGE:
                //切换窗口
                if (isOpen) {
                    listener.onViewSwitch();
                    if (isChanged) {
                        isChanged = false;
                        btnViewChange.setImageResource(DrawableIds.change);
                        replayVideoViewSmall.setVisibility(View.VISIBLE);
                        replayDocViewFull.setVisibility(View.VISIBLE);
                        // The player is rebound each time, so video and document render into
                        // whichever pair is now visible.
                        player.setGSDocViewGx(replayDocViewFull);
                        player.setGSVideoView(replayVideoViewSmall);
                        replayVideoViewFull.setVisibility(View.GONE);
                        replayDocViewSmall.setVisibility(View.GONE);
                    } else {
                        isChanged = true;
                        btnViewChange.setImageResource(DrawableIds.changed);
                        replayVideoViewFull.setVisibility(View.VISIBLE);
                        replayDocViewSmall.setVisibility(View.VISIBLE);
                        player.setGSDocViewGx(replayDocViewSmall);
                        player.setGSVideoView(replayVideoViewFull);
                        replayVideoViewSmall.setVisibility(View.GONE);
                        replayDocViewFull.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getContext(), "请先打开小窗口", Toast.LENGTH_LONG).show();
                }
                break;
            case VIEW_VISIBLE:
                //显示隐藏
                HashMap<String,String> status = new HashMap<>();
                if (isOpen) {
                    isOpen = false;
                    btnViewVisible.setImageResource(DrawableIds.video_open);

                    // Hides or shows whichever view currently fills the small slot, which depends
                    // on isChanged.
                    if (isChanged) {
                        replayDocViewSmall.setVisibility(View.GONE);
                    } else {
                        replayVideoViewSmall.setVisibility(View.GONE);
                    }
                    status.put("小窗口状态","关闭");
                } else {
                    isOpen = true;
                    btnViewVisible.setImageResource(DrawableIds.video_close);
                    if (isChanged) {
                        replayDocViewSmall.setVisibility(View.VISIBLE);
                    } else {
                        replayVideoViewSmall.setVisibility(View.VISIBLE);
                    }
                    status.put("小窗口状态","打开");
                }
                listener.onStatusChanged(status);
                break;
            case MSG_UPT_DOCINFO:
                //更新player信息
                int duration = msg.getData().getInt("DURATION");
                seekbarpalyviedo.setMax(duration);
                totalTime = formatTime(duration / 1000);
                timetv.setText(formatTime(0) + "/" + totalTime);
                // Resumes at the restored or clamped position from onInit.
                player.seekTo(position);
                pauseplaybtn.setImageResource(DrawableIds.replay_pause);
                break;
            case MSG_SEKK:
                //播放控制时回调
                tracking = false;
                int seekPos = (int) msg.obj;
                seekbarpalyviedo.setProgress(seekPos);
                timetv.setText(formatTime(seekPos / 1000) + "/" + totalTime);
                break;
            case MSG_SEEKBAR_PRO://seekbar
                if (tracking) {
                    return;
                }
                int value = (int) msg.obj;
                seekbarpalyviedo.setProgress(value);
                String current = formatTime(value / 1000);
                timetv.setText(current + "/" + totalTime);

                break;
            case MSG_STOP:
                //停止播放时
                isPlaying = false;
                isStopped = true;
                pauseplaybtn.setImageResource(DrawableIds.replay_play);
                break;
            case MSG_PLAY_ERROR://错误信息
                loadLayout.setVisibility(View.GONE);
                listener.hideLoading();
                isLoading = false;
                // Codes 1 to 5 get a toast; any other code only hides the loading state.
                switch ((int) msg.obj) {
                    case 1:
                        //播放失败
                        Toast.makeText(getContext(), "播放失败", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        //暂停失败
                        Toast.makeText(getContext(), "暂停失败", Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        //恢复失败
                        Toast.makeText(getContext(), "恢复失败", Toast.LENGTH_LONG).show();
                        break;
                    case 4:
                        //停止失败
                        Toast.makeText(getContext(), "停止失败", Toast.LENGTH_LONG).show();
                        break;
                    case 5:
                        Toast.makeText(getContext(), "进度变化失败", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case MSG_PAUSE:
                //暂停播放时
                isPlaying = false;
                pauseplaybtn.setImageResource(DrawableIds.replay_play);
                break;
            case MSG_RESUME:
                //恢复播放时
                isPlaying = true;
                pauseplaybtn.setImageResource(DrawableIds.replay_pause);
                break;
            case MSG_HIDE_TITLE:
                //显示或隐藏标题栏
                if (!isHide) {
                    rlTitle.setVisibility(View.GONE);
                    rlMenu.setVisibility(View.GONE);
                    isHide = true;
                } else {
                    rlTitle.setVisibility(View.VISIBLE);
                    rlMenu.setVisibility(View.VISIBLE);
                    isHide = false;
                    handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5000);
                }
                break;
            case MSG_ERROR:
                //错误信息显示Toast
                loadLayout.setVisibility(View.GONE);
                listener.hideLoading();
                isLoading = false;
                String msg2 = getErrorMessage((int) msg.obj);
                // getErrorMessage returns an empty string for unknown codes, and those get no
                // toast.
                if (!"".equals(msg2)) {
                    Toast.makeText(getContext(), msg2, Toast.LENGTH_LONG).show();
                }
                break;
            case MSG_HIDE_LOAD_VIEW:
                //加载隐藏
                loadLayout.setVisibility(View.GONE);
                listener.hideLoading();
                isLoading = false;
                break;
            case MSG_SEEKBAR_MAX:
                //进度条变化时的事项
                int stime = (Integer) msg.obj;
                int cuTime = stime / 1000;
                String startime = formatTime(cuTime);
                timetv.setText(startime + "/" + totalTime);
                break;
            case MSG_LOAD_HINT_VIEW:
                //显示加载视图
                if (progressShow) {
                    loadLayout.setVisibility(View.VISIBLE);
                }
                // isLoading keeps showLoading from being called twice before a hide message.
                if (!isLoading) {
                    listener.showLoading();
                    isLoading = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built from this view, so every message ends up in handleMessage above.
     */
    public SafeHandler handler = new SafeHandler(this);



    // 计算时间秒到时分秒格式
    public final String formatTime(int second) {
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("%02d", hh)).append(":").append(String.format("%02d", mm)).append(":").append(String.format("%02d", ss));
        return stringBuilder.toString();
    }

    /**
     * Maps VodSite error codes to user messages; any other code returns an empty string.
     */
    public final String getErrorMessage(int error) {
        String errorMsg = "";

        switch (error) {
            case -107:
                errorMsg = "请检查参数";
                break;
            case -106:
                errorMsg = "请检查填写的serviceType";
                break;
            case -201:
                errorMsg = "请先调用getVodObject";
                break;
            case 17:
                errorMsg = "登录帐号或登录密码错误";
                break;
            case -105:
                errorMsg = "数据过期";
                break;
            case -100:
                errorMsg = "domain 不正确";
                break;
            case -101:
                errorMsg = "超时";
                break;
            case -104:
                errorMsg = "无网络请检查网络连接";
                break;
            case -103:
                errorMsg = "站点不可用";
                break;

            case 14:
                errorMsg = "调用getVodObject失败";
                break;
            case 15:
                errorMsg = "点播编号不存在或点播不存在";
                break;
            case 16:
                errorMsg = "点播密码错误";
                break;
            case 18:
                errorMsg = "不支持移动设备";
                break;
        }
        return errorMsg;
    }

    /**
     * Events come from the view's handler and callbacks: showLoading at start and on caching,
     * hideLoading on errors and when playback shows, onViewSwitch before a layout switch,
     * onStatusChanged after the small window toggles, and onVideoReady when video starts.
     */
    public interface OnPlayerVodListener {
        void hideLoading();

        void onStatusChanged(HashMap status);

        void showLoading();

        void onViewSwitch();

        void onVideoReady();
    }

    /**
     * Lists the speed labels for the grid in showSpeedMenu, reading speedListData and speed from
     * the outer view.
     */
    public class SpeedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return speedListData.size();
        }

        @Override
        public Object getItem(int position) {
            return speedListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpeedItemHolder speedHolder = null;
            View view = null;
            // A new row is inflated only when there is no view to reuse; the holder in the tag
            // saves repeated lookups.
            if (convertView == null) {//为空时创建视图
                speedHolder = new SpeedItemHolder();
                view = View.inflate(getContext(),
                        LayoutIds.net_item, null);
                //初始化控件资源
                speedHolder.tvName = (TextView) view
                        .findViewById(ViewIds.net_name);
                //设置标记
                view.setTag(speedHolder);
            } else {
                //view不为空的话将标记赋值进行复用
                view = convertView;
                speedHolder = (SpeedItemHolder) view.getTag();
            }
            speedHolder.tvName.setText(speedListData.get(position));
            // Colours and backgrounds the row whose label equals the speed in use.
            if (speedListData.get(position).equals(speed)) {//高亮当前倍速
                speedHolder.tvName.setTextColor(Color.parseColor("#66ccff"));
                speedHolder.tvName.setBackgroundResource(DrawableIds.net_used_bg);
            }
            return view;
        }

        public class SpeedItemHolder {
            //列表装载对象
            public TextView tvName;
        }
    }

    public GestureTouchHelper touchHelper;
    public FrameLayout rootLayout;

    public GestureViewHolder gestureViewHolder;
    /**
     * Inflates the hint stub on first use and caches the holder. After inflation the stub is gone
     * from the tree, hence the null check, and the container is found by its own id.
     */
    private GestureViewHolder getGestureDetectorViewHolder() {
        if (gestureViewHolder == null) {
            ViewStub viewStub = rootLayout.findViewById(ViewIds.live_gesture_detector_stub);
            if (viewStub != null) {
                viewStub.inflate();
            }
            gestureViewHolder = new GestureViewHolder(rootLayout.findViewById(ViewIds.live_gesture_detector_container));
        }
        return gestureViewHolder;
    }


    /**
     * Holds the gesture hint overlay: text alone for seeking, an icon with a level plus text for
     * brightness and volume.
     */
    public class GestureViewHolder {
        public View container;
        public ImageView icon;
        public TextView hintText;

        public GestureViewHolder(View container) {
            this.container = container;
            icon = container.findViewById(ViewIds.live_gesture_detector_img);
            hintText = container.findViewById(ViewIds.live_gesture_detector_hint);
        }

        public void showHint(String text) {
            if (icon != null) {
                icon.setVisibility(View.GONE);
            }
            if (hintText != null) {
                hintText.setText(text);
                hintText.setVisibility(View.VISIBLE);
            }
            container.setVisibility(View.VISIBLE);
        }

        public void showIconHint(@DrawableRes int drawableId, int level, String text) {
            if (icon != null) {
                icon.setImageResource(drawableId);
                // The level, 0 to 100 from the callers, selects the icon's state for level-aware
                // drawables.
                icon.setImageLevel(level);
                icon.setVisibility(View.VISIBLE);
            }
            if (hintText != null) {
                hintText.setText(text);
                hintText.setVisibility(View.VISIBLE);
            }
            container.setVisibility(View.VISIBLE);
        }

        public void hide() {
            container.setVisibility(View.GONE);
        }
    }


    @Override
    public void onGestureEnd() {
        startVolume = -1;
        startBri = -1;
        if (seekTarget >= 0) {
            if (gestureEnabled){
                player.seekTo(seekTarget);
                handler.removeMessages(MSG_HIDE_TITLE);
                isHide = true;
                handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5000);
                seekTarget = -1;
            }
        }
        getGestureDetectorViewHolder().hide();
    }

    @Override
    public void onVolumeScroll(float x, float y) {
        //调整音频大小

        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) startVolume = 0;
        }
        int volume = startVolume + (int) (y * mMaxVolume);

        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Flag 0 changes the volume without the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        //调节到对应的值
        double per = (double) volume * 1.0d / (double) mMaxVolume;
        int mVolume = (int) (per * 100);
        String msg = mVolume + "%";
        if (mVolume == 0)   msg = "off";
        if (gestureEnabled){
            getGestureDetectorViewHolder().showIconHint(DrawableIds.live_ic_volume_level, mVolume, msg);
        }
    }

    /**
     * Reads the saved position for this title and key; activity, title and recordKey must be set
     * first.
     */
    private int getVodRecord(){
        return PlaybackPrefs.getVodRecord(activity.getApplicationContext(), title, recordKey);
    }

}
