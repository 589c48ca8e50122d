package cn.elrotia.learn1.modules.quademex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.ixrafen.IxrafenConversationActivity;
import cn.elrotia.learn1.modules.ixrafen.IxrafenDetailActivity;

import jp.wasabeef.richeditor.RichEditor;

import java.net.URLEncoder;
import java.time.Year;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        IxrafenConversationActivity posting = Robolectric.buildActivity(IxrafenConversationActivity.class, group)
                .setup().get();
        TestLogin.await(() -> posting.noMoreData); // the space's topics have come, as before a user types
        RichEditor editor = posting.findViewById(R.id.rich_editor);
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + URLEncoder.encode("找路演搭档", "UTF-8"));
        posting.findViewById(R.id.fab_send).performClick();
        TestLogin.await(() -> posting.conversations.size() == 1);

        IxrafenConversationActivity topics = Robolectric.buildActivity(IxrafenConversationActivity.class, group)
                .setup().get();
        RecyclerView list = topics.findViewById(R.id.recycler_view);
        TestLogin.await(() -> list.getAdapter().getItemCount() >= 1 && topics.conversations.size() == 1);
        View row = ScreenTests.row(list, 0);
        assertEquals("找路演搭档", ((TextView) row.findViewById(R.id.txt_conv_content)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.txt_reply_time)).getText().toString();
        assertTrue(time, time.startsWith(Year.now() + "-"));

        row.performClick();
        assertEquals(IxrafenDetailActivity.class.getName(),
                shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
    }
}
