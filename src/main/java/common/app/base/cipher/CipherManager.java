package common.app.base.cipher;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the app keeps or exchanges with its backend: exam answers and responses, the
 * offline exam files, the video SDK's stored values, the epub handouts.
 * <p>
 * The scheme, which the backend uses too: AES-128, CBC mode, PKCS#5 padding. From a key string,
 * d = SHA-256 of its UTF-8 bytes; the AES key is d[0..16) and the IV is d[16..32).
 * Strings: the UTF-8 text is encrypted and the ciphertext written in standard Base64 without line
 * breaks (the same text always gives the same ciphertext, so it can serve as a lookup key).
 * Files: the file is the raw ciphertext. Strings use the key {@link CipherKeys#getKey()}; a file
 * names its own key.
 */
public class CipherManager {

    private static CipherManager instance;

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public CipherManager(String keyString) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyString.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
            iv = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new CipherManager(CipherKeys.getKey());
        }
    }

    public static CipherManager getInstance() {
        init();
        return instance;
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, iv);
        return cipher;
    }

    public String encrypt(String plaintext) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of a Base64 ciphertext; an empty string (nothing stored) stays empty. */
    public String decrypt(String ciphertext) {
        if (ciphertext.isEmpty()) {
            return "";
        }
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(ciphertext, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not a ciphertext of this key", e);
        }
    }

    public void decryptFile(String keyString, File input, File output) throws IOException, GeneralSecurityException {
        Cipher cipher = new CipherManager(keyString).cipher(Cipher.DECRYPT_MODE);
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                byte[] part = cipher.update(buffer, 0, n);
                if (part != null) {
                    out.write(part);
                }
            }
            out.write(cipher.doFinal());
        }
    }
}
