package cn.elrotia.learn1.modules.news;

import com.alibaba.fastjson.annotation.JSONField;

public class News {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "addtime")
    public String addtime;

    @JSONField(name = "collected")
    public boolean collected;
}
