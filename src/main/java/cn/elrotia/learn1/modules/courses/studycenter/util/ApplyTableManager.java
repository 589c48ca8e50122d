package cn.elrotia.learn1.modules.courses.studycenter.util;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.model.ApplyTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心功能入口的全表与默认"我的功能"
 */
public class ApplyTableManager {
    public static final String[] NAMES = {"距下届考研", "我的日报", "我的笔记", "我的标记", "直播课堂",
            "考研数据库", "我的签到", "日报管理", "学员出勤", "辅导矩阵", "教师资格题库", "证券题库",
            "全阶深度特训", "院校专业推荐", "线下解题训练记录", "双师课程", "小班课", "创业知识",
            "创业资讯", "创业书库", "待审批与已失效", "创客空间", "创业项目"};
    public static final String[] IDS = {"1000014", "100001", "100003", "100008", "100007",
            "100005", "100004", "100002", "1000013", "100009", "100006", "1000016",
            "1000017", "1000020", "1000021", "1000015", "1000018", "1000010",
            "1000011", "1000012", "1000019", "1000022", "1000023"};
    public static final int[] ICONS = {R.drawable.tab_day, R.drawable.tab_day, R.drawable.notes_btn,
            R.drawable.notes_btn, R.drawable.icon_live_class, R.drawable.tab_icon_book_info,
            R.drawable.tab_sign, R.drawable.icon_my_daily_paper, R.drawable.tab_sign,
            R.drawable.tab_tutor, R.drawable.tab_question, R.drawable.icon_secu_btn,
            R.drawable.tab_exercise_system, R.drawable.tab_icon_college_recommend,
            R.drawable.tab_answer_record, R.drawable.tab_icon_x_class, R.drawable.tab_icon_x_class,
            R.drawable.knowledge_btn, R.drawable.tab_cy_news, R.drawable.tab_cy_book, R.drawable.chose_course,
            R.drawable.ic_cy_member, R.drawable.ic_cy_project};
    /** 默认放在"我的功能"里的前几项 */
    public static final int MINE_COUNT = 7;

    /** 全部功能; 前 MINE_COUNT 项 state 为 0 (在"我的"里), 其余为 1 */
    public static List<ApplyTable> loadAll() {
        List<ApplyTable> tables = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            tables.add(new ApplyTable(NAMES[i], IDS[i], "", "", i, i == 0, ICONS[i],
                    i < MINE_COUNT ? 0 : 1, i));
        }
        return tables;
    }

    /** 默认的"我的功能" */
    public static List<ApplyTable> loadNewsChannelsStatic() {
        return new ArrayList<>(loadAll().subList(0, MINE_COUNT));
    }
}
