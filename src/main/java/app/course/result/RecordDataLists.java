package app.course.result;

import app.course.model.ModuleRecord;
import app.course.model.UserAnswer;
import app.course.model.UserScore;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import java.util.List;

/**
 * stageinside 下载后待写入本地的记录
 */
public class RecordDataLists {

    public List<UserRecord> records;
    public List<UserStudyStatus> studyStatuses;
    public List<UserScore> items;
    public List<UserAnswer> answers;
    public List<ModuleRecord> wrongItems;

    public List<UserRecord> getRecords() {
        return records;
    }

    public void setRecords(List<UserRecord> records) {
        this.records = records;
    }

    public List<UserStudyStatus> getStudyStatuses() {
        return studyStatuses;
    }

    public void setStudyStatuses(List<UserStudyStatus> studyStatuses) {
        this.studyStatuses = studyStatuses;
    }

    public List<UserScore> getItems() {
        return items;
    }

    public void setItems(List<UserScore> items) {
        this.items = items;
    }

    public List<UserAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<UserAnswer> answers) {
        this.answers = answers;
    }

    public List<ModuleRecord> getWrongItems() {
        return wrongItems;
    }

    public void setWrongItems(List<ModuleRecord> wrongItems) {
        this.wrongItems = wrongItems;
    }
}
