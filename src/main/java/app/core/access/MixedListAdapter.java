/*
 * Binds one line of text per item for five kinds of list data, chosen by an integer type. The
 * constructor passes the list to the base adapter and keeps a typed reference to it in the field
 * matching the type. bindItem then reads the display text from that same field.
 */
package app.core.access;

import android.content.Context;
import android.widget.TextView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.user.ApiService;

import cn.elrotia.learn1.R;

import java.util.List;

public class MixedListAdapter extends LoadMoreAdapter {

    public List<ApiService.UserKind> noticeItems;
    public List<ApiService.Grade> lessonItems;
    public List<ApiService.Region> teacherItems;
    public List<ApiService.TextHolder> examItems;
    public List<ApiService.College> courseItems;
    public int columnType;

    /**
     * Types 0 to 4 each pick one field, and any other type sets none. The casts are unchecked, so
     * element types are only checked when bindItem reads an item.
     */
    public MixedListAdapter(Context context, List<?> items, int type) {
        super(R.layout.text_item, items);
        columnType = type;
        switch (columnType) {
            case 1:
                lessonItems = (List<ApiService.Grade>) items;
                break;
            case 2:
                teacherItems = (List<ApiService.Region>) items;
                break;
            case 3:
                examItems = (List<ApiService.TextHolder>) items;
                break;
            case 0:
                noticeItems = (List<ApiService.UserKind>) items;
                break;
            case 4:
                courseItems = (List<ApiService.College>) items;
                break;
        }
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        TextView textView = holder.getView().findViewById(R.id.name);
        // Types 0, 1, 2 and 4 show the item's name and type 3 its value. An unknown type leaves
        // the text view unchanged.
        switch (columnType) {
            case 1:
                textView.setText(lessonItems.get(position).name);
                break;
            case 2:
                textView.setText(teacherItems.get(position).name);
                break;
            case 3:
                textView.setText(examItems.get(position).value);
                break;
            case 0:
                textView.setText(noticeItems.get(position).name);
                break;
            case 4:
                textView.setText(courseItems.get(position).name);
                break;
        }
    }
}
