package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): loading and ready. */
public interface StateListener {
    void onStateChanged(State state);
}
