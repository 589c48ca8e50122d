/*
 * Holds the playback progress of one video, identified by the string vid, with a sync flag and a
 * last update time. VideoScheduleStore writes sync 1 when local progress advances and 2 for rows
 * fetched from the server. It counts a video as passed when schedule exceeds 90.
 */
package app.course.model;

import java.util.Date;

/**
 * 视频播放进度
 */
public class VideoSchedule {

    public String vid;
    public int schedule; // 进度
    public int sync; // 同步标志
    public Date updateTime;

    public void attach(StudyDaoSession session) {
        if (session != null) {
            session.getVideoScheduleDao();
        }
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getSync() {
        return sync;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public VideoSchedule(String vid, int schedule, int sync, Date updateTime) {
        this.vid = vid;
        this.schedule = schedule;
        this.sync = sync;
        this.updateTime = updateTime;
    }

    public VideoSchedule() {
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
