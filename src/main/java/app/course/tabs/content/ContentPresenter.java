/*
 * Marker type for the content presenter; it adds nothing to Token.
 */
package app.course.tabs.content;

import app.format.Token;

public interface ContentPresenter extends Token {
}
