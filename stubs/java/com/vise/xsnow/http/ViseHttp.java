// Stand-in for the XSnow network facade ViseHttp: init with the Application (nothing to keep), the
// global config, and the GET / POST request builders, over okhttp.
package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;

public class ViseHttp {
    private static final HttpGlobalConfig config = new HttpGlobalConfig();

    /**
     * 初始化（传入Application）
     */
    public static void init(Context appContext) {
    }

    /**
     * 全局配置
     */
    public static HttpGlobalConfig CONFIG() {
        return config;
    }

    /**
     * GET请求，url为相对于baseUrl的路径或完整地址
     */
    public static GetRequest GET(String url) {
        return new GetRequest(config, url);
    }

    /**
     * POST请求，url为相对于baseUrl的路径或完整地址
     */
    public static PostRequest POST(String url) {
        return new PostRequest(config, url);
    }
}
