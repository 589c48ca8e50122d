package app.course.result;

import java.util.List;

/**
 * 测试/模考（exam）的学习记录
 */
public class TestAndMetUserData {

    public List<TestRelationRecord> testandmetUserRecordLists;
    public List<TestAndMetScore> testandmetUserScoreLists;
    public List<AnswerRecord> userAnswer;
    public List<WrongExerciseDetail> wrongExercise;

    public List<TestRelationRecord> getTestandmetUserRecordLists() {
        return testandmetUserRecordLists;
    }

    public void setTestandmetUserRecordLists(List<TestRelationRecord> testandmetUserRecordLists) {
        this.testandmetUserRecordLists = testandmetUserRecordLists;
    }

    public List<TestAndMetScore> getTestandmetUserScoreLists() {
        return testandmetUserScoreLists;
    }

    public void setTestandmetUserScoreLists(List<TestAndMetScore> testandmetUserScoreLists) {
        this.testandmetUserScoreLists = testandmetUserScoreLists;
    }

    public List<AnswerRecord> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<AnswerRecord> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public List<WrongExerciseDetail> getWrongExercise() {
        return wrongExercise;
    }

    public void setWrongExercise(List<WrongExerciseDetail> wrongExercise) {
        this.wrongExercise = wrongExercise;
    }
}
