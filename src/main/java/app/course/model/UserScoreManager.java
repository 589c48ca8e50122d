/*
 * Reads and writes score rows through a UserScoreDao fetched from DaoSessionHolder on first use
 * and cached statically until clearDao. Lookups either take a Container and derive ids from its
 * code (year as category, level as exercise base id, score as module id) or take a category id and
 * a list of module ids. Most queries keep only rows with packageBaseId of 5 or less. Other methods
 * write scores in batches, change the sync flag from 1 to 2, and test a module's score against a
 * pass mark of 60.
 */
package app.course.model;

import app.course.cache.NodeCode;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserScoreDao;

import java.util.List;

public class UserScoreManager {

    /**
     * Static, so every instance uses the same DAO.
     */
    public static UserScoreDao dao;

    public final UserScoreDao getDao() {
        if (dao == null) {
            dao = DaoSessionHolder.getSession().getUserScoreDao();
        }

        return dao;
    }

    public boolean deleteScores(List<UserScore> scores) {
        getDao().deleteInTx(scores);
        return true;
    }

    public UserScore findScore(Container module) {
        NodeCode code = module.getCode();
        int categoryId = code.getYear();
        // The code's level value stands in for the exercise base id, and its score value for the
        // module id.
        int exerciseBaseId = code.getLevel();
        int moduleId = code.getScore();

        // Level 21 is looked up as exercise base id 1; for example, a code with level 21 and score
        // 7 queries moduleId 7 with exerciseBaseId 1.
        if (exerciseBaseId == 21)
            exerciseBaseId = 1;

        // With limit 1, unique() returns the first matching row, or null when none exists.
        UserScore score = getDao().queryBuilder()
                .where(UserScoreDao.Properties.CategoryId.eq(categoryId),
                        UserScoreDao.Properties.ModuleId.eq(moduleId),
                        UserScoreDao.Properties.ExerciseBaseId.eq(exerciseBaseId),
                        UserScoreDao.Properties.PackageBaseId.le(5))
                .limit(1)
                .unique();

        return score;
    }

    public boolean insertScore(UserScore score) {
        // Single plain insert, not in a transaction; always returns true.
        getDao().insert(score);
        return true;
    }

    public boolean insertScores(List<UserScore> scores) {
        getDao().insertInTx(scores);
        return true;
    }

    public List<UserScore> findBySynFlag(int categoryId, List<Integer> modules, int synFlag) {
        UserScoreDao dao = getDao();

        // The module list becomes an SQL IN clause, combined with AND with the category, sync flag
        // and packageBaseId filters.
        List<UserScore> result = dao.queryBuilder()
                .where(UserScoreDao.Properties.CategoryId.eq(categoryId),
                        UserScoreDao.Properties.SynFlag.eq(synFlag),
                        UserScoreDao.Properties.ModuleId.in(modules),
                        UserScoreDao.Properties.PackageBaseId.le(5))
                .build()
                .list();

        return result;
    }

    public List<UserScore> findByModules(int categoryId, List<Integer> modules) {
        UserScoreDao dao = getDao();
        // Same filters as findBySynFlag without the sync flag, so it returns rows in any sync
        // state.
        List<UserScore> result = dao.queryBuilder()
                .where(UserScoreDao.Properties.CategoryId.eq(categoryId),
                        UserScoreDao.Properties.ModuleId.in(modules),
                        UserScoreDao.Properties.PackageBaseId.le(5))
                .build()
                .list();

        return result;
    }

    public void resetSynFlags(int year, List<Integer> modules) {
        // An empty module list returns before querying, so no IN clause with nothing in it is
        // built.
        if (modules.isEmpty())
            return;

        UserScoreDao dao = getDao();
        List<UserScore> list = dao.queryBuilder()
                .where(UserScoreDao.Properties.CategoryId.eq(year),
                        UserScoreDao.Properties.SynFlag.eq(1),
                        UserScoreDao.Properties.PackageBaseId.le(5),
                        UserScoreDao.Properties.ModuleId.in(modules))
                .build()
                .list();

        // Each matching row goes from synFlag 1 to 2, and all of them are written back in one
        // updateInTx.
        for (UserScore score : list) {
            score.setSynFlag(2);
        }

        dao.updateInTx(list);
    }

    /**
     * 是否通过测验
     */
    public boolean isPassed(Container module) {
        // Null gives false. Otherwise it matches exercise base id to the code's level and module
        // id to its score, with no category or packageBaseId filter and no mapping of 21 to 1. A
        // missing row is false, and a found score passes at 60 or more.
        if (module == null)
            return false;

        UserScore score = getDao().queryBuilder()
                .where(UserScoreDao.Properties.ExerciseBaseId.eq(module.getCode().getLevel()),
                        UserScoreDao.Properties.ModuleId.eq(module.getCode().getScore()))
                .limit(1)
                .build()
                .unique();

        if (score == null)
            return false;

        return score.getScore() >= 60;
    }

    /**
     * Drops the cached DAO so the next getDao call fetches it again from DaoSessionHolder.
     */
    public static void clearDao() {
        dao = null;
    }

}
