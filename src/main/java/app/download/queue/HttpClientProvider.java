/*
 * Supplies an OkHttpClient to code that needs to make HTTP requests.
 */
package app.download.queue;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {
    OkHttpClient getClient();
}
