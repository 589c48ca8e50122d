package cn.elrotia.learn1.modules.courses.cytalia.util;

import app.cytalia.callback.ApplyChangeListener;
import app.cytalia.callback.DaoSessionSource;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.courses.cytalia.model.ApplyTable;
import cn.elrotia.learn1.modules.courses.cytalia.model.Constant;
import cn.elrotia.learn1.modules.courses.studycenter.util.ACache;
import cn.elrotia.learn1.modules.courses.studycenter.util.ApplyTableManager;

import java.util.ArrayList;
import java.util.List;

/**
 * "更多"页的功能入口: 从本地缓存读出"我的 / 其他 / 全部"三组 (没有时用默认), 编辑后存回.
 * 学习中心首页读同一份"我的".
 */
public class LoadApplyImpl implements ApplyChangeListener {
    public final DaoSessionSource view;
    public final ACache cache;

    public LoadApplyImpl(DaoSessionSource view) {
        this.view = view;
        this.cache = ACache.get(BaseApplication.getContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void lodeApplyRequest() {
        List<ApplyTable> mine = (List<ApplyTable>) cache.getAsObject(Constant.APPLY_MINE);
        if (mine == null) {
            mine = ApplyTableManager.loadNewsChannelsStatic();
        }
        List<ApplyTable> all = ApplyTableManager.loadAll();
        List<ApplyTable> other = (List<ApplyTable>) cache.getAsObject(Constant.APPLY_OTHER);
        if (other == null) {
            other = new ArrayList<>();
            for (ApplyTable table : all) {
                if (indexOf(mine, table) < 0) {
                    table.setState(1);
                    other.add(table);
                }
            }
        }
        List<ApplyTable> news = (List<ApplyTable>) cache.getAsObject(Constant.APPLY_MORE);
        if (news == null) {
            news = ApplyTableManager.loadAll();
            for (ApplyTable table : news) {
                table.setState(indexOf(mine, table) < 0 ? 1 : 0);
            }
        }
        view.returnMineApply(mine);
        view.returnOtherApply(other);
        view.returnMoreNewsApply(news);
    }

    public static int indexOf(List<ApplyTable> tables, ApplyTable table) {
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).getName().equals(table.getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemAddOrRemove(ArrayList<ApplyTable> mine, ArrayList<ApplyTable> other, ArrayList<ApplyTable> news) {
        cache.put(Constant.APPLY_MINE, mine);
        cache.put(Constant.APPLY_OTHER, other);
        cache.put(Constant.APPLY_MORE, news);
    }
}
