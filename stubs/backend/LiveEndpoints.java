package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CourseService's live and video classes: the user's live and video courses, those of the paid
 * courses (courseId) the user's permissions hold in force; a live course's lessons (with their
 * live rooms and replays) and a video course's videos with how many times the user has played
 * each, for those same users; the notes a user writes on a replay; the videos of a module of a course
 * (a lesson's with its handout, the book: where its stage's handout package is downloaded).
 */
final class LiveEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/livelessons", call -> held(call, "liveCourses", "lessonDetailBeans"));
        server.on("GET", "v1/user/{userid}/videolessons", call -> held(call, "videoCourses", "lessonVideoDetailBeans"));
        server.on("GET", "v1/user/{userid}/live/{livelessonid}/type/{lessontype}", LiveEndpoints::liveCourse);
        server.on("GET", "v1/user/{userid}/video/{livevideolessonid}/type/{lessontype}", LiveEndpoints::videoCourse);
        server.on("PUT", "v1/user/{userid}/video/{livevideolessonid}/type/{notetype}/videodetail/{videodetailid}/number/{number}",
                LiveEndpoints::playNumber);
        server.on("GET", "v1/user/{userid}/live/{livelessonid}/notetype/{notetype}/lessondetail/{lessondetailid}", LiveEndpoints::notes);
        server.on("POST", "v1/user/{userid}/live/{livelessonid}/notetype/{notetype}/lessondetail/{lessondetailid}", LiveEndpoints::addNote);
        server.on("DELETE", "v1/user/{userid}/playbacknote/{noteid}", LiveEndpoints::deleteNote);
        server.on("GET", "v1/category/{categoryid}/course/{courseid}/stage/{stageid}/module/{moduleid}/videos", LiveEndpoints::moduleVideos);
    }

    /** The courses of the table the user holds, without their lessons. */
    static List<JSONObject> held(Call call, String table, String lessons) {
        JSONObject user = call.user();
        List<JSONObject> courses = new ArrayList<>();
        for (int i = 0; i < call.store.table(table).size(); i++) {
            JSONObject course = call.store.table(table).getJSONObject(i);
            if (ExamEndpoints.holdsCourse(call, user, course.getString("courseId"))) {
                JSONObject item = course.clone();
                item.remove(lessons);
                courses.add(item);
            }
        }
        return courses;
    }

    static JSONObject find(Call call, String table, String id) {
        JSONObject course = call.store.find(table, "id", id);
        if (course == null) {
            throw new BackendServer.ApiError(404, "x404", "课程不存在");
        }
        if (!ExamEndpoints.holdsCourse(call, call.user(), course.getString("courseId"))) {
            throw new BackendServer.ApiError(403, "x200001", "未购买课程");
        }
        return course;
    }

    static Object liveCourse(Call call) {
        return find(call, "liveCourses", call.var("livelessonid"));
    }

    /** The course with each video's play count for the user. */
    static Object videoCourse(Call call) {
        JSONObject user = call.user();
        JSONObject course = find(call, "videoCourses", call.var("livevideolessonid")).clone();
        JSONArray videos = new JSONArray();
        for (Object item : course.getJSONArray("lessonVideoDetailBeans")) {
            JSONObject video = ((JSONObject) item).clone();
            video.put("playNumber", playsOf(call, user, video.getString("id")));
            videos.add(video);
        }
        course.put("lessonVideoDetailBeans", videos);
        return course;
    }

    static int playsOf(Call call, JSONObject user, String videoId) {
        for (JSONObject plays : call.store.select("videoPlays", "videoDetailId", videoId)) {
            if (plays.getString("userId").equals(user.getString("userId"))) {
                return plays.getIntValue("number");
            }
        }
        return 0;
    }

    static Object playNumber(Call call) {
        JSONObject user = call.user();
        String videoId = call.var("videodetailid");
        for (JSONObject plays : call.store.select("videoPlays", "videoDetailId", videoId)) {
            if (plays.getString("userId").equals(user.getString("userId"))) {
                plays.put("number", call.intVar("number"));
                return new JSONObject();
            }
        }
        JSONObject plays = new JSONObject();
        plays.put("userId", user.get("userId"));
        plays.put("videoDetailId", videoId);
        plays.put("number", call.intVar("number"));
        call.store.table("videoPlays").add(plays);
        return new JSONObject();
    }

    static Object notes(Call call) {
        JSONObject user = call.user();
        List<JSONObject> notes = new ArrayList<>();
        for (JSONObject note : call.store.select("playbackNotes", "handleUser", user.get("userId"))) {
            if (note.getString("liveLessonId").equals(call.var("livelessonid"))
                    && note.getString("lessonDetailId").equals(call.var("lessondetailid"))) {
                notes.add(note);
            }
        }
        return notes;
    }

    static Object addNote(Call call) {
        JSONObject user = call.user();
        String content = call.json().getString("noteContent");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.ApiError(400, "x400", "笔记内容不能为空");
        }
        JSONObject note = new JSONObject();
        note.put("id", call.store.nextId("playbackNotes", "id", 1));
        note.put("noteContent", content);
        note.put("handleTime", call.store.serverTime());
        note.put("handleUser", user.get("userId"));
        note.put("liveLessonId", call.var("livelessonid"));
        note.put("lessonDetailId", call.var("lessondetailid"));
        call.store.table("playbackNotes").add(note);
        return String.valueOf(note.get("id"));
    }

    static Object deleteNote(Call call) {
        JSONObject user = call.user();
        JSONObject note = call.store.find("playbackNotes", "id", call.var("noteid"));
        if (note == null || !note.getString("handleUser").equals(user.getString("userId"))) {
            throw new BackendServer.ApiError(404, "x404", "笔记不存在");
        }
        call.store.table("playbackNotes").remove(note);
        return "true";
    }

    static Object moduleVideos(Call call) {
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : call.store.select("moduleVideos", "categoryId", call.var("categoryid"))) {
            if (video.getString("courseId").equals(call.var("courseid")) && video.getString("stageId").equals(call.var("stageid"))
                    && video.getString("moduleId").equals(call.var("moduleid"))) {
                JSONObject answer = video.clone();
                if (video.get("book") != null) {
                    JSONObject book = new JSONObject();
                    book.put("name", video.getJSONObject("book").getString("name"));
                    book.put("url", "http://" + call.header("Host") + "/downloads/" + DownloadEndpoints.handoutPackage(video.getString("code")));
                    answer.put("book", book);
                }
                videos.add(answer);
            }
        }
        return videos;
    }
}
