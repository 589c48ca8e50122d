package com.gensee.media;

/** Stand-in for the Gensee SDK (closed, not served): the replay speeds. */
public enum PlaySpeed {
    SPEED_NORMAL, SPEED_125, SPEED_150, SPEED_175, SPEED_200, SPEED_250, SPEED_300
}
