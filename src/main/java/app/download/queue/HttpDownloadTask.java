/*
 * Downloads one file over HttpURLConnection and appends to the destination, so an interrupted
 * download resumes from info.downloadedSize. download2 opens the connection, reports the start,
 * and adds a Range header when bytes already exist. It then checks the status and size and streams
 * the body in 4 KB chunks into the file while reporting progress. Pause, stop and cancel
 * disconnect the shared connection field. Reset closes the file and deletes it. download2's
 * finally block releases both connection and output on every outcome.
 */
package app.download.queue;

import android.content.Context;
import android.util.Log;

import app.core.download.DownloadException;
import app.core.download.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class HttpDownloadTask extends DownloadTask {

    public HttpURLConnection connection;

    public FileOutputStream output;

    public HttpDownloadTask(Context context, download.dao.DownloadTask info, TaskListener listener) {
        super(context, info, listener);
    }


    /**
     * Adds an appropriate RANGE header to our request based on how much data we have downloaded
     * thus far.
     */
    public final void applyRange(HttpURLConnection connection) {
        // Resumes from the first missing byte; for example, downloadedSize 1000 sends
        // "bytes=1000-". With zero bytes no header is sent, and the full body is expected.
        if (info.downloadedSize > 0) {
            connection.setRequestProperty("Range", "bytes=" + info.downloadedSize + "-");
        }
    }

    /**
     * Uses 30-second connect and read timeouts. Accept-Encoding identity asks for an uncompressed
     * body, so the bytes written match Content-Length and the Range offset.
     */
    public final HttpURLConnection openConnection2(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-Agent", "Downloader");
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("Accept-Encoding", "identity");

        return conn;
    }

    @Override
    public void onCancelled() {
        disconnect();

        super.onCancelled();
    }

    @Override
    public void download2() throws DownloadException {
        try {
            // An IOException while opening is wrapped in a DownloadException before onStart runs,
            // so no start is reported for it.
            this.connection = openConnection2(this.url);
        } catch (IOException e) {
            throw new DownloadException(14, e);
        }

        onStart();

        applyRange(connection);
        try {
            int code = connectAndGetCode(connection);
            checkResponse(code, connection);

            InputStream in;
            try {
                // open file to write
                output = new FileOutputStream(info.getFilePath(), true);
            } catch (FileNotFoundException e) {
                throw new DownloadException(23,
                        "While opening destination file: " + e.toString(), e);
            }

            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                throw new DownloadException(4);
            }

            readStream(in);
        } catch (Exception e) {
            // Turns any failure into a DownloadException, stores it in error so the task keeps the
            // cause, and rethrows it.
            if (e instanceof DownloadException) {
                this.error = (DownloadException) e;
            } else {
                this.error = new DownloadException(e);
            }
            throw this.error;
        } finally {
            // Runs on success and failure alike. Nulling the fields lets disconnect and onReset
            // find nothing left to release.
            HttpURLConnection conn = this.connection;
            if (conn != null) {
                conn.disconnect();
                this.connection = null;
            }
            FileOutputStream out = this.output;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w("HttpURLConnectionTask", "Failed to close: " + info.getFilePath(), e);
                }
                this.output = null;
            }
        }
    }

    /**
     * Releases the shared connection. onPaused, onStopped and onCancelled call it before their
     * base handlers.
     */
    public final void disconnect() {
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onPaused() {
        disconnect();

        super.onPaused();
    }

    @Override
    public void onReset() {
        // After the base reset, closes any open output stream and deletes the partly written file.
        super.onReset();

        try {
            if (output != null) {
                output.close();
                output = null;
            }
        } catch (IOException e) {
            Log.w("HttpURLConnectionTask", "Failed to close: " + info.getFilePath(), e);
        }

        FileUtils.deleteFile(new File(info.getFilePath()));
    }

    @Override
    public void onStopped() {
        disconnect();

        super.onStopped();
    }

    public final void checkResponse(int code, HttpURLConnection connection) throws DownloadException {
        final String location = this.connection.getHeaderField("Location");

        // A resume, where downloadedSize is above 0, must get 206; a fresh download must get 200.
        // For example, with downloadedSize 1000 a 200 reply carries the whole file, so the counter
        // is zeroed before handleHttpError runs. The same happens for 206 and 416.
        final int expectedStatus = info.downloadedSize > 0 ? 206 : 200;
        if (code != expectedStatus) {
            if (code == 200
                    || code == 206
                    || code == 416) {
                info.downloadedSize = 0;
            }
            handleHttpError(code, location);
        }

        // Content-Length is used only when there is no Transfer-Encoding. The total becomes the
        // bytes already held plus the bytes remaining, for example 1000 + 4000 = 5000, and
        // progress is reported at once.
        final String connectionEncoding = connection.getHeaderField("Transfer-Encoding");
        if (connectionEncoding == null) {
            final int contentLength = connection.getContentLength();
            if (contentLength > 0) {
                info.setTotalSize(info.downloadedSize + contentLength);
                info.setFinishTime(new Date());
                notifyProgress(true, true);
            }
        }

        // The download is abandoned unless there is a positive Content-Length or the body is
        // chunked.
        final boolean noSizeInfo = connection.getContentLength() <= 0 && (connectionEncoding == null
                || !"chunked".equalsIgnoreCase(connectionEncoding));

        if (noSizeInfo) {
            throw new DownloadException(14,
                    "Can't know size of download, giving up.");
        }
    }

    public final int connectAndGetCode(HttpURLConnection connection) throws DownloadException {
        try {
            connection.connect();
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new DownloadException(4);
        }
    }

    /**
     * After each 4096-byte read, writes the chunk, adds to downloadedSize, and calls
     * checkInterrupted so that pause, stop or cancel can end the loop between chunks.
     */
    public final void readStream(InputStream in) throws DownloadException {
        byte[] buf = new byte[4096];
        int len;
        while ((len = readChunk(buf, in)) != -1) {
            writeChunk(buf, len);
            info.downloadedSize += len;

            checkInterrupted();
            notifyProgress(false, false);

            // Receiving more bytes than the announced total means the body does not match the
            // expected size, so the read fails instead of growing the file further.
            if (info.getTotalSize() > 0 && info.downloadedSize > info.getTotalSize()) {
                Log.w("HttpURLConnectionTask", "File size exceeds, totalBytes: " + info.getTotalSize()
                        + ", bytesSoFar: " + info.downloadedSize);
                throw new DownloadException(4);
            }
        }

        // After end of stream, checks once more for an interrupt and sends a final forced progress
        // update.
        checkInterrupted();
        notifyProgress(true, false);
    }

    /**
     * Returns -1 at end of stream, otherwise the number of bytes read. An IOException becomes
     * DownloadException(4).
     */
    public final int readChunk(byte[] buf, InputStream in) throws DownloadException {
        int len;
        try {
            if ((len = in.read(buf)) == -1) {
                return len;
            }
        } catch (IOException e) {
            throw new DownloadException(4);
        }
        return len;
    }

    public final void writeChunk(byte[] data, int length) throws DownloadException {
        try {
            output.write(data, 0, length);
        } catch (IOException e) {
            // Calls checkStorage with the destination file and the chunk length before throwing
            // the general write error.
            checkStorage(new File(info.getFilePath()), length);

            throw new DownloadException(23,
                    "While writing destination file: " + e.toString(), e);
        }
    }

}
