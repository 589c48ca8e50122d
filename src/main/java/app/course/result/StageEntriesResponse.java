package app.course.result;

import java.util.List;

/**
 * stagemiddle 上传的请求体
 */
public class StageEntriesResponse {

    public List<StageUserData> entries;

    public List<StageUserData> getEntries() {
        return entries;
    }

    public void setEntries(List<StageUserData> entries) {
        this.entries = entries;
    }
}
