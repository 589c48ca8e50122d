package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request to the backend stand-in: path variables, query, body, headers. */
public final class Call {
    public final Store store;
    public final BackendServer.Endpoint endpoint;
    public final Map<String, String> vars;
    public final Map<String, String> query = new HashMap<>();
    public final HttpExchange exchange;
    public final String body;

    Call(Store store, BackendServer.Endpoint endpoint, Map<String, String> vars, HttpExchange exchange)
            throws IOException {
        this.store = store;
        this.endpoint = endpoint;
        this.vars = vars;
        this.exchange = exchange;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
                }
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String var(String name) {
        return vars.get(name);
    }

    public int intVar(String name) {
        try {
            return Integer.parseInt(vars.get(name));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(400, "x400", name + " is not a number");
        }
    }

    public int intQuery(String name, int fallback) {
        String value = query.get(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    /** The JSON object of the query parameter "data" (the app's request objects). */
    public JSONObject data() {
        JSONObject data = JSON.parseObject(query.get("data"));
        return data == null ? new JSONObject() : data;
    }

    /** The JSON object of the request body. */
    public JSONObject json() {
        JSONObject json = JSON.parseObject(body);
        return json == null ? new JSONObject() : json;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The account of the {userid} path variable; a token sent along must be this account's. */
    public JSONObject user() {
        JSONObject account = store.find("accounts", "userId", intVar("userid"));
        if (account == null) {
            throw new BackendServer.ApiError(404, "x100006", "用户不存在");
        }
        String token = header("t");
        if (token != null && !token.equals(account.getString("token"))) {
            throw new BackendServer.ApiError(401, "x100001", "登录已失效, 请重新登录");
        }
        return account;
    }
}
