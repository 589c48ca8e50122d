package app.news.list;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/** The user's news subscription: two target schools and two majors. */
public class SubscribeInfo {

    @JSONField(name = "oSchoolItemList")
    public List<SchoolEntry> oSchoolItemList = new ArrayList<>();

    @JSONField(name = "xuekeBeanList")
    public List<MajorEntry> xuekeBeanList = new ArrayList<>();

    public static class SchoolEntry {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "name")
        public String name;
    }

    public static class MajorEntry {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "name")
        public String name;
    }
}
