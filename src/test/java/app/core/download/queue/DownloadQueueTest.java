package app.core.download.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;

import download.dao.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadQueueTest {
    Application app;
    DownloadQueue queue;
    String base;

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        base = app.getString(R.string.api_base_url);
        BackendServer.start(base);
        queue = new DownloadQueue(app);
    }

    DownloadTask task(String taskId, String file) {
        DownloadTask task = new DownloadTask();
        task.setGroupKey(7);
        task.setName("考研英语");
        task.setTaskId(taskId);
        task.setTitle(file);
        task.setExtraInfo(base + "downloads/" + file);
        task.setFileName(file);
        File dir = new File(app.getCacheDir(), "videos");
        task.setDirPath(dir.getPath());
        task.setUnzipDir(dir.getPath());
        return task;
    }

    static void await(DownloadTask task, int state) throws InterruptedException {
        for (int i = 0; i < 300 && task.getTaskState() != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, task.getTaskState());
    }

    @Test
    public void aQueuedTaskFetchesItsFileFromTheServerAndIsStoredAsDone() throws Exception {
        DownloadTask task = queue.persistTask(task("v1", "video-101.mp4"), true, null);
        await(task, 8);

        assertEquals(262144, new File(task.getUnzipPath()).length());
        assertEquals(262144, task.getTotalSize());
        assertEquals(task, queue.loadFinished().get(0));
        assertTrue(queue.loadDownloading().isEmpty());
    }

    @Test
    public void aPartlyDownloadedFileIsResumedFromWhereItStopped() throws Exception {
        DownloadTask whole = queue.persistTask(task("v1", "book-video-1.mp4"), true, null);
        await(whole, 8);
        byte[] content = Files.readAllBytes(new File(whole.getUnzipPath()).toPath());

        DownloadTask part = task("v2", "book-video-1.mp4");
        part.setDirPath(new File(app.getCacheDir(), "part").getPath());
        part.setUnzipDir(part.getDirPath());
        new File(part.getDirPath()).mkdirs();
        try (FileOutputStream out = new FileOutputStream(part.getFilePath())) {
            out.write(new byte[1000]);
        }
        queue.persistTask(part, true, null);
        await(part, 8);

        // the first 1000 bytes are the ones kept on disk, the rest came from a Range request
        byte[] resumed = Files.readAllBytes(new File(part.getUnzipPath()).toPath());
        assertArrayEquals(new byte[1000], Arrays.copyOf(resumed, 1000));
        assertArrayEquals(Arrays.copyOfRange(content, 1000, content.length),
                Arrays.copyOfRange(resumed, 1000, resumed.length));
    }

    @Test
    public void aMissingFileEndsInErrorAndTheNextTaskStillRuns() throws Exception {
        queue.setMaxActive(1);
        DownloadTask missing = queue.persistTask(task("v1", "nothing.mp4"), true, null);
        DownloadTask next = queue.persistTask(task("v2", "handout-101.epub"), true, null);
        await(missing, 4);
        await(next, 8);
        assertFalse(new File(missing.getUnzipPath()).exists());
    }

    @Test
    public void aStoppedTaskWaitsAndADeletedOneLosesItsRecordAndFile() throws Exception {
        queue.setEnabled(false);
        DownloadTask stopped = queue.persistTask(task("v1", "video-101.mp4"), true, null);
        queue.startTask(7, "v1");
        assertEquals(6, stopped.getTaskState());
        queue.setEnabled(true);
        Thread.sleep(200);
        assertEquals(6, queue.getTask(7, "v1").getTaskState());

        DownloadTask done = queue.persistTask(task("v2", "reexamine-2026.pdf"), true, null);
        await(done, 8);
        queue.resetTask(7, "v2");
        assertNull(queue.getTask(7, "v2"));
        assertFalse(new File(done.getUnzipPath()).exists());
        assertEquals(Arrays.asList(stopped), queue.loadAll());
    }
}
