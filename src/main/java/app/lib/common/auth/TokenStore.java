package app.lib.common.auth;

/**
 * 当前会话的登录令牌; 持久化的一份在 AccountStore
 */
public class TokenStore {
    public static volatile String token;

    public static void saveToken(String token) {
        TokenStore.token = token;
    }

    public static String getToken() {
        return token;
    }
}
