package app.format;

/**
 * An interface which helps to attach a {@link Token} to the target
 *
 * @see Token
 */
public interface TokenListener {

    /**
     * Attach the token to this target
     *
     * @param token target token
     */
    void attach(Token token);
}
