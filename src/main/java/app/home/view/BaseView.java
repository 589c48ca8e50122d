/*
 * Declares no members; HomeRepository implements it.
 */
package app.home.view;

public interface BaseView {
}
