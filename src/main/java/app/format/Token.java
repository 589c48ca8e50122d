package app.format;

/**
 * An empty marker interface for a token that can be attached to a {@link TokenListener}.
 */
public interface Token {
}
