/*
 * Extends Token and declares no members of its own.
 */
package app.home.view;

import app.format.Token;

public interface HomePresenterView extends Token {
}
