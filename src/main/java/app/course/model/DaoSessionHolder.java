package app.course.model;

import android.database.sqlite.SQLiteDatabase;

import app.core.access.AccountStore;

import cn.elrotia.common.base.BaseApplication;

/**
 * 学习数据库的会话：每个账号一个库，登出时 release() 关闭，下次 getSession() 打开当前账号的库
 */
public class DaoSessionHolder {

    public static StudyDaoSession session;

    public static synchronized StudyDaoSession getSession() {
        if (session == null) {
            String name = "study_" + AccountStore.getUserId() + ".db";
            SQLiteDatabase db = new NoteDaoMaster.NoteDbHelper(BaseApplication.getContext(), name, null)
                    .getWritableDatabase();
            session = new NoteDaoMaster(db).newSession();
        }
        return session;
    }

    public static synchronized void release() {
        if (session != null) {
            session.clearIdentityScopes();
            session.getDatabase().close();
            session = null;
        }
    }
}
