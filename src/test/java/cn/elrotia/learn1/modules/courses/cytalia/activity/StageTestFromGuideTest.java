package cn.elrotia.learn1.modules.courses.cytalia.activity;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.course.model.UserRecordManager;
import app.course.model.UserStudyStatusManager;
import app.download.courses.ui.DownloadManager;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.exercises.ExerciseActivityTest;
import cn.elrotia.learn1.modules.exercises.TongExeActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * 通测模考 (a kind-6 node) in 考研英语's guide goes through the stage navigation: refused while the
 * stage is unfinished, the stage's test once its last lesson is done with a practice not passed: its
 * page has the 通测 questions of the module not passed (from 通测模考's package, the row's 下载), and its 提交.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTestFromGuideTest {

    @After
    public void stopBackend() {
        ExerciseActivityTest.leave();
    }

    @Test
    public void aFinishedStageWithAFailedPracticeOpensItsUnifiedTest() throws Exception {
        CourseGuideActivity guide = ExerciseActivityTest.openCourse("13800001132");
        RecyclerView rows = guide.recyclerView;
        assertEquals("通测模考", ((TextView) row(rows, 2).findViewById(R.id.title)).getText().toString());
        // the tests' questions: 通测模考's package
        row(rows, 2).findViewById(R.id.download_btn).performClick();
        waitUntil(() -> DownloadManager.getInstance().getAllTasks().size() == 2
                && DownloadManager.getInstance().getAllTasks().get(1).getTaskState() == 8);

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
        TongExeActivity test = ExerciseActivityTest.next(guide, TongExeActivity.class);
        assertEquals("通测", test.container.getName());
        assertEquals("通测学习任务1", test.getTitle().toString());
        List<String> modules = new ArrayList<>();
        for (Container module : test.moduleList) {
            modules.add(module.getName());
        }
        assertEquals(Arrays.asList("第一讲", "第二讲", "阶段测试"), modules);
        ShadowWebView page = ExerciseActivityTest.page(test, R.id.webView);
        page.getWebViewClient().onPageFinished(null, page.getLastLoadedUrl());
        waitUntil(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        JSONObject[] questions = ExerciseActivityTest.questions("exercise");
        assertEquals(1, questions.length);
        assertEquals(1005, questions[0].getIntValue("id"));

        // 提交 asks the page for its result
        TextView submit = (TextView) shadowOf(test).getOptionsMenu().findItem(R.id.action_ok).getActionView();
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        waitUntil(() -> "javascript:determine()".equals(page.getLastLoadedUrl()));
    }
}
