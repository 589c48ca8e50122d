package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * CourseService's exercise and sync routes. The questions (table exerciseQuestions, each with the
 * code of its exercise element in the course tree) go to the app as a node's exercise package
 * (downloads/{node code, flag 3}.mzip: per question {record code}/{n}_{id}/{id}.json, encrypted as the
 * app's CipherManager reads); what the user answers (stem statistics, retries), collects and syncs
 * is kept per user and served back: the wrong and collected questions of a course, the study
 * records of a stage (stageinside: StudyEndpoints keeps the uploads), of the tests (stagemiddle)
 * and of a package (exam).
 */
final class ExerciseEndpoints {

    static final String CIPHER_KEY = "YOUR_CIPHER_KEY";

    static void register(BackendServer server) {
        server.on("POST", "v1/user/{userid}/stem/statisticses", ExerciseEndpoints::statistics);
        server.on("POST", "v1/user/{userid}/question/submit", ExerciseEndpoints::submit);
        server.on("POST", "v1/user/{userid}/question/collect", ExerciseEndpoints::collect);
        server.on("DELETE", "v1/user/{userid}/question/cancle/collect/{stemId}", ExerciseEndpoints::cancelCollect);
        server.on("GET", "v1/user/exercise/stage", call -> call.store.table("exerciseStages"));
        server.on("GET", "v1/user/category/{categoryid}/learn/stage/index",
                call -> call.store.select("learnStages", "categoryId", call.var("categoryid")));
        server.on("GET", "v1/user/{userid}/category/{categoryid}/exercies", ExerciseEndpoints::exercises);
        server.on("GET", "v1/user/{userid}/sync/course/{courseid}/stage/{stageid}/stageinside/syncpoint", ExerciseEndpoints::syncPoint);
        server.on("GET", "v1/user/{userid}/sync/course/{courseid}/stage/{stageid}/sync/{syncFlag}/stageinside/download", ExerciseEndpoints::stageInside);
        server.on("GET", "v1/user/{userid}/sync/course/{courseid}/stage/{stageid}/stageinside/download", ExerciseEndpoints::stageInside);
        server.on("GET", "v1/user/{userid}/sync/category/{categoryid}/course/{courseid}/stageinside/download", ExerciseEndpoints::stageInside);
        server.on("POST", "v1/user/{userid}/sync/course/{courseid}/stagemiddle/upload", call -> keep(call, "stageMiddle", call.json().getJSONArray("entries")));
        server.on("GET", "v1/user/{userid}/sync/course/{courseid}/stagemiddle/download", call -> merged(call, "stageMiddle", null));
        server.on("GET", "v1/user/{userid}/sync/course/{courseid}/stagemiddle/syncpoint", ExerciseEndpoints::middleSyncPoint);
        server.on("POST", "v1/user/{userid}/sync/course/{courseid}/exam/upload",
                call -> keep(call, "examRecords", new JSONArray(Arrays.asList(call.json().getJSONObject("report")))));
        server.on("GET", "v1/user/{userid}/sync/course/{courseid}/exam/download",
                call -> merged(call, "examRecords", call.data().getInteger("packageBaseId")));
        server.on("GET", "v1/user/{userid}/sync/course/{courseid}/package/{packageid}/exam/syncpoint", ExerciseEndpoints::examSyncPoint);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/exam/isopen", call -> {
            JSONObject open = new JSONObject();
            open.put("result", String.valueOf(ExamEndpoints.holdsCourse(call, call.user(), call.var("courseid"))));
            return open;
        });
    }

    /** The course, stage, module and level of a question, from its element's code (head-year-kind-stage-part-module-flag-level-index). */
    static int[] code(JSONObject question) {
        return Arrays.stream(question.getString("code").split("-")).mapToInt(Integer::parseInt).toArray();
    }

    /** One event a row: the answers picked (right or not, the last one counts), kept with the server's time. */
    static Object statistics(Call call) {
        JSONObject user = call.user();
        JSONArray records = JSON.parseArray(call.body);
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            answered(call, user, record.getIntValue("stemId"), record.getBooleanValue("isSelect"));
        }
        return new JSONObject();
    }

    /** A wrong question done again: options is its stem id, isTrue "{stem}_T" when answered right. */
    static Object submit(Call call) {
        JSONObject body = call.json();
        answered(call, call.user(), body.getIntValue("options"), body.getString("isTrue").endsWith("_T"));
        return new JSONObject();
    }

    static void answered(Call call, JSONObject user, int stemId, boolean right) {
        JSONObject event = new JSONObject();
        event.put("userId", user.get("userId"));
        event.put("stemId", stemId);
        event.put("right", right);
        event.put("time", call.store.serverTime());
        call.store.table("stemAnswers").add(event);
    }

    static Object collect(Call call) {
        JSONObject user = call.user();
        JSONObject body = call.json();
        cancel(call, user, body.getIntValue("stemId"));
        JSONObject collected = new JSONObject();
        collected.put("userId", user.get("userId"));
        collected.put("stemId", body.getIntValue("stemId"));
        collected.put("categoryId", body.getIntValue("categoryId"));
        collected.put("time", call.store.serverTime());
        call.store.table("questionCollects").add(collected);
        return new JSONObject();
    }

    static Object cancelCollect(Call call) {
        cancel(call, call.user(), call.intVar("stemId"));
        return new JSONObject();
    }

    static void cancel(Call call, JSONObject user, int stemId) {
        for (JSONObject collected : call.store.select("questionCollects", "userId", user.get("userId"))) {
            if (collected.getIntValue("stemId") == stemId) {
                call.store.table("questionCollects").remove(collected);
            }
        }
    }

    /**
     * The user's wrong (wrongAndCollectType 1: the last answer wrong) or collected (2) questions of
     * the course, of a stage (stageIndex, -1 all) and of the last days (day, 0 all), a page of them.
     */
    static Object exercises(Call call) {
        JSONObject user = call.user();
        JSONObject query = call.data();
        long since = query.getIntValue("day") == 0 ? 0
                : call.store.serverTime() - TimeUnit.DAYS.toMillis(query.getIntValue("day"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject question : call.store.table("exerciseQuestions").toJavaList(JSONObject.class)) {
            int[] code = code(question);
            if (code[1] != call.intVar("categoryid") || query.getIntValue("stageIndex") > 0 && code[3] != query.getIntValue("stageIndex")) {
                continue;
            }
            JSONObject last = null;
            for (JSONObject event : call.store.select(query.getIntValue("wrongAndCollectType") == 2 ? "questionCollects" : "stemAnswers",
                    "userId", user.get("userId"))) {
                if (event.getIntValue("stemId") == question.getIntValue("id")) {
                    last = event;
                }
            }
            // a collected question has no "right": it is listed while collected
            if (last != null && last.getLongValue("time") >= since && !last.getBooleanValue("right")) {
                found.add(element(call, user, question));
            }
        }
        int from = Math.max(0, query.getIntValue("pageIndex") - 1) * query.getIntValue("pageSize");
        return found.subList(Math.min(from, found.size()), Math.min(from + query.getIntValue("pageSize"), found.size()));
    }

    /** A question as the app's ExeElement. */
    static JSONObject element(Call call, JSONObject user, JSONObject question) {
        JSONObject element = new JSONObject();
        element.put("stemId", question.get("id"));
        element.put("stemContent", question.get("content"));
        element.put("typeId", question.get("type"));
        element.put("moduleId", question.get("moduleId"));
        element.put("categoryId", code(question)[1]);
        element.put("analysis", question.get("analysis"));
        JSONArray options = new JSONArray();
        for (int i = 0; i < question.getJSONArray("option").size(); i++) {
            JSONObject option = new JSONObject();
            option.put("content", question.getJSONArray("option").getJSONObject(i).get("content"));
            option.put("optionIndex", i);
            option.put("stemId", question.get("id"));
            option.put("isAnswer", question.getString("answer").indexOf('A' + i) >= 0 ? "1" : "0");
            options.add(option);
        }
        element.put("optionList", options);
        for (JSONObject collected : call.store.select("questionCollects", "userId", user.get("userId"))) {
            if (collected.getIntValue("stemId") == question.getIntValue("id")) {
                element.put("wrongCollectId", 1);
            }
        }
        return element;
    }

    /**
     * The exercise package of a node, named by its code with flag 3: of a stage, its lessons' questions;
     * of a course's tests (kind 6), the questions of the course's test elements (level 7 通测, 8 模考).
     */
    static byte[] pack(Store store, String name) throws Exception {
        int[] stage = Arrays.stream(name.replace(".mzip", "").split("-")).mapToInt(Integer::parseInt).toArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            int n = 0;
            for (JSONObject question : store.table("exerciseQuestions").toJavaList(JSONObject.class)) {
                int[] code = code(question);
                boolean test = code[7] == 7 || code[7] == 8;
                if (code[0] != stage[0] || code[1] != stage[1]
                        || (stage[2] == 6 ? !test : test || code[2] != stage[2] || code[3] != stage[3])) {
                    continue;
                }
                // the record code: year, kind 4, stage, part 1, module, flag 3, level (as the app's OfflineExamReader.buildRecord)
                String record = String.format("000%s4%05d01%05d3%02d00000", code[1] >= 1000 ? String.format("%04d", code[1])
                        : String.format("%03d", code[1]), code[3], code[5], code[7]);
                JSONObject file = question.clone();
                file.remove("code");
                zip.putNextEntry(new ZipEntry(record + "/" + (++n) + "_" + question.get("id") + "/" + question.get("id") + ".json"));
                zip.write(encrypt(file.toJSONString()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** CipherManager's scheme: AES-128-CBC, key and IV the halves of SHA-256 of the key string, Base64. */
    static String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(encrypt(CIPHER_KEY, text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The raw ciphertext of bytes under a key string (CipherManager's files). */
    static byte[] encrypt(String key, byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return cipher.doFinal(data);
    }

    /** The login sessions (tokens) that have the user's records of a course stage: those that uploaded or downloaded them. */
    static List<JSONObject> syncs(Call call, int stage) {
        List<JSONObject> syncs = new ArrayList<>();
        for (JSONObject sync : call.store.select("stageSyncs", "userId", call.var("userid"))) {
            if (sync.getIntValue("courseId") == call.intVar("courseid") && sync.getIntValue("stage") == stage) {
                syncs.add(sync);
            }
        }
        return syncs;
    }

    static void synced(Call call, int stage) {
        for (JSONObject sync : syncs(call, stage)) {
            if (Objects.equals(sync.getString("token"), call.header("t"))) {
                return;
            }
        }
        JSONObject sync = new JSONObject();
        sync.put("userId", call.var("userid"));
        sync.put("courseId", call.intVar("courseid"));
        sync.put("stage", stage);
        sync.put("token", call.header("t"));
        call.store.table("stageSyncs").add(sync);
    }

    /**
     * Where a stage's records stand for this login: pc.status 0 when the server holds none that this
     * login has not had (the app uploads its own), else 1 with synchro.status 0: this login never had
     * the stage's records, and the app replaces its own with the server's.
     */
    static Object syncPoint(Call call) {
        call.user();
        int stage = call.data().getIntValue("stageIndex");
        boolean held = false;
        for (JSONObject sync : syncs(call, stage)) {
            held |= Objects.equals(sync.getString("token"), call.header("t"));
        }
        boolean others = !held && !records(call, stage).isEmpty();
        JSONObject point = new JSONObject();
        point.put("pc", status(others ? 1 : 0));
        point.put("synchro", status(held ? 1 : 0));
        if (!others) {
            synced(call, stage);
        }
        return Arrays.asList(point);
    }

    static JSONObject status(int status) {
        JSONObject value = new JSONObject();
        value.put("status", status);
        return value;
    }

    static List<JSONObject> records(Call call, int stage) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : call.store.select("studyRecords", "userId", call.var("userid"))) {
            if (record.getIntValue("courseId") == call.intVar("courseid") && record.getIntValue("stage") == stage) {
                records.add(record);
            }
        }
        return records;
    }

    /** The user's records of a stage (stageIndex of the query), as uploaded, in one CourseStudyRecord. */
    static Object stageInside(Call call) {
        call.user();
        int stage = call.data().getIntValue("stageIndex");
        JSONObject bundle = new JSONObject();
        bundle.put("courseId", call.intVar("courseid"));
        bundle.put("relationIndex", stage);
        for (String list : StudyEndpoints.LISTS) {
            bundle.put(list, new JSONArray());
        }
        for (JSONObject record : records(call, stage)) {
            JSONObject row = record.clone();
            for (String added : new String[]{"userId", "courseId", "list", "day", "stage"}) {
                row.remove(added);
            }
            bundle.getJSONArray(record.getString("list")).add(row);
        }
        synced(call, stage);
        return Arrays.asList(bundle);
    }

    /** Keeps the posted objects (the lists of the tests, or of a package) of the user's course. */
    static Object keep(Call call, String table, JSONArray entries) {
        JSONObject user = call.user();
        for (int i = 0; i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            entry.put("userId", user.get("userId"));
            entry.put("courseId", call.intVar("courseid"));
            call.store.table(table).add(entry);
        }
        return new JSONObject();
    }

    /** The user's kept objects of the course (of one package when given), their lists joined. */
    static JSONObject merged(Call call, String table, Integer packageId) {
        JSONObject user = call.user();
        JSONObject merged = new JSONObject();
        merged.put("courseId", call.intVar("courseid"));
        for (JSONObject entry : call.store.select(table, "userId", user.get("userId"))) {
            if (entry.getIntValue("courseId") != call.intVar("courseid")
                    || packageId != null && entry.getIntValue("testandmetRelationIndex") != packageId) {
                continue;
            }
            for (String key : entry.keySet()) {
                if (entry.get(key) instanceof JSONArray) {
                    if (!merged.containsKey(key)) {
                        merged.put(key, new JSONArray());
                    }
                    merged.getJSONArray(key).addAll(entry.getJSONArray(key));
                }
            }
        }
        return merged;
    }

    /** Record counts of the tests' lists: on the server (first) and of this course (second), as StageRecordLists. */
    static Object middleSyncPoint(Call call) {
        JSONObject kept = merged(call, "stageMiddle", null);
        JSONObject summary = new JSONObject();
        summary.put("record_count", kept.getJSONArray("stageUserRecords") == null ? 0 : kept.getJSONArray("stageUserRecords").size());
        summary.put("status_count", kept.getJSONArray("userStudystatus") == null ? 0 : kept.getJSONArray("userStudystatus").size());
        summary.put("score_count", kept.getJSONArray("stageUserScores") == null ? 0 : kept.getJSONArray("stageUserScores").size());
        summary.put("wrong_count", kept.getJSONArray("wrongExercises") == null ? 0 : kept.getJSONArray("wrongExercises").size());
        JSONObject lists = new JSONObject();
        lists.put("summaries", Arrays.asList(summary, summary));
        return lists;
    }

    /** A package's records on the server (serverSummary.record_count). */
    static Object examSyncPoint(Call call) {
        JSONObject kept = merged(call, "examRecords", call.intVar("packageid"));
        JSONObject summary = new JSONObject();
        summary.put("record_count", kept.getJSONArray("testandmetUserRecordLists") == null ? 0
                : kept.getJSONArray("testandmetUserRecordLists").size());
        JSONObject point = new JSONObject();
        point.put("serverSummary", summary);
        point.put("localSummary", summary);
        return point;
    }
}
