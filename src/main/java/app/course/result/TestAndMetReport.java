package app.course.result;

/**
 * 上传的测试/模考记录
 */
public class TestAndMetReport extends TestAndMetUserData {

    public int courseId;
    public int testandmetRelationIndex;
    public String userName;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setTestandmetRelationIndex(int testandmetRelationIndex) {
        this.testandmetRelationIndex = testandmetRelationIndex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
