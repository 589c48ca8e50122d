/*
 * Maps menu resource names to fixed int identifiers that Android code passes to menu inflation or
 * lookup calls. Every member is a static final constant.
 */
package cn.elrotia.learn1;

public final class R$menu {
    /**
     * Identifiers rise by one per field in declaration order, from 2131558400 here to 2131558431
     * on the last field, across 32 fields. Variants such as course_guide_land or
     * commit_without_icon get their own identifiers rather than sharing one with their base name.
     */
    public static final int actived_course_menu = 2131558400;
    public static final int begin_study = 2131558401;
    public static final int book_list = 2131558402;
    public static final int cancel = 2131558403;
    public static final int collect = 2131558404;
    public static final int commit = 2131558405;
    public static final int commit_without_icon = 2131558406;
    public static final int consult = 2131558407;
    public static final int course = 2131558408;
    public static final int course_guide = 2131558409;
    public static final int course_guide_land = 2131558410;
    public static final int cy_project_management = 2131558411;
    public static final int daily_set = 2131558412;
    public static final int downloads_editor = 2131558413;
    public static final int ensure = 2131558414;
    public static final int ex_menu = 2131558415;
    public static final int exe_start_menu = 2131558416;
    public static final int favorite = 2131558417;
    public static final int hackspace = 2131558418;
    public static final int leaning = 2131558419;
    public static final int lock = 2131558420;
    public static final int mentoring = 2131558421;
    public static final int my_downloads = 2131558422;
    public static final int question = 2131558423;
    public static final int register = 2131558424;
    public static final int save = 2131558425;
    public static final int search = 2131558426;
    public static final int submit = 2131558427;
    public static final int team_edit = 2131558428;
    public static final int team_submit = 2131558429;
    public static final int ixrafen_class = 2131558430;
    public static final int user_info = 2131558431;

    /**
     * Every member is static, so callers read the constants on the class itself, and an instance
     * holds nothing.
     */
    public R$menu() {
    }
}
