package cn.elrotia.learn1;

import static org.junit.Assert.assertNotEquals;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.StateSet;
import android.util.TypedValue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The art shows: no picture is a clear stand-in but those meant clear, and a tab looks otherwise when selected. */
@RunWith(RobolectricTestRunner.class)
public class ArtTest {
    /** A live popup's frame and the sign-in list's divider are clear by their names. */
    static final List<String> CLEAR = Arrays.asList("tranparent_bg", "divider_size_0px");

    static int color(Drawable d) {
        return ((GradientDrawable) d).getColor().getDefaultColor();
    }

    @Test
    public void everyPictureShowsAndTheMainTabsChangeWhenSelected() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
            for (Field field : type.getFields()) {
                TypedValue value = new TypedValue();
                res.getValue(field.getInt(null), value, true);
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                        && !CLEAR.contains(field.getName())) {
                    assertNotEquals(field.getName(), 0, value.data >>> 24);
                }
            }
        }
        Drawable tab = res.getDrawable(R.drawable.main_tab_course, null);
        tab.setState(new int[] {android.R.attr.state_selected});
        int selected = color(tab.getCurrent());
        tab.setState(StateSet.WILD_CARD);
        assertNotEquals(selected, color(tab.getCurrent()));
        assertNotEquals(res.getColorStateList(R.color.tab_text_color, null).getColorForState(new int[] {android.R.attr.state_selected}, 0),
                res.getColorStateList(R.color.tab_text_color, null).getDefaultColor());
    }
}
