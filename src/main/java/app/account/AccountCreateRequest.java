package app.account;

import com.alibaba.fastjson.annotation.JSONField;

import app.net.header.Tag;

/**
 * AccountCreateRequest
 *
 */
public class AccountCreateRequest implements Tag {
    @JSONField(name = "username")
    public String username;
    @JSONField(name = "password")
    public String password;
    /**
     * Sent as a number here, while LoginResponse returns kind as a string.
     */
    @JSONField(name = "kind")
    public int kind;
    @JSONField(name = "gradeId")
    public int gradeId;
    @JSONField(name = "regionId")
    public int regionId;
    @JSONField(name = "collegeId")
    public int collegeId;
    @JSONField(name = "phone")
    public String phone;
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "source")
    public String source;
    @JSONField(name = "code")
    public String code;

    /**
     * 构造方法
     *
     * @param username  用户名
     * @param password  密码
     * @param kind      用户类型
     * @param gradeId   年级id
     * @param regionId  地区id
     * @param collegeId 学院id
     * @param phone     手机号
     * @param version   版本
     * @param source    来源
     * @param code      验证码
     */
    public AccountCreateRequest(String username, String password,
                         int kind, int gradeId, int regionId, int collegeId,
                         String phone, String version,
                         String source, String code) {
        // AccountRepository.register fills kind from its role argument, collegeId from schoopool,
        // version from os and source from channel, so the names on the two sides differ.
        this.username = username;
        this.password = password;
        this.kind = kind;
        this.gradeId = gradeId;
        this.regionId = regionId;
        this.collegeId = collegeId;
        this.phone = phone;
        this.version = version;
        this.source = source;
        this.code = code;
    }
}
