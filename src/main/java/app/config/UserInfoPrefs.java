/*
 * Reads and writes the signed-in user's profile fields as key-value preferences through the
 * PrefsManager singleton. The static setters and getters each work on one fixed key. saveUserInfo
 * writes a whole UserInfo at once, both field by field and as a JSON snapshot under "user_mine".
 * The super flag is keyed by account, so setSuper and isSuper depend on AccountStore's current
 * account, which saveUserInfo sets first.
 */
package app.config;

import app.learning.main.prefs.PrefsManager;
import app.core.access.AccountStore;

import com.alibaba.fastjson.JSON;

public class UserInfoPrefs {

    public static void setYear(int year) {
        PrefsManager.getInstance().putInt("user_year", year);
    }

    public static void setRegionId(int id) {
        PrefsManager.getInstance().putInt("user_info_regionID", id);
    }

    public static void setRegion(String region){
        PrefsManager.getInstance().putString("user_info_region", region);
    }

    public static void setCollege(String college) {
        PrefsManager.getInstance().putString("user_info_college", college);
    }

    public static void setCollegeId(int id) {
        PrefsManager.getInstance().putInt("user_info_collegeID", id);
    }

    public static void setCategoryFlag(boolean categoryFlag) {
        PrefsManager.getInstance().putBoolean("user_category_flag", categoryFlag);
    }

    public static void setCourseState(int courseId, String state) {
        // Stores a boolean rather than the string: only the exact text "true" maps to true, while
        // null, "TRUE" or "yes" store false. isCourseSaved reads the same key, so course 42 uses
        // "course_id_42".
        PrefsManager.getInstance().putBoolean("course_id_" + courseId, state != null && state.equals("true"));
    }

    public static void setSuper(boolean isSuper) {
        // Prefixing the current account gives each account its own flag, stored as the string
        // "true" or "false".
        PrefsManager.getInstance().putString(AccountStore.getAccount() + "user_info_super", String.valueOf(isSuper));
    }

    public static int getYear() {
        // Falls back to 2019 when no year has been stored yet.
        return PrefsManager.getInstance().getInt("user_year", 2019);
    }

    public static int getRegionId() {
        return PrefsManager.getInstance().getInt("user_info_regionID");
    }

    public static int getCollegeId() {
        return PrefsManager.getInstance().getInt("user_info_collegeID");
    }

    public static boolean isCourseSaved(int courseId) {
        return PrefsManager.getInstance().getBoolean("course_id_" + courseId);
    }

    public static boolean isSuper() {
        // Boolean.valueOf ignores case and returns false for null or any other text, so a missing
        // entry, or one saved under another account, reads as false.
        return Boolean.valueOf(PrefsManager.getInstance().getString(AccountStore.getAccount() + "user_info_super"));
    }



    public static void saveUserInfo(UserInfo user) {
        // Setting the account first makes later setSuper and isSuper calls key their flag under
        // this username.
        AccountStore.setAccount(user.username);
        PrefsManager.getInstance().putString("user_info_phone", user.phone);
        // grade must be decimal integer text, because Integer.parseInt throws
        // NumberFormatException otherwise. That aborts the save after the account and phone are
        // already written. This is the same key that setYear and getYear use.
        PrefsManager.getInstance().putInt("user_year", Integer.parseInt(user.grade));
        PrefsManager.getInstance().putInt("user_info_gradeID", user.gradeId);
        PrefsManager.getInstance().putString("user_info_region", user.region);
        PrefsManager.getInstance().putInt("user_info_regionID", user.regionId);
        PrefsManager.getInstance().putString("user_info_college", user.college);
        PrefsManager.getInstance().putInt("user_info_collegeID", user.collegeId);
        PrefsManager.getInstance().putString("user_info_city", user.city);
        PrefsManager.getInstance().putInt("user_info_cityID", user.cityId);
        // Unboxing registerTime throws NullPointerException if it is null, leaving the earlier
        // fields saved.
        PrefsManager.getInstance().putLong("user_info_registerTime", user.registerTime.longValue());
        PrefsManager.getInstance().putInt("user_info_userKind", user.userKind);
        PrefsManager.getInstance().putString("user_info_email", user.email);
        PrefsManager.getInstance().putInt("user_info_kind", user.kind);
        PrefsManager.getInstance().putString("user_info_name", user.name);
        // fastjson serializes the whole object here, and getUserMine returns this raw JSON text
        // unparsed.
        PrefsManager.getInstance().putString("user_mine", JSON.toJSONString(user));
    }

    public static int getKind() {
        return PrefsManager.getInstance().getInt("user_info_kind");
    }

    public static int getGradeId() {
        return PrefsManager.getInstance().getInt("user_info_gradeID");
    }

    public static String getUserMine() {
        return PrefsManager.getInstance().getString("user_mine");
    }

    public static String getName() {
        return PrefsManager.getInstance().getString("user_info_name");
    }

    public static String getPhone() {
        return PrefsManager.getInstance().getString("user_info_phone");
    }

    public static String getRegion() {
        return PrefsManager.getInstance().getString("user_info_region");
    }

    public static int getUserKind() {
        // "user_info_userKind" and "user_info_kind" are separate keys that getUserKind and getKind
        // read independently.
        return PrefsManager.getInstance().getInt("user_info_userKind");
    }

    public static String getEmail() {
        return PrefsManager.getInstance().getString("user_info_email");
    }

    public static String getCollege() {
        return PrefsManager.getInstance().getString("user_info_college");
    }
}
