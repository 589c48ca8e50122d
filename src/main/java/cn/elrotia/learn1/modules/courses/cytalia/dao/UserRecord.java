package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.course.cache.CourseRepository;
import app.course.model.StudyDaoSession;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;

import java.util.Date;

/**
 * 学习记录 user_record：一次学习（看视频、读讲义、做题）落在哪个模块、何时、多久
 */
public class UserRecord implements Parcelable {

    public Long id;
    public Long containerId;
    public Integer subjectId; // category_id
    public Integer moduleId;
    public int page; // package_base_id
    public int flag; // exercise_base_id
    public int status; // element_id
    public Date createTime;
    public int type; // syn_flag
    public int videoTime; // start_relation_id
    public int synFlag; // product_type
    public int isDelete; // stage_index
    public int duration; // total_time

    public transient Container container;

    public UserRecord() {
    }

    public UserRecord(Long id, Long containerId, Integer subjectId, Integer moduleId, int page, int flag,
            int status, Date createTime, int type, int videoTime, int synFlag, int isDelete, int duration) {
        this.id = id;
        this.containerId = containerId;
        this.subjectId = subjectId;
        this.moduleId = moduleId;
        this.page = page;
        this.flag = flag;
        this.status = status;
        this.createTime = createTime;
        this.type = type;
        this.videoTime = videoTime;
        this.synFlag = synFlag;
        this.isDelete = isDelete;
        this.duration = duration;
    }

    public void attachDaoSession(StudyDaoSession session) {
        if (session != null) {
            session.getUserRecordDao();
        }
    }

    /**
     * 记录所在的课程节点
     */
    public Container getContainer() {
        if (container == null && containerId != null && subjectId != null) {
            CourseRepository repository = CourseRepository.getInstance();
            Course course = repository.getCourse(subjectId);
            if (course != null) {
                container = repository.findContainer(course.code.getHead(), containerId);
            }
        }
        return container;
    }

    public Date getStudyTime() {
        return createTime;
    }

    public Date getDate() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getContainerId() {
        return containerId;
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getSynFlag() {
        return synFlag;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(containerId);
        dest.writeValue(subjectId);
        dest.writeValue(moduleId);
        dest.writeIntArray(new int[]{page, flag, status, type, videoTime, synFlag, isDelete, duration});
        dest.writeValue(createTime == null ? null : createTime.getTime());
    }

    public static final Creator<UserRecord> CREATOR = new Creator<UserRecord>() {
        @Override
        public UserRecord createFromParcel(Parcel in) {
            ClassLoader loader = UserRecord.class.getClassLoader();
            Long id = (Long) in.readValue(loader);
            Long containerId = (Long) in.readValue(loader);
            Integer subjectId = (Integer) in.readValue(loader);
            Integer moduleId = (Integer) in.readValue(loader);
            int[] v = in.createIntArray();
            Long time = (Long) in.readValue(loader);
            return new UserRecord(id, containerId, subjectId, moduleId, v[0], v[1], v[2],
                    time == null ? null : new Date(time), v[3], v[4], v[5], v[6], v[7]);
        }

        @Override
        public UserRecord[] newArray(int size) {
            return new UserRecord[size];
        }
    };
}
