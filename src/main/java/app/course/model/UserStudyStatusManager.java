/*
 * Queries and maintains per-module study status rows through a DAO shared across instances and
 * fetched lazily. A module id is taken from a container code's score, a category id from the
 * code's year, and a package base id selects the study package, with several methods splitting
 * packages 1–5 from 6–7. Most lookups use greenDAO query builders. filterPendingModules,
 * partitionFinishedSix, noneFinished and partitionByFinished instead build raw SQL from the ids'
 * list text. The sync methods select rows with flag 1 and rewrite them to 2 in one transaction.
 */
package app.course.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatusDao;

import java.util.ArrayList;
import java.util.List;

public class UserStudyStatusManager {

    /**
     * Static and shared by every instance. resetDao clears it so the next getDao reloads it from
     * the current DaoSessionHolder session.
     */
    public static UserStudyStatusDao dao;

    public final UserStudyStatusDao getDao(){
        if(dao==null){
            StudyDaoSession daoSession = DaoSessionHolder.getSession();
            dao = daoSession.getUserStudyStatusDao();
        }
        return dao;
    }

    public static void resetDao(){
        dao = null;
    }

    /**
     * between(6,7) is inclusive, so both package 6 and package 7 rows with sync flag 1 are
     * returned.
     */
    public List<UserStudyStatus> findUnsyncedSixToSeven(int categoryId){
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId), UserStudyStatusDao.Properties.SynFlag.eq(1),
                        UserStudyStatusDao.Properties.PackageBaseId.between(6,7))
                .build()
                .list();
    }

    /**
     * Checks the package 1 status of the container's module; if it is not 2,
     * a level 2 child requires a record from UserRecordManager.
     * @param container
     * @return
     */
    public boolean canUnlockContainer(Container container){
        // The container code's score serves as the module id. limit(1) keeps unique() from failing
        // if a module has several package 1 rows.
        UserStudyStatus status1 = getDao().queryBuilder()
                .where(UserStudyStatusDao.Properties.ModuleId.eq(container.getCode().getScore()),UserStudyStatusDao.Properties.PackageBaseId.eq(1))
                .limit(1)
                .build()
                .unique();
        // No package 1 status means the container stays locked. Status 2 unlocks it at once
        // without looking at children.
        if(status1==null)return false;
        if(status1.getStatus()==2)return true;

        // Only the first level-two child matters, so the loop stops as soon as one is found.
        boolean containsLevelTwo = false;
        for(Container tempContainer : container.getChildren()){
            if(tempContainer.getCode().getLevel() == 2){
                containsLevelTwo = true;
                break;
            }
        }

        UserRecordManager userRecordManager= new UserRecordManager();
        // Without a level-two child the result is true. With one, the result is true only if
        // UserRecordManager finds a record for this module with the arguments 4 and 2.
        return !containsLevelTwo || userRecordManager.findRecord(container.getCode().getScore(), 4, 2) != null;
    }

    public UserStudyStatus findByModuleAndPackage(int moduleId,int pkgBaseId){
        // unique() here has no limit, so greenDAO throws if more than one row matches the module
        // and package pair. getUniqueStatus removes such duplicates.
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.ModuleId.eq(moduleId),UserStudyStatusDao.Properties.PackageBaseId.eq(pkgBaseId))
                .build()
                .unique();
    }

    public boolean insertStatus(UserStudyStatus status){
        getDao().insert(status);
        return true;
    }

    public boolean insertStatuses(List<UserStudyStatus> statuses){
        getDao().insertInTx(statuses);
        return true;
    }



    /**
     * 查找模块在学习包1中的状态
     * @param moduleIds
     * @return
     */
    public List<UserStudyStatus> findPackage1Statuses(List<Integer> moduleIds){
        // An empty moduleIds list gives an IN clause with no values.
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.PackageBaseId.eq(1),
                        UserStudyStatusDao.Properties.ModuleId.in(moduleIds))
                .build()
                .list();
    }

    public List<UserStudyStatus> findPackage2Statuses(List<Integer> moduleIds){
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.PackageBaseId.eq(2),
                        UserStudyStatusDao.Properties.ModuleId.in(moduleIds))
                .build()
                .list();
    }


    /**
     * 找出需要完成的题目的id
     * @param containers 当前的容器
     * @return
     */
    public List<Integer> filterPendingModules(List<Container> containers){
        // A null or empty input returns null, not an empty list, so callers must check for null.
        if(containers==null || containers.isEmpty())return null;
        // The level of the first container is applied to the whole list, so mixed levels are not
        // handled separately.
        int level = containers.get(0).getCode().getLevel();
        List<Integer> moduleIds = new ArrayList<>();
        for(Container container : containers){
            moduleIds.add(container.getCode().getScore());
        }
        // Only levels 3 and 4 are filtered; any other level returns every module id unchanged.
        if(level!=3 && level!=4){
            return moduleIds;
        }
        // List.toString gives text such as "[12, 15]", and stripping the brackets leaves "12, 15"
        // for the SQL IN clause.
        String _ids = moduleIds.toString();
        _ids = _ids.substring(1,_ids.length()-1);
        SQLiteDatabase db = getDao().getDatabase();

        // The package is level minus 2: level 3 checks package 1 and level 4 checks package 2.
        // Only modules with a status 1 row there survive, and since there is no GROUP BY, a module
        // with several such rows appears more than once.
        Cursor cr = db.rawQuery("SELECT "+" module_id "+" FROM "+" user_study_status "+
                " WHERE "+" module_id in ( "+_ids+" ) "+" AND "+" status = 1 "+" AND "+
                " package_base_id = "+(level-2),new String[]{});
        // The same list is reused, so the result holds database order rather than the containers'
        // order.
        moduleIds.clear();
        while(cr.moveToNext()){
            moduleIds.add(cr.getInt(0));
        }
        cr.close();
        return moduleIds;

    }

    /**
     * 查找status为2或0的记录
     * @param containers
     * @param stage
     * @return
     */
    public List<UserStudyStatus> findPendingStatuses(List<Container> containers,int stage){
        List<Integer> moduleIds = new ArrayList<>();
        // An empty list returns null before any query runs.
        if(containers.isEmpty())return null;
        for(Container container : containers){
            moduleIds.add(container.getCode().getScore());
        }

        // Statuses are read from package stage minus 2, so stage 3 reads package 1. Only rows with
        // status 2 or 0 are kept.
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.PackageBaseId.eq(stage-2), UserStudyStatusDao.Properties.ModuleId.in(moduleIds),
                        UserStudyStatusDao.Properties.Status.in(2,0))
                .build()
                .list();
    }

    public List<UserStudyStatus> findStatusesInModules(int categoryId, List<Integer> moduleIds){
        // le(5) limits the result to packages 1 through 5, which leaves out the 6 and 7 rows
        // handled by the sixToSeven methods.
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId), UserStudyStatusDao.Properties.ModuleId.in(moduleIds),UserStudyStatusDao.Properties.PackageBaseId.le(5))
                .build()
                .list();
    }

    public List<UserStudyStatus> findStatusesBySyncFlag(int categoryId, List<Integer> moduleIds, int synFlag){
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId), UserStudyStatusDao.Properties.ModuleId.in(moduleIds),
                        UserStudyStatusDao.Properties.SynFlag.eq(synFlag), UserStudyStatusDao.Properties.PackageBaseId.le(5))
                .build()
                .list();
    }

    public List<UserStudyStatus> findSixToSevenByCategory(int categoryId){
        // Descending by package base id, so package 7 rows come before package 6 rows.
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId),
                        UserStudyStatusDao.Properties.PackageBaseId.between(6,7))
                .orderDesc(UserStudyStatusDao.Properties.PackageBaseId)
                .build()
                .list();
    }

    public UserStudyStatus getUniqueStatus(int categoryId, int moduleId, int pkgBaseId){
        // Fetches every matching row instead of calling unique(), so duplicates can be handled
        // rather than causing an exception.
        List<UserStudyStatus> statuses = getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId),
                        UserStudyStatusDao.Properties.ModuleId.eq(moduleId),UserStudyStatusDao.Properties.PackageBaseId.eq(pkgBaseId))
                .build()
                .list();
        if(statuses.isEmpty())return null;
        // On duplicates the first row returned is kept and every other row is deleted one by one.
        // For example, three matches keep one and delete two. With no ordering, which row survives
        // depends on the database's return order.
        if(statuses.size()>1){
            UserStudyStatus returned = statuses.remove(0);
            for(UserStudyStatus status : statuses){
                getDao().delete(status);
            }
            return returned;
        }
        return statuses.get(0);
    }

    public List<UserStudyStatus> findByCategory(int categoryId){
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId))
                .build()
                .list();
    }

    public int getModuleProgress(int categoryId,int moduleId,int pkgBaseId){
        UserStudyStatus status = getDao().queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId),UserStudyStatusDao.Properties.ModuleId.eq(moduleId),
                        UserStudyStatusDao.Properties.PackageBaseId.eq(pkgBaseId))
                .build()
                .unique();
        // A missing status reports progress 0. A duplicate row would make unique() throw.
        if(status==null)return 0;
        return status.getScore();
    }


    /**
     *获取类型为moduleId的模块在categoryId这一年中的进度之和
     * @param categoryId
     * @param moduleIds
     * @param pkgBaseId
     * @return
     */
    public int sumProgress(int categoryId,List<Integer> moduleIds,int pkgBaseId){
        List<UserStudyStatus> statuses = getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId),
                        UserStudyStatusDao.Properties.ModuleId.in(moduleIds),UserStudyStatusDao.Properties.PackageBaseId.eq(pkgBaseId))
                .build()
                .list();
        // Adds each matching row's score, so no match gives 0. Duplicate rows are each counted.
        int sum = 0;
        for(UserStudyStatus _status : statuses){
            sum+=_status.getScore();
        }
        return sum;
    }

    /**
     * 查找package_base_id为6且status = 1的模块id
     * @param moduleIds
     * @return
     */
    public List<List<Integer>> partitionFinishedSix(List<Integer> moduleIds) {
        // A null or empty input returns null, not two empty lists.
        if(moduleIds==null || moduleIds.isEmpty())return null;

        String _ids = moduleIds.toString();
        _ids = _ids.substring(1,_ids.length()-1);

        // GROUP BY makes each finished module id appear once, however many package 6 rows with
        // status 1 it has.
        Cursor cr = getDao().getDatabase().rawQuery("SELECT "+" module_id "+" FROM "+" user_study_status "+" WHERE " +
                " module_id in ( "+_ids+") "+" AND "+" status = 1 "+" AND "+
                " package_base_id = "+ 6+ " "+" GROUP BY "+" module_id ",new String[]{});

        List<Integer> finished = new ArrayList<>();
        List<List<Integer>> partition = new ArrayList<>();
        while (cr.moveToNext()){
            finished.add(cr.getInt(0));
        }

        cr.close();
        partition.add(finished);
        // removeAll changes the caller's list, and the second entry is that same list object. For
        // example, [3, 5, 8] with 5 finished gives [[5], [3, 8]] and leaves the argument as [3,
        // 8].
        moduleIds.removeAll(finished);
        partition.add(moduleIds);

        //finished module correspond to the first entry of this list
        //unfinished module corresponds to the second entry of the list
        return partition;
    }

    /**
     * 模块中没有status = 1的记录时返回true
     * @param moduleIds
     * @return
     */
    public boolean noneFinished(List<Integer> moduleIds) {
        // A null or empty list returns false, so "none finished" is never reported for no modules.
        if(moduleIds==null || moduleIds.isEmpty())return false;
        String _ids = moduleIds.toString();
        _ids = _ids.substring(1,_ids.length()-1);

        // Counts status 1 rows across every package, not just one.
        Cursor cr = getDao().getDatabase().rawQuery("SELECT "+" count(module_id) "+" FROM "+" user_study_status "+
                " WHERE "+" module_id in ( "+_ids+") "+" AND "+" status = 1 ",new String[]{});

        // A count query returns a single row, so size is normally overwritten. Only a count of
        // exactly 0 gives true.
        int size = -1;
        while (cr.moveToNext()){
            size = cr.getInt(0);
        }
        cr.close();
        return size == 0;
    }

    /**
     * 将模块id分为status = 1的和其余的两组
     * @param containerSize
     * @return
     */
    public List<List<Integer>> partitionByFinished(List<Integer> containerSize) {

        // Works like partitionFinishedSix but accepts status 1 in any package. The argument is a
        // list of module ids, and it is emptied of finished ids and returned as the second entry.
        if(containerSize == null || containerSize.isEmpty())return null;
        String _ids = containerSize.toString();
        _ids = _ids.substring(1,_ids.length()-1);
        Cursor cr = getDao().getDatabase().rawQuery("SELECT "+" module_id "+" FROM "+" user_study_status "+
                    " WHERE " + " module_id in ( "+_ids+") "+" AND "+" status = 1 "+" GROUP BY "+
                    " module_id ",new String[0]);

        List<Integer> finished = new ArrayList<>();
        List<List<Integer>> partition = new ArrayList<>();
        while (cr.moveToNext()){
            finished.add(cr.getInt(0));
        }
        cr.close();
        partition.add(finished);
        // The caller's list is modified in place here.
        containerSize.removeAll(finished);
        partition.add(containerSize);
        return partition;

    }


    public List<UserStudyStatus> findPreviousStageStatuses(Container container, List<Integer> moduleIds){
        // A null container returns null. Otherwise the category is the code's year and the package
        // is the code's level minus 1, so level 4 reads package 3.
        if(container==null){
            return null;
        }
        return getDao()
                .queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(container.getCode().getYear()),UserStudyStatusDao.Properties.PackageBaseId.eq(container.getCode().getLevel()-1),UserStudyStatusDao.Properties.ModuleId.in(moduleIds))
                .build()
                .list();
    }



    /**
     * delete the status relatived
     * @param statuses
     * @return
     */
    public boolean deleteStatuses(List<UserStudyStatus> statuses){
        // Deletes every given row in one transaction and returns true; failures surface only as
        // exceptions.
        getDao().deleteInTx(statuses);
        return true;
    }

    public void resetSyncFlags( int categoryId){
            // Only packages 6 and 7 are covered here; markModulesUnsynced handles packages 1 to 5.
            UserStudyStatusDao dao = getDao();
            List<Integer> packageBaseIds = new ArrayList<>();
            packageBaseIds.add(6);
            packageBaseIds.add(7);
            List<UserStudyStatus> lastStatuses = dao
                    .queryBuilder()
                    .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId),
                            UserStudyStatusDao.Properties.SynFlag.eq(1), UserStudyStatusDao.Properties.PackageBaseId.in(packageBaseIds))
                    .build()
                    .list();

            // Each matching row moves from sync flag 1 to 2 in memory first, then one updateInTx
            // writes them all together.
            for(UserStudyStatus status : lastStatuses){
                status.setSynFlag(2);
            }
            dao.updateInTx(lastStatuses);
    }


    public void markModulesUnsynced(int categoryId, List<Integer> moduleIds){
        // SynFlag 1 -> 2
        if(moduleIds.isEmpty())return;
        // An empty moduleIds list has already returned, so the IN clause below always has at least
        // one id.
        UserStudyStatusDao dao = this.getDao();
        List<UserStudyStatus> statuses = dao.queryBuilder()
                .where(UserStudyStatusDao.Properties.CategoryId.eq(categoryId),
                        UserStudyStatusDao.Properties.ModuleId.in(moduleIds), UserStudyStatusDao.Properties.SynFlag.eq(1),
                        UserStudyStatusDao.Properties.PackageBaseId.le(5)).build().list();
        // Only rows in packages 1 to 5 of the given modules are changed, and they are saved in a
        // single transaction.
        for(UserStudyStatus status : statuses){
            status.setSynFlag(2);
        }
        dao.updateInTx(statuses);

    }




}
