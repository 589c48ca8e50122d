package cn.elrotia.learn1.modules.courses.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 阶段训练弹窗的主体层, 弹出时由下而上滑入.
 */
public class StageTrainFgLayout extends FrameLayout {

    public StageTrainFgLayout(Context context) {
        super(context);
    }

    public StageTrainFgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
