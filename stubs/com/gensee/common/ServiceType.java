package com.gensee.common;

/** Stand-in for the Gensee SDK (closed, not served): the kind of site a live or recorded class is on. */
public enum ServiceType {
    TRAINING
}
