package com.gensee.player;

import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

/** Stand-in for the Gensee SDK (closed, not served): what happens in a live class the app has joined. */
public interface OnPlayListener {
    void onErr(int errorCode);

    void onCaching(boolean isBegin);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isPip);

    void onPageSize(int width, int height, int dxHeight);

    void onAudioLevel(int level);

    void onPublicMsg(long userId, String content);

    void onGetUserInfo(UserInfo[] users);

    void onSubject(String subject);

    void onPublish(boolean isPlay);

    void onRosterTotal(int count);

    void onDocSwitch(int pageId, String url);

    void onVideoDataNotify();

    void onLottery(int id, String name);

    void onRollcall(int id);

    void onReconnecting();

    void onUserJoin(UserInfo userInfo);

    void onUserLeave(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    void onJoin(int result);

    void onLeave(int result);

    void onMicNotify(int status);

    void onCameraNotify(int status);

    void onScreenStatus(boolean isPublish);

    void onFileShare(int operate, String downLoadUrl, String fileName);

    void onFileShareDl(int fileId, String downloadUrl, String fileName);

    void onGotoPay(PayInfo payInfo);

    void onRewordEnable(boolean isSupport, boolean oversea);

    void onRedBagTip(RewardResult result);

    void onInvite(int inviterId, boolean invalid);

    void onModuleFocus(int module);

    void onLiveInfo(LiveInfo liveInfo);

    void onLiveText(String content, String from);

    void onThirdVote(String voteUrl);

    void onIdcList(List<PingEntity> idcList);
}
