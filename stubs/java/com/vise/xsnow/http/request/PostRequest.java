// Stand-in for XSnow's POST request builder (returned by ViseHttp.POST(url)): a JSON body
// (text or JSONObject) or a ready RequestBody such as a multipart upload.
package com.vise.xsnow.http.request;

import com.vise.xsnow.http.HttpGlobalConfig;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private String json;
    private RequestBody requestBody;

    public PostRequest(HttpGlobalConfig config, String url) {
        super(config, url);
    }

    /**
     * JSON文本作为请求体
     */
    public PostRequest setJson(String json) {
        this.json = json;
        return this;
    }

    /**
     * JSON对象作为请求体
     */
    public PostRequest setJson(JSONObject json) {
        this.json = json != null ? json.toString() : null;
        return this;
    }

    /**
     * 直接指定请求体（如文件上传的MultipartBody）
     */
    public PostRequest setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request.Builder buildRequest(HttpUrl fullUrl) {
        RequestBody body;
        if (requestBody != null) {
            body = requestBody;
        } else if (json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            body = RequestBody.create(null, new byte[0]);
        }
        return new Request.Builder().url(fullUrl).post(body);
    }
}
