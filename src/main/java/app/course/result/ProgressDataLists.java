package app.course.result;

import app.course.model.ModuleRecord;
import app.course.model.ProgressRecord;
import app.course.model.TestandmetUserScore;
import app.course.model.UserAnswer;
import java.util.List;

/**
 * exam 下载后待写入本地的记录
 */
public class ProgressDataLists {

    public List<ProgressRecord> elements;
    public List<TestandmetUserScore> groups;
    public List<UserAnswer> answers;
    public List<ModuleRecord> wrongItems;

    public List<ProgressRecord> getElements() {
        return elements;
    }

    public void setElements(List<ProgressRecord> elements) {
        this.elements = elements;
    }

    public List<TestandmetUserScore> getGroups() {
        return groups;
    }

    public void setGroups(List<TestandmetUserScore> groups) {
        this.groups = groups;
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
