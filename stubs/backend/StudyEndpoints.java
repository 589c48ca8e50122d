package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.ToIntFunction;

/**
 * StudyApi, the study report of a course (table studyReports: the exam date, its modules with
 * stage, name, key, standard minutes and exercises, and the learning energy of the course's other
 * users), computed with the study records the user's app uploads (CourseService.uploadStageInside,
 * kept by stage in studyRecords, which ExerciseEndpoints serves back: time by content type 1 讲义
 * 2 视频 3 练习 4 解析, statuses, each module's score, answers, wrong questions):
 * the courses with a report, rank and energy (one a right answer), radar scores, week plan,
 * the quality/time/efficiency summary and its module lists, monitoring data and module details.
 */
final class StudyEndpoints {

    static final String[] QUALITY = {"未做", "不合格", "合格", "优良"};
    static final String[] TIME = {"", "较多", "正常", "较少"};
    static final String[] EFFICIENCY = {"", "学神", "学霸", "假装学霸", "学习懒癌"};
    static final String[] CONTENT = {"", "讲义", "视频", "练习", "解析"};
    static final String[] LISTS = {"userRecord", "userStudyStatus", "userScore", "userAnswer", "wrongExercises"};

    static void register(BackendServer server) {
        server.on("POST", "v1/user/{userid}/sync/course/{courseid}/stageinside/upload", StudyEndpoints::upload);
        server.on("GET", "v1/user/{userid}/report/categorys", StudyEndpoints::categories);
        server.on("GET", "v1/user/{userid}/course/{courseid}/rank", StudyEndpoints::rank);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/ratar", StudyEndpoints::radar);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/plan", StudyEndpoints::plan);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/summary", StudyEndpoints::summary);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/state/{state}/quality", call ->
                bucket(call, Study::quality, (study, row) -> row.put("studyQualityResult", QUALITY[study.quality()])));
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/state/{state}/learningtime", call ->
                bucket(call, Study::time, (study, row) -> {
                    row.put("readTimes", study.minutes(1));
                    row.put("listenTimes", study.minutes(2));
                    row.put("exerciseTimes", study.minutes(3, 4));
                    row.put("result", TIME[study.time()]);
                }));
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/state/{state}/efficiency", call ->
                bucket(call, Study::efficiency, (study, row) -> {
                    row.put("times", study.minutes(1, 2, 3, 4));
                    row.put("result", EFFICIENCY[study.efficiency()]);
                }));
        server.on("GET", "v1/user/{userid}/course/{courseid}/monitoringdata", StudyEndpoints::monitoring);
        server.on("GET", "v1/user/{userid}/course/{courseid}/modulemonitoringdata", StudyEndpoints::moduleMonitoring);
        // the study details name the course in the category's place (the app's product id)
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/stage/{stageindex}/recordinfo",
                StudyEndpoints::recordInfo);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/stage/{stageindex}/module/{moduleid}/exerciseinfo",
                StudyEndpoints::exerciseInfo);
    }

    static JSONObject report(Call call, int courseId) {
        JSONObject report = call.store.find("studyReports", "courseId", courseId);
        if (report == null) {
            throw new BackendServer.ApiError(404, "x404", "没有学习报告");
        }
        return report;
    }

    static JSONObject report(Call call) {
        return report(call, call.intVar("courseid"));
    }

    /** One row a record of the uploaded lists (userRecord: study time, userScore: a module's score). */
    static Object upload(Call call) {
        JSONObject user = call.user();
        JSONObject entries = call.json().getJSONObject("entries");
        for (String list : LISTS) {
            JSONArray records = entries.getJSONArray(list);
            for (int i = 0; records != null && i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i).clone();
                record.put("userId", user.get("userId"));
                record.put("courseId", call.intVar("courseid"));
                record.put("list", list);
                record.put("stage", entries.getIntValue("relationIndex"));
                record.put("day", TimeUnit.MILLISECONDS.toDays(call.store.serverTime()));
                if (list.equals("userScore")) {
                    // the app keys a score by its node: a later upload of the same score replaces it
                    call.store.table("studyRecords").removeIf(kept -> sameScore((JSONObject) kept, record));
                }
                call.store.table("studyRecords").add(record);
            }
        }
        return new JSONObject();
    }

    static boolean sameScore(JSONObject kept, JSONObject record) {
        for (String field : new String[]{"list", "userId", "courseId", "module_id", "package_base_id", "exercise_base_id"}) {
            if (!String.valueOf(kept.get(field)).equals(String.valueOf(record.get(field)))) {
                return false;
            }
        }
        return true;
    }

    /** A module of the report and the user's study of it; score null while not done. */
    static final class Study {
        final JSONObject module;
        final Map<Integer, Long> seconds = new HashMap<>();
        int times;
        int lastContent;
        Integer score;
        int right;

        Study(JSONObject module) {
            this.module = module;
        }

        int minutes(int... contents) {
            long total = 0;
            for (int content : contents) {
                total += seconds.getOrDefault(content, 0L);
            }
            return (int) TimeUnit.SECONDS.toMinutes(total);
        }

        String accuracy() {
            return (score == null ? 0 : score) + "%";
        }

        /** 3 优良 (80 and up), 2 合格 (60 and up), 1 不合格, 0 未做. */
        int quality() {
            return score == null ? 0 : score >= 80 ? 3 : score >= 60 ? 2 : 1;
        }

        /** Against the module's standard minutes: 3 较少 (under), 2 正常 (up to twice), 1 较多. */
        int time() {
            int minutes = minutes(1, 2, 3, 4), standard = module.getIntValue("minutes");
            return minutes < standard ? 3 : minutes <= 2 * standard ? 2 : 1;
        }

        /** 1 学神 (优良 in less time), 2 学霸 (优良), 3 假装学霸 (the time, not 优良), 4 学习懒癌. */
        int efficiency() {
            return quality() == 3 ? (time() == 3 ? 1 : 2) : (time() == 3 ? 4 : 3);
        }
    }

    static List<JSONObject> records(Call call, JSONObject report) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : call.store.select("studyRecords", "userId", call.var("userid"))) {
            if (record.getIntValue("courseId") == report.getIntValue("courseId")) {
                records.add(record);
            }
        }
        return records;
    }

    static List<Study> studies(Call call, JSONObject report) {
        List<Study> studies = new ArrayList<>();
        List<JSONObject> records = records(call, report);
        JSONArray modules = report.getJSONArray("modules");
        for (int i = 0; i < modules.size(); i++) {
            Study study = new Study(modules.getJSONObject(i));
            for (JSONObject record : records) {
                if (record.getIntValue("module_id") != study.module.getIntValue("id")) {
                    continue;
                }
                if ("userScore".equals(record.getString("list"))) {
                    study.score = record.getIntValue("score");
                    study.right = record.getIntValue("right_num");
                } else if ("userRecord".equals(record.getString("list"))) {
                    study.seconds.merge(record.getIntValue("exercise_base_id"), record.getLongValue("total_time"), Long::sum);
                    study.times++;
                    study.lastContent = record.getIntValue("exercise_base_id");
                }
            }
            studies.add(study);
        }
        return studies;
    }

    /** The courses with a study report that the user holds. */
    static Object categories(Call call) {
        JSONObject user = call.user();
        List<JSONObject> courses = new ArrayList<>();
        for (JSONObject permission : call.store.select("permissions", "userId", user.get("userId"))) {
            JSONObject report = call.store.find("studyReports", "courseId", permission.get("courseId"));
            if (report != null && permission.getLongValue("expiresAt") > call.store.serverTime()) {
                JSONObject course = new JSONObject();
                course.put("categoryId", report.get("courseId"));
                courses.add(course);
            }
        }
        return courses;
    }

    /** The user's energy: one a right answer of the modules done; the course's other users' from the report. */
    static int energy(List<Study> studies) {
        int energy = 0;
        for (Study study : studies) {
            energy += study.right;
        }
        return energy;
    }

    /** The share (0..1) of the course's other users with less energy than this one. */
    static double beaten(JSONObject report, String userId, int mine) {
        int others = 0, below = 0;
        JSONObject energies = report.getJSONObject("energies");
        for (String user : energies.keySet()) {
            if (!user.equals(userId)) {
                others++;
                below += energies.getIntValue(user) < mine ? 1 : 0;
            }
        }
        return others == 0 ? 0 : (double) below / others;
    }

    static Object rank(Call call) {
        JSONObject report = report(call);
        int energy = energy(studies(call, report));
        JSONObject response = new JSONObject();
        response.put("rank", (int) Math.round(100 * beaten(report, call.var("userid"), energy)));
        response.put("energy", energy);
        return response;
    }

    /** Plan completion (energy of the total), efficiency (modules done), time, accuracy, rank. */
    static Object radar(Call call) {
        JSONObject report = report(call);
        String user = call.var("userid");
        List<Study> studies = studies(call, report);
        int done = 0, scores = 0, energy = energy(studies), maxEnergy = Math.max(1, energy);
        for (Study study : studies) {
            if (study.score != null) {
                done++;
                scores += study.score;
            }
        }
        for (String other : report.getJSONObject("energies").keySet()) {
            maxEnergy = Math.max(maxEnergy, report.getJSONObject("energies").getIntValue(other));
        }
        int total = Math.max(1, call.data().getIntValue("totalValue"));
        JSONObject response = new JSONObject();
        response.put("zqlRes", 100.0 * energy / total);
        response.put("xlRes", 100.0 * done / studies.size());
        response.put("timeRes", 100.0 * energy / maxEnergy);
        response.put("zlRes", done == 0 ? 0 : (double) scores / done);
        response.put("rank", beaten(report, user, energy));
        return response;
    }

    /** The modules not done, two a week from this week on; done ones under 60 to review; key ones. */
    static Object plan(Call call) {
        JSONObject report = report(call);
        List<JSONObject> todo = new ArrayList<>(), review = new ArrayList<>(), key = new ArrayList<>();
        for (Study study : studies(call, report)) {
            JSONObject name = new JSONObject();
            name.put("name", study.module.getString("name"));
            if (study.score == null) {
                todo.add(name);
            } else if (study.score < 60) {
                review.add(name);
            }
            if (study.module.getBooleanValue("key")) {
                key.add(name);
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("MM.dd", Locale.CHINA);
        List<JSONObject> weeks = new ArrayList<>();
        long start = call.store.serverTime();
        for (int i = 0; i < todo.size(); i += 2) {
            long weekStart = start + TimeUnit.DAYS.toMillis(7L * weeks.size());
            JSONObject week = new JSONObject();
            week.put("week", "第" + (weeks.size() + 1) + "周");
            week.put("startStopTime", day.format(weekStart) + "-" + day.format(weekStart + TimeUnit.DAYS.toMillis(6)));
            week.put("modules", todo.subList(i, Math.min(i + 2, todo.size())));
            weeks.add(week);
        }
        JSONObject response = new JSONObject();
        response.put("studyPlanByWeek", weeks);
        response.put("reviewModules", review);
        response.put("pointModule", key);
        response.put("kaoyanDate", report.getLongValue("examDate"));
        return response;
    }

    /** How many modules in each bucket of quality, time and efficiency; days studied and days to the exam. */
    static Object summary(Call call) {
        JSONObject report = report(call);
        int[] quality = new int[4], time = new int[4], efficiency = new int[5];
        for (Study study : studies(call, report)) {
            quality[study.quality()]++;
            time[study.time()]++;
            efficiency[study.efficiency()]++;
        }
        Set<Long> days = new HashSet<>();
        for (JSONObject record : records(call, report)) {
            days.add(record.getLong("day"));
        }
        JSONObject response = new JSONObject();
        response.put("excellentModules", quality[3]);
        response.put("qualifiedModules", quality[2]);
        response.put("unqualifiedModules", quality[1]);
        response.put("noMadeModules", quality[0]);
        response.put("timeLessModules", time[3]);
        response.put("timeStandardModules", time[2]);
        response.put("timeMoreModules", time[1]);
        response.put("studyGodModules", efficiency[1]);
        response.put("studyExecllentModules", efficiency[2]);
        response.put("studyShallowModules", efficiency[3]);
        response.put("studyPoorModules", efficiency[4]);
        response.put("usedDays", days.size());
        response.put("remainDays", Math.max(0, TimeUnit.MILLISECONDS.toDays(report.getLongValue("examDate") - call.store.serverTime())));
        return response;
    }

    interface Row {
        void fill(Study study, JSONObject row);
    }

    /** The modules of one bucket (the state) of a summary page, with their accuracy. */
    static Object bucket(Call call, ToIntFunction<Study> rating, Row row) {
        List<JSONObject> rows = new ArrayList<>();
        for (Study study : studies(call, report(call))) {
            if (rating.applyAsInt(study) == call.intVar("state")) {
                JSONObject answer = new JSONObject();
                answer.put("moduleName", study.module.getString("name"));
                answer.put("accuracy", study.accuracy());
                row.fill(study, answer);
                rows.add(answer);
            }
        }
        return rows;
    }

    /** Modules studied and exercises done of the course, the mean score rate and study times a module. */
    static Object monitoring(Call call) {
        List<Study> studies = studies(call, report(call));
        int exercises = 0, completed = 0, studied = 0, times = 0, done = 0, scores = 0;
        for (Study study : studies) {
            exercises += study.module.getIntValue("exercises");
            if (study.score != null) {
                completed += study.module.getIntValue("exercises");
                done++;
                scores += study.score;
            }
            if (study.times > 0 || study.score != null) {
                studied++;
                times += study.times;
            }
        }
        JSONObject response = new JSONObject();
        response.put("exercisesCount", exercises);
        response.put("completedWxercisesCount", completed);
        response.put("totalModuleCount", studies.size());
        response.put("totalStudyModuleCount", studied);
        response.put("avgScoreRate", String.format(Locale.ROOT, "%.2f", done == 0 ? 0 : scores / 100.0 / done));
        response.put("avgPerModuleStudyTimes", String.format(Locale.ROOT, "%.1f", studied == 0 ? 0 : (double) times / studied));
        return response;
    }

    /** Each module: times studied, minutes on its exercises, its score rate (none while not done). */
    static Object moduleMonitoring(Call call) {
        List<JSONObject> modules = new ArrayList<>();
        List<Study> studies = studies(call, report(call));
        for (int i = 0; i < studies.size(); i++) {
            Study study = studies.get(i);
            List<Integer> questions = new ArrayList<>();
            for (int q = 1; q <= study.module.getIntValue("exercises"); q++) {
                questions.add(q);
            }
            JSONObject module = new JSONObject();
            module.put("id", study.module.get("id"));
            module.put("jwModuleParentId", 0);
            module.put("jwExamQuestions", questions);
            module.put("rate", study.score == null ? null : String.valueOf(study.score));
            module.put("allTime", study.minutes(3, 4));
            module.put("moduleIndex", i + 1);
            module.put("studyTime", study.times);
            modules.add(module);
        }
        return modules;
    }

    /** The modules of a stage, with what the user studied last in each. */
    static Object recordInfo(Call call) {
        List<JSONObject> modules = new ArrayList<>();
        for (Study study : studies(call, report(call, call.intVar("categoryid")))) {
            if (study.module.getIntValue("stage") == call.intVar("stageindex")) {
                JSONObject module = new JSONObject();
                module.put("moduleId", study.module.get("id"));
                module.put("name", study.module.getString("name"));
                module.put("packageName", study.times == 0 ? null : CONTENT[study.lastContent]);
                modules.add(module);
            }
        }
        return modules;
    }

    /** A module's minutes by content and its score. */
    static Object exerciseInfo(Call call) {
        for (Study study : studies(call, report(call, call.intVar("categoryid")))) {
            if (study.module.getIntValue("id") == call.intVar("moduleid")) {
                JSONObject response = new JSONObject();
                response.put("stemAndAnalysisTime", String.valueOf(study.minutes(3, 4)));
                response.put("stemTime", String.valueOf(study.minutes(3)));
                response.put("analysisTime", String.valueOf(study.minutes(4)));
                response.put("textTime", String.valueOf(study.minutes(1)));
                response.put("videoTime", String.valueOf(study.minutes(2)));
                response.put("rate", study.score == null ? 0 : study.score);
                response.put("stemInfos", new JSONArray());
                return response;
            }
        }
        throw new BackendServer.ApiError(404, "x404", "没有这个模块");
    }
}
