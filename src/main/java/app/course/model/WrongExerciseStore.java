/*
 * Queries and updates wrong-exercise rows (ModuleRecord) through a dao that is fetched lazily from
 * DaoSessionHolder and shared statically until clearCache. Every query filters on one category id.
 * Rows fall into two groups by packageBaseId: values up to 5, selected together with a module id
 * list, and values 6 and 7, selected by category alone. Each group has readers for all its rows
 * and for those with sync flag 1, and updaters that set flag 1 to 2 in one transaction.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.UserWrongExerciseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题记录
 */
public class WrongExerciseStore {

    public static UserWrongExerciseDao dao = null;
    public final UserWrongExerciseDao getDao(){
        if(dao == null){
            dao = DaoSessionHolder.getSession().getUserWrongExerciseDao();
        }
        return dao;
    }

    public static void clearCache(){
        dao = null;
    }


    public List<ModuleRecord> getByCategory(int cid){

        // between includes both ends, so packageBaseId 6 and 7 match while 5 and 8 do not.
        return getDao().queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.PackageBaseId.between(6,7))
                .build().list();
    }

    /**
     * 同步标志为 1 且属于指定包类型的记录
     */
    public List<ModuleRecord> getSyncedByPackage(int cid, int moduleType){
        // packageBaseId is matched exactly, so unlike getSyncedInRange it selects a single value.
        return getDao().queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.SynFlag.eq(1),
                        UserWrongExerciseDao.Properties.PackageBaseId.eq(moduleType))
                .build().list();
    }
    /**
     * Same 6-to-7 range as getByCategory, limited to rows flagged 1; updateSynFlagByPackages
     * updates exactly this set.
     */
    public List<ModuleRecord> getSyncedInRange(int cid){
        return getDao().queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.SynFlag.eq(1),
                        UserWrongExerciseDao.Properties.PackageBaseId.between(6,7))
                .build().list();
    }

    public List<ModuleRecord> getByModules(int cid, List<Integer> moduleIds){
        // packageBaseId is not filtered here, so rows of both groups in these modules are
        // returned.
        return getDao().queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.ModuleId.in(moduleIds))
                .build().list();
    }

    /**
     * 将指定模块中同步标志为 1 的记录置为 2
     */
    public void updateSynFlagByModules(int cid, List<Integer> moduleIds){
        // Returning early keeps an empty IN clause out of the query; a null list throws
        // NullPointerException at this check.
        if(moduleIds.isEmpty()){
            return;
        }

        UserWrongExerciseDao dao = getDao();

        // The le(5) filter limits the update to the low group, so rows at 6 or 7 in these modules
        // keep flag 1 for updateSynFlagByPackages.
        List<ModuleRecord> oldRecords = dao.queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.SynFlag.eq(1),
                        UserWrongExerciseDao.Properties.PackageBaseId.le(5),
                        UserWrongExerciseDao.Properties.ModuleId.in(moduleIds))
                .build().list();

        //更新
        for(ModuleRecord r : oldRecords){
            r.setSynFlag(2);
        }

        dao.updateInTx(oldRecords);
    }

    /**
     * 将包类型为 6、7 且同步标志为 1 的记录置为 2
     */
    public void updateSynFlagByPackages(int cid){
        UserWrongExerciseDao dao = getDao();

        // For integers, listing 6 and 7 selects the same rows as between(6,7) in the read methods.
        List<Integer> highIds = new ArrayList<>();
        highIds.add(6);
        highIds.add(7);

        List<ModuleRecord> oldRecords = dao.queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.SynFlag.eq(1),
                        UserWrongExerciseDao.Properties.PackageBaseId.in(highIds))
                .build().list();

        //更新
        for(ModuleRecord r : oldRecords){
            r.setSynFlag(2);
        }

        dao.updateInTx(oldRecords);
    }

    /**
     * 将指定包类型中同步标志为 1 的记录置为 2
     */
    public void updateSynFlagByPackage(int cid, int packageBaseId){
        UserWrongExerciseDao dao = getDao();

        // For the same cid and value, these are exactly the rows that getSyncedByPackage returns.
        List<ModuleRecord> oldRecords = dao.queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.SynFlag.eq(1),
                        UserWrongExerciseDao.Properties.PackageBaseId.eq(packageBaseId))
                .build().list();

        //更新
        for(ModuleRecord r : oldRecords){
            r.setSynFlag(2);
        }

        dao.updateInTx(oldRecords);
    }



    /**
     * 指定模块中包类型不大于 5 的记录
     */
    public List<ModuleRecord> getLowPackageByModules(int cid, List<Integer> moduleIds){
        // The same rows as getByModules, without those whose packageBaseId is above 5.
        return getDao().queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.ModuleId.in(moduleIds),
                        UserWrongExerciseDao.Properties.PackageBaseId.le(5))
                .build().list();
    }

    public List<ModuleRecord> getByCategoryAndPackage(int cid, int packBaseId) {
        return getDao().queryBuilder()
                .where(UserWrongExerciseDao.Properties.CategoryId.eq(cid),
                        UserWrongExerciseDao.Properties.PackageBaseId.eq(packBaseId))
                .build().list();
    }

    public boolean insert(List<ModuleRecord> record) {
        // Returns true whenever insertInTx returns, so the value carries no result of the insert.
        getDao().insertInTx(record);
        return true;
    }

    public boolean delete(List<ModuleRecord> record) {
        getDao().deleteInTx(record);
        return true;
    }

    public List<ModuleRecord> queryByModulesAndSyn(int categoryId,List<Integer> moduleIds, int synFlag){
        // With synFlag 1 this yields the rows updateSynFlagByModules would update; with 2 it
        // yields rows already marked.
        return getDao().queryBuilder().where(
                UserWrongExerciseDao.Properties.CategoryId.eq(categoryId),
                UserWrongExerciseDao.Properties.ModuleId.in(moduleIds),
                UserWrongExerciseDao.Properties.SynFlag.eq(synFlag),
                UserWrongExerciseDao.Properties.PackageBaseId.le(5))
                .build().list();
    }
}
