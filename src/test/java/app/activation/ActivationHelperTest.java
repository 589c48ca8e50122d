package app.activation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.elrotia.learn1.modules.common.ChatWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivationHelperTest {

    @Test
    public void consultingOpensTheChatPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivationHelper.open(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatWebActivity.class.getName(), started.getComponent().getClassName());

        ChatWebActivity chat = Robolectric.buildActivity(ChatWebActivity.class, started).setup().get();
        assertEquals("在线咨询", chat.getTitle().toString());
        assertEquals(ChatWebActivity.CHAT_URL + "?chatFlag=0", shadowOf(chat.webView).getLastLoadedUrl());
    }
}
