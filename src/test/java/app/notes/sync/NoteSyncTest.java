package app.notes.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.category.ui.CacheSettings;
import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.reader.ui.NoteAddFragment;
import app.tabs.TabPagerAdapter;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.note.AllNoteActivity;
import cn.elrotia.learn1.modules.player.VideoActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteSyncTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * A user signed in on Wi-Fi, with the course tree the app fetches after its start, opens the
     * video of 考研英语's first lesson, as the course's lesson steps open it.
     */
    public static VideoActivity openLessonVideo(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestLogin.login(phone);
        TestLogin.courseTree();
        Container lesson = CourseRepository.getInstance().findContainerByCode(new NodeCode("1-1-4-1-1-111-2-2-1"));
        VideoActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), true, lesson, lesson);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ScreenTests.waitUntil(() -> video.<TabLayout>findViewById(R.id.tabs).getTabCount() == 1);
        return video;
    }

    static void write(View notes, String text) throws InterruptedException {
        RecyclerView list = notes.findViewById(R.id.recycle_view);
        int count = list.getAdapter().getItemCount();
        notes.<EditText>findViewById(R.id.edit_text).setText(text);
        notes.findViewById(R.id.btn_submit).performClick();
        ScreenTests.waitUntil(() -> list.getAdapter().getItemCount() == count + 1);
        // the note is on the server before the next is written, as a user's typing takes longer
        ScreenTests.waitUntil(() -> new app.course.model.NoteRepository().listUnsynced().isEmpty());
    }

    /** 我的笔记 with its one subject's notes shown. */
    static RecyclerView allNotes() throws InterruptedException {
        AllNoteActivity all = Robolectric.buildActivity(AllNoteActivity.class).setup().get();
        ScreenTests.waitUntil(() -> all.<TabLayout>findViewById(R.id.tabs).getTabCount() == 1);
        ViewPager pager = all.findViewById(R.id.view_pager);
        RecyclerView list = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        ScreenTests.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        ScreenTests.row(list, 0).performClick();
        return list;
    }

    @Test
    public void notesOnAVideoReachTheServerComeBackAfterAReinstallAndOneDeletedGoesOnBothSides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoActivity video = openLessonVideo("13800001301");
        ViewPager pager = video.findViewById(R.id.vp_video);
        View notes = ((NoteAddFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(0)).getView();
        notes.findViewById(R.id.btn_submit).performClick();
        ScreenTests.waitUntil(() -> "笔记内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        write(notes, "spect：看");
        write(notes, "abandon：放弃");

        BackendServer server = BackendServer.start(app.getString(R.string.api_base_url));
        int userId = AccountStore.getUserId();
        assertEquals(2, server.store.select("notes", "userId", userId).size());
        assertEquals(3, allNotes().getAdapter().getItemCount());

        // a reinstall: the study database and the day of the last sync go with the app's data
        MyApplication.resetUserData();
        app.deleteDatabase("study_" + userId + ".db");
        CacheSettings.setUserNoteUpdateTime("");
        RecyclerView list = allNotes();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("abandon：放弃", ScreenTests.row(list, 2).<TextView>findViewById(R.id.note).getText().toString());

        ScreenTests.row(list, 2).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ScreenTests.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, server.store.select("notes", "userId", userId).size());
        assertEquals("spect：看", server.store.select("notes", "userId", userId).get(0).getString("content"));
        assertEquals(2, allNotes().getAdapter().getItemCount());
    }
}
