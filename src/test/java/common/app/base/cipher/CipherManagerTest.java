package common.app.base.cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherManagerTest {

    // Made outside the app, as the backend does it: d = sha256(key);
    // openssl enc -aes-128-cbc -K <d[0..16)> -iv <d[16..32)> (-base64 -A for strings)
    private static final String ANSWER = "{\"answer\":\"A\",\"id\":7}";
    private static final String ANSWER_CIPHERTEXT = "BTqqy7eB4K38CFCTjKQTfpsZ3CjcdxFSJluL2XYWcVo=";
    private static final String EPUB_CIPHERTEXT = "k2klrC9OQGudSmT1RZCka7VOcRIS/JM0z6GuwllbjkI=";

    @Test
    public void answersTravelInTheSchemeTheBackendReads() {
        CipherManager cipher = CipherManager.getInstance();
        assertEquals(ANSWER_CIPHERTEXT, cipher.encrypt(ANSWER));
        assertEquals(ANSWER, cipher.decrypt(ANSWER_CIPHERTEXT));
        assertEquals("第一章 notes", cipher.decrypt(cipher.encrypt("第一章 notes")));
        assertEquals("", cipher.decrypt(""));
        assertThrows(IllegalArgumentException.class, () -> new CipherManager("OTHER_KEY").decrypt(ANSWER_CIPHERTEXT));
    }

    @Test
    public void anEpubFileDecryptsWithTheKeyItNames() throws Exception {
        File input = File.createTempFile("book", ".enc");
        File output = File.createTempFile("book", ".epub");
        Files.write(input.toPath(), Base64.getDecoder().decode(EPUB_CIPHERTEXT));

        CipherManager.getInstance().decryptFile("YOUR_EPUB_KEY", input, output);

        assertEquals("<html>第一章</html>", new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8));
    }
}
