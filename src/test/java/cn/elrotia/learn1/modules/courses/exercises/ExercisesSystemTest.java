package cn.elrotia.learn1.modules.courses.exercises;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastHelper;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ClassInWebActivity;
import cn.elrotia.learn1.modules.courses.ScreenTests;

import exercise.subject.ui.ExerciseSubjectDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExercisesSystemTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void aGroupsSubjectListsItsPapersAndOnlyTheFreeOneOpensWithoutACourse() throws Exception {
        BackendServer server = ScreenTests.startAs(30301, "13800000601", "吴同学");
        ExercisesSystemActivity groups = ScreenTests.open(server, ExercisesSystemActivity.class, new Intent());
        waitUntil(() -> groups.adapter.getDataCount() == 2);
        assertEquals("2个科目", ((TextView) row(groups.recyclerView, 0).findViewById(R.id.count)).getText().toString());

        row(groups.recyclerView, 0).performClick();
        waitUntil(() -> groups.getSupportFragmentManager().findFragmentByTag("subject") != null);
        ExerciseSubjectDialog dialog = (ExerciseSubjectDialog) groups.getSupportFragmentManager().findFragmentByTag("subject");
        RecyclerView subjects = dialog.getDialog().findViewById(R.id.subject_recycler_view);
        row(subjects, 0).performClick();
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(11, next.getSerializableExtra(ExercisesListActivity.EXTRA_SUBJECT_ID));

        ExercisesListActivity papers = ScreenTests.open(server, ExercisesListActivity.class, next);
        waitUntil(() -> papers.adapter.getDataCount() == 2);
        assertEquals("50题", ((TextView) row(papers.recyclerView, 1).findViewById(R.id.count)).getText().toString());

        row(papers.recyclerView, 1).performClick();
        waitUntil(() -> ToastHelper.instance != null && "该试卷尚未开通, 请先激活课程".equals(ToastHelper.instance.text));
        assertNull(shadowOf(papers).getNextStartedActivity());

        row(papers.recyclerView, 0).performClick();
        waitUntil(() -> shadowOf(papers).peekNextStartedActivity() != null);
        Intent page = shadowOf(papers).getNextStartedActivity();
        assertEquals(ClassInWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("英语基础测评", page.getStringExtra("title"));
        // the paper's page: the app's question page with the questions of the paper's course
        String html = new String(new URL(page.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("function gen()") && html.contains("give up") && html.contains("英语基础测评"));
    }
}
