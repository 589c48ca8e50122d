package streams;

import org.apache.commons.io.IOUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流的复制与关闭，交给 commons-io 完成
 */
public class StreamUtils {

    public static void copy(InputStream input, OutputStream output) throws IOException {
        IOUtils.copy(input, output);
    }

    public static void closeInput(InputStream input) {
        IOUtils.closeQuietly(input);
    }

    public static void close(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
