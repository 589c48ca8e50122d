package cn.elrotia.learn1.modules.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.elrotia.learn1.R;
import common.app.base.cipher.CipherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The online exercise pages: the page opened, and what the bridge hands it. */
@RunWith(RobolectricTestRunner.class)
public class JwExerciseActivityTest {

    private static JSONObject lastCall(ShadowWebView web, String function) {
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + function + "('"));
        return JSON.parseObject(url.substring(function.length() + 13, url.length() - 3));
    }

    @Test
    public void aModuleOpensTheExercisePageWithItsCourseModuleAndMarks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JwExerciseActivity.class)
                .putExtra("extra_course_id", 12).putExtra("extra_module_id", 34)
                .putExtra("extra_module_name", "第一章 练习");
        JwExerciseActivity activity = Robolectric.buildActivity(JwExerciseActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals("https://exercise.learn.example/exe.html", web.getLastLoadedUrl());
        assertEquals("第一章 练习", activity.getTitle().toString());

        activity.jsBridge.mark(3);
        activity.jsBridge.mark(5);
        activity.jsBridge.unmark(3);
        activity.jsBridge.exe();
        JSONObject params = lastCall(web, "loadExe");
        assertEquals("12", params.getString("courseId"));
        assertEquals("34", params.getString("moduleId"));
        assertEquals(1, params.getJSONObject("markList").size());
        assertEquals(5, params.getJSONObject("markList").getIntValue("key5"));
    }

    @Test
    public void theQuestionBanksOpenTheirOwnPages() {
        TeacherExerciseActivity teacher = Robolectric.buildActivity(TeacherExerciseActivity.class,
                TeacherExerciseActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("https://exercise.learn.example/teacher.html",
                shadowOf((WebView) teacher.findViewById(R.id.webview)).getLastLoadedUrl());
        teacher.jsBridge.mark(2);
        // marks are kept per bank
        SecuExerciseActivity secu = Robolectric.buildActivity(SecuExerciseActivity.class,
                SecuExerciseActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        secu.jsBridge.paper();
        assertEquals(0, lastCall(shadowOf((WebView) secu.findViewById(R.id.webview)), "loadPaper").getJSONObject("markList").size());
    }

    @Test
    public void anOutsideLinkOpensInTheBrowserAndAReplyWithQuotesReachesThePageWhole() {
        JwExerciseActivity activity = Robolectric.buildActivity(JwExerciseActivity.class).setup().get();
        WebView view = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(view);
        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/page"));
        assertEquals("https://exercise.learn.example/exe.html", web.getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
        client.shouldOverrideUrlLoading(view, "https://exercise.learn.example/ana.html");
        assertEquals("https://exercise.learn.example/ana.html", web.getLastLoadedUrl());

        String reply = "{\"msg\":\"it's a \\\"quote\\\"\"}";
        activity.jsBridge.decryptResponse(CipherManager.getInstance().encrypt(reply), "onReply");
        shadowOf(Looper.getMainLooper()).idle();
        String url = web.getLastLoadedUrl();
        assertEquals(reply, JSON.parse(url.substring("javascript:onReply(".length(), url.length() - 1)));
    }
}
