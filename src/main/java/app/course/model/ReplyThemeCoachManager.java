/*
 * Thin access layer over the generated ReplyThemeCoach DAO. It inserts replies, lists them for a
 * theme, and deletes them either per theme or per reply theme id. Every write method returns true
 * unconditionally, so a database failure surfaces only as an exception from the DAO call.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.ReplyThemeCoachDao;

import java.util.ArrayList;
import java.util.List;

public class ReplyThemeCoachManager {
    /**
     * Static, so one DAO is shared by every manager instance. It is created lazily from
     * DaoSessionHolder on first use; after resetDao the next getDao fetches it again from the
     * current session.
     */
    public static ReplyThemeCoachDao dao;


    public final ReplyThemeCoachDao getDao() {
        if(dao==null){
            StudyDaoSession daoSession = DaoSessionHolder.getSession();
            dao = daoSession.getReplyThemeCoachDao();
        }
        return dao;
    }

    public static void resetDao(){
        dao = null;
    }

    /**
     * Runs a bulk delete in the database without detaching entities. Objects already loaded
     * through this DAO may therefore still be held in greenDAO's identity scope after their rows
     * are gone.
     */
    public boolean clearReplies(int themeId){
        getDao().queryBuilder()
                .where(ReplyThemeCoachDao.Properties.ThemeId.eq(themeId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        return true;
    }

    public boolean saveReplies(List<ReplyThemeCoach> statuses){
        getDao().insertInTx(statuses);
        return true;
    }

    public boolean saveReply(ReplyThemeCoach reply){
        getDao().insertInTx(reply);
        return true;
    }

    public List<ReplyThemeCoach> getReplies(int themeId){
        List<ReplyThemeCoach> statuses = new ArrayList<>();
        // Results are sorted by ascending Id. An unknown themeId yields an empty list.
        return getDao().queryBuilder()
                .where(ReplyThemeCoachDao.Properties.ThemeId.eq(themeId))
                .orderAsc(ReplyThemeCoachDao.Properties.Id)
                .list();


    }

    /**
     * Filters on ReplyThemeId, a different column from the ThemeId used by clearReplies and
     * getReplies.
     */
    public boolean deleteReply(int replyThemeId){
        getDao().queryBuilder()
                .where(ReplyThemeCoachDao.Properties.ReplyThemeId.eq(replyThemeId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        return true;
    }
}
