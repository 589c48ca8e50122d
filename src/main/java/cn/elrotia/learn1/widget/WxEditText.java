package cn.elrotia.learn1.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** 笔记输入框 */
public class WxEditText extends AppCompatEditText {

    public WxEditText(Context context) {
        super(context);
    }

    public WxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
