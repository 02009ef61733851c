/*
 * Wraps ViseHttp behind a lazily created singleton with four request shapes: query-parameter GET,
 * JSON-body POST, multipart upload, and form-typed POST. Each method first checks connectivity
 * through NetworkUtil and, when the network is down and a callback is given, reports a localized
 * error string and returns. It then builds a request tagged with its URL, turns off both local and
 * HTTP caching so every call reaches the server, and applies the same timeout to connecting and
 * reading. An anonymous ACallback forwards success bodies and failure messages to the caller's
 * HttpCallback, drops the numeric failure code, and does nothing when the callback is null.
 */
package com.belrozo.yuanpei.util.http;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.VersionUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class HttpClient {
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile HttpClient instance;
    /**
     * The single value used as both the connect and the read timeout for every request type.
     */
    private final int timeout;

    public HttpClient() {
        timeout = 25;
    }

    /**
     * The lock is taken only while instance is still null, and the second check inside stops two
     * racing threads from each creating an instance.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * The url also becomes the request tag, so requests to the same endpoint share one tag.
     */
    public void get(String url, Map<String, String> params, final HttpCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(VersionUtil.getContext())) {
            if (callback != null) {
                // The error text comes from the app's string resources, so VersionUtil must
                // already hold a usable Context.
                callback.onFailure(VersionUtil.getContext().getResources().getString(R.string.common_intenet_error));
                return;
            }
        }
        ViseHttp.GET(url)
                .tag(url)
                .addParams(params)
                .setLocalCache(false)
                .setHttpCache(false)
                .connectTimeOut(timeout)
                .readTimeOut(timeout)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (callback == null) return;
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * The map is serialized before the connectivity check; a null map leaves jsonParams null, and
     * that null is what setJson receives.
     */
    public void postJson(String url, Map<String, Object> params, final HttpCallback callback) {
        String jsonParams = null;
        if (params != null) {
            jsonParams = JSON.toJSONString(params);
        }
        if (!NetworkUtil.isNetworkAvailable(VersionUtil.getContext())) {
            if (callback != null) {
                callback.onFailure(VersionUtil.getContext().getResources().getString(R.string.common_intenet_error));
                return;
            }
        }
        ViseHttp.POST(url)
                .tag(url)
                .setJson(jsonParams)
                .setHttpCache(false)
                .setLocalCache(false)
                .connectTimeOut(timeout)
                .readTimeOut(timeout)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (callback == null) return;
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * The query string is appended with no separator, so url must already end in "?" or "&"; for a
     * base ending in "?", payman "a b" and traid "7" give "…?payman=a%20b&traid=7".
     */
    public void upload(String url, String payman, String traid, MultipartBody data, final HttpCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(VersionUtil.getContext())) {
            if (callback != null) {
                callback.onFailure(VersionUtil.getContext().getResources().getString(R.string.common_intenet_error));
                return;
            }
        }
        // payman and traid are passed, encoded, as query parameters appended to the base url
        String realUrl = url + "payman=" + Uri.encode(payman) + "&traid=" + Uri.encode(traid);
        // The tag is the full URL including the encoded query, unlike the other methods, which tag
        // with the bare url.
        ViseHttp.POST(realUrl)
                .tag(realUrl)
                .setHttpCache(false)
                .setLocalCache(false)
                .connectTimeOut(timeout)
                .readTimeOut(timeout)
                .setRequestBody(data)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (callback == null) return;
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * The form object is attached with setJson, and the Content-Type header is set explicitly to
     * form-urlencoded with utf-8.
     */
    public void postForm(String url, JSONObject form, final HttpCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(VersionUtil.getContext())) {
            if (callback != null) {
                callback.onFailure(VersionUtil.getContext().getResources().getString(R.string.common_intenet_error));
                return;
            }
        }
        ViseHttp.POST(url)
                .tag(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                .setHttpCache(false)
                .setLocalCache(false)
                .connectTimeOut(timeout)
                .readTimeOut(timeout)
                .setJson(form)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (callback == null) return;
                        callback.onFailure(error);
                    }
                });
    }
}
