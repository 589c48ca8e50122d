package app.category.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FileInfoRepositoryTest {
    static final String POPUP = "f3a7c67d-c9f5-45d9-b329-eb306221657d";
    static final String WATCH_LIMIT = "0a5ebe6d-e44b-4040-9f51-f85ffca363ee";

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app.getString(R.string.api_base_url));
    }

    @Test
    public void loadsConfigFilesOneByOneAndSeveralAtOnce() {
        FileInfoRepository repository = new FileInfoRepository();
        assertEquals("{\"limit\":true}", repository.loadExtra(WATCH_LIMIT, 1).blockingFirst());

        Map<String, Integer> formats = new HashMap<>();
        formats.put(POPUP, 1);
        formats.put(WATCH_LIMIT, 1);
        Map<String, List<FileApi.FileInfo>> files = new FileInfoRepository().loadFilesForMap(formats).blockingFirst();
        assertEquals("{\"show\":false,\"showTime\":0}", files.get(POPUP).get(0).extra);
        assertEquals(1, files.get(WATCH_LIMIT).size());
    }
}
