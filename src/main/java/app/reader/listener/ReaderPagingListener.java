/*
 * Lets the EPUB control reuse stored pagination. Each paged chapter's information is saved through
 * PagingHelper, and page-count requests are answered from the stored copy.
 */
package app.reader.listener;

import app.reader.ui.PagingHelper;
import app.reader.ui.ReaderLayout;

import com.skytree.epub.PagingInformation;
import com.skytree.epub.PagingListener;

public class ReaderPagingListener implements PagingListener {

    public PagingHelper pagingHelper;

    public ReaderPagingListener(PagingHelper pagingHelper, ReaderLayout screen) {
        this.pagingHelper = pagingHelper;
    }

    @Override
    public void onPagingStarted(int i) {

    }

    @Override
    public void onPagingFinished(int i) {

    }

    @Override
    public void onPaged(PagingInformation pagingInformation) {
        this.pagingHelper.saveInfo(pagingInformation);
    }

    @Override
    public int getNumberOfPagesForPagingInformation(PagingInformation pagingInformation) {
        PagingInformation info = this.pagingHelper.loadInfo(pagingInformation);
        // With no stored record, 0 is returned in place of a page count.
        if (info == null)
            return 0;
        return info.numberOfPagesInChapter;
    }
}
