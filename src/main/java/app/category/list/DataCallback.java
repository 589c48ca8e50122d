package app.category.list;

/*
 * Callback to handle the layout-specific logic for item.
 */
public interface DataCallback {

    /**
     * Called when the extra header group at the top
     * of the top-level category list is bound.
     */
    void onHeaderSelected();

    /**
     * Called after bindRoot has filled the groups, including the optional header.
     */
    void onGroupsLoaded();

    /**
     * Called when the child lists of a group are loaded.
     */
    void onCategoriesLoaded();

    /**
     * Called when the sub items of a child are loaded.
     */
    void onSubItemsLoaded();
}
