/*
 * Reads and writes ProgressRecord rows in the testandmet_user_record table through a greenDAO DAO.
 * The DAO is fetched lazily from DaoSessionHolder and cached in a static field shared by every
 * instance. Queries filter by category and package base id, by container id, or by sync flag, and
 * the single-row lookups pick the row with the highest Id. resetDao drops the cached DAO, so the
 * next call fetches it again from whatever session DaoSessionHolder then returns.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.TestandmetUserRecordDao;

import java.util.List;

/**
 * Repository for testandmet user records
 */
public class TestandmetUserRecordRepository {
    
    public static TestandmetUserRecordDao recordDao;

    public final TestandmetUserRecordDao getRecordDao() {
        if (recordDao == null) {
            recordDao = DaoSessionHolder.getSession().getTestandmetUserRecordDao();
        }
        return recordDao;
    }

    public void deleteRecords(List<ProgressRecord> records) {
        getRecordDao().deleteInTx(records);
    }

    /**
     * Moves every matching row with syn_flag 1 to 2 in one raw SQL statement and leaves rows with
     * other flags alone. ProgressRecord objects already loaded keep their old flag in memory.
     */
    public void markSynced(int categoryId, int packageBaseId) {
        getRecordDao().getDatabase().execSQL(
                "UPDATE   testandmet_user_record  SET   syn_flag = 2 "
                + "WHERE    category_id = ?    "
                + "AND    syn_flag = 1    "
                + "AND    package_base_id = ?  ",
                new Object[] {categoryId, packageBaseId});
    }

    public List<ProgressRecord> findByCategoryAndPackage(int categoryId, int packageBaseId) {
        return getRecordDao().queryBuilder()
                .where(TestandmetUserRecordDao.Properties.CategoryId.eq(categoryId),
                        TestandmetUserRecordDao.Properties.PackageBaseId.eq(packageBaseId))
                .build()
                .list();
    }

    public void insertRecord(ProgressRecord record) {
        getRecordDao().insert(record);
    }

    public void insertRecords(List<ProgressRecord> records) {
        getRecordDao().insertInTx(records);
    }

    /**
     * Sorting by Id descending and limiting to one returns the matching row with the largest Id,
     * or null when none match.
     */
    public ProgressRecord findLatest(int categoryId, int relationIndex, int packageBaseId) {
        return getRecordDao().queryBuilder()
                .where(TestandmetUserRecordDao.Properties.CategoryId.eq(categoryId),
                        TestandmetUserRecordDao.Properties.TestandmetRelationIndex.eq(relationIndex),
                        TestandmetUserRecordDao.Properties.PackageBaseId.eq(packageBaseId))
                .orderDesc(TestandmetUserRecordDao.Properties.Id)
                .limit(1)
                .unique();
    }

    public static void resetDao() {
        recordDao = null;
    }

    /**
     * Returns the rows with syn_flag 1, the same set that markSynced later moves to 2 for this
     * category and package.
     */
    public List<ProgressRecord> findUnsynced(int categoryId, int packageBaseId) {
        return getRecordDao().queryBuilder()
                .where(TestandmetUserRecordDao.Properties.CategoryId.eq(categoryId),
                        TestandmetUserRecordDao.Properties.PackageBaseId.eq(packageBaseId),
                        TestandmetUserRecordDao.Properties.SynFlag.eq(1))
                .build()
                .list();
    }

    public ProgressRecord findLatestByContainerId(long containerId) {
        return getRecordDao().queryBuilder()
                .where(TestandmetUserRecordDao.Properties.ContainerId.eq(containerId))
                .orderDesc(TestandmetUserRecordDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Runs the same lookup as findLatestByContainerId but takes the id from the container. A null
     * container returns null without querying.
     */
    public ProgressRecord findLatestByContainer(Container container) {
        if (container == null) {
            return null;
        }
        return getRecordDao().queryBuilder()
                .where(TestandmetUserRecordDao.Properties.ContainerId.eq(container.getId()))
                .orderDesc(TestandmetUserRecordDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
    }
}
