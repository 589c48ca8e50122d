package app.course.result;

import app.course.cache.CourseRepository;

import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.dao.Course;

/**
 * 最近学习：一门课最新的学习记录，课程名与所在模块名
 */
public class CourseRecordHolder {

    public UserRecord userRecord;
    public String name;
    public String alias;

    public UserRecord getUserRecord() {
        return userRecord;
    }

    public void setUserRecord(UserRecord userRecord) {
        this.userRecord = userRecord;
    }

    /** 记录所在的课程 */
    public Course getCourse() {
        return CourseRepository.getInstance().getCourse(userRecord.getSubjectId());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
