// Stand-in for XSnow's GET request builder (returned by ViseHttp.GET(url)): the query
// parameters are URL-encoded onto the address.
package com.vise.xsnow.http.request;

import com.vise.xsnow.http.HttpGlobalConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(HttpGlobalConfig config, String url) {
        super(config, url);
    }

    /**
     * 添加查询参数
     */
    public GetRequest addParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    protected Request.Builder buildRequest(HttpUrl fullUrl) {
        HttpUrl.Builder urlBuilder = fullUrl.newBuilder();
        // 路径以"?"结尾时去掉空的查询串，再加参数
        if ("".equals(fullUrl.encodedQuery())) {
            urlBuilder.query(null);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }
}
