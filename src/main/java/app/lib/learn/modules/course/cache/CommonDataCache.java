package app.lib.learn.modules.course.cache;

import android.content.Context;

import app.category.db.WxBaseDaoMaster;

import cn.elrotia.common.base.BaseApplication;

/**
 * 公共数据 (地区、学校、科目): 随安装包发布在 assets 中, 第一次取用时复制到数据库目录,
 * 此后地区、学校、科目的查询都从那里读.
 */
public final class CommonDataCache {

    private static CommonDataCache instance;

    private CommonDataCache(Context context) {
        WxBaseDaoMaster.createOpenHelper(context).close();
    }

    public static synchronized CommonDataCache getInstance() {
        if (instance == null) {
            instance = new CommonDataCache(BaseApplication.getContext());
        }
        return instance;
    }
}
