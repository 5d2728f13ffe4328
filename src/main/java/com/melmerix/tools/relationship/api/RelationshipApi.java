package com.melmerix.tools.relationship.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.selladex.network.api.smart.ApiCallback;
import com.selladex.network.api.smart.ApiResult;
import com.selladex.network.api.smart.BaseSmartApi;
import com.selladex.network.http.Http;

/**
 * The relatives' data on the server, in the same shape as the asset relationship2.json.
 */
public class RelationshipApi extends BaseSmartApi {

    public void getRelationJson(String url, ApiCallback<JSONObject> callback) {
        request(new Http(url), new TypeReference<ApiResult<JSONObject>>() {
        }, callback);
    }
}
