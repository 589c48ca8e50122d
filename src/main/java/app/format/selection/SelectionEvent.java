/*
 * Empty marker that lets a selection event be used as a Token.
 */
package app.format.selection;

import app.format.Token;

public interface SelectionEvent extends Token {
}
