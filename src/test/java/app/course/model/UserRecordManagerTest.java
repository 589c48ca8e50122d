package app.course.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.access.AccountStore;

import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The study database: a record written through the app's repository outlives the session, per account. */
@RunWith(RobolectricTestRunner.class)
public class UserRecordManagerTest {

    @Test
    public void aStudyRecordIsReadBackAfterTheSessionIsReleased() {
        AccountStore.setUserId(7001);
        MyApplication.resetUserData();
        UserRecord record = new UserRecord();
        record.setSubjectId(3);    // category_id
        record.isDelete = 2;       // stage_index
        record.page = 1;           // package_base_id
        record.duration = 1200;    // total_time
        record.createTime = new Date();
        new UserRecordManager().insertRecord(record);

        MyApplication.resetUserData(); // what a sign-out does: the DAOs dropped, DaoSessionHolder.release()
        UserRecord latest = new UserRecordManager().findLatestRecord(3, 2);
        assertEquals(record.getId(), latest.getId());
        assertEquals(1200, latest.duration);

        AccountStore.setUserId(7002); // another account has its own database
        MyApplication.resetUserData();
        assertNull(new UserRecordManager().findLatestRecord(3, 2));
    }
}
