/*
 * Empty marker type; DataRepository.create() returns its repositories as this.
 */
package app.format.selection;

public interface Presenter {
}
