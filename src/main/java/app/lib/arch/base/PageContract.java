package app.lib.arch.base;

/**
 * 页面契约: BaseFragment 实现的标记接口.
 */
public interface PageContract {
}
