package app.network;

import com.alibaba.fastjson.annotation.JSONField;

import app.net.header.Tag;

/**
 * 按课程节点编码查询的参数
 */
public class CodeResponse implements Tag {
    @JSONField(name = "code")
    public String code;
}
