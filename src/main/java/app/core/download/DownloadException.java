/*
 * Checked exception for download failures that carries an int result code alongside the usual
 * message and cause. The RESULT_ constants list the codes, covering user actions, retry states and
 * network, HTTP, storage, checksum and unknown errors. Constructors that take no code use 40,
 * which is RESULT_ERROR_UNKNOWN.
 */
package app.core.download;

public class DownloadException extends Exception {
    public static final int RESULT_CANCELED_BY_USER = 1;
    public static final int RESULT_ERROR_CHECKSUM_MISMATCH = 31;
    public static final int RESULT_ERROR_FILE_IO = 23;
    public static final int RESULT_ERROR_HTTP_IO = 14;
    public static final int RESULT_ERROR_HTTP_TOO_MANY_REDIRECTS = 16;
    public static final int RESULT_ERROR_HTTP_UNHANDLED_CODE = 17;
    public static final int RESULT_ERROR_HTTP_UNHANDLED_REDIRECT = 15;
    public static final int RESULT_ERROR_NO_NETWORK = 11;
    public static final int RESULT_ERROR_SERVER_NOT_AVAILABLE = 13;
    public static final int RESULT_ERROR_STORAGE_INSUFFICIENT = 22;
    public static final int RESULT_ERROR_STORAGE_NOT_AVAILABLE = 21;
    public static final int RESULT_ERROR_UNKNOWN = 40;
    public static final int RESULT_FORCE_RETRY = 5;
    public static final int RESULT_PAUSED = 2;
    public static final int RESULT_STOPPED_BY_USER = 3;
    public static final int RESULT_WAIT_FOR_RETRY = 4;
    /**
     * Public and not final, so the code can be changed after construction; getErrorCode reads this
     * same field.
     */
    public int errorCode;

    /**
     * Sets only the code. Message and cause stay null, so toString gives just the class name
     * followed by the code.
     */
    public DownloadException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        // For example, code 14 with message "timeout" gives the class name, then ": timeout", then
        // ", errorCode: 14".
        return super.toString() + ", errorCode: " + this.errorCode;
    }

    public DownloadException(Throwable cause) {
        this(40, cause);
    }

    public DownloadException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public DownloadException(String message) {
        this(40, message);
    }

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadException(String message, Throwable cause) {
        this(40, message, cause);
    }

    public DownloadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
