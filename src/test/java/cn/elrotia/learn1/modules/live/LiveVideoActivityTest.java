package cn.elrotia.learn1.modules.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.access.AccountStore;
import app.live.ui.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A live class: joining the room, then a chat message that shows in the room's chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {

    @Test
    public void joinsTheRoomAndShowsTheMessageSentToIt() {
        AccountStore.setAccount("13800000001");
        Intent intent = LiveVideoActivity.getIntent(RuntimeEnvironment.getApplication(), "20481", "6688", "高数直播", 7);
        LiveVideoActivity activity = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("高数直播", ((TextView) activity.findViewById(ViewIds.title)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));

        activity.findViewById(ViewIds.chat).performClick();
        EditText edit = activity.liveView.chatView.findViewById(ViewIds.chat_edit);
        edit.setText("老师好");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.liveView.chatList;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("", edit.getText().toString());
    }
}
