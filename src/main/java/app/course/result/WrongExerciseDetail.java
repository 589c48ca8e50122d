package app.course.result;

public class WrongExerciseDetail extends WrongExerciseItem {

    public int finishedCount;

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }
}
