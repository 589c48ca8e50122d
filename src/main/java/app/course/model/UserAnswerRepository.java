/*
 * Queries and updates UserAnswer rows through a greenDAO UserAnswerDao that is cached lazily in a
 * static field, shared by all instances and cleared by resetDao. Rows are split by package base
 * id: several module-based queries keep values up to 5, while findByCategoryRange,
 * findUnsyncedRange and markSpecialSynced cover 6 and 7. Most container-based lookups read the
 * category id from the container code's year and an exercise base id from its level. Sync marking
 * loads rows with syn_flag 1, sets each to 2 in memory and writes them back with updateInTx in one
 * transaction.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserAnswerDao;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class UserAnswerRepository {
    
    public static UserAnswerDao answerDao;

    public final UserAnswerDao getAnswerDao() {
        if (answerDao == null) {
            answerDao = DaoSessionHolder.getSession().getUserAnswerDao();
        }
        return answerDao;
    }

    /**
     * Deletes all the given rows in one transaction and returns true whenever no exception is
     * thrown.
     */
    public boolean deleteAnswers(List<UserAnswer> answers) {
        getAnswerDao().deleteInTx(answers);
        return true;
    }

    /**
     * Returns null, not an empty list, for a null container or a null or empty module list, so no
     * query runs with an empty IN clause.
     */
    public List<UserAnswer> findByContainerNonEmptyModules(Container container, List<Integer> modules) {
        if (container == null || modules == null || modules.isEmpty()) {
            return null;
        }

        List<UserAnswer> results = getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(container.getCode().getYear()),
                        UserAnswerDao.Properties.ModuleId.in(modules),
                        UserAnswerDao.Properties.ExerciseBaseId.eq(container.getCode().getLevel()))
                .build()
                .list();
        return results;
    }

    /**
     * Here the module ids are matched against the exercise base id, and the container code's part
     * is matched against the rank index. Only a null container is guarded.
     */
    public List<UserAnswer> findModulesInPackage(Container container, List<Integer> modules) {
        if (container == null) {
            return null;
        }

        return getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(container.getCode().getYear()),
                        UserAnswerDao.Properties.ExerciseBaseId.in(modules),
                        UserAnswerDao.Properties.RankIndex.eq(container.getCode().getPart()))
                .build()
                .list();
    }

    public boolean insertAnswers(List<UserAnswer> answers) {
        getAnswerDao().insertInTx(answers);
        return true;
    }

    /**
     * The caller picks the sync flag. Passing 1 returns the rows that markModulesSynced would
     * switch to 2 for the same category and modules.
     */
    public List<UserAnswer> findBySynFlag(int categoryId, List<Integer> modules, int synFlag) {
        return getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.ModuleId.in(modules),
                        UserAnswerDao.Properties.SynFlag.eq(synFlag),
                        UserAnswerDao.Properties.PackageBaseId.le(5))
                .build()
                .list();
    }

    /**
     * Returns early on a null or empty module list. Otherwise, every matching row with syn_flag 1
     * and a package base id of 5 or lower is set to 2, and all are written back together.
     */
    public void markModulesSynced(int categoryId, List<Integer> modules) {
        if (modules == null || modules.isEmpty()) {
            return;
        }

        AbstractDao dao = getAnswerDao();
        List<UserAnswer> toUpdate = dao.queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.ModuleId.in(modules),
                        UserAnswerDao.Properties.SynFlag.eq(1),
                        UserAnswerDao.Properties.PackageBaseId.le(5))
                .build()
                .list();
        for (UserAnswer item : toUpdate) {
            item.setSynFlag(2);
        }
        dao.updateInTx(toUpdate);
    }

    /**
     * Runs the same update as markModulesSynced, but over package base ids 6 and 7 for the whole
     * category, regardless of module.
     */
    public void markSpecialSynced(int categoryId) {
        AbstractDao dao = getAnswerDao();

        List<Integer> packageIds = new ArrayList();
        packageIds.add(Integer.valueOf(6));
        packageIds.add(Integer.valueOf(7));
        List<UserAnswer> toUpdate = dao.queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.PackageBaseId.in(packageIds),
                        UserAnswerDao.Properties.SynFlag.eq(1))
                .build()
                .list();
        for (UserAnswer item : toUpdate) {
            item.setSynFlag(2);
        }
        dao.updateInTx(toUpdate);
    }

    public List<UserAnswer> findByCategoryModules(int categoryId, List<Integer> modules) {
        return getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.ModuleId.in(modules),
                        UserAnswerDao.Properties.PackageBaseId.le(5))
                .build()
                .list();
    }

    /**
     * Requires a non-null container. It takes the peers from CourseRepository.findMatchingPeers,
     * keeps the modules that UserStudyStatusManager.filterPendingModules returns for them, and
     * then queries answers in those modules.
     */
    public List<UserAnswer> findByContainerRelated(Container container) {

        NodeCode code = container.getCode();
        int categoryId = code.getYear();
        int level = code.getLevel();
        // Level 21 is queried as exercise base 1
        int exerciseBaseId = level == 21 ? 1 : level;

        List<Container> relatedContainers = CourseRepository.getInstance().findMatchingPeers(container);
        List<Integer> relatedModules = new UserStudyStatusManager().filterPendingModules(relatedContainers);

        // Result of this query is not used
        getAnswerDao()
                .queryBuilder()
                .list();

        // Example: a container whose code has year 3 and level 21 matches rows with category 3,
        // exercise base 1 and a package base id of at most 5, within the pending modules.
        List<UserAnswer> answers = getAnswerDao()
                .queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.ModuleId.in(relatedModules),
                        UserAnswerDao.Properties.ExerciseBaseId.eq(exerciseBaseId),
                        UserAnswerDao.Properties.PackageBaseId.le(5))
                .list();
        return answers;
    }

    /**
     * Because between is inclusive, this returns package base ids 6 and 7, the same set
     * markSpecialSynced updates. It does not filter on sync flag.
     */
    public List<UserAnswer> findByCategoryRange(int categoryId) {
        return getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.PackageBaseId.between(6, 7))
                .build()
                .list();
    }

    /**
     * Updates only rows with syn_flag 1 for this exact package base id; when nothing matches,
     * nothing is written.
     */
    public void markPackageSynced(int categoryId, int packageBaseId) {
        AbstractDao dao = getAnswerDao();
        List<UserAnswer> toUpdate = dao.queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.PackageBaseId.eq(packageBaseId),
                        UserAnswerDao.Properties.SynFlag.eq(1))
                .build()
                .list();
        for (UserAnswer item : toUpdate) {
            item.setSynFlag(2);
        }
        dao.updateInTx(toUpdate);
    }

    public static void resetDao() {
        answerDao = null;
    }

    public List<UserAnswer> findByCategoryAndPackage(int categoryId, int packageBaseId) {
        return getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.PackageBaseId.eq(packageBaseId))
                .build()
                .list();
    }

    /**
     * Runs the same query as findByContainerNonEmptyModules, but only a null container returns
     * null. The module list goes into the IN clause as given.
     */
    public List<UserAnswer> findByContainerModules(Container container, List<Integer> modules) {
        if (container == null) {
            return null;
        }

        List<UserAnswer> results = getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(container.getCode().getYear()),
                        UserAnswerDao.Properties.ModuleId.in(modules),
                        UserAnswerDao.Properties.ExerciseBaseId.eq(container.getCode().getLevel()))
                .build()
                .list();
        return results;
    }

    /**
     * Unsynced counterpart of findByCategoryRange: it returns package base ids 6 to 7 with
     * syn_flag 1, the rows that markSpecialSynced switches to 2.
     */
    public List<UserAnswer> findUnsyncedRange(int categoryId) {
        return getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.SynFlag.eq(1),
                        UserAnswerDao.Properties.PackageBaseId.between(6, 7))
                .build()
                .list();
    }

    public List<UserAnswer> findUnsynced(int categoryId, int packageBaseId) {
        return getAnswerDao().queryBuilder()
                .where(UserAnswerDao.Properties.CategoryId.eq(categoryId),
                        UserAnswerDao.Properties.PackageBaseId.eq(packageBaseId),
                        UserAnswerDao.Properties.SynFlag.eq(1))
                .build()
                .list();
    }
}
