/*
 * Downloads over OkHttp by turning the asynchronous call into a blocking one: download2 enqueues
 * the request and waits on a CountDownLatch that the response or failure callback releases. The
 * callback checks the status code, records the total size and streams the body to info's file,
 * appending when it resumes with a Range request. Errors found on the callback thread go into the
 * shared error field for run to rethrow. Pause, stop and cancel cancel the call and release the
 * latch so the waiting worker returns.
 */
package app.download.queue;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.download.DownloadException;
import app.core.download.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkHttpDownloadTask extends DownloadTask {

  /**
   * When null, the task builds its own client in createClient.
   */
  public final HttpClientProvider clientFactory;
  public OkHttpClient client;
  /**
   * Counted down by releaseLatch, which clears the field afterwards.
   */
  public CountDownLatch latch;
  public Call call;

  public OkHttpDownloadTask(Context context, download.dao.DownloadTask info,
      TaskListener listener, HttpClientProvider clientFactory) {
    super(context, info, listener);
    this.clientFactory = clientFactory;
  }

  @Override public void onCancelled() {
    cancelRequest();
    super.onCancelled();
  }

  @Override public void download2() throws DownloadException {
    latch = new CountDownLatch(1);
    // 回调线程可能在等待前就把 latch 置空,这里保留引用
    CountDownLatch requestLatch = latch;
    /****初始化OkHttp***/
    if (client == null) {
      if (clientFactory == null) {
        client = createClient();
      } else {
        client = clientFactory.getClient();
      }
    }
    Request request = buildRequest(url);
    call = client.newCall(request);
    call.enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        // Network failures become retryable code 4.
        error = new DownloadException(4, e.getMessage());
        releaseLatch();
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        try {
          // Checks and body writing run on the OkHttp callback thread; a DownloadException reaches
          // the worker through error.
          verifyResponse(response);
          writeBody(response);
        } catch (DownloadException e) {
          error = e;
        }
        releaseLatch();
      }
    });
    onStart();
    try {
      // Blocks the worker until a callback or cancelRequest releases the latch.
      requestLatch.await();// 等待,直到请求结束
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  @Override public void onPaused() {
    // Cancelling the call first lets a worker blocked in download2 return.
    cancelRequest();
    super.onPaused();
  }

  @Override public void onReset() {
    super.onReset();
    // With size and file dropped, the next attempt sends no Range header and fetches the whole
    // file.
    info.downloadedSize = 0;
    FileUtils.deleteFile(new File(info.getFilePath()));
  }

  @Override public void onStopped() {
    cancelRequest();
    super.onStopped();
  }

  public final void releaseLatch() {
    CountDownLatch latch = this.latch;
    if (latch != null) {
      latch.countDown();
      // Clearing the field makes later calls no-ops.
      this.latch = null;
    }
  }

  public final void cancelRequest() {
    Call call = this.call;
    if (call != null) {
      call.cancel();
    }
    releaseLatch();
  }

  @NonNull public final OkHttpClient createClient() {
    final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // 60-second timeouts for connect, read and write.
    builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
        .readTimeout(60000L, TimeUnit.MILLISECONDS)
        .writeTimeout(60000L, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(true);
    return builder.build();
  }

  @NonNull public final Request buildRequest(String url) {
    Request.Builder builder = new Request.Builder();
    builder.url(url)
        .header("User-Agent", "Downloader")
        .header("Charset", "utf-8")
        .header("Accept-Encoding", "identity");
    if (info.downloadedSize > 0) {
      // Resumes from the bytes on disk: with 1048576 bytes saved the header is bytes=1048576-.
      builder.header("Range", "bytes=" + info.downloadedSize + "-");
    }
    return builder.build();
  }

  public final void verifyResponse(Response response) throws DownloadException {
    int code = response.code();
    if (!response.isSuccessful()) {
      handleHttpError(code, response.header("Location"));
      return;
    }
    // A resumed download expects 206 Partial Content, a fresh one 200.
    int expect_code = info.downloadedSize > 0 ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK;
    if (code != expect_code) {
      handleHttpError(code, "");
      // A 206 for a fresh request passes through handleHttpError, which drops the local file, and
      // then fails with code 17; a 200 for a resumed request just restarts from zero.
      if (code == HttpURLConnection.HTTP_PARTIAL) {
        throw new DownloadException(17,
                "Unexpected code: " + code + " which expect: " + expect_code);
      }
      return;
    }
    // check for chunked downloads without a chunk size
    long expectedSize = 0;
    final String transferEncoding = response.header("Transfer-Encoding");
    if (transferEncoding == null) { // known size
      ResponseBody body = response.body();
      expectedSize = body != null ? body.contentLength() : 0;
      if (expectedSize > 0) {
        if (expect_code == HttpURLConnection.HTTP_OK) {
          info.setTotalSize(expectedSize);
          info.setTaskState(3);// 可以开始下载
          info.setFinishTime(new Date());
          notifyProgress(true, true);
        } else {
          // A partial reply carries only the rest: 400 bytes on disk plus a content length of 600
          // gives a total of 1000.
          info.setTotalSize(info.downloadedSize + expectedSize);
          info.setTaskState(3);// 可以开始下载
          info.setFinishTime(new Date());
          notifyProgress(true, true);
        }
      }
    }
    // A response with neither a positive length nor chunked encoding cannot be sized and fails
    // with code 14.
    if (expectedSize <= 0 && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
      throw new DownloadException(14,
          "Can't know size of download, giving up.");
    }
  }

  public final void writeBody(Response response) throws DownloadException {
    Source source = null;
    BufferedSink sink = null;
    final File file = new File(info.getFilePath());
    ResponseBody body = response.body();
    if (body == null) {
      throw new DownloadException(4);
    }
    int code = response.code();
    // open destination
    try {
      // 200 overwrites the file and 206 appends to it; any other code writes nothing.
      if (code == HttpURLConnection.HTTP_OK) {
        sink = Okio.buffer(Okio.sink(file));
      } else if (code == HttpURLConnection.HTTP_PARTIAL) {
        // 断点续传,追加写入已下载的文件
        sink = Okio.buffer(Okio.appendingSink(file));
      }
      if (sink != null) {
        source = body.source();
        if (source != null) {
          long bytesRead;
          // Reads up to 8192 bytes per pass and checks status each pass, so cancel, pause or stop
          // aborts the write with code 1, 2 or 3.
          while ((bytesRead = source.read(sink.buffer(), 8192L)) != -1) {
            sink.emitCompleteSegments();
            checkInterrupted();
            info.downloadedSize += bytesRead;
            info.setTaskState(3);// 可以开始下载
            notifyProgress(false, false);
          }
          // A forced final call reports the last bytes despite throttling.
          notifyProgress(true, false);
          sink.flush();
          sink.close();
          // Null marks the sink closed so finally does not close it again.
          sink = null;
        }
      }
    } catch (FileNotFoundException e) {
      throw new DownloadException(23,
          "While opening destination file: " + e.toString(), e);
    } catch (IOException ex) {
      // An I/O error is first checked against storage, which turns an unmounted or full volume
      // into code 21 or 22 that is not retried; otherwise it becomes retryable code 4.
      checkStorage(file, body.contentLength());
      throw new DownloadException(4, ex);
    } finally {
      if (sink != null) {
        try {
          sink.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // The byte count must land exactly on the total set in verifyResponse.
    if (info.downloadedSize != info.getTotalSize()) {
      throw new DownloadException(4, "Mismatched content length");
    }
  }
}
