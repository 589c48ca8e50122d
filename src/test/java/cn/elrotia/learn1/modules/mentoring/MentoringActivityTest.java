package cn.elrotia.learn1.modules.mentoring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;

import jp.wasabeef.richeditor.RichEditor;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MentoringActivityTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** What the editor page reports when the user types, as its script calls back. */
    static void type(RichEditor editor, String html) throws Exception {
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + URLEncoder.encode(html, "UTF-8"));
    }

    static TextView text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void aQuestionAskedIsListedAndItsAnswersCanBeGivenAndDeleted() throws Exception {
        TestLogin.login("13800000030");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MentoringActivity.class);
        intent.putExtra(MentoringActivity.COURSE_ID, 1);
        intent.putExtra(MentoringActivity.EXTRA_COURSE_TYPE, 4);
        MentoringActivity mentoring = Robolectric.buildActivity(MentoringActivity.class, intent).setup().get();
        RecyclerView questions = mentoring.findViewById(R.id.re_lq_recyclerView);
        TestLogin.await(() -> mentoring.emptyView.getVisibility() == View.VISIBLE);

        type(mentoring.editor, "二重积分怎么换元");
        mentoring.findViewById(R.id.tv_lq_submit).performClick();
        TestLogin.await(() -> !mentoring.dataList.isEmpty());
        assertEquals("二重积分怎么换元", text(questions, 0, R.id.tv_mdl_title).getText().toString());

        questions.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(mentoring).getNextStartedActivity();
        MentoringDetailActivity detail = Robolectric.buildActivity(MentoringDetailActivity.class, detailIntent)
                .setup().get();
        RecyclerView replies = detail.findViewById(R.id.rv_md_list);
        type(detail.editor, "用极坐标");
        detail.findViewById(R.id.tv_md_submit).performClick();
        TestLogin.await(() -> detail.replyAdapter.getDataCount() == 1);
        assertEquals("用极坐标", text(replies, 0, R.id.tv_mr_content).getText().toString());

        replies.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        TestLogin.await(() -> detail.replyAdapter.getDataCount() == 0);
    }

    @Test
    public void theQuestionsLoadOnePageAndTheNextOnlyWhenScrolledToTheEnd() throws Exception {
        TestLogin.login("13800000031");
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        for (int i = 1; i <= 12; i++) {
            JSONObject question = new JSONObject();
            question.put("id", i);
            question.put("courseId", 1);
            question.put("title", "问题" + i);
            question.put("username", "13800000031");
            question.put("createTime", server.store.serverTime());
            server.store.table("mentoringQuestions").add(question);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MentoringActivity.class);
        intent.putExtra(MentoringActivity.COURSE_ID, 1);
        intent.putExtra(MentoringActivity.EXTRA_COURSE_TYPE, 4);
        MentoringActivity mentoring = Robolectric.buildActivity(MentoringActivity.class, intent).setup().get();
        RecyclerView questions = mentoring.findViewById(R.id.re_lq_recyclerView);
        TestLogin.await(() -> mentoring.dataList.size() == 10);
        // laid out on a screen that shows a few rows: no page is asked for until the user scrolls
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 300);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, mentoring.dataList.size());

        questions.scrollBy(0, 10000);
        TestLogin.await(() -> mentoring.dataList.size() == 12);
        assertEquals("问题12", mentoring.dataList.get(11).title);
    }
}
