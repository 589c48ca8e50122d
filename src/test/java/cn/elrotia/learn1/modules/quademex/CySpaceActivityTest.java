package cn.elrotia.learn1.modules.quademex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.access.AccountStore;
import app.course.model.ReplyThemeCoach;
import app.ui.dialog.ItemListDialogFragment;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.ixrafen.IxrafenConversationActivity;
import cn.elrotia.learn1.modules.ixrafen.IxrafenDetailActivity;

import jp.wasabeef.richeditor.RichEditor;

import java.net.URLEncoder;
import java.time.Year;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CySpaceActivityTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void aTopicPostedInASpaceIsListedWithItsTextAndTimeAndOpens() throws Exception {
        TestLogin.login("13800000040");
        CySpaceActivity space = Robolectric.buildActivity(CySpaceActivity.class).setup().get();
        TestLogin.await(() -> space.findViewById(R.id.classroom_first_rl) != null);
        space.findViewById(R.id.classroom_first_rl).performClick();
        Intent group = shadowOf(space).getNextStartedActivity();
        assertEquals(1, group.getIntExtra(IxrafenConversationActivity.GROUP_ID, 0));

        ActivityController<IxrafenConversationActivity> screen = Robolectric.buildActivity(IxrafenConversationActivity.class, group)
                .setup();
        IxrafenConversationActivity posting = screen.get();
        TestLogin.await(() -> posting.noMoreData); // the space's topics have come, as before a user types
        RichEditor editor = posting.findViewById(R.id.rich_editor);
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + URLEncoder.encode("找路演搭档", "UTF-8"));
        posting.findViewById(R.id.fab_send).performClick();
        TestLogin.await(() -> posting.conversations.size() == 1);
        // the photo's 拍照/相册 list, then the screen turned: no list is left showing without its items
        posting.findViewById(R.id.btn_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ItemListDialogFragment));

        IxrafenConversationActivity topics = Robolectric.buildActivity(IxrafenConversationActivity.class, group)
                .setup().get();
        RecyclerView list = topics.findViewById(R.id.recycler_view);
        TestLogin.await(() -> list.getAdapter().getItemCount() >= 1 && topics.conversations.size() == 1);
        View row = ScreenTests.row(list, 0);
        assertEquals("找路演搭档", ((TextView) row.findViewById(R.id.txt_conv_content)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.txt_reply_time)).getText().toString();
        assertTrue(time, time.startsWith(Year.now() + "-"));

        row.performClick();
        Intent opened = shadowOf(topics).getNextStartedActivity();
        assertEquals(IxrafenDetailActivity.class.getName(), opened.getComponent().getClassName());

        // another user's reply shows its writer and text, with no script; an outside link opens in the browser
        IxrafenDetailActivity detail = Robolectric.buildActivity(IxrafenDetailActivity.class, opened).setup().get();
        WebView page = detail.webView;
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
        List<String> shown = new ArrayList<>();
        detail.webView = new WebView(detail) {
            @Override
            public void loadUrl(String url) {
                shown.add(url);
            }
        };
        ReplyThemeCoach reply = new ReplyThemeCoach();
        reply.setUsername("<b>路人</b>");
        reply.setId(9L);
        reply.setType(1);
        reply.setTime(new Date());
        reply.setContent("<p onclick=\"js2java.onLongTouch(0)\">同去<img src=\"/a.png\" onerror=\"js2java.showPic(1)\"></p>");
        detail.renderMessages(Collections.singletonList(reply));
        String html = String.join("\n", shown);
        assertTrue(html, html.contains("&lt;b&gt;路人&lt;/b&gt;") && html.contains("同去") && html.contains("a.png"));
        assertFalse(html, html.contains("onclick") || html.contains("onerror"));

        // the page's bridge calls come on a thread of their own; the dialog they open shows
        IxrafenDetailActivity.JsBridge bridge = (IxrafenDetailActivity.JsBridge) shadowOf(page).getJavascriptInterface("js2java");
        onBridgeThread(() -> bridge.downAttachment("/files/a.pdf"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a topic's replies that can't be had, in the space and in a course: the reason shows and the spinner stops
        BackendServer.stop();
        detail.refreshLayout.setRefreshing(true);
        detail.onRefresh();
        TestLogin.await(() -> !detail.refreshLayout.isRefreshing());
        assertEquals(detail.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        IxrafenDetailActivity course = Robolectric.buildActivity(IxrafenDetailActivity.class,
                IxrafenDetailActivity.getIntent(detail, detail.theme, 1, 1)).setup().get();
        course.refreshLayout.setRefreshing(true);
        course.onRefresh();
        TestLogin.await(() -> !course.refreshLayout.isRefreshing());
        assertEquals(course.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // the user's own reply held down there asks before it is deleted
        reply.setUsername(AccountStore.getAccount());
        course.messages = new ArrayList<>(Collections.singletonList(reply));
        IxrafenDetailActivity.JsBridge courseBridge = (IxrafenDetailActivity.JsBridge) shadowOf(course.webView).getJavascriptInterface("js2java");
        onBridgeThread(() -> courseBridge.onLongTouch("0"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Calls the page's bridge as the page does, from a thread that is not the main one. */
    public static void onBridgeThread(Runnable call) throws InterruptedException {
        AtomicReference<Throwable> failed = new AtomicReference<>();
        Thread script = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failed.set(e);
            }
        });
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failed.get());
    }
}
