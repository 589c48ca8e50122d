package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): what the reader view is doing. */
public enum State {
    LOADING, ROTATING, BUSY, NORMAL
}
