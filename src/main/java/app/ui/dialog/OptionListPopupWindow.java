/*
 * Full-screen popup that lists options from the given adapter in a vertical RecyclerView over a
 * translucent dark backdrop. Because it is focusable and touchable outside, the back key dismisses
 * it. A click that reaches the root content view also dismisses it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.access.MixedListAdapter;

public class OptionListPopupWindow extends PopupWindow {
    public RecyclerView recyclerView;

    public View contentView;

    public OptionListPopupWindow(Activity context, MixedListAdapter adapter) {
        super(context);
        contentView = View.inflate(context, R.layout.popup_contextmenu, null);
        recyclerView = contentView.findViewById(R.id.popup_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 0x66000000 is black at alpha 0x66, about 40 percent opacity, which dims the screen
        // behind the list.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setOutsideTouchable(true);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
