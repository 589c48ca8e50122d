package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend server, which can't be had: an HTTP server on 127.0.0.1 that
 * answers the paths of the app's Retrofit interfaces from a {@link Store} seeded by data.json.
 * Each endpoint group registers its routes in a class of its own (AccountEndpoints, ...).
 * Start it with {@code BackendServer.start(baseUrl)}, baseUrl being the app's api_base_url setting.
 */
public final class BackendServer {

    /** One endpoint: computes its answer (turned into JSON) from the store and the request. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** An error answer: HTTP status plus the body the app parses into ErrorResponse. */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final String code;

        public ApiError(int status, String code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private static BackendServer running;

    public final Store store;
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        AccountEndpoints.register(this);
        UserEndpoints.register(this);
        FileEndpoints.register(this);
        CourseEndpoints.register(this);
        CollectionEndpoints.register(this);
        CourseTreeEndpoints.register(this);
        AttendanceEndpoints.register(this);
        LorvoDexEndpoints.register(this);
        ExamEndpoints.register(this);
        StudyCenterEndpoints.register(this);
        QuademexEndpoints.register(this);
        VideoEndpoints.register(this);
        FormatEndpoints.register(this);
        MentoringEndpoints.register(this);
        NewsEndpoints.register(this);
        IxrafenEndpoints.register(this);
        DownloadEndpoints.register(this);
        StudyEndpoints.register(this);
        ExerciseEndpoints.register(this);
        BookEndpoints.register(this);
        IdentEndpoints.register(this);
        LiveEndpoints.register(this);
        PlusCourseEndpoints.register(this);
        NoteEndpoints.register(this);
        WatchTimeEndpoints.register(this);
    }

    /**
     * Starts the server on the port of the given base URL (once, until stop) and returns it. While
     * another process on this machine holds the port, it waits for it up to a minute.
     */
    public static synchronized BackendServer start(String baseUrl) throws IOException, InterruptedException {
        for (int tries = 0; running == null; tries++) {
            try {
                running = new BackendServer(URI.create(baseUrl).getPort(), Store.load());
                running.http.start();
            } catch (BindException e) {
                if (tries == 300) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        return running;
    }

    /** Stops the server; the next start begins again from data.json. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Registers a route; {name} in the pattern matches one path segment. */
    public void on(String method, String pattern, Endpoint endpoint) {
        routes.add(new Object[]{method, pattern.split("/"), endpoint});
    }

    /** A test's own call: an activation code exists only once a test grants it. */
    public static void grantActivationCode(String code, String kind, int type, int count,
                                           List<String> courses, long expiresAt) {
        JSONObject record = new JSONObject();
        record.put("code", code);
        record.put("kind", kind);
        record.put("type", type);
        record.put("count", count);
        record.put("courses", courses);
        record.put("expiresAt", expiresAt);
        synchronized (running.store) {
            running.store.table("activationCodes").add(record);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            Call call = route(exchange);
            synchronized (store) {
                result = call.endpoint.handle(call);
            }
        } catch (ApiError e) {
            status = e.status;
            JSONObject error = new JSONObject();
            error.put("code", e.code);
            error.put("msg", e.getMessage());
            result = error;
        } catch (Exception e) {
            status = 500;
            result = "server error: " + e;
        }
        if (exchange.getResponseCode() != -1) {
            return; // the endpoint sent its own answer (a file)
        }
        boolean raw = result instanceof byte[];
        byte[] bytes = raw ? (byte[]) result : JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Call route(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+", "").split("/");
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(exchange.getRequestMethod()) || pattern.length != path.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean matches = true;
            for (int i = 0; i < path.length && matches; i++) {
                if (pattern[i].startsWith("{")) {
                    vars.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
                } else {
                    matches = pattern[i].equals(path[i]);
                }
            }
            if (matches) {
                return new Call(store, (Endpoint) route[2], vars, exchange);
            }
        }
        throw new ApiError(404, "x404", "no such path: " + exchange.getRequestURI().getPath());
    }
}
