package app.res;

import cn.elrotia.learn1.R;

/**
 * 布局 id (QuickAction 使用的那部分).
 */
public final class LayoutRes2 {
    public static final int quick_action_layout = R.layout.quick_action_layout;
}
