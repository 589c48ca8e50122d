package common.app.base.cipher;

/**
 * The key string that the app, its exam pages and its backend share for CipherManager's scheme.
 */
public class CipherKeys {

    public static final String KEY = "YOUR_CIPHER_KEY";

    public static String getKey() {
        return KEY;
    }
}
