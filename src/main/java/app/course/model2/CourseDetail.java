/*
 * Holds one course's details as parsed by fastjson: each field carries a JSONField name matching
 * its key, and plain getters and setters expose the fields. Counts, codes and the score are
 * primitive ints, so keys missing from the JSON leave 0 rather than null. The selection and study
 * windows are Date fields. Every field is a primitive, String or Date, all serializable, so the
 * whole object can go through Java serialization.
 */
package app.course.model2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 课程详情
 */
public class CourseDetail implements Serializable {

    @JSONField(name = "collegeId")
    public int collegeId;
    @JSONField(name = "college")
    public String college;
    @JSONField(name = "courseImg")
    public String courseImg;
    /**
     * courseSelectState, isApproval, electiveType and courseType are integer codes; nothing here
     * interprets their values.
     */
    @JSONField(name = "courseSelectState")
    public int courseSelectState;
    @JSONField(name = "isApproval")
    public int isApproval;
    @JSONField(name = "electiveType")
    public int electiveType;
    @JSONField(name = "courseIntro")
    public String courseIntro;
    @JSONField(name = "courseName")
    public String courseName;
    @JSONField(name = "courseScore")
    public int courseScore;
    @JSONField(name = "courseSpeaker")
    public String courseSpeaker;
    @JSONField(name = "courseType")
    public int courseType;
    /**
     * currentMemberNum and headcount are separate raw counts; no check here keeps the first at or
     * below the second.
     */
    @JSONField(name = "currentMemberNum")// 当前课程已报名人数
    public int currentMemberNum;
    /**
     * The field is named isInSelectDuration, but the JSON key and the accessor pair
     * isInSelectDuration/setInSelectDuration both name the property inSelectDuration, so the
     * annotation and the setter fill the same field.
     */
    @JSONField(name = "inSelectDuration")
    public boolean isInSelectDuration;
    @JSONField(name = "headcount")
    public int headcount;  // 准入的总人数
    /**
     * The selection window and the study window each have a start and an end; fastjson turns the
     * JSON value into a Date, and a missing key leaves the field null.
     */
    @JSONField(name = "selectValidEndTime")
    public Date selectValidEndTime;
    @JSONField(name = "selectValidStartTime")
    public Date selectValidStartTime;
    @JSONField(name = "studyValidEndTime")
    public Date studyValidEndTime;
    @JSONField(name = "studyValidStartTime")
    public Date studyValidStartTime;
    @JSONField(name = "typeName")
    public String typeName;

    /**
     * valid has no getter or setter and is reached only as a public field; an absent key leaves it
     * false.
     */
    @JSONField(name = "valid")
    public boolean valid;

    public String getCollege() {
        return college;
    }

    public int getCollegeId() {
        return collegeId;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseScore() {
        return courseScore;
    }

    public int getCourseSelectState() {
        return courseSelectState;
    }

    public String getCourseSpeaker() {
        return courseSpeaker;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getCurrentMemberNum() {
        return currentMemberNum;
    }

    public int getElectiveType() {
        return electiveType;
    }

    public int getHeadcount() {
        return headcount;
    }

    public int getIsApproval() {
        return isApproval;
    }

    public Date getSelectValidEndTime() {
        return selectValidEndTime;
    }

    public Date getSelectValidStartTime() {
        return selectValidStartTime;
    }

    public Date getStudyValidEndTime() {
        return studyValidEndTime;
    }

    public Date getStudyValidStartTime() {
        return studyValidStartTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isInSelectDuration() {
        return isInSelectDuration;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public void setCollegeId(int collegeId) {
        this.collegeId = collegeId;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseScore(int courseScore) {
        this.courseScore = courseScore;
    }

    public void setCourseSelectState(int courseSelectState) {
        this.courseSelectState = courseSelectState;
    }

    public void setCourseSpeaker(String courseSpeaker) {
        this.courseSpeaker = courseSpeaker;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCurrentMemberNum(int currentMemberNum) {
        this.currentMemberNum = currentMemberNum;
    }

    public void setElectiveType(int electiveType) {
        this.electiveType = electiveType;
    }

    public void setHeadcount(int headcount) {
        this.headcount = headcount;
    }

    /**
     * Assigning without this. works because the parameter is named inSelectDuration, not
     * isInSelectDuration.
     */
    public void setInSelectDuration(boolean inSelectDuration) {
        isInSelectDuration = inSelectDuration;
    }

    public void setIsApproval(int isApproval) {
        this.isApproval = isApproval;
    }

    public void setSelectValidEndTime(Date selectValidEndTime) {
        this.selectValidEndTime = selectValidEndTime;
    }

    public void setSelectValidStartTime(Date selectValidStartTime) {
        this.selectValidStartTime = selectValidStartTime;
    }

    public void setStudyValidEndTime(Date studyValidEndTime) {
        this.studyValidEndTime = studyValidEndTime;
    }

    public void setStudyValidStartTime(Date studyValidStartTime) {
        this.studyValidStartTime = studyValidStartTime;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
