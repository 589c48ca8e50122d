/*
 * Local database entity holding watch-count data for one video, keyed by vid. It stores the count
 * so far, the allowed total, whether a limit applies, a sync flag and an update time. It can be
 * attached to a DAO so that save() writes it back, which is how WatchTimeRepository marks records
 * as synced after an upload.
 */
package app.course.player;

import app.course.model.StudyDaoSession;

import cn.elrotia.learn1.modules.player.VideoWatchTimesDao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class WatchTimeRecord {
    public String vid;
    public int watchTimes = 0;
    /**
     * A record created without server data defaults to 0 watches out of 10, with the limit on.
     */
    public int allTimes = 10;
    public boolean limit = true;
    public Boolean synced = false;
    public Date updateTime;
    // false when watch limits are off; such records are never stored or counted
    public transient boolean persisted = true;

    public String getVid() {
        return this.vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getWatchTimes() {
        return this.watchTimes;
    }

    public void setWatchTimes(int watchTimes) {
        this.watchTimes = watchTimes;
    }

    public int getAllTimes() {
        return this.allTimes;
    }

    public void setAllTimes(int allTimes) {
        this.allTimes = allTimes;
    }

    public boolean isLimit() {
        return this.limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public WatchTimeRecord(String vid, int watchTimes, int allTimes, boolean limit, Date updateTime, Boolean synced) {
        this.vid = vid;
        this.watchTimes = watchTimes;
        this.allTimes = allTimes;
        this.limit = limit;
        this.updateTime = updateTime;
        this.synced = synced;
    }

    public WatchTimeRecord(String vid) {
        this.vid = vid;
    }

    public WatchTimeRecord() {
    }

    /**
     * Converts the server's integer type into a boolean: 1 becomes true, while 0 or any negative
     * value becomes false.
     */
    public void setLimitFromCount(int limit) {
        this.limit = limit > 0;
    }

    /**
     * Transient, so it is not a persisted column. It stays null until attachDao receives a
     * non-null session.
     */
    public transient VideoWatchTimesDao dao;

    public void attachDao(StudyDaoSession session) {
        this.dao = session != null ? session.getVideoWatchTimesDao() : null;
    }

    /**
     * Calling save() before attaching a DAO throws DaoException. Because it uses update rather
     * than insert, the row must already exist.
     */
    public void save() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

}
