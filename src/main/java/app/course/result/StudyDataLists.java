package app.course.result;

import app.course.model.LearnRecord;
import app.course.model.ModuleRecord;
import app.course.model.StageUserRecord;
import app.course.model.UserAnswer;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import java.util.List;

/**
 * stagemiddle 下载后待写入本地的记录
 */
public class StudyDataLists {

    public List<StageUserRecord> studyEntries;
    public List<LearnRecord> scoreItems;
    public List<UserStudyStatus> userStudyStatuses;
    public List<UserAnswer> userRecords;
    public List<ModuleRecord> wrongItems;

    public List<StageUserRecord> getStudyEntries() {
        return studyEntries;
    }

    public void setStudyEntries(List<StageUserRecord> studyEntries) {
        this.studyEntries = studyEntries;
    }

    public List<LearnRecord> getScoreItems() {
        return scoreItems;
    }

    public void setScoreItems(List<LearnRecord> scoreItems) {
        this.scoreItems = scoreItems;
    }

    public List<UserStudyStatus> getUserStudyStatuses() {
        return userStudyStatuses;
    }

    public void setUserStudyStatuses(List<UserStudyStatus> userStudyStatuses) {
        this.userStudyStatuses = userStudyStatuses;
    }

    public List<UserAnswer> getUserRecords() {
        return userRecords;
    }

    public void setUserRecords(List<UserAnswer> userRecords) {
        this.userRecords = userRecords;
    }

    public List<ModuleRecord> getWrongItems() {
        return wrongItems;
    }

    public void setWrongItems(List<ModuleRecord> wrongItems) {
        this.wrongItems = wrongItems;
    }
}
