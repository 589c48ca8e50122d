package app.book.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.books.list.Book;
import app.books.list.Chapter;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BookRepositoryTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app.getString(R.string.api_base_url));
    }

    static <T> T first(Observable<T> source) throws InterruptedException {
        TestObserver<T> observer = source.test();
        for (int i = 0; i < 200 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void booksComeByTypeAndPageAndAChapterWithItsText() throws Exception {
        BookRepository repository = new BookRepository();
        List<Book> english = first(repository.loadBookList("1", "1"));
        assertEquals("考研英语词汇", english.get(0).bookName);
        assertEquals(1, english.size());
        assertEquals(0, first(repository.loadBookList("1", "2")).size());
        assertEquals("创业实务", first(repository.loadInnovateBooks("1")).get(0).bookName);

        List<Chapter> chapters = first(repository.loadChapters(1));
        assertEquals("第二章 词根", chapters.get(1).chapterName);
        assertNull(chapters.get(1).chapterText);
        assertEquals("bene- 好；-cide 杀", first(repository.loadChapter(1, 2)).chapterText);
    }
}
