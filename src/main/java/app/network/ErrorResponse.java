package app.network;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务器返回的错误信息
 */
public class ErrorResponse {
    /** 错误码, 如 x100001 **/
    @JSONField(name = "code")
    public String error = "";

    @JSONField(name = "msg")
    public String msg;
}
