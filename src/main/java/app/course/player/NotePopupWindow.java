/*
 * Shows a full-screen popup that displays a ReaderLayout for a given container, alongside a close
 * button. The constructor inflates the shell layout once. showNoteAt displays the popup and then
 * calls bindContainer, which swaps in a fresh ReaderLayout on every call.
 */
package app.course.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.reader.ui.ReaderLayout;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

public class NotePopupWindow extends PopupWindow {

    /**
     * Holds the most recently bound ReaderLayout, so that the next bind can detach it; it stays
     * null until the first bind.
     */
    public ReaderLayout contentView;
    public ImageView closeButton;
    public Context context;
    public RelativeLayout container;

    public NotePopupWindow(final Context context) {
        super(context);
        this.context = context;
        View rootView = View.inflate(context, R.layout.dialog_notepopup_window, null);
        container = rootView.findViewById(R.id.container);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is not focusable but still takes touches, and outside touches are reported to
        // it. The empty ColorDrawable background is what lets outside taps dismiss it. With
        // clipping disabled, the window may extend past the screen bounds.
        setFocusable(false);
        setClippingEnabled(false);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * The previous view is removed from its parent before a new one is built, so repeated binds
     * never stack layouts. A new ReaderLayout has no params yet, so the MATCH_PARENT fallback is
     * normally the one used.
     */
    public final void bindContainer(Container c) {
        if (contentView != null) {
            ViewGroup v = (ViewGroup) contentView.getParent();
            if (v != null)
                v.removeView(contentView);
        }
        contentView = new ReaderLayout(context, c, true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.note_list_padding);
        contentView.setLayoutParams(layoutParams);
        // Inserting at index 0 puts the content first among the container's children, so views
        // added later, such as the close button, are drawn above it.
        container.addView(contentView, 0);
    }

    /**
     * The popup is shown before the container is bound, so the content appears inside an already
     * visible window.
     */
    public void showNoteAt(Container container, View anchor) {
        setFocusable(false);
        update();
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        bindContainer(container);
    }

}
