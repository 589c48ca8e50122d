/*
 * Loads, inserts and deletes ThemeCoach rows by subject id through a greenDAO DAO. The DAO is
 * cached in a static field, fetched on first use from DaoSessionHolder and cleared by resetDao.
 * Inserts run in transactions, and the boolean methods return true whenever no exception is
 * thrown.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.ThemeCoachDao;

import java.util.ArrayList;
import java.util.List;

public class ThemeCoachRepository {
    public static ThemeCoachDao coachDao;

    public final ThemeCoachDao getCoachDao() {
        if (coachDao == null) {
            coachDao = DaoSessionHolder.getSession().getThemeCoachDao();
        }
        return coachDao;
    }

    public List<ThemeCoach> findBySubject(int subjectId) {
        List<ThemeCoach> result = new ArrayList<>();
        // Results come back ordered by theme id, highest first.
        result = getCoachDao().queryBuilder()
                .where(ThemeCoachDao.Properties.SubjectId.eq(subjectId))
                .orderDesc(ThemeCoachDao.Properties.ThemeId)
                .list();

        return result;
    }

    public boolean insertCoaches(List<ThemeCoach> list) {
        ThemeCoachDao dao = getCoachDao();
        dao.insertInTx(list);
        return true;
    }

    public boolean insertCoach(ThemeCoach coach) {
        ThemeCoachDao dao = getCoachDao();
        dao.insertInTx(coach);
        return true;
    }

    public boolean deleteBySubject(int subjectId) {
        // Deletes in one SQL statement without loading rows; ThemeCoach objects already loaded
        // stay attached.
        getCoachDao()
                .queryBuilder()
                .where(ThemeCoachDao.Properties.SubjectId.eq(subjectId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        return true;
    }

    public static void resetDao() {
        coachDao = null;
    }

}
