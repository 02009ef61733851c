// Stand-in for the XSnow network facade (ViseHttp, kept under its obfuscated name com.vise.xsnow.http.a_2):
// init with the Application (nothing to keep), the global config, and the GET / POST request builders,
// over okhttp.
package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;

public class a_2 {
    private static final HttpGlobalConfig config = new HttpGlobalConfig();

    /**
     * 初始化（传入Application）
     */
    public static void a(Context appContext) {
    }

    /**
     * 全局配置
     */
    public static HttpGlobalConfig a() {
        return config;
    }

    /**
     * GET请求，url为相对于baseUrl的路径或完整地址
     */
    public static GetRequest a(String url) {
        return new GetRequest(config, url);
    }

    /**
     * POST请求，url为相对于baseUrl的路径或完整地址
     */
    public static PostRequest b(String url) {
        return new PostRequest(config, url);
    }
}
