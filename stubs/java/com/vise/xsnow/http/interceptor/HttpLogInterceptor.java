// Stand-in for XSnow's HttpLogInterceptor with its Level enum: an okhttp interceptor that, once the level BODY is set, logs requests and replies (headers and bodies)
// to logcat.
package com.vise.xsnow.http.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private Level level;

    /**
     * 日志级别
     */
    public enum Level {
        /**
         * Only BODY exists here, while XSnow's Level also has NONE, BASIC and HEADERS; in this
         * stub any level but BODY, null included, logs nothing.
         */
        BODY
    }

    public HttpLogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level != Level.BODY) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Log.d(TAG, request.headers().toString());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readString(UTF8));
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        Log.d(TAG, response.headers().toString());
        Log.d(TAG, response.peekBody(1024L * 1024L).string());
        return response;
    }
}
