package app.res;

import cn.elrotia.learn1.R;

/**
 * 尺寸 id (QuickAction 使用的那部分).
 */
public final class DimenRes {
    public static final int element_size_micro = R.dimen.element_size_micro;
}
