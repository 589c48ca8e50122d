package app.course.result;

import java.util.ArrayList;

/**
 * 阶段之间（stagemiddle）的学习记录
 */
public class StageUserData {

    public int courseId;
    public String userName;
    public int stageRelationIndex;
    public ArrayList<ProductStageRecord> stageUserRecords;
    public ArrayList<ExerciseScoreRecord> stageUserScores;
    public ArrayList<AnswerRecord> userAnswer;
    public ArrayList<ModuleScoreStatus> userStudystatus;
    public ArrayList<WrongExerciseItem> wrongExercises;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStageRelationIndex() {
        return stageRelationIndex;
    }

    public void setStageRelationIndex(int stageRelationIndex) {
        this.stageRelationIndex = stageRelationIndex;
    }

    public ArrayList<ProductStageRecord> getStageUserRecords() {
        return stageUserRecords;
    }

    public void setStageUserRecords(ArrayList<ProductStageRecord> stageUserRecords) {
        this.stageUserRecords = stageUserRecords;
    }

    public ArrayList<ExerciseScoreRecord> getStageUserScores() {
        return stageUserScores;
    }

    public void setStageUserScores(ArrayList<ExerciseScoreRecord> stageUserScores) {
        this.stageUserScores = stageUserScores;
    }

    public ArrayList<AnswerRecord> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<AnswerRecord> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public ArrayList<ModuleScoreStatus> getUserStudystatus() {
        return userStudystatus;
    }

    public void setUserStudystatus(ArrayList<ModuleScoreStatus> userStudystatus) {
        this.userStudystatus = userStudystatus;
    }

    public ArrayList<WrongExerciseItem> getWrongExercises() {
        return wrongExercises;
    }

    public void setWrongExercises(ArrayList<WrongExerciseItem> wrongExercises) {
        this.wrongExercises = wrongExercises;
    }
}
