/*
 * Reads and writes TestandmetUserScore rows through a greenDAO DAO that is cached lazily in a
 * static field, shared by all instances and cleared by resetDao. Container-based lookups take the
 * category id from the container code's year, and findByContainerAndIndex also takes the package
 * base id from its part. findPrimaryScores and findSecondaryScores differ only in the fixed
 * package base id they match, 8 or 9. findUnsynced selects rows with syn_flag 1, and markSynced
 * rewrites those rows to 2.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.TestandmetUserScoreDao;

import java.util.List;

public class TestandmetUserScoreRepository {
    
    public static TestandmetUserScoreDao scoreDao;

    public final TestandmetUserScoreDao getScoreDao() {
        if (scoreDao == null) {
            scoreDao = DaoSessionHolder.getSession().getTestandmetUserScoreDao();
        }
        return scoreDao;
    }

    public void deleteScores(List<TestandmetUserScore> scores) {
        getScoreDao().deleteInTx(scores);
    }

    /**
     * Raw SQL touches only rows still at syn_flag 1 for this category and package, so running it
     * twice changes nothing more. Objects already loaded keep their old synFlag.
     */
    public void markSynced(int categoryId, int packageBaseId) {
        getScoreDao().getDatabase().execSQL(
                "UPDATE   testandmet_user_score  SET   syn_flag = 2 "
                + "WHERE    category_id = ?    "
                + "AND    syn_flag = 1    "
                + "AND    package_base_id = ?  ",
                new Object[] {categoryId, packageBaseId});
    }

    /**
     * A null container returns null rather than an empty list, so callers must check for both.
     */
    public List<TestandmetUserScore> findPrimaryScores(Container container) {
        if (container == null) {
            return null;
        }
        int categoryId = container.getCode().getYear();
        return getScoreDao().queryBuilder()
                .where(TestandmetUserScoreDao.Properties.PackageBaseId.eq(8),
                        TestandmetUserScoreDao.Properties.CategoryId.eq(categoryId))
                .build()
                .list();
    }

    public void insertScore(TestandmetUserScore score) {
        getScoreDao().insert(score);
    }

    /**
     * Inserts all scores in one transaction.
     */
    public void insertScores(List<TestandmetUserScore> scores) {
        getScoreDao().insertInTx(scores);
    }

    public List<TestandmetUserScore> findSecondaryScores(Container container) {
        if (container == null) {
            return null;
        }
        int categoryId = container.getCode().getYear();
        return getScoreDao().queryBuilder()
                .where(TestandmetUserScoreDao.Properties.PackageBaseId.eq(9),
                        TestandmetUserScoreDao.Properties.CategoryId.eq(categoryId))
                .build()
                .list();
    }

    public static void resetDao() {
        scoreDao = null;
    }

    public List<TestandmetUserScore> findByCategoryAndPackage(int categoryId, int packageBaseId) {
        return getScoreDao().queryBuilder()
                .where(TestandmetUserScoreDao.Properties.CategoryId.eq(categoryId),
                        TestandmetUserScoreDao.Properties.PackageBaseId.eq(packageBaseId))
                .build()
                .list();
    }

    /**
     * Requires a non-null container. With no limit, greenDAO's unique() returns null when nothing
     * matches and throws DaoException if two rows share category, package and relation index.
     */
    public TestandmetUserScore findByContainerAndIndex(Container container, int relationIndex) {
        return getScoreDao().queryBuilder()
                .where(TestandmetUserScoreDao.Properties.CategoryId.eq(container.getCode().getYear()),
                        TestandmetUserScoreDao.Properties.PackageBaseId.eq(container.getCode().getPart()),
                        TestandmetUserScoreDao.Properties.TestandmetRelationIndex.eq(relationIndex))
                .build()
                .unique();
    }

    public List<TestandmetUserScore> findUnsynced(int categoryId, int packageBaseId) {
        return getScoreDao().queryBuilder()
                .where(TestandmetUserScoreDao.Properties.CategoryId.eq(categoryId),
                        TestandmetUserScoreDao.Properties.PackageBaseId.eq(packageBaseId),
                        TestandmetUserScoreDao.Properties.SynFlag.eq(1))
                .build()
                .list();
    }
}
