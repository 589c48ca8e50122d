package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app.network.user.ApiService: registration lists, the user's profile and device, course
 * permissions and activation codes. Codes exist only once a test grants them
 * (BackendServer.grantActivationCode), so an account has no paid course otherwise.
 */
final class UserEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/common/user/kinds", call -> call.store.table("userKinds"));
        server.on("GET", "v1/category/{categoryid}/grades",
                call -> call.store.select("grades", "categoryId", call.intVar("categoryid")));
        server.on("GET", "v1/common/regions", call -> call.store.table("regions"));
        server.on("GET", "v1/common/region/{regionid}/colleges", UserEndpoints::colleges);
        server.on("GET", "v1/user/{userid}", call -> userInfo(call.store, call.user()));
        server.on("PUT", "v1/user/{userid}", UserEndpoints::update);
        server.on("PUT", "v1/user/{userid}/device", UserEndpoints::bindDevice);
        server.on("GET", "v1/user/{userid}/courses/prems", UserEndpoints::permissions);
        server.on("GET", "v1/code/active/status", UserEndpoints::codeStatus);
        server.on("GET", "v1/code/active/count", UserEndpoints::codeCount);
        server.on("POST", "v1/user/{userid}/active/courses", UserEndpoints::activate);
    }

    static Object colleges(Call call) {
        JSONObject region = call.store.find("regions", "id", call.intVar("regionid"));
        List<JSONObject> colleges = new ArrayList<>();
        for (JSONObject college : call.store.select("colleges", "regionId", call.intVar("regionid"))) {
            JSONObject answer = college.clone();
            answer.put("region", region);
            colleges.add(answer);
        }
        return colleges;
    }

    static JSONObject userInfo(Store store, JSONObject account) {
        JSONObject info = new JSONObject();
        for (String field : new String[]{"username", "kind", "userKind", "email", "registerTime",
                "regionId", "gradeId", "collegeId", "phone", "name"}) {
            info.put(field, account.get(field));
        }
        JSONObject grade = store.find("grades", "id", account.get("gradeId"));
        JSONObject region = store.find("regions", "id", account.get("regionId"));
        JSONObject college = store.find("colleges", "id", account.get("collegeId"));
        // a kind with no exam year registers gradeId 0, which is then the year the app reads
        info.put("grade", grade == null ? account.getString("gradeId") : grade.get("name"));
        info.put("region", region == null ? null : region.get("name"));
        info.put("college", college == null ? null : college.get("name"));
        return info;
    }

    static Object update(Call call) {
        JSONObject account = call.user();
        JSONObject request = call.json();
        for (String field : new String[]{"name", "email", "kind", "gradeId", "regionId", "collegeId"}) {
            account.put(field, request.get(field));
        }
        return userInfo(call.store, account);
    }

    static Object bindDevice(Call call) {
        JSONObject account = call.user();
        account.put("deviceid", call.header("d"));
        JSONObject response = new JSONObject();
        response.put("deviceid", call.header("d"));
        return response;
    }

    /** The user's courses still in force at the server time; none means "not paid". */
    static Object permissions(Call call) {
        JSONObject account = call.user();
        List<JSONObject> valid = new ArrayList<>();
        for (JSONObject permission : call.store.select("permissions", "userId", account.get("userId"))) {
            if (permission.getLongValue("expiresAt") > call.store.serverTime()) {
                valid.add(permission);
            }
        }
        if (valid.isEmpty()) {
            throw new BackendServer.ApiError(404, "x200001", "未购买课程");
        }
        return valid;
    }

    /** The granted code, or null when there is none or it is used up or past its date. */
    static JSONObject usableCode(Call call, String code) {
        JSONObject record = call.store.find("activationCodes", "code", code);
        if (record == null || record.containsKey("usedBy")
                || record.getLongValue("expiresAt") <= call.store.serverTime()) {
            return null;
        }
        return record;
    }

    static Object codeStatus(Call call) {
        String code = call.data().getString("activeCode");
        JSONObject record = call.store.find("activationCodes", "code", code);
        JSONObject response = new JSONObject();
        if (record == null) {
            response.put("status", "None");
        } else {
            response.put("status", usableCode(call, code) == null ? "Used" : record.getString("kind"));
            response.put("type", record.get("type"));
        }
        return response;
    }

    static Object codeCount(Call call) {
        JSONObject record = usableCode(call, call.data().getString("activeCode"));
        if (record == null) {
            throw new BackendServer.ApiError(404, "x300001", "激活码无效");
        }
        JSONObject response = new JSONObject();
        response.put("count", record.get("count"));
        return response;
    }

    /** Redeems a code: its own courses ("Subject"), or as many chosen courses as it allows. */
    static Object activate(Call call) {
        JSONObject account = call.user();
        JSONObject request = call.json();
        JSONObject code = usableCode(call, request.getString("activeCode"));
        if (code == null) {
            throw new BackendServer.ApiError(400, "x300001", "激活码无效");
        }
        JSONArray courses = "Subject".equals(code.getString("kind"))
                ? code.getJSONArray("courses") : request.getJSONArray("courses");
        if (courses == null || courses.isEmpty()
                || (!"Subject".equals(code.getString("kind")) && courses.size() != code.getIntValue("count"))) {
            throw new BackendServer.ApiError(400, "x300002", "请选择" + code.get("count") + "门课程");
        }
        List<JSONObject> products = new ArrayList<>();
        for (Object name : courses) {
            JSONObject product = call.store.find("products", "produceName", name);
            if (product == null) {
                throw new BackendServer.ApiError(400, "x300003", "没有这门课程: " + name);
            }
            products.add(product);
        }
        for (JSONObject product : products) {
            JSONObject permission = (JSONObject) product.clone();
            permission.put("userId", account.get("userId"));
            permission.put("expiresAt", code.get("expiresAt"));
            call.store.table("permissions").add(permission);
        }
        code.put("usedBy", account.get("userId"));
        JSONObject response = new JSONObject();
        response.put("courses", courses);
        return response;
    }
}
