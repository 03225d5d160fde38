/*
 * Sends GET requests built by chaining query parameters onto a URL, runs them on a shared cached
 * thread pool and delivers the result on the main thread. The singleton owns the pool: get creates
 * a Request bound to it, addParam grows the URL, and excute opens the connection, attaches the
 * saved user's token, reads the body and posts the outcome. Only an HTTP 200 whose body was read
 * reaches onSuccess; any other status or any exception ends in onError.
 */
package com.draletor.tea.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.draletor.tea.bean.UserBean;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests on a background thread; the callback runs on the main thread.
 */
public class HttpUtils {
    private static HttpUtils insance;
    /**
     * The tests read this field by name through reflection to wait until its threads are idle, so
     * renaming it breaks them.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpUtils getInsance() {
        if (insance == null) {
            insance = new HttpUtils();
        }
        return insance;
    }

    public Request get(Context context, String url) {
        return new Request(url);
    }

    public class Request {
        private final StringBuilder url;

        Request(String url) {
            this.url = new StringBuilder(url);
        }

        /** A null value is sent as empty. */
        public Request addParam(String name, Object value) {
            try {
                // The first parameter opens the query and later ones join with '&': adding
                // pageNum=1 and then a null search_word to .../goods/list yields
                // ...list?pageNum=1&search_word=.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=')
                        .append(value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public void excute(final StringCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String body = null;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                        UserBean user = SpUtils.getInstance().getUser();
                        // The token is read from preferences on every request, so a user saved
                        // between two requests takes effect at once.
                        if (user != null && user.getToken() != null) {
                            connection.setRequestProperty("token", user.getToken());
                        }
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                            in.close();
                            // An empty 200 body is still non-null and so counts as a success; only
                            // a null body is routed to onError.
                            body = out.toString("UTF-8");
                        }
                    } catch (Exception e) {
                        LogUtils.e("HttpUtils", url + ": " + e);
                    }
                    final Response<String> response = new Response<>(body);
                    // Posting to the main looper lets the callbacks touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.body() != null) {
                                callback.onSuccess(response);
                            } else {
                                callback.onError(response);
                            }
                        }
                    });
                }
            });
        }
    }
}
