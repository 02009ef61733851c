// Stand-in for XSnow's request builder base (the object returned by ViseHttp GET/POST): tag, headers,
// cache switches (ignored: no caching), timeouts in seconds, and request(callback), which runs the request
// through okhttp and hands the reply text, or the error, to the callback on the main thread.
package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.vise.xsnow.http.HttpGlobalConfig;
import com.vise.xsnow.http.callback.ACallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final HttpGlobalConfig config;
    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private int connectTimeoutSeconds = 60;
    private int readTimeoutSeconds = 60;

    protected BaseRequest(HttpGlobalConfig config, String url) {
        this.config = config;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /**
     * 请求标签
     */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /**
     * 添加请求头
     */
    public R addHeader(String name, String value) {
        headers.add(name, value);
        return self();
    }

    /**
     * 是否使用HTTP缓存（本替身不做缓存，调用方只会关闭它）
     */
    public R setHttpCache(boolean httpCache) {
        return self();
    }

    /**
     * 是否使用本地缓存（本替身不做缓存，调用方只会关闭它）
     */
    public R setLocalCache(boolean localCache) {
        return self();
    }

    /**
     * 连接超时（秒）
     */
    public R connectTimeOut(int seconds) {
        this.connectTimeoutSeconds = seconds;
        return self();
    }

    /**
     * 读取超时（秒）
     */
    public R readTimeOut(int seconds) {
        this.readTimeoutSeconds = seconds;
        return self();
    }

    /**
     * 由子类根据完整地址生成请求
     */
    protected abstract Request.Builder buildRequest(HttpUrl fullUrl);

    /**
     * 执行请求，结果在主线程回调
     */
    public void request(final ACallback<String> callback) {
        // Only a String callback is taken and the raw reply text is passed on, whereas XSnow's
        // request parses the reply into the callback's type.
        HttpUrl fullUrl = HttpUrl.parse(url);
        if (fullUrl == null && config.getBaseUrl() != null) {
            fullUrl = config.getBaseUrl().resolve(url);
        }
        if (fullUrl == null) {
            fail(callback, -1, "invalid url: " + url);
            return;
        }
        Request request = buildRequest(fullUrl).headers(headers.build()).tag(tag).build();
        OkHttpClient client = config.getClient().newBuilder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.code() + " " + response.message());
                        return;
                    }
                    final String body = response.body() != null ? response.body().string() : "";
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(callback, -1, e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    // 错误码：HTTP状态码，网络错误（无HTTP状态码）时为-1
    private static void fail(final ACallback<String> callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }
}
