package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Gensee document (slides) view (closed SDK, renderer; not served): an empty view. */
public class GSDocViewGx extends View {
    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeDoc() {
    }

    public void destroy() {
    }
}
