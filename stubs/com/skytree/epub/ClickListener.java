package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): taps on the page. */
public interface ClickListener {
    boolean ignoreLink(int chapterIndex, int index, String keyName);

    void onClick(int x, int y);

    void onLinkClicked(int x, int y, String href);

    void onLinkForLinearNoClicked(int x, int y, String href);

    void onVideoClicked(int x, int y, String href);

    void onAudioClicked(int x, int y, String href);

    void onImageClicked(int x, int y, String href);

    void onIFrameClicked(int x, int y, String href);
}
