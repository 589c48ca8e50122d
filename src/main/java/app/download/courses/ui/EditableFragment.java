/*
 * Lets the tab host query a page's editability and toggle its edit mode.
 */
package app.download.courses.ui;

public interface EditableFragment {

    boolean isEditMode();

    void toggleEditMode();

    boolean canEdit();

}
