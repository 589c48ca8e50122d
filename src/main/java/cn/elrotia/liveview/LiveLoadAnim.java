package cn.elrotia.liveview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** 直播加载动画 */
public class LiveLoadAnim extends ProgressBar {

    public LiveLoadAnim(Context context) {
        super(context);
    }

    public LiveLoadAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLoadAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
