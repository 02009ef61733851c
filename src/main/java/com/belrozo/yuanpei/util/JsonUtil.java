/*
 * Thin wrappers over fastjson that turn a JSON string into one bean or a list of beans. Empty or
 * null input gives null rather than an exception. The field variant uses org.json to pull out one
 * named member as text and hands that text to the array parser.
 */
package com.belrozo.yuanpei.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对字符串的JSON解析
 */
public class JsonUtil {
    /**
     * fastjson解析
     */
    public static final <T> T fromJson(String jsonstr, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonstr)) {
            return null;
        }
        // Parse errors from fastjson are not caught here and reach the caller.
        return JSON.parseObject(jsonstr, clazz);
    }

    /**
     * fastjson解析
     */
    public static final <T> List<T> fromJsonArray(String jsonstr, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonstr)) {
            return null;
        }
        return JSON.parseArray(jsonstr, clazz);
    }

    /**
     * fastjson
     *
     * @param jsonstr   字符串json
     * @param field     对象名
     * @param beanClazz 实体类
     * @param <T>
     * @return 返回List<T>
     */
    public static final <T> List<T> fromJsonArrayField(String jsonstr, String field, Class<T> beanClazz) throws JSONException {
        if (TextUtils.isEmpty(jsonstr)) {
            return null;
        }
        JSONObject mJsonObject = new JSONObject(jsonstr);
        // optString returns an empty string when the field is missing, and fromJsonArray then
        // returns null instead of throwing.
        String json = mJsonObject.optString(field);
        return fromJsonArray(json, beanClazz);
    }
}
