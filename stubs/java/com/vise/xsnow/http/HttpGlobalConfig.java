// Stand-in for XSnow's global HTTP config (returned by ViseHttp.CONFIG()): base URL, the
// HTTP-cache switch (ignored: no caching) and the interceptors, making the shared okhttp client.
package com.vise.xsnow.http;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpGlobalConfig {
    private HttpUrl baseUrl;
    private final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private OkHttpClient client;

    /**
     * 设置baseUrl，相对路径都基于它
     */
    public synchronized HttpGlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = HttpUrl.get(baseUrl);
        return this;
    }

    /**
     * 是否使用HTTP缓存（本替身不做HTTP缓存，调用方只会关闭它）
     */
    public synchronized HttpGlobalConfig setHttpCache(boolean httpCache) {
        return this;
    }

    /**
     * 添加拦截器
     */
    public synchronized HttpGlobalConfig interceptor(Interceptor interceptor) {
        clientBuilder.addInterceptor(interceptor);
        client = null;
        return this;
    }

    public synchronized HttpUrl getBaseUrl() {
        return baseUrl;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = clientBuilder.build();
        }
        return client;
    }
}
