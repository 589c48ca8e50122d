/*
 * Holds a user profile that fastjson maps to and from JSON, with each @JSONField naming the JSON
 * key for its field. UserInfoManager parses it from stored JSON, and UserInfoPrefs copies its
 * fields into separate preferences.
 */
package app.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class UserInfo {

    /**
     * 用户名
     */
    @JSONField(name = "username")
    public String username;
    @JSONField(name = "kind")
    public int kind;
    /**
     * 年级
     */
    @JSONField(name = "grade")
    public String grade;
    /**
     * 电子邮箱
     */
    @JSONField(name = "email")
    public String email;
    @JSONField(name = "userKind")
    public int userKind;
    /**
     * Boxed, so it is null when the key is absent from the JSON; saveUserInfo unboxes it and fails
     * on null, while the int fields simply default to 0.
     */
    @JSONField(name = "registerTime")
    public Long registerTime;
    /**
     * 城市ID
     */
    @JSONField(name = "cityId")
    public int cityId;
    /**
     * 地区ID
     */
    @JSONField(name = "regionId")
    public int regionId;
    /**
     * 年级ID
     */
    @JSONField(name = "gradeId")
    public int gradeId;
    /**
     * 学校ID
     */
    @JSONField(name = "collegeId")
    public int collegeId;
    /**
     * 手机号
     */
    @JSONField(name = "phone")
    public String phone;
    /**
     * 名称
     */
    @JSONField(name = "name")
    public String name;
    /**
     * 城市
     */
    @JSONField(name = "city")
    public String city;
    /**
     * 地区
     */
    @JSONField(name = "region")
    public String region;
    /**
     * 学校
     */
    @JSONField(name = "college")
    public String college;

    /**
     * Serializes all public fields back to JSON, so printing an instance shows the full record,
     * including phone and email.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
