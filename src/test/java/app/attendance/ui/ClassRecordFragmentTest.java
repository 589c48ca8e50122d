package app.attendance.ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.modules.courses.attendance.AttendanceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassRecordFragmentTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aTeachingCentresLessonsShowTheirAttendanceAndWhoSignedIn() throws Exception {
        TestLogin.login("13800000040");
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ClassRecordFragment records = (ClassRecordFragment) activity.fragments.get(0);

        records.locationLayout.performClick();
        TestLogin.await(() -> records.locationAdapter.getDataCount() == 3);
        layout(records.locationPopup.listView);
        records.locationPopup.listView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("北京海淀校区", records.locationText.getText().toString());

        TestLogin.await(() -> records.recordAdapter.getDataCount() == 2);
        assertEquals("100%", records.recordAdapter.getItem(0).attendanceRate);
        assertEquals("50%", records.recordAdapter.getItem(1).attendanceRate);

        layout(records.recyclerView);
        records.recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(cn.elrotia.learn1.R.id.item_detail).performClick();
        TestLogin.await(() -> records.popupAdapter.isShowing());
        assertEquals(1, records.popupAdapter.leftAdapter.getDataCount());
        assertEquals("李四", records.popupAdapter.rightAdapter.getItem(0));
    }
}
