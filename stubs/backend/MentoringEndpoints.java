package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * app.course.mentoring.api.MentoringService: a course's questions (答疑) with their answers, and
 * one-to-one chats between the members of the course's class (its teacher and the students who
 * took part). Attachments come as multipart uploads; their file name is kept.
 */
final class MentoringEndpoints {

    private static final String COURSE = "v1/user/{userid}/mentoring/course/{courseid}";
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void register(BackendServer server) {
        server.on("GET", COURSE, MentoringEndpoints::discussions);
        server.on("POST", COURSE + "/question", MentoringEndpoints::ask);
        server.on("GET", COURSE + "/question/{questionid}", MentoringEndpoints::replies);
        server.on("POST", COURSE + "/question/{questionid}", MentoringEndpoints::answer);
        server.on("DELETE", COURSE + "/question/{questionid}", MentoringEndpoints::deleteReply);
        server.on("GET", COURSE + "/chat", MentoringEndpoints::chat);
        server.on("POST", COURSE + "/chat", MentoringEndpoints::sendChat);
        server.on("PUT", COURSE + "/chat", MentoringEndpoints::markRead);
        server.on("GET", "v1/user/{userid}/course/{courseid}/classmember", MentoringEndpoints::members);
    }

    /** The posted fields: a JSON body, or for an upload the "data" query plus the file's name. */
    static JSONObject posted(Call call) {
        String type = call.header("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            return call.json();
        }
        JSONObject fields = call.data();
        Matcher name = FILE_NAME.matcher(call.body);
        if (name.find()) {
            fields.put("fileName", name.group(1));
        }
        return fields;
    }

    static JSONObject message(Call call, JSONObject account, JSONObject fields, String table) {
        JSONObject message = new JSONObject();
        message.put("id", call.store.nextId(table, "id", 1));
        message.put("courseId", call.intVar("courseid"));
        message.put("userId", account.get("userId"));
        message.put("username", account.get("username"));
        message.put("studentName", account.get("username"));
        message.put("createTime", call.store.serverTime());
        message.put("content", decode(fields.getString("content")));
        message.put("type", fields.get("type"));
        message.put("fileName", fields.getString("fileName"));
        call.store.table(table).add(message);
        return message;
    }

    /** The app sends texts in Base64; they are kept as the text. */
    static String decode(String base64) {
        return base64 == null ? null
                : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    static List<JSONObject> page(List<JSONObject> all, JSONObject query, int limit) {
        JSONObject paging = query.clone();
        paging.put("limit", query.getIntValue("limit") > 0 ? query.getIntValue("limit") : limit);
        return FormatEndpoints.page(all, paging);
    }

    static Object discussions(Call call) {
        JSONObject account = call.user();
        List<JSONObject> questions = call.store.select("mentoringQuestions", "courseId", call.intVar("courseid"));
        JSONObject response = new JSONObject();
        response.put("discussList", page(questions, call.data(), 10));
        response.put("unReadCount", unread(call, account.getIntValue("userId"), null));
        return response;
    }

    static Object ask(Call call) {
        JSONObject fields = posted(call);
        JSONObject question = message(call, call.user(), fields, "mentoringQuestions");
        question.put("title", decode(fields.getString("title")));
        question.put("creator", question.get("username"));
        return question;
    }

    static JSONObject question(Call call) {
        JSONObject question = call.store.find("mentoringQuestions", "id", call.intVar("questionid"));
        if (question == null) {
            throw new BackendServer.ApiError(404, "x404", "问题不存在");
        }
        return question;
    }

    static Object replies(Call call) {
        call.user();
        JSONObject question = question(call);
        return page(call.store.select("mentoringReplies", "discussId", question.get("id")), call.data(), 30);
    }

    static Object answer(Call call) {
        JSONObject question = question(call);
        JSONObject reply = message(call, call.user(), posted(call), "mentoringReplies");
        reply.put("discussId", question.get("id"));
        JSONObject detail = question.clone();
        detail.put("answerFile", reply.get("fileName"));
        return detail;
    }

    /** Deletes one of the user's own answers to the question. */
    static Object deleteReply(Call call) {
        JSONObject account = call.user();
        question(call);
        JSONObject reply = call.store.find("mentoringReplies", "id", call.data().getIntValue("id"));
        if (reply == null || !reply.getString("userId").equals(account.getString("userId"))) {
            throw new BackendServer.ApiError(403, "x403", "只能删除自己的回答");
        }
        call.store.table("mentoringReplies").remove(reply);
        return "ok";
    }

    /** The chat's "data" query: the app sends two (the chat partner and the page); both are read. */
    static JSONObject chatQuery(Call call) {
        JSONObject query = new JSONObject();
        for (String pair : call.exchange.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith("data=")) {
                query.putAll(JSON.parseObject(pair.substring(5)));
            }
        }
        return query;
    }

    static boolean between(JSONObject message, int one, int other) {
        int from = message.getIntValue("userId");
        int to = message.getIntValue("chatuserid");
        return (from == one && to == other) || (from == other && to == one);
    }

    static Object chat(Call call) {
        int me = call.user().getIntValue("userId");
        JSONObject query = chatQuery(call);
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject message : call.store.select("mentoringChats", "courseId", call.intVar("courseid"))) {
            if (between(message, me, query.getIntValue("chatuserid"))) {
                messages.add(message);
            }
        }
        return page(messages, query, 30);
    }

    static Object sendChat(Call call) {
        JSONObject fields = posted(call);
        JSONObject message = message(call, call.user(), fields, "mentoringChats");
        message.put("chatuserid", fields.getIntValue("chatuserid"));
        message.put("read", false);
        return new JSONObject();
    }

    static Object markRead(Call call) {
        int me = call.user().getIntValue("userId");
        int from = call.json().getIntValue("chatuserid");
        for (JSONObject message : call.store.select("mentoringChats", "chatuserid", me)) {
            if (message.getIntValue("userId") == from) {
                message.put("read", true);
            }
        }
        return "ok";
    }

    /** Unread messages sent to the user (by one sender, or by anyone). */
    static int unread(Call call, int me, Integer from) {
        int count = 0;
        for (JSONObject message : call.store.select("mentoringChats", "chatuserid", me)) {
            if (!message.getBooleanValue("read") && (from == null || message.getIntValue("userId") == from)) {
                count++;
            }
        }
        return count;
    }

    /** The class: the course's teacher, and every account that asked, answered or chatted in it. */
    static Object members(Call call) {
        JSONObject account = call.user();
        int me = account.getIntValue("userId");
        JSONObject teacher = call.store.find("mentoringTeachers", "courseId", call.intVar("courseid"));
        List<Object> ids = new ArrayList<>();
        ids.add(account.get("userId"));
        for (String table : new String[]{"mentoringQuestions", "mentoringReplies", "mentoringChats"}) {
            for (JSONObject message : call.store.select(table, "courseId", call.intVar("courseid"))) {
                if (!ids.contains(message.get("userId"))) {
                    ids.add(message.get("userId"));
                }
            }
        }
        List<JSONObject> students = new ArrayList<>();
        for (Object id : ids) {
            JSONObject student = call.store.find("accounts", "userId", id);
            if (student != null && (teacher == null || !id.equals(teacher.get("userId")))) {
                JSONObject info = new JSONObject();
                info.put("userId", id);
                info.put("userName", student.get("username"));
                info.put("courseId", call.intVar("courseid"));
                info.put("unReadCount", unread(call, me, (Integer) id));
                students.add(info);
            }
        }
        JSONObject response = new JSONObject();
        if (teacher != null) {
            JSONObject info = teacher.clone();
            info.put("unReadCount", unread(call, me, teacher.getInteger("userId")));
            response.put("teacher", info);
        }
        response.put("studentList", students);
        return response;
    }
}
