/*
 * Sends an Http request through enqueue and adapts its callbacks to an ApiCallback. Shared
 * parameters are added when the request starts. A parsed ApiResult is passed on whole, then split
 * into success or a -2 error, and transport failures become a -1 error.
 */
package com.selladex.network.api.smart;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.selladex.network.api.base.BaseApi;
import com.selladex.network.http.Http;
import com.selladex.network.http.HttpException;
import com.selladex.network.http.RequestCallback;

import java.util.Map;

public class BaseSmartApi extends BaseApi {

    public <T> ApiResult<T> request(@NonNull final Http http, @NonNull
            final TypeReference<ApiResult<T>> type, final ApiCallback<T> callback) {
        // Returns whatever enqueue returns; the outcome also arrives through the callback.
        return http.enqueue(type, new RequestCallback<ApiResult<T>>() {
            @Override
            public void onStart(Http http) {
                // reqTime is the current time in whole seconds, e.g. 5999 ms becomes 5; asDefault
                // closes the parameter chain.
                http.param("apiKey", "")
                        .param("reqTime", String.valueOf(System.currentTimeMillis() / 1000L))
                        .param("device", "android")
                        .param("app_name", "")
                        .param("app_version", "1.0")
                        .asDefault();
            }

            @Override
            public void onSuccess(ApiResult<T> object, Map<String, String> responseHeaders) {
                // onResult always gets the raw ApiResult first, before onSuccess or onFail fires.
                callback.onResult(object);
                if (object.isSuccess()) {
                    callback.onSuccess(object.getResults());
                } else {
                    // An unsuccessful result reports the fixed code -2, not a code taken from the
                    // result.
                    callback.onFail(new ApiResult.ApiError(-2, "业务逻辑错误码"));
                }
            }

            @Override
            public void onFailure(HttpException e) {
                // Every HttpException becomes code -1, and the exception itself is not passed on.
                callback.onFail(new ApiResult.ApiError(-1, "网络异常"));
            }
        });
    }
}
