/*
 * Data holder for one book record, with each public field mapped to a JSON key through fastjson
 * annotations; the list screen reads imgUrl, bookName and id straight from these fields.
 */
package app.books.list;

import com.alibaba.fastjson.annotation.JSONField;

public class Book {

    @JSONField(name = "bookName")
    public String bookName;

    @JSONField(name = "createId")
    public int createId;

    /**
     * A boxed Long, so it stays null when no value is set, while the int fields default to 0.
     */
    @JSONField(name = "createTime")
    public Long createTime;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "imgUrl")
    public String imgUrl;

    @JSONField(name = "keyWord")
    public String keyWord;

    @JSONField(name = "number")
    public int number;

    @JSONField(name = "state")
    public int state;

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "updateId")
    public int updateId;

    @JSONField(name = "updateTime")
    public Long updateTime;

    /**
     * Starts as true on every new instance, since the initializer runs when the object is built
     * and before any value is set on it.
     */
    @JSONField(name = "collected")
    public boolean collected = true;
}
