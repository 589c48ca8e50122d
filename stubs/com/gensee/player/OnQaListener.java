package com.gensee.player;

/** Stand-in for the Gensee SDK (closed, not served): questions and answers of a live class. */
public interface OnQaListener {
    void onQa(String qaId, String question, String askerName, String askerId, String answer,
              String answererName, int questionTime, int answerTime, long qaTime, boolean hasAnswer);

    void onQaMute(boolean isMute);

    void onRoomMute(boolean isMute);
}
