/*
 * Builds HTTP requests against a base URL and sends them asynchronously on one OkHttpClient kept
 * in an enum singleton. Each request joins baseUrl and path by plain concatenation and carries an
 * int tag so the shared callback can tell replies apart; some requests also add a Basic
 * Authorization header. Callers must set the base URL and the callback first: with no callback the
 * call is created but never enqueued, so nothing is sent.
 */
package com.galdador.ap.predatorx5.data.remote;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpAsyncClient {

    public String baseUrl = "";
    public Callback callback = null;

    /**
     * The single enum constant builds one OkHttpClient when the enum is first used, so every
     * instance of this class shares that client and its connection pool.
     */
    public enum Client {
        INSTANCE;

        public OkHttpClient httpClient;

        Client() {
            // Host names are verified by the default verifier.
            httpClient = new OkHttpClient().newBuilder()
                    .build();
        }

        public static OkHttpClient getHttpClient(Client client) {
            return client.httpClient;
        }
    }

    /**
     * Nothing is inserted between baseUrl and path, so a missing or doubled slash at the join is
     * kept as is.
     */
    public void getWithAuth(String username, String password, String path, int tag) {
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .addHeader("Authorization", Credentials.basic(username, password))
                .tag(tag)
                .build();
        Call call = Client.getHttpClient(Client.INSTANCE).newCall(request);
        if (null != callback) {
            call.enqueue(callback);
        }
    }

    public void postBody(RequestBody requestBody, String path, int tag) {
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .post(requestBody)
                .tag(tag)
                .build();
        Call call = Client.getHttpClient(Client.INSTANCE).newCall(request);
        if (null != callback) {
            call.enqueue(callback);
        }
    }

    public void postWithAuth(RequestBody requestBody, String username, String password, String path, int tag) {
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .post(requestBody)
                .addHeader("Authorization", Credentials.basic(username, password))
                .tag(tag)
                .build();
        Call call = Client.getHttpClient(Client.INSTANCE).newCall(request);
        if (null != callback) {
            call.enqueue(callback);
        }
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
