package app.course.result;

import java.util.List;

/**
 * 一门课一个阶段内的学习记录（stageinside 同步的上传与下载）
 */
public class CourseStudyRecord {

    public int courseId;
    public int relationIndex;
    public String userName;
    public List<StudyTimeRecord> userRecord;
    public List<ModuleScoreStatus> userStudyStatus;
    public List<ScoreRecord> userScore;
    public List<AnswerRecord> userAnswer;
    public List<WrongExerciseItem> wrongExercises;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getRelationIndex() {
        return relationIndex;
    }

    public void setRelationIndex(int relationIndex) {
        this.relationIndex = relationIndex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<StudyTimeRecord> getUserRecord() {
        return userRecord;
    }

    public void setUserRecord(List<StudyTimeRecord> userRecord) {
        this.userRecord = userRecord;
    }

    public List<ModuleScoreStatus> getUserStudyStatus() {
        return userStudyStatus;
    }

    public void setUserStudyStatus(List<ModuleScoreStatus> userStudyStatus) {
        this.userStudyStatus = userStudyStatus;
    }

    public List<ScoreRecord> getUserScore() {
        return userScore;
    }

    public void setUserScore(List<ScoreRecord> userScore) {
        this.userScore = userScore;
    }

    public List<AnswerRecord> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<AnswerRecord> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public List<WrongExerciseItem> getWrongExercises() {
        return wrongExercises;
    }

    public void setWrongExercises(List<WrongExerciseItem> wrongExercises) {
        this.wrongExercises = wrongExercises;
    }
}
