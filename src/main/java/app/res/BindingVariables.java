package app.res;

/**
 * 数据绑定的变量编号 (BR): 0 留给 "全部变量".
 */
public final class BindingVariables {
    public static final int _all = 0;
    public static final int title = 1;
    public static final int viewModel = 2;
}
