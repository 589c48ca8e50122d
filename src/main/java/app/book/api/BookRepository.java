/*
 * Wraps BookApi for the UI. Each load method builds the matching request object and calls the
 * service. It returns an Observable that subscribes on the IO scheduler and delivers on the
 * Android main thread. The service is created on the first getApi call and reused after that.
 */
package app.book.api;

import app.books.list.Book;
import app.books.list.Chapter;
import app.network.ApiServices;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BookRepository {

    public BookApi api;

    /**
     * Every load method goes through here rather than reading api directly, because the field
     * starts out null.
     */
    public final BookApi getApi() {
        if (api == null) {
            api = ApiServices.getInstance().getApiService(BookApi.class);
        }
        return api;
    }

    public Observable<List<Book>> loadBookList(String type, String cursor) {
        BookApi.BookListRequest request = new BookApi.BookListRequest(type, cursor);
        return getApi().fetchBooks(request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<Book>> loadInnovateBooks(String cursor) {
        // The type is null here, so the innovate endpoint receives only the cursor and the default
        // limit.
        BookApi.BookListRequest request = new BookApi.BookListRequest(null, cursor);
        return getApi().fetchInnovateBooks(request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<Chapter>> loadChapters(Integer bookId) {
        BookApi.ChapterListRequest request = new BookApi.ChapterListRequest();
        // The same id goes into both the path and the request object.
        request.bookId = bookId;
        return getApi().fetchChapters(bookId, request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Chapter> loadChapter(Integer bookId, Integer chapterId) {
        BookApi.ChapterRequest request = new BookApi.ChapterRequest(chapterId);
        return getApi().fetchChapter(bookId, chapterId, request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    }


}
