package app.res;

import cn.elrotia.learn1.R;

/**
 * 视图 id (数据绑定类与 QuickAction 使用的那部分).
 */
public final class IdRes2 {
    public static final int appbar_view_stub = R.id.appbar_view_stub;
    public static final int base_content_stub = R.id.base_content_stub;
    public static final int quick_action_container = R.id.quick_action_container;
    public static final int quick_action_iv_arrow_end = R.id.quick_action_iv_arrow_end;
    public static final int quick_action_iv_arrow_start = R.id.quick_action_iv_arrow_start;
    public static final int shape_id = R.id.shape_id;
    public static final int toolbar = R.id.toolbar;
}
