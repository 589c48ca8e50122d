/*
 * Carries out actions chosen in the highlight popup against the reader control. It also applies a
 * brightness value to both the stored reader settings and the activity window.
 */
package app.reader.listener;

import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.reader.ui.HighlightPopupListener;
import app.reader.ui.ReaderLayout;
import app.reader.ui.ReaderSettings;

import com.skytree.epub.Highlight;
import com.skytree.epub.ReflowableControl;

public class ReaderActions implements HighlightPopupListener {

    public FragmentActivity activity;
    public ReaderSettings settings;
    public ReflowableControl view;
    public ReaderLayout screen;

    public ReaderActions(FragmentActivity activity, ReaderSettings settings, ReflowableControl reflowableControl, ReaderLayout screen) {
        this.settings = settings;
        this.activity = activity;
        this.view = reflowableControl;
        this.screen = screen;
    }

    @Override
    public void onHighlightDeleted(Highlight highlight) {
        this.view.deleteHighlight(highlight);
    }

    @Override
    public void onHighlightsCleared() {
        this.view.markSelection(this.screen.highlightColor, "");
    }

    /**
     * Takes a window brightness value. Per WindowManager.LayoutParams, 0 to 1 sets a level and a
     * negative value falls back to the system setting. The value is also kept in settings.
     */
    public void setBrightness(float f) {
        //设置屏幕亮度
        settings.brightness = f;
        // The attributes must be passed back through setAttributes; changing the returned object
        // alone does not update the window.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = f;
        activity.getWindow().setAttributes(attributes);
    }
}
