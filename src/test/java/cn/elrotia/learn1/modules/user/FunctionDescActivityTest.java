package cn.elrotia.learn1.modules.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.elrotia.learn1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionDescActivityTest {

    @Test
    public void theMenuSwitchesBetweenTheGuideAndTheQuestions() {
        FunctionDescActivity activity = Robolectric.buildActivity(FunctionDescActivity.class).setup().get();
        String guide = "http://page.coursehub.example/kechengjianjie/readme/01.html";
        assertEquals(guide, shadowOf(activity.webView).getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.mental_function);
        assertEquals("常见问题", activity.getTitle().toString());
        assertEquals("http://page.coursehub.example/kechengjianjie/readme/08.html", shadowOf(activity.webView).getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.mental_function);
        assertEquals("功能说明", activity.getTitle().toString());
        assertEquals(guide, shadowOf(activity.webView).getLastLoadedUrl());
    }
}
