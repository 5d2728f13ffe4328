/*
 * Builds a GET url from a base address and ordered query parameters, fetches it on the shared
 * thread pool and turns the JSON body into the caller's type. The answer comes back through a
 * RequestCallback on the main thread. Parameters pass through a pending map: param only stages
 * them, asDefault merges the staged ones without overriding, and enqueue merges whatever is left
 * with overriding before the url is built. The worker fills a header map and the parsed result,
 * then posts one of onSuccess or onFailure to the main looper.
 */
package com.selladex.network.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selladex.assemble.threadpool.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One GET request: the url with its query parameters, sent off the main thread, its JSON body
 * parsed with fastjson and the callbacks run on the main thread.
 */
public class Http {
    /**
     * Shared by every instance, so any worker thread can hand its result back to the main looper.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mUrl;
    /**
     * Insertion-ordered, so query parameters appear in the order they were merged; a later put for
     * an existing key keeps that key's first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, String> mPending = new LinkedHashMap<>();

    public Http(String url) {
        mUrl = url;
    }

    public Http param(String key, String value) {
        mPending.put(key, value);
        return this;
    }

    /**
     * The parameters added since the last call become defaults: a value already set for the same
     * key stays.
     */
    public Http asDefault() {
        apply(false);
        return this;
    }

    /**
     * With replace true a staged value overwrites an existing one; with false it is taken only for
     * keys not yet set. For example, a=1 already set, then a=2 and b=3 staged and merged with
     * false, gives a=1 and b=3. Pending is emptied either way, so nothing is merged twice.
     */
    private void apply(boolean replace) {
        for (Map.Entry<String, String> entry : mPending.entrySet()) {
            if (replace || !mParams.containsKey(entry.getKey())) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }
        mPending.clear();
    }

    /**
     * Sends the request and answers through the callback; the parsed body comes only there, so
     * this returns null.
     */
    public <T> T enqueue(final TypeReference<T> type, final RequestCallback<T> callback) {
        // The caller's own parameters are set before onStart adds the defaults.
        apply(true);
        callback.onStart(this);
        // Merges what onStart staged without calling asDefault, letting those values override.
        apply(true);
        // The url is fixed here, on the calling thread, so the worker never reads the parameter
        // maps.
        final String url = buildUrl();
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Filled by get on the worker thread and read by onSuccess only after the
                    // post.
                    final Map<String, String> headers = new HashMap<>();
                    final T result = JSON.parseObject(get(url, headers), type);
                    // A null parse result goes to onFailure like any other error.
                    if (result == null) {
                        throw new IOException("empty body");
                    }
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, headers);
                        }
                    });
                } catch (final Exception e) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new HttpException(url + ": " + e.getMessage(), e));
                        }
                    });
                }
            }
        });
        return null;
    }

    private String buildUrl() {
        Uri.Builder builder = Uri.parse(mUrl).buildUpon();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static String get(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            // Integer division keeps only 200–299: 304 gives 3 and 404 gives 4, and both throw.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key, and only the first value of each
                // header is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until end of stream, then decodes the whole body as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, releasing the connection.
            connection.disconnect();
        }
    }
}
