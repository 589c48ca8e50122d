/*
 * Reads and writes stage score rows (LearnRecord) through a StageUserScoreDao: it does batch and
 * single inserts, batch deletes, queries by category and pass checks for one stage. The dao is
 * fetched lazily from DaoSessionHolder's session and kept in a static field, so all instances
 * share it. Rows carry a sync flag: getSyncedByCategory returns the rows at 1, and updateSynFlag
 * moves those same rows to 2.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.StageUserScoreDao;

import java.util.List;

/**
 * 关卡成绩仓储
 */
public class StageScoreStore {

    public static StageUserScoreDao dao = null;
    public final StageUserScoreDao getDao(){
        if(dao == null){
            dao = DaoSessionHolder.getSession().getStageUserScoreDao();
        }
        return dao;
    }

    /**
     * Dropping the cached dao makes the next getDao call fetch it from DaoSessionHolder's session
     * again.
     */
    public static void clearCache(){
        dao = null;
    }

    /**
     * 批量插入
     * @param records
     * @return
     */
    public boolean insertAll(List<LearnRecord> records) {
        // The result is always true and says nothing about what the insert did.
        getDao().insertInTx(records);
        return true;
    }

    /**
     * 一次只保存一个对象
     * @param r
     * @return
     */
    public boolean insert2(LearnRecord r){
        getDao().insert(r);
        return true;
    }

    /**
     * 将同步标志为 1 的记录置为 2
     * @param categoryId
     */
    public void updateSynFlag(int categoryId) {
        StageUserScoreDao dao = getDao();

        // The two conditions are combined with AND, so only rows of this category whose flag is 1
        // change; rows at 0 or 2 are left alone.
        List<LearnRecord> oldRecords = dao.queryBuilder()
                .where(StageUserScoreDao.Properties.CategoryId.eq(categoryId),
                        StageUserScoreDao.Properties.SynFlag.eq(1))
                .build().list();

        //更新
        for(LearnRecord r : oldRecords){
            r.setSynFlag(2);
        }

        // The flag changes exist only in memory until this single transactional update writes
        // every changed row back.
        dao.updateInTx(oldRecords);
    }

    public List<LearnRecord> getAllByCategory(int cid) {
        return getDao().queryBuilder()
                .where(StageUserScoreDao.Properties.CategoryId.eq(cid))
                .build().list();
    }

    /**
     * 同步标志为 1 的记录
     * @param cid
     * @return
     */
    public List<LearnRecord> getSyncedByCategory(int cid){
        return getDao().queryBuilder()
                .where(StageUserScoreDao.Properties.CategoryId.eq(cid),
                        StageUserScoreDao.Properties.SynFlag.eq(1))
                .build().list();
    }

    /**
     * 批量删除
     * @param records
     * @return
     */
    public boolean delete(List<LearnRecord> records){
        getDao().deleteInTx(records);
        return true;
    }


    /**
     * 没有记录或分数不低于 60 时视为通过
     * @param mRecord
     * @return
     */
    public boolean isStagePassed(StageUserRecord mRecord){
        if(mRecord == null){
            return false;
        }

        // Matches on the record's category and stage relation index, with packageBaseId fixed at
        // 6, and takes at most one row. A row scoring 59 gives false, 60 gives true, and no row at
        // all gives true.
        LearnRecord rec = getDao().queryBuilder()
                .where(StageUserScoreDao.Properties.CategoryId.eq(mRecord.getCategoryId()),
                        StageUserScoreDao.Properties.StageRelationIndex.eq(mRecord.getStageRelationIndex()),
                        StageUserScoreDao.Properties.PackageBaseId.eq(6))
                .limit(1).build().unique();

        if(rec == null){
            return true;

        }else if(rec.getScore() >= 60){
            return true;
        }
        return false;
    }

    public boolean isContainerStagePassed(Container container){
        if(container == null){
            return false;
        }
        // The container code supplies the keys: its year is matched as CategoryId, its sequence as
        // StageRelationIndex and its level as ExerciseBaseId. The threshold is the same as in
        // isStagePassed: no row, or a score of at least 60, counts as passed.
        LearnRecord record = getDao().queryBuilder()
                .where(StageUserScoreDao.Properties.CategoryId.eq(container.getCode().getYear()),
                        StageUserScoreDao.Properties.StageRelationIndex.eq(container.getCode().getSequence()),
                        StageUserScoreDao.Properties.ExerciseBaseId.eq(container.getCode().getLevel()))
                .limit(1).build().unique();
        if(record == null){
            return true;
        }

        if (record.getScore() >= 60) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param container
     * @param relationIndex
     * @return
     */
    public LearnRecord getScore(Container container,int relationIndex){
        // Unlike isContainerStagePassed, the stage index comes from relationIndex instead of the
        // container's sequence. A null container gives null, and so does the case where no row
        // matches.
        if(container == null){
            return null;
        }

        return getDao().queryBuilder()
                .where(StageUserScoreDao.Properties.CategoryId.eq(container.getCode().getYear()),
                        StageUserScoreDao.Properties.ExerciseBaseId.eq(container.getCode().getLevel()),
                        StageUserScoreDao.Properties.StageRelationIndex.eq(relationIndex))
                .limit(1).build().unique();
    }
}
