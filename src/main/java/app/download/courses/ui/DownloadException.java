/*
 * Checked IOException subtype that the storage path methods throw when the chosen storage lacks
 * the required free space.
 */
package app.download.courses.ui;

import java.io.IOException;

public class DownloadException extends IOException {

    public DownloadException() {
    }

    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }

}
