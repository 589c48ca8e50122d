package cn.elrotia.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.dialog.R;
import cn.elrotia.learn1.modules.user.MessageActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theProgressDialogShowsItsMessageAndHides() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();

        activity.showProgressDialog("正在加载...");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progress_dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("正在加载...", ((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString());

        activity.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }
}
