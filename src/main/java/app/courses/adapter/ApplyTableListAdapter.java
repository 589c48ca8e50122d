/*
 * Feeds a BaseAdapter-backed list of ApplyTable entries, one item_app_operation_table_list row
 * each, and turns a tap on a row into opening the matching feature screen. getView reuses rows
 * through a ListViewHolder kept in the view tag. It resolves each icon from the entry id via
 * CourseRepository and a drawable lookup, and applies the same name-based label rules as the
 * recycler adapters. The click handler reads the entry name at tap time: names containing "更多"
 * open MoreActivity, and every other name goes to openFeature. openFeature matches the exact name
 * against a fixed set of screens. The FragmentManager given at construction is used only to show
 * ModuleChooserDialog.
 */
package app.courses.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.home.ModuleChooserDialog;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.books.BooksActivity;
import cn.elrotia.learn1.modules.courses.AnswerRecordWebActivity;
import cn.elrotia.learn1.modules.courses.CollegeRecommendActivity;
import cn.elrotia.learn1.modules.courses.attendance.AttendanceActivity;
import cn.elrotia.learn1.modules.courses.attendance.SignInActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.LorvoDexActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.MyDailyActivity;
import cn.elrotia.learn1.modules.courses.eeo.EEOCourseActivity;
import cn.elrotia.learn1.modules.courses.exercises.ExercisesSystemActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.MoreActivity;
import cn.elrotia.learn1.modules.courses.cytalia.model.ApplyTable;
import cn.elrotia.learn1.modules.exercises.SecuExerciseActivity;
import cn.elrotia.learn1.modules.exercises.TeacherExerciseActivity;
import cn.elrotia.learn1.modules.live.MyVideoActivity;
import cn.elrotia.learn1.modules.news.CyKnowledgeActivity;
import cn.elrotia.learn1.modules.news.CyNewsActivity;
import cn.elrotia.learn1.modules.note.AllHighlightActivity;
import cn.elrotia.learn1.modules.note.AllNoteActivity;
import cn.elrotia.learn1.modules.pluscourses.PlusCoursePendingActivity;
import cn.elrotia.learn1.modules.ixrafen.IxrafenActivity;
import cn.elrotia.learn1.modules.quademex.CyProjectActivity;
import cn.elrotia.learn1.modules.quademex.CySpaceActivity;

import java.util.List;

public class ApplyTableListAdapter extends BaseAdapter {
    /**
     * Must be non-null while the adapter is attached, since getCount calls size on it directly.
     */
    private List<ApplyTable> items;
    private Context context;

    /**
     * Needed only by openFeature to show the module chooser dialog.
     */
    private FragmentManager fragmentManager;
    private LayoutInflater inflater;
    /**
     * Set through setTitles for rows whose name contains "届考研": this value fills the label view
     * while title fills the subtitle view.
     */
    private String subtitle;
    private String title;
    private CourseRepository iconResolver;

    public ApplyTableListAdapter(List<ApplyTable> items, Context context, FragmentManager fragmentManager) {
        this.iconResolver = CourseRepository.getInstance();
        this.items = items;
        this.context = context;
        this.fragmentManager=fragmentManager;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Swaps the reference without calling notifyDataSetChanged, so the caller has to refresh the
     * list.
     */
    public void setItems(List<ApplyTable> items) {
        this.items = items;
    }
    public void setTitles(String subtitle, String title) {
        this.subtitle = subtitle;
        this.title = title;
    }
    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    private static class ListViewHolder {
        public TextView subtitle;
        private ImageView icon;
        private LinearLayout root;
        private TextView label;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        // convertView is null only for a fresh row; its views are looked up once and stored in the
        // tag, and recycled rows take the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            convertView = inflater.inflate(R.layout.item_app_operation_table_list, parent, false);
            viewHolder.root = convertView.findViewById(R.id.ll_root);
            viewHolder.icon = convertView.findViewById(R.id.icon);
            viewHolder.label = convertView.findViewById(R.id.label);
            viewHolder.subtitle = convertView.findViewById(R.id.tv_subtitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        int categoryId = 0;
        // An empty id uses category 0; a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        if (items.get(position).getId().length() > 0) {
            categoryId = Integer.parseInt(items.get(position).getId());
        }
        String categoryIcon = iconResolver.getCategoryTitle(categoryId);
        // getIdentifier returns 0 when no drawable has that name, which leaves the icon without an
        // image.
        int res = viewHolder.icon.getResources().getIdentifier(categoryIcon, "drawable",
                context.getPackageName());
        if (items.get(position).getName().contains("我的日报")) {
            // Here only student accounts get the category icon for "我的日报", while the recycler
            // adapters also accept teachers; other accounts get ic_wdbj and a non-clickable icon.
            if (AccountStore.isStudent()) {
                viewHolder.icon.setImageResource(res);
            } else {
                viewHolder.icon.setImageResource(R.drawable.ic_wdbj);
                viewHolder.icon.setClickable(false);
            }
        } else {
            viewHolder.icon.setImageResource(res);
        }
        // GONE, unlike INVISIBLE in the recycler adapters, releases the icon's space while the
        // subtitle shows.
        if (items.get(position).getName().contains("届考研")) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.subtitle.setText(title);
            viewHolder.label.setText(subtitle);
        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            // "教师资格题库" displays as "教资题库" and "双师小课班" as "双师课程"; the full name is still what the
            // click handler uses.
            if ((items.get(position).getName()).equals("教师资格题库")) {
                viewHolder.label.setText("教资题库");
            } else if ((items.get(position).getName()).equals("双师小课班")) {
                viewHolder.label.setText("双师课程");
            } else {
                viewHolder.label.setText(items.get(position).getName());
            }
        }


        // A new listener is set on every getView call so a recycled row opens the entry at its
        // current position.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local title is the entry name and hides the title field.
                String title = items.get(position).getName();
                // The "更多" test is a substring match and runs before openFeature, so any name
                // containing it opens MoreActivity.
                if (title.contains("更多")) {
                    context.startActivity(new Intent(context, MoreActivity.class));
                } else {
                    openFeature(title);
                }
            }
        });
        return convertView;
    }

    /**
     * A switch on a String compares with equals, so only exact full names match; a name with no
     * case does nothing, and a null title throws NullPointerException.
     */
    private void openFeature(String title) {
        switch (title) {
            case "考研数据库": {
                // The dialog is shown with an empty tag string.
                ModuleChooserDialog.newInstance().show(fragmentManager,"");
                break;
            }
            case "我的标记": {
                context.startActivity(new Intent(context, AllHighlightActivity.class));
                break;
            }
            case "我的笔记":
                context.startActivity(new Intent(context, AllNoteActivity.class));
                break;
            case "我的日报":
                // Non-student accounts get no screen from this entry; the tap is silently ignored.
                if (AccountStore.isStudent()) {
                    context.startActivity(new Intent(context, MyDailyActivity.class));
                }
                break;
            case "学员出勤":
                AttendanceActivity.start(context);
                break;
            case "日报管理":
                LorvoDexActivity.start(context);
                break;
            case "我的签到":
                SignInActivity.start(context);
                break;
            case "创业知识":
                //创业知识库
                context.startActivity(new Intent(context, CyKnowledgeActivity.class));
                break;
            case "创业书库":
                //创业书库
                BooksActivity.start(context, 2);
                break;
            case "创业资讯":
                //创业资讯
                context.startActivity(new Intent(context, CyNewsActivity.class));
                break;
            case "创客空间":
                CySpaceActivity.start(context);
                break;
            case "创业项目":
                CyProjectActivity.start(context);
                break;
            case "直播课堂":
                context.startActivity(new Intent(context, MyVideoActivity.class));
                break;
            case "待审批与已失效":
                context.startActivity(new Intent(context, PlusCoursePendingActivity.class));
                break;
            case "双师课程":
            // The full name and its short label both open EEOCourseActivity with 1, while "小班课"
            // opens the same screen with 2.
            case "双师小课班":
                EEOCourseActivity.start(context, 1);
                break;
            case "小班课":
                EEOCourseActivity.start(context, 2);
                break;
            case "证券题库":
                // SecuExerciseActivity builds its own Intent through getIntent instead of a plain
                // class Intent.
                context.startActivity(SecuExerciseActivity.getIntent(context));
                break;
            case "教师资格题库":
                context.startActivity(new Intent(context, TeacherExerciseActivity.class));
                break;
            case "线下解题训练记录":
                AnswerRecordWebActivity.start(context);
                break;
            case "全阶深度特训":
                ExercisesSystemActivity.start(context);
                break;
            case "院校专业推荐":
                //院校专业推荐
                CollegeRecommendActivity.start(context);
                break;
            case "辅导矩阵": {
                Intent intent = new Intent(context, IxrafenActivity.class);
                context.startActivity(intent);
            }
            break;

        }
    }
}
