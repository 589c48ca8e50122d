package com.gensee.entity;

/** Stand-in for the Gensee SDK (closed, not served): one server line (IDC) a live class can be watched through. */
public class PingEntity {
    private String idcId;
    private String description;
    private boolean used;

    public String getIdcId() {
        return idcId;
    }

    public String getDescription() {
        return description;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
