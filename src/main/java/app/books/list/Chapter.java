/*
 * Data holder for one chapter of a book, with each public field mapped to a JSON key through
 * fastjson annotations; the chapter number is kept as a string.
 */
package app.books.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class Chapter {

    @JSONField(name = "bookId")
    public int bookId;  //对应的bookId

    @JSONField(name = "chapterName")
    public String chapterName;//章节名

    @JSONField(name = "chapterNumber")
    public String chapterNumber;//章节编号

    @JSONField(name = "chapterText")
    public String chapterText; //章节内容

    @JSONField(name = "id")
    public int id;


    @Override
    public String toString() {
        // Serializes this chapter's fields into a JSON object string with fastjson.
        return JSON.toJSONString(this);
    }
}
