package com.selladex.network.http;

import java.util.Map;

/**
 * Answers of one request, on the main thread. onStart runs before the request is sent, so it can
 * still add parameters.
 */
public interface RequestCallback<T> {
    void onStart(Http http);

    void onSuccess(T object, Map<String, String> responseHeaders);

    void onFailure(HttpException e);
}
