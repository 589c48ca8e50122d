package com.gensee.player;

import com.gensee.entity.ChatMsg;

/** Stand-in for the Gensee SDK (closed, not served): the chat of a live class. */
public interface OnChatListener {
    void onChatWithPublic(ChatMsg msg);

    void onChatWithPerson(ChatMsg msg);

    void onRoomMute(boolean isMute);

    void onPublish(boolean isPublish);

    void onMute(boolean isMute);

    void onChatcensor(String text, String result);

    void onReconnection();
}
