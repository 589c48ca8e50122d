package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

/** AccountApi: log in with the password, verify codes, register, reset and change the password. */
final class AccountEndpoints {
    /** A verify code is good for ten minutes. */
    static final long CODE_LIFETIME = 10 * 60 * 1000L;
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        server.on("POST", "v1/account/token", AccountEndpoints::login);
        server.on("GET", "v1/account/code", AccountEndpoints::sendCode);
        server.on("GET", "v1/account/status", AccountEndpoints::status);
        server.on("POST", "v1/account/account", AccountEndpoints::create);
        server.on("PUT", "v1/account/account", AccountEndpoints::resetPassword);
        server.on("PUT", "v1/user/{userid}/password", AccountEndpoints::changePassword);
    }

    static Object login(Call call) {
        JSONObject request = call.json();
        JSONObject account = call.store.find("accounts", "username", request.getString("username"));
        if (account == null || !account.getString("password").equals(request.getString("password"))) {
            throw new BackendServer.ApiError(400, "x100001", "用户名或密码错误");
        }
        account.put("token", UUID.randomUUID().toString().replace("-", ""));
        account.put("deviceid", request.getString("deviceid"));
        JSONObject response = new JSONObject();
        response.put("userId", account.get("userId"));
        response.put("username", account.get("username"));
        response.put("token", account.get("token"));
        response.put("grade", account.get("gradeId"));
        response.put("role", account.get("role"));
        response.put("isSuper", account.getBooleanValue("isSuper"));
        response.put("kind", account.getString("userKind"));
        response.put("diaryFlag", account.getBooleanValue("diaryFlag"));
        return response;
    }

    static Object sendCode(Call call) {
        String phone = call.data().getString("phone");
        JSONObject code = call.store.find("verifyCodes", "phone", phone);
        if (code == null) {
            code = new JSONObject();
            code.put("phone", phone);
            call.store.table("verifyCodes").add(code);
        }
        code.put("code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        code.put("time", call.store.serverTime());
        // no SMS here: the code comes back in the answer, which the app's VerifyCodeRequest reads
        return code;
    }

    static Object status(Call call) {
        JSONObject response = new JSONObject();
        response.put("status", call.store.find("accounts", "phone", call.data().getString("phone")) != null);
        return response;
    }

    static Object create(Call call) {
        JSONObject request = call.json();
        checkCode(call, request);
        if (call.store.find("accounts", "username", request.getString("username")) != null) {
            throw new BackendServer.ApiError(400, "x100003", "该用户名已注册");
        }
        JSONObject account = new JSONObject();
        account.put("userId", call.store.nextId("accounts", "userId", 10001));
        for (String field : new String[]{"username", "password", "phone", "gradeId", "regionId",
                "collegeId", "version", "source"}) {
            account.put(field, request.get(field));
        }
        account.put("userKind", request.getIntValue("kind"));
        account.put("kind", 0);
        account.put("isSuper", false);
        account.put("diaryFlag", false);
        account.put("registerTime", call.store.serverTime());
        call.store.table("accounts").add(account);
        JSONObject response = new JSONObject();
        response.put("userId", account.get("userId"));
        return response;
    }

    static Object resetPassword(Call call) {
        JSONObject request = call.json();
        checkCode(call, request);
        JSONObject account = call.store.find("accounts", "phone", request.getString("phone"));
        if (account == null) {
            throw new BackendServer.ApiError(404, "x100004", "该手机号未注册");
        }
        account.put("password", request.getString("password"));
        account.remove("token");
        JSONObject response = new JSONObject();
        response.put("userId", account.get("userId"));
        return response;
    }

    static Object changePassword(Call call) {
        JSONObject account = call.user();
        if (call.header("t") == null) {
            throw new BackendServer.ApiError(401, "x100001", "登录已失效, 请重新登录");
        }
        JSONObject request = call.json();
        if (!account.getString("password").equals(request.getString("oldPwd"))) {
            throw new BackendServer.ApiError(400, "x001010008", "原密码错误");
        }
        account.put("password", request.getString("newPwd"));
        JSONObject response = new JSONObject();
        response.put("userId", account.get("userId"));
        return response;
    }

    /** The phone's last verify code must be the one sent, and still fresh; it is used up. */
    static void checkCode(Call call, JSONObject request) {
        JSONObject code = call.store.find("verifyCodes", "phone", request.getString("phone"));
        if (code == null || !code.getString("code").equals(request.getString("code"))
                || call.store.serverTime() - code.getLongValue("time") > CODE_LIFETIME) {
            throw new BackendServer.ApiError(400, "x100002", "验证码错误或已过期");
        }
        call.store.table("verifyCodes").remove(code);
    }
}
