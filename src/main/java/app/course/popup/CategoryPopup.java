/*
 * Builds a full-screen popup that lists the categories returned by
 * CourseRepository.getAllCategories in a drag list, and exposes a confirm view whose click
 * handling the caller supplies through setConfirmListener. The adapter is filled once in the
 * constructor, so categories added to the repository later appear only in a newly built popup.
 * Tapping the space view dismisses it.
 */
package app.course.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.course.home.CategoryAdapter;
import app.course.cache.CourseRepository;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.widget.draglist.DragListView;

import java.util.List;

public class CategoryPopup extends PopupWindow {

    final public DragListView categoryList;
    final public CategoryAdapter categoryAdapter;
    final public TextView confirmView;

    public CategoryPopup(Context context) {
        super(context);

        final View rootView = View.inflate(context, R.layout.popup_category, null);
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        // Outside touches dismiss the popup, and the colour drawable set as background below is
        // what lets PopupWindow receive those touches on older platform versions.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x33000000));

        rootView.findViewById(R.id.space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView = rootView.findViewById(R.id.confirm);
        categoryList = rootView.findViewById(R.id.popup_list);

        final List<Category> list = CourseRepository.getInstance().getAllCategories();
        categoryAdapter = new CategoryAdapter(context);
        categoryAdapter.setItems(list);

        categoryList.setAdapter(categoryAdapter);
    }

    public void setConfirmListener(View.OnClickListener clickListener) {
        confirmView.setOnClickListener(clickListener);
    }
}
