package com.belrozo.yuanpei.util.http;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.VersionUtil;

import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class HttpClient {
    private static volatile HttpClient instance;
    private final int timeout;

    public HttpClient() {
        timeout = 25;
    }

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

    public void get(String url, Map<String, String> params, final HttpCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(VersionUtil.getContext())) {
            if (callback != null) {
                callback.onFailure(VersionUtil.getContext().getResources().getString(R.string.common_intenet_error));
                return;
            }
        }
        com.vise.xsnow.http.a_2.a(url)
                .a(url)
                .a(params)
                .b(false)
                .a(false)
                .a(25)
                .b(25)
                .a(new com.vise.xsnow.http.b.a_2<String>() {
                    @Override
                    public void a(String result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void a(int code, String error) {
                        if (callback == null) return;
                        callback.onFailure(error);
                    }
                });
    }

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
        com.vise.xsnow.http.a_2.b(url)
                .a((Object) url)
                .a(jsonParams)
                .a(false)
                .b(false)
                .a(25)
                .b(25)
                .a(new com.vise.xsnow.http.b.a_2<String>() {
                    @Override
                    public void a(String result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void a(int code, String error) {
                        if (callback == null) return;
                        callback.onFailure(error);
                    }
                });
    }

    public void upload(String url, String payman, String traid, MultipartBody data, final HttpCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(VersionUtil.getContext())) {
            if (callback != null) {
                callback.onFailure(VersionUtil.getContext().getResources().getString(R.string.common_intenet_error));
                return;
            }
        }
        // payman and traid are passed, encoded, as query parameters appended to the base url
        String realUrl = url + "payman=" + Uri.encode(payman) + "&traid=" + Uri.encode(traid);
        com.vise.xsnow.http.a_2.b(realUrl)
                .a((Object) realUrl)
                .a(false)
                .b(false)
                .a(25)
                .b(25)
                .a(data)
                .a(new com.vise.xsnow.http.b.a_2<String>() {
                    @Override
                    public void a(String result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void a(int code, String error) {
                        if (callback == null) return;
                        callback.onFailure(error);
                    }
                });
    }

    public void postForm(String url, JSONObject form, final HttpCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(VersionUtil.getContext())) {
            if (callback != null) {
                callback.onFailure(VersionUtil.getContext().getResources().getString(R.string.common_intenet_error));
                return;
            }
        }
        com.vise.xsnow.http.a_2.b(url)
                .a((Object) url)
                .a("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                .a(false)
                .b(false)
                .a(25)
                .b(25)
                .a(form)
                .a(new com.vise.xsnow.http.b.a_2<String>() {
                    @Override
                    public void a(String result) {
                        if (callback == null) return;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void a(int code, String error) {
                        if (callback == null) return;
                        callback.onFailure(error);
                    }
                });
    }
}
