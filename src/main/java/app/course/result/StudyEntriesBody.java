package app.course.result;

/**
 * stageinside 上传的请求体
 */
public class StudyEntriesBody {

    public CourseStudyRecord entries;

    public CourseStudyRecord getEntries() {
        return entries;
    }

    public void setEntries(CourseStudyRecord entries) {
        this.entries = entries;
    }
}
