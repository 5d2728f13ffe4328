/*
 * Receives a request's outcome: the full envelope, the success payload, or an error.
 */
package com.selladex.network.api.smart;

public interface ApiCallback<T> {
    void onResult(ApiResult<T> apiResult);

    void onSuccess(T result);

    void onFail(ApiResult.ApiError error);
}
