/*
 * Holds three string constants for apply categories and a lookup that turns a numeric tab code,
 * passed as a string, into an icon name.
 */
package cn.elrotia.learn1.modules.courses.cytalia.model;

public class Constant {
    /**
     * Each value is spelled the same as its constant name.
     */
    public static final String APPLY_MINE = "APPLY_MINE";
    public static final String APPLY_MORE = "APPLY_MORE";
    public static final String APPLY_OTHER = "APPLY_OTHER";

    /**
     * Maps a tab code to the name of its icon; unknown codes map to "else".
     */
    public static String getType(String type) {
        // A string switch compares with equals, so the match must be exact, and a null argument
        // throws NullPointerException. For example, "100001" gives "tab_day", while the longer
        // "1000011" gives "tab_cy_news".
        switch (type) {
            case "100006":
                return "tab_question";
            case "100004":
                return "tab_sign";
            case "100003":
                return "notes_btn";
            case "100001":
                return "tab_day";
            case "1000011":
                return "tab_cy_news";
            case "100005":
                return "tab_icon_book_info";
            case "1000012":
                return "tab_cy_book";
            case "1000020":
                return "tab_icon_college_recommend";
            case "1000018":
                return "tab_icon_x_class";
            case "1000017":
                return "tab_exercise_system";
            case "100009":
                return "tab_tutor";
            case "1000021":
                return "tab_answer_record";
            case "100002":
                return "icon_my_daily_paper";
            case "100007":
                return "icon_live_class";
            case "1000010":
                return "knowledge_btn";
            case "1000016":
                return "icon_secu_btn";
            // Any other string lands here, including the empty string and codes with extra spaces.
            default:
                return "else";
        }
    }
}
