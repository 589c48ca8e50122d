/*
 * Mutable holder for a single untyped value.
 */
package app.ui.dialog.adapter;

public class ItemHolder {
    public Object value;

    public ItemHolder() {
    }
}
