/*
 * Declares the Retrofit endpoints for book lists, innovate book lists, a book's chapters and a
 * single chapter, each returning an RxJava Observable. Each call also sends a request object as
 * the "data" query parameter. Those objects implement Tag and carry fastjson field names, and the
 * converter set up for the Retrofit instance decides how they become query text.
 */
package app.book.api;

import app.books.list.Book;
import app.books.list.Chapter;
import app.net.header.Tag;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BookApi {

    @GET("v1/book/books")
    Observable<List<Book>> fetchBooks(@Query("data") BookListRequest request);

    @GET("v2/book/innovate/books")
    Observable<List<Book>> fetchInnovateBooks(@Query("data") BookListRequest request);

    /**
     * The book id travels twice: once in the path and once inside the ChapterListRequest object.
     */
    @GET("v2/book/{bookid}/chapters")
    Observable<List<Chapter>> fetchChapters(@Path("bookid") Integer bookId,
                                     @Query("data") ChapterListRequest request);

    @GET("v2/book/{bookid}/chapter/{chapterid}")
    Observable<Chapter> fetchChapter(@Path("bookid") Integer bookId,
                           @Path("chapterid") Integer chapterId,
                           @Query("data") ChapterRequest request);


    class BookListRequest implements Tag {
        @JSONField(name = "type")
        public String type;

        @JSONField(name = "cursor")
        public String cursor;

        @JSONField(name = "limit")
        public String limit = "20";

        public BookListRequest(String type, String cursor) {
            this.type = type;
            this.cursor = cursor;
        }
    }

    /**
     * Has no constructor, so callers must set bookId after creating it.
     */
    class ChapterListRequest implements Tag {
        @JSONField(name = "bookId")
        public Integer bookId;
    }

    class ChapterRequest implements Tag {
        @JSONField(name = "chapterId")
        public Integer chapterId;

        public ChapterRequest(Integer chapterId) {
            this.chapterId = chapterId;
        }
    }

}
