package cn.elrotia.learn1.modules.courses.cytalia.activity;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.course.cache.CourseRepository;
import app.course.model.UserCategoryRepository;
import app.course.model.UserRecordManager;
import app.course.model.UserStudyStatusManager;
import app.download.cache.ResourceDownloader;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.exercises.TongExeActivity;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 通测模考 (a kind-6 node) in 考研英语's guide goes through the stage navigation: refused while the
 * stage is unfinished, the stage's test once its last lesson is done with a practice not passed.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTestFromGuideTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void aFinishedStageWithAFailedPracticeOpensItsUnifiedTest() throws Exception {
        TestLogin.login("13800001132");
        BackendServer.grantActivationCode("EN-11", "Subject", 0, 1, Arrays.asList("英语"),
                System.currentTimeMillis() + 86_400_000L);
        ActivateSubjectActivity activate = Robolectric.buildActivity(ActivateSubjectActivity.class).setup().get();
        activate.mCode.setText("EN-11");
        activate.mSubmitBtn.performClick();
        waitUntil(() -> new UserCategoryRepository().isCourseAccessible(1));
        new ResourceDownloader(RuntimeEnvironment.getApplication()).loadResource("5b0c7a52-3f1e-4f8a-9a3c-2e7d1c0b6a11", 4, 0);
        waitUntil(() -> ResourceDownloader.getFilePath("5b0c7a52-3f1e-4f8a-9a3c-2e7d1c0b6a11") != null);
        Container smart = CourseRepository.getInstance().findContainer(1, 2); // 考研英语 智能学习
        CourseGuideActivity guide = Robolectric.buildActivity(CourseGuideActivity.class,
                new Intent().putExtra(CourseGuideActivity.EXTRA_CONTAINER, smart)).setup().get();
        RecyclerView rows = guide.recyclerView;
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("通测模考", ((TextView) row(rows, 2).findViewById(R.id.title)).getText().toString());

        row(rows, 2).performClick();
        waitUntil(() -> "请先完成对应阶段的学习".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(guide).getNextStartedActivity());

        // 基础阶段 studied to its end (阶段测试), 第二讲's practice not passed
        UserRecord record = new UserRecord();
        record.setContainerId(75L);
        record.setSubjectId(1);
        record.setIsDelete(1);
        record.setModuleId(113);
        record.setCreateTime(new Date());
        new UserRecordManager().insertRecord(record);
        UserStudyStatus failed = new UserStudyStatus();
        failed.setContainerId(9L);
        failed.setCategoryId(1);
        failed.setModuleId(112);
        failed.setPackageBaseId(1);
        failed.setStatus(1);
        failed.setCreateTime(new Date());
        new UserStudyStatusManager().insertStatus(failed);

        row(rows, 2).performClick();
        waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent test = shadowOf(guide).getNextStartedActivity();
        assertEquals(TongExeActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("通测", ((Container) test.getParcelableExtra(TongExeActivity.CONTAINER)).getName());
        assertEquals(1, test.getIntExtra(TongExeActivity.STAGE_RELATION_INDEX, 0));
        List<String> modules = new ArrayList<>();
        for (Container module : test.<Container>getParcelableArrayListExtra(TongExeActivity.CONTAINER_MODULE)) {
            modules.add(module.getName());
        }
        assertEquals(Arrays.asList("第一讲", "第二讲", "阶段测试"), modules);
    }
}
