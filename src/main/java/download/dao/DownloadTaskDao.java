/*
 * Adds cached, parameterized greenDAO queries to the generated download DAO for finding tasks by
 * state, group and taskId. Each cached query is built once on first use and handed out through
 * forCurrentThread, so callers set parameters on a copy tied to their thread. deleteTask and
 * findTask use the stored row id when it is positive, and otherwise fall back to the group and
 * taskId lookup.
 */
package download.dao;

import androidx.annotation.NonNull;

import cn.elrotia.download.dao.RealDownloadDao;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class DownloadTaskDao extends RealDownloadDao {

    /**
     * Lazily built templates, reached through forCurrentThread so that parameters set by one
     * thread do not leak into another.
     */
    public Query<DownloadTask> unfinishedQuery;
    public Query<DownloadTask> finishedQuery;
    public Query<DownloadTask> nullGroupQuery;
    public Query<DownloadTask> emptyGroupQuery;

    public DownloadTaskDao(DaoConfig config, DownloadDaoSession session) {
        super(config, session);
    }

    public Query<DownloadTask> queryFinished() {
        if (finishedQuery == null) {
            finishedQuery = queryBuilder().where(Properties.TaskState.eq(8)).build();
        }
        return finishedQuery.forCurrentThread();
    }

    public Query<DownloadTask> queryEmptyGroup() {
        if (emptyGroupQuery == null) {
            // The 0 values are placeholders. Callers overwrite parameter 0 with a groupKey and
            // parameter 1 with a taskId before running the query.
            emptyGroupQuery = queryBuilder().where(Properties.GroupId.eq(0), Properties.TaskId.eq(0)).build();
        }
        return emptyGroupQuery.forCurrentThread();
    }

    public Query<DownloadTask> queryNullGroup() {
        if (nullGroupQuery == null) {
            // loadByGroupKey replaces parameter 0 with the group key.
            nullGroupQuery = queryBuilder().where(Properties.GroupId.eq(null)).build();
        }
        return nullGroupQuery.forCurrentThread();
    }

    public Query<DownloadTask> queryUnfinished() {
        if (unfinishedQuery == null) {
            unfinishedQuery = queryBuilder().where(Properties.TaskState.notEq(8)).build();
        }
        return unfinishedQuery.forCurrentThread();
    }

    public List<DownloadTask> listAll() {
        return queryBuilder().list();
    }

    public List<DownloadTask> loadFinished() {
        return queryFinished().list();
    }

    public List<DownloadTask> loadUnfinished() {
        return queryUnfinished().list();
    }

    public List<DownloadTask> loadByGroupKey(long groupKey) {
        final Query<DownloadTask> query = queryNullGroup();
        query.setParameter(0, groupKey);
        return query.list();
    }

    public List<DownloadTask> loadByGroupAndTaskIdPrefix(long groupKey, String taskIdPrefix) {
        // LIKE with a trailing % matches every taskId that starts with the prefix; a % or _ inside
        // the prefix also acts as a wildcard.
        return queryBuilder().where(Properties.GroupId.eq(groupKey), Properties.TaskId.like(taskIdPrefix + "%")).list();
    }

    public void deleteTask(@NonNull DownloadTask task) {
        if (task.getId() != null && task.getId() > 0) {
            delete(task);
            // After the id is cleared, later calls on this object take the group and taskId lookup
            // path instead of deleting by id.
            task.setRowId(null);
        } else {
            DownloadTask found = findTask(task);
            if (found != null) {
                delete(found);
                found.setRowId(null);
            }
        }
    }

    public DownloadTask findTask(@NonNull DownloadTask task) {
        if (task.getId() != null && task.getId() > 0) {
            // refresh reloads the stored columns into the caller's object in place.
            refresh(task);
            return task;
        }
        final Query<DownloadTask> query = queryEmptyGroup();
        query.setParameter(0, task.getGroupKey());
        query.setParameter(1, task.getTaskId());
        // unique returns null when no row matches and throws when more than one does.
        return query.unique();
    }

    public List<DownloadTask> loadUnfinishedInGroupRange(long beginIncluded, long endIncluded) {
        // Both group bounds are inclusive, and the task state must differ from 8.
        return queryBuilder()
                .where(Properties.TaskState.notEq(8), Properties.GroupId.between(beginIncluded, endIncluded))
                .list();
    }

    public List<DownloadTask> loadByTaskIdPrefix(String taskIdPrefix) {
        return queryBuilder().where(Properties.TaskId.like(taskIdPrefix + "%")).list();
    }

    public DownloadTask findByGroupAndTaskId(long groupKey, String taskId) {
        final Query<DownloadTask> query = queryEmptyGroup();
        query.setParameter(0, groupKey);
        query.setParameter(1, taskId);
        return query.unique();
    }

    public List<DownloadTask> loadFinishedInGroupRange(long beginIncluded, long endIncluded) {
        return queryBuilder()
                .where(Properties.TaskState.eq(8), Properties.GroupId.between(beginIncluded, endIncluded))
                .list();
    }
}
