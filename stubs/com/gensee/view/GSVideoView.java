package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Gensee video view (closed SDK, renderer; not served): an empty view. */
public class GSVideoView extends View {
    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
