/*
 * Wraps the storage of EPUB pagination information, using a fresh ReaderPagingRepo on each call.
 * It also removes a highlight record by id through a new HighlightStore.
 */
package app.reader.ui;

import android.content.Context;

import app.course.model.ReaderPagingRepo;
import app.reader.model.HighlightRecord;

import com.skytree.epub.PagingInformation;

public class PagingHelper {


    public PagingHelper(Context context) {
    }

    public void saveInfo(PagingInformation pageInfo) {
        ReaderPagingRepo repo = new ReaderPagingRepo();
        repo.save(pageInfo);
    }

    public PagingInformation loadInfo(PagingInformation pageInfo) {
        ReaderPagingRepo repo = new ReaderPagingRepo();
        return repo.findPaging(pageInfo);
    }

    public Integer removeRecord(HighlightRecord record) {
        HighlightStore store = new HighlightStore();
        // getId unboxes to long, so a record without an id throws NullPointerException. The
        // returned 1 does not depend on whether a row existed.
        store.removeByKey(record.getId());
        return 1;
    }
}
