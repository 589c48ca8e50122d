/*
 * Reads and writes study-progress records through a UserRecordDao that is fetched from
 * DaoSessionHolder on first use and cached in a static field until clearDao. Most queries take a
 * category id and stage index and keep only rows whose packageBaseId is at most 5. Several methods
 * also walk the CourseRepository container tree: they test whether a record's module is a
 * last-level module with no later usable sibling, and they turn grouped records into
 * CourseRecordHolder summaries. The remaining methods add to a record's duration and empty the
 * study-history tables with raw SQL on the DAO's database.
 */
package app.course.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.result.CourseRecordHolder;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecordDao;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class UserRecordManager {

    /**
     * Static, so all instances share one DAO.
     */
    public static UserRecordDao userRecordDao;

    public static void clearDao() {
        userRecordDao = null;
    }

    /**
     * Writes the single record through insertInTx; the result is always true, and a failed insert
     * shows up only as an exception.
     */
    public boolean insertRecord(UserRecord record) {
        getDao().insertInTx(record);
        return true;
    }

    public boolean insertRecords(List<UserRecord> records) {
        getDao().insertInTx(records);
        return true;
    }

    public final UserRecordDao getDao() {
        if (userRecordDao == null) {
            userRecordDao = DaoSessionHolder.getSession().getUserRecordDao();
        }

        return userRecordDao;
    }

    /**
     * All four conditions are ANDed, so only rows matching category, stage and sync flag with
     * packageBaseId of 5 or less are returned.
     */
    public List<UserRecord> findRecordsBySynFlag(int categoryId, int stageIndex, int synFlag) {
        UserRecordDao dao = getDao();

        List<UserRecord> result = dao.queryBuilder()
                .where(UserRecordDao.Properties.CategoryId.eq(categoryId),
                        UserRecordDao.Properties.StageIndex.eq(stageIndex),
                        UserRecordDao.Properties.SynFlag.eq(synFlag),
                        UserRecordDao.Properties.PackageBaseId.le(5))
                .build()
                .list();

        return result;
    }

    /**
     * Deletes the given entities in one transaction and always returns true.
     */
    public boolean deleteRecords(List<UserRecord> records) {
        getDao().deleteInTx(records);
        return true;
    }
    /**
     * 查询最新的一条数据
     */
    public UserRecord findLatestRecord(int categoryId, int stageIndex) {
        // Sorting by descending id with limit 1 returns the newest matching record, or null when
        // there is none.
        return getDao().queryBuilder()
                .where(UserRecordDao.Properties.CategoryId.eq(categoryId),
                        UserRecordDao.Properties.StageIndex.eq(stageIndex),
                        UserRecordDao.Properties.PackageBaseId.le(5))
                .orderDesc(UserRecordDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
    }

    public List<CourseRecordHolder> getRecordSummaries() {
        List<CourseRecordHolder> result = new ArrayList<>();

        UserRecordDao dao = getDao();
        // The raw condition "1 GROUP BY category_id" is placed in the WHERE clause, so SQLite
        // returns one row per category; the columns of that row come from a row SQLite picks in
        // each group, and the groups are then sorted newest createTime first.
        List<UserRecord> userRecords = dao.queryBuilder()
                .where(new WhereCondition.StringCondition("1 GROUP BY " +
                        UserRecordDao.Properties.CategoryId.columnName))
                .orderDesc(UserRecordDao.Properties.CreateTime)
                .list();

        CourseRepository repo = CourseRepository.getInstance();
        for (UserRecord userRecord : userRecords) {
            // The course name comes from the record's subject id, and the alias from the
            // module-level ancestor of the record's container.
            Container course = repo.getCourse(userRecord.getSubjectId());
            Container module = repo.findModuleAncestor(userRecord.getContainer());

            CourseRecordHolder holder = new CourseRecordHolder();
            holder.setUserRecord(userRecord);
            holder.setName(course.getName());
            holder.setAlias(module.getName());
            result.add(holder);
        }

        return result;
    }

    public void resetSynFlags(int categoryId, int stageIndex) {
        UserRecordDao dao = getDao();
        // Selects the rows with synFlag 1 for this category and stage, marks each with type 2, and
        // writes them all back with one updateInTx.
        List<UserRecord> records = dao.queryBuilder()
                .where(UserRecordDao.Properties.CategoryId.eq(categoryId),
                        UserRecordDao.Properties.StageIndex.eq(stageIndex),
                        UserRecordDao.Properties.SynFlag.eq(1),
                        UserRecordDao.Properties.PackageBaseId.le(5))
                .build()
                .list();

        for (UserRecord record : records) {
            record.setType(2);
        }

        dao.updateInTx(records);
    }

    /**
     * 判断学习记录是否可以删除
     */
    public boolean isRemovable(UserRecord record) {
        // Returns false for null; otherwise true only when the module has no child at its own
        // level and has no next sibling. For example, a module followed by a sibling gives false,
        // while the last module in its parent gives true.
        if (record == null)
            return false;

        CourseRepository repo = CourseRepository.getInstance();
        Container module = record.getContainer();

        //对应的模块不是末级模块
        Container child = repo.findFirstChild(module);
        if (child != null && child.code.getLevel() == module.code.getLevel())
            return false;

        Container sibling = repo.findNextSibling(module);
        if (sibling == null)
            return true;

        return false;
    }

    /**
     * 清楚所有缓存信息，主要为删除与学习历史相关的表
     */
    public void clearAllTables() {
        // Seven separate DELETE statements clear all rows from the study-history tables; they run
        // one by one and are not wrapped in a transaction.
        SQLiteDatabase db = getDao().getDatabase();
        db.execSQL("DELETE FROM   user_record ");
        db.execSQL("DELETE FROM   user_answer ");
        db.execSQL("DELETE FROM   user_score ");
        db.execSQL("DELETE FROM   user_study_status ");
        db.execSQL("DELETE FROM   user_wrong_exercise ");
        db.execSQL("DELETE FROM   stage_user_score ");
        db.execSQL("DELETE FROM   stage_user_record ");
    }

    /**
     * 获取某课的所有不完整的模块
     */
    public List<UserRecord> findUnfinishedRecords(Container module) {
        // A null module gives null rather than an empty list.
        if (module == null)
            return null;

        // The module's code year serves as the category id, both for the query parameter and for
        // each built record.
        NodeCode code = module.getCode();
        CourseRepository repo = CourseRepository.getInstance();
        String sql = "";
        // max(id) is the only aggregate, so SQLite takes the other columns from the row with the
        // highest id in each stage_index group; the result is the newest record per stage.
        sql += "     SELECT \t    max(id) AS id,   \t   [module_id],   \t   [package_base_id] , ";
        sql += " \t   [exercise_base_id], \t   [element_id],  \t   [stage_index] , \t   [container_id]  \t FROM  \t   [user_record]   \t";
        sql += " WHERE  \t   category_id =? \t GROUP BY  \t   [stage_index]   \t ORDER BY  \t   [id] ";

        SQLiteDatabase database = getDao().getDatabase();
        Cursor cursor = database.rawQuery(sql, new String[]{ String.valueOf(code.getYear()) });

        List records = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column indexes follow the SELECT order: id, module_id, package_base_id,
            // exercise_base_id, element_id, stage_index, container_id.
            long id = cursor.getLong(0);
            int categoryId = code.getYear();
            int moduleId = cursor.getInt(1);
            int packageBaseId = cursor.getInt(2);
            int exerciseBaseId = cursor.getInt(3);
            int elementId = cursor.getInt(4);
            int stageIndex = cursor.getInt(5);
            long containerId = cursor.getLong(6);

            UserRecord record = new UserRecord();
            record.setId(id);
            record.setSubjectId(categoryId);
            record.setModuleId(moduleId);
            // The package, exercise, element and stage columns go into setPage, setFlag, setStatus
            // and setIsDelete, so code that reads these records must look in those fields.
            record.setPage(packageBaseId);
            record.setFlag(exerciseBaseId);
            record.setStatus(elementId);
            record.setIsDelete(stageIndex);
            record.setContainerId(containerId);
            records.add(record);
        }
        cursor.close();

        List<UserRecord> result = new ArrayList<>();
        for (UserRecord record : (List<UserRecord>)records) {
            // From here the parameter is reused for each record's own container, and the module
            // passed in is no longer used.
            module = record.getContainer();

            //模块不是末级模块
            Container child = repo.findFirstChild(module);
            if (child != null && module.code.getLevel() == child.code.getLevel())
                continue;

            // Walks the following siblings and stops at the first one whose code is index one or
            // that is available. The record is kept only when the walk runs out: with siblings B
            // (neither) then C (available) it stops at C and drops the record, while B alone ends
            // at null and keeps it.
            Container sibling = repo.findNextSibling(module);
            while (sibling != null) {
                code = sibling.getCode();
                if (code.isIndexOne() || sibling.isAvailable())
                    break;

                sibling = repo.findNextSibling(sibling);
            }

            if (sibling == null)
                result.add(record);
        }

        return result;
    }

    /**
     * 是否有浏览记录
     */
    public boolean hasRecords(Container module) {
        // Matches moduleId against the code's score value and elementId 4; true when at least one
        // such row exists.
        List<UserRecord> list = getDao().queryBuilder()
                .where(UserRecordDao.Properties.ModuleId.eq(module.getCode().getScore()),
                        UserRecordDao.Properties.ElementId.eq(4))
                .build()
                .list();

        return list != null && !list.isEmpty();
    }

    public void addRecordScore(Container module, int score) {
        UserRecordDao dao = getDao();
        // Picks the newest record for this container by highest id and adds score to its duration;
        // when there is no record, nothing is written.
        UserRecord record = dao.queryBuilder()
                .where(UserRecordDao.Properties.ContainerId.eq(module.id))
                .orderDesc(UserRecordDao.Properties.Id)
                .limit(1)
                .build()
                .unique();

        if (record != null) {
            record.setDuration(record.getDuration() + score);
            dao.update(record);
        }
    }

    /**
     * Exposes the DAO's SQLiteDatabase, the same handle clearAllTables and findUnfinishedRecords
     * use.
     */
    public SQLiteDatabase getDatabase2() {
        return getDao().getDatabase();
    }

    public UserRecord findRecord(int moduleId, int elementId, int exerciseBaseId) {
        // Without an ordering, if several rows match, which one comes back is left to SQLite.
        return getDao().queryBuilder()
                .where(UserRecordDao.Properties.ModuleId.eq(moduleId),
                        UserRecordDao.Properties.ElementId.eq(elementId),
                        UserRecordDao.Properties.ExerciseBaseId.eq(exerciseBaseId))
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Returns every record for the category and stage whose packageBaseId is at most 5, in query
     * order.
     */
    public List<UserRecord> findStageRecords(int categoryId, int stageIndex) {
        return getDao().queryBuilder()
                .where(UserRecordDao.Properties.CategoryId.eq(categoryId),
                        UserRecordDao.Properties.StageIndex.eq(stageIndex),
                        UserRecordDao.Properties.PackageBaseId.le(5))
                .build()
                .list();
    }
}
