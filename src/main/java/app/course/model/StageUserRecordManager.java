/*
 * Reads and writes stage user records through a DAO that is shared across instances and fetched
 * lazily. The lookup chain is container, then its code's year as category, then the newest record
 * by Id. isStageCompleted builds on that lookup and combines the record with the container's
 * children and a CourseRepository lookup. resetSyncFlags moves every record of a category from
 * sync flag 1 to 2.
 */
package app.course.model;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.StageUserRecordDao;

import java.util.List;

public class StageUserRecordManager {

    /**
     * Static and shared by every instance. Call resetDao when the session changes so getDao
     * reloads it from DaoSessionHolder.
     */
    public static StageUserRecordDao dao;

    public final StageUserRecordDao getDao(){
        if(dao==null){
            StudyDaoSession daoSession = DaoSessionHolder.getSession();
            dao = daoSession.getStageUserRecordDao();
        }
        return dao;
    }

    public static void resetDao(){
        dao = null;
    }

    public List<StageUserRecord> findByCategory(int categoryId){
        return getDao().queryBuilder()
                .where(StageUserRecordDao.Properties.CategoryId.eq(categoryId))
                .build()
                .list();
    }

    /**
     * A null container returns null. Otherwise the container code's year is used as the
     * categoryId.
     */
    public StageUserRecord findLatestRecord(Container container){
        if(container==null)return null;
        NodeCode code = container.getCode();
        // Sorting by descending Id and limiting to one row makes unique() return only the newest
        // record, or null when the category has none.
        return getDao().queryBuilder()
                .where(StageUserRecordDao.Properties.CategoryId.eq(code.getYear()))
                .orderDesc(StageUserRecordDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
    }

    public boolean insertRecord(StageUserRecord record){
        getDao().insert(record);
        return true;
    }

    public boolean insertRecords(List<StageUserRecord> records){
        getDao().insertInTx(records);
        return true;
    }


    /**
     * Flag 1 is the value resetSyncFlags later rewrites to 2, so this returns the records that
     * have not been re-marked yet.
     */
    public List<StageUserRecord> findUnsyncedRecords(int categoryId){
        return getDao().queryBuilder()
                .where(StageUserRecordDao.Properties.CategoryId.eq(categoryId), StageUserRecordDao.Properties.SynFlag.eq(1))
                .build()
                .list();
    }


    public boolean deleteRecords(List<StageUserRecord> records){
        getDao().deleteInTx(records);
        return true;
    }

    /**
     * Compares the latest record's stage with the number of level seven children;
     * if equal, checks whether the record's container differs in sequence from its first child.
     * @param container
     * @return
     */
    public boolean isStageCompleted(Container container){
        // A null container or a missing latest record both yield false before any counting
        // happens.
        if(container==null)return false;
        StageUserRecord record = findLatestRecord(container);
        if(record==null)return false;
        CourseRepository repository = CourseRepository.getInstance();
        int myStage = 0;
        List<Container> children = container.getChildren();
        // myStage counts only the children whose code is level seven. For example, five children
        // of which three are level seven give myStage = 3.
        for(int x =0;x<children.size();x++){
            if(children.get(x).getCode().isLevelSeven()){
                myStage++;
            }
        }

        // Continuing the example, a record with stageRelationIndex 3 proceeds. The record's
        // container is looked up by the code head and its containerId, and the result is true only
        // when that container's first child exists and has a different sequence from the container
        // itself.
        if(record.getStageRelationIndex()==myStage){
                Container in = repository.findContainer(container.code.getHead(),record.getContainerId());
                Container first = repository.findFirstChild(in);
                if(first==null || in.code.getSequence()==first.code.getSequence()){
                    return false;
                }else{
                    return true;
                }
            }
        return false;
    }

    /**
     * 更新categoryId所模块的多有StageUserRecord的同步状态
     */
    public void resetSyncFlags(int categoryId){
        // Loads every record of the category with sync flag 1, sets each to 2 in memory, and
        // writes them back in one transaction. An empty match still calls updateInTx with an empty
        // list.
        StageUserRecordDao dao = getDao();
        List<StageUserRecord> records = dao.queryBuilder()
                .where(StageUserRecordDao.Properties.CategoryId.eq(categoryId), StageUserRecordDao.Properties.SynFlag.eq(1))
                .build()
                .list();
        for(StageUserRecord record : records){
            record.setSynFlag(2);
        }
        dao.updateInTx(records);

    }
}
