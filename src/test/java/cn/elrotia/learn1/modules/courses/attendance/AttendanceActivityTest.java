package cn.elrotia.learn1.modules.courses.attendance;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AttendanceActivityTest {

    @Test
    public void opensOnTheAttendanceTabBesideMyStudents() {
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("我的学员", ((TextView) activity.tabLayout.getTabAt(1).getCustomView()
                .findViewById(R.id.title_text_view)).getText().toString());
        assertEquals(0, activity.viewPager.getCurrentItem());
    }
}
