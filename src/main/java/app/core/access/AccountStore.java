/*
 * Static helpers that keep the signed-in account in the PrefsManager singleton: its id, name,
 * password, token, role flags, login flag and login time. They also hold per-type news
 * subscription JSON and per-user exam marks. The exam marks for a user are one JSON string under
 * "exam_mark" plus the user id; its root maps each subject to an object of "key"+id entries.
 * addExamMarkKey and removeExamMarkKey read a subject through getExamMark, edit it, and write the
 * whole root back through saveExamMark. The key depends on getUserId(), so setUserId must run
 * before marks are read or written.
 */
package app.core.access;

import android.text.TextUtils;

import app.category.ui.CacheSettings;
import app.learning.main.prefs.PrefsManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 描述: 缓存存储
 */

public class AccountStore {

    public static String getAccount() {
        return PrefsManager.getInstance().getString("account_account");
    }
    public static void setUserId(int id) {
        PrefsManager.getInstance().putInt("account_id", id);
    }

    /**
     * A null or empty password is ignored, so the password stored earlier stays in place.
     */
    public static void setPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        PrefsManager.getInstance().putString("account_pwd", password);
    }

    public static void setToken(String token) {
        PrefsManager.getInstance().putString("account_token", token);
    }

    public static boolean isStudent() {
        return PrefsManager.getInstance().getBoolean("account_is_student");
    }

    public static boolean isTeacher() {
        return PrefsManager.getInstance().getBoolean("account_is_teacher");
    }

    public static String getToken() {
        return PrefsManager.getInstance().getString("account_token");
    }

    public static int getUserId() {
        return PrefsManager.getInstance().getInt("account_id");
    }

    public static boolean isLoggedIn() {
        return PrefsManager.getInstance().getBoolean("account_is_login");
    }

    public static void saveLoginTime() {
        // Stores the server time from CacheSettings rather than the device clock; getLoginTime
        // reads it back.
        PrefsManager.getInstance().putLong("account_login_time", CacheSettings.getServerTime());
    }

    public static void setLoggedIn(Boolean isLoggedIn) {
        PrefsManager.getInstance().putBoolean("account_is_login", isLoggedIn);
    }

    public static void setAccount(String account) {
        // As with setPassword, a null or empty account leaves the stored name unchanged.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        PrefsManager.getInstance().putString("account_account", account);
    }

    public static String getPassword() {
        return PrefsManager.getInstance().getString("account_pwd");
    }

    public static String getNewsSub(int type) {
        // The type is appended in decimal to the key, so type 3 reads "news_sub3"; setNewsSub
        // writes the same key.
        return PrefsManager.getInstance().getString("news_sub" + type);
    }

    public static void setTeacher(Boolean isTeacher) {
        PrefsManager.getInstance().putBoolean("account_is_teacher", isTeacher);
    }

    public static void addExamMarkKey(String subject, int id) {
        // When the subject has no entry yet, getExamMark returns null, so parsing gives null and a
        // fresh object is started.
        String mark = getExamMark(subject);
        JSONObject markObj = JSON.parseObject(mark);
        if (markObj == null) {
            markObj = new JSONObject();
        }
        // Subject "math" with id 7 stores "key7": 7; adding the same id again just overwrites that
        // entry.
        markObj.put("key" + id, id);
        saveExamMark(markObj, subject);
    }

    public static long getLoginTime() {
        return PrefsManager.getInstance().getLong("account_login_time");
    }

    public static String getExamMarkJson() {
        // Defaults to "{}" so a user with no marks still parses to an empty root object. User id
        // 42 reads key "exam_mark42".
        return PrefsManager.getInstance().getString("exam_mark" + getUserId(), "{}");
    }

    public static void setStudent(Boolean isStudent) {
        PrefsManager.getInstance().putBoolean("account_is_student", isStudent);
    }

    public static void setNewsSub(int type, String json) {
        PrefsManager.getInstance().putString("news_sub" + type, json);
    }

    public static void removeExamMarkKey(String subject, int id) {
        String mark = getExamMark(subject);
        JSONObject markObj = JSON.parseObject(mark);
        if (markObj == null) {
            markObj = new JSONObject();
        }
        // Removing an id that is not present still writes the subject back, which creates an empty
        // entry for a subject that had none.
        markObj.remove("key" + id);
        saveExamMark(markObj, subject);
    }

    public static String getExamMark(String subject) {
        String examMark = getExamMarkJson();
        JSONObject markObj = JSON.parseObject(examMark);
        // Returns the subject's object as JSON text, or null when the subject has no entry.
        return markObj.getString(subject);
    }

    public static void saveExamMark(JSONObject markObj, String subject) {
        String examMark = getExamMarkJson();
        // Re-reads the stored root so the other subjects are kept; only this subject's entry is
        // replaced before saving.
        JSONObject markObjRoot = JSON.parseObject(examMark);
        markObjRoot.put(subject, markObj);
        PrefsManager.getInstance().putString("exam_mark" + getUserId(),
                markObjRoot.toJSONString());
    }

    public static void putInt(int getuiId, String key, int value) {
        // The id is prefixed in decimal to the key, e.g. 5 and "count" give "5count"; getInt
        // returns 0 when the key is absent.
        PrefsManager.getInstance().putInt(getuiId + key, value);
    }

    public static int getInt(int getuiId, String key) {
        return PrefsManager.getInstance().getInt(getuiId + key, 0);
    }


}
