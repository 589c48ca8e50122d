package app.course.result;

import java.util.ArrayList;

/**
 * stagemiddle 下载：服务器与本地各阶段记录数的摘要
 */
public class StageRecordLists {

    public ArrayList<StageRelationSummary> summaries;

    public ArrayList<StageRelationSummary> getSummaries() {
        return summaries;
    }

    public void setSummaries(ArrayList<StageRelationSummary> summaries) {
        this.summaries = summaries;
    }
}
