package c.a.update;

import cn.elrotia.learn1.R;

/**
 * 布局 id (更新对话框).
 */
public final class Layouts {
    public static final int update_dialog = R.layout.update_dialog;
}
