package app.core.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.category.ui.CacheSettings;
import app.config.UserInfo;
import app.config.UserInfoManager;
import app.learning.main.prefs.PrefsManager;
import app.ui.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Before
    public void startWithTheAppsOwnPrefs() {
        AppPrefs.instance = null;
    }

    @Test
    public void theLoginIsReadBackAfterARestart() {
        AccountStore.setToken("token-42");
        AccountStore.setLoggedIn(true);
        UserInfo user = new UserInfo();
        user.username = "13800000001";
        user.name = "李雷";
        user.grade = "2024";
        user.registerTime = 1L;
        UserInfoManager.getInstance().setUser(user);
        AppPrefs.instance = null;
        UserInfoManager.getInstance().currentUser = null;

        assertEquals("token-42", AccountStore.getToken());
        assertTrue(AccountStore.isLoggedIn());
        assertEquals("李雷", UserInfoManager.getInstance().getUser().name);
    }

    @Test
    public void clearedAndExpiredValuesAreNotServed() throws Exception {
        CacheSettings.setUserNoteUpdateTime("2020-01-02");
        CacheSettings.setUserNoteUpdateTime(null);
        assertNull(CacheSettings.getUserNoteUpdateTime());

        PrefsManager.getInstance().putTimed("courses_stages_scope", "[1,2]");
        assertEquals("[1,2]", PrefsManager.getInstance().getTimed("courses_stages_scope", 7200000L));
        Thread.sleep(5);
        assertEquals("", PrefsManager.getInstance().getTimed("courses_stages_scope", 1L));
    }
}
