/*
 * Keeps ExerciseRecord rows for exercise statistics: it inserts them one at a time, lists those
 * with syncFlag 1 and, in markSynced, rewrites them to 2 in one transaction. The dao is cached per
 * instance rather than statically, so each new store fetches it from DaoSessionHolder once.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.StemStatisticsDao;

import java.util.List;

/**
 * 刷题统计记录仓储
 */
public class StemStatsStore {

    public StemStatisticsDao dao = null;
    public final StemStatisticsDao getDao(){
        if(dao == null){
            dao = DaoSessionHolder.getSession().getStemStatisticsDao();
        }
        return dao;
    }

    /**
     * 同步标志为 1 的刷题记录
     */
    public List<ExerciseRecord> getPendingSync(){
        return getDao().queryBuilder().where(StemStatisticsDao.Properties.SyncFlag.eq(1)).build().list();
    }

    public void markSynced(){
        List<ExerciseRecord> records = getPendingSync();
        for(ExerciseRecord r : records){
            r.setSyncFlag(2);
        }

        getDao().updateInTx(records);
    }

    public boolean insertStat(ExerciseRecord record){
        getDao().insert(record);
        return true;
    }

    public static void init() {
    }
}
