package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.elrotia.learn1.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserAdapterTest {

    @Test
    public void picksAFileInTheSdCardAndGoesBackToTheRoots() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        assertTrue(new File(sd, "notes.pdf").createNewFile());
        FileBrowserAdapter adapter = new FileBrowserAdapter(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals("内置SD卡", ((FileEntry) adapter.getItem(1)).getName());
        adapter.getView(1, null, parent).performClick();
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        assertEquals("notes.pdf", ((TextView) row.findViewById(R.id.file_browser_item_txt)).getText().toString());

        row.performClick();
        assertEquals("notes.pdf", adapter.getSelectedEntry().getName());
        assertTrue(((CheckBox) adapter.getView(0, null, parent).findViewById(R.id.file_browser_item_chk)).isChecked());

        assertTrue(adapter.navigateUp());
        assertNull(adapter.getSelectedEntry());
        assertEquals("本机", ((FileEntry) adapter.getItem(0)).getName());
        assertFalse(adapter.navigateUp());
    }
}
