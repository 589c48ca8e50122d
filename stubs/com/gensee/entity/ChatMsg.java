package com.gensee.entity;

/** Stand-in for the Gensee SDK (closed, not served): one chat message of a live class. */
public class ChatMsg {
    private final String content;
    private final String richText;
    private final int type;
    private final String id;
    private String sender;
    private long timeStamp;
    private int senderRole;

    public ChatMsg(String content, String richText, int type, String id) {
        this.content = content;
        this.richText = richText;
        this.type = type;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getSenderRole() {
        return senderRole;
    }
}
