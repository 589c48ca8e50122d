/*
 * Renders each Category as one list row showing only its name. The items list and inflater come
 * from BaseListAdapter, not from this class.
 */
package app.course.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.dialog.adapter.BaseListAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Category;

public class CategoryAdapter extends BaseListAdapter<Category> {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row. Passing parent with false applies its layout params
        // without attaching, since the list adds the returned view itself.
        View view = inflater.inflate(R.layout.item_category_list_dialog, parent, false);
        TextView tv = view.findViewById(R.id.item_category_list_dialog_tv);
        tv.setText(items.get(position).getName());
        return view;
    }
}
