/*
 * Passes each page move reported by the EPUB control on to the reader layout. Chapter-loaded and
 * failed-move events are ignored.
 */
package app.reader.listener;

import app.reader.ui.ReaderLayout;

import com.skytree.epub.PageInformation;
import com.skytree.epub.PageMovedListener;

public class ReaderPageMovedListener implements PageMovedListener {

    public ReaderLayout screen;

    public ReaderPageMovedListener(ReaderLayout screen) {
        this.screen = screen;
    }

    @Override
    public void onChapterLoaded(int index) {
    }

    @Override
    public void onPageMoved(PageInformation pageInformation) {
        screen.onPageChanged(pageInformation);
    }

    @Override
    public void onFailedToMove(boolean b) {

    }
}
