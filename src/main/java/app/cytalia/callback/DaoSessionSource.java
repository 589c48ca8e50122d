package app.cytalia.callback;

import cn.elrotia.learn1.modules.courses.cytalia.model.ApplyTable;

import java.util.List;

/**
 * 功能入口读出后交给页面: 我的 / 其他 / 全部
 */
public interface DaoSessionSource {
    void returnMineApply(List<ApplyTable> items);

    void returnOtherApply(List<ApplyTable> items);

    void returnMoreNewsApply(List<ApplyTable> items);
}
