package com.belrozo.yuanpei.util.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.belrozo.yuanpei.api.ApiUrls;

public class ApiService {
    public static void queryDictA(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_PATH_SECONDARY, params, callback);
    }

    public static void fetchListA(final HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_V2_PATH, params, callback);
    }

    public static void queryDictB(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_PATH_PRIMARY, params, callback);
    }

    public static void postData(String data, final HttpCallback callback) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("data", data);
        HttpClient.getInstance().postJson(ApiUrls.SAVE_ORDER_PATH, formData, callback);
    }

    public static void queryDictD(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.LOGIN_PATH, params, callback);
    }

    public static void fetchListB(final HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get(ApiUrls.PRODUCT_CLASS_PATH, params, callback);
    }

    public static void fetchListC(final HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get(ApiUrls.LIST_PATH, params, callback);
    }

    public static void queryDictE(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.TRADE_LIST_V2_PATH, params, callback);
    }

    public static void queryDictF(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.TRADE_LIST_LEGACY_PATH, params, callback);
    }

    public static void queryDictG(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.ANNOUNCEMENT_PATH, params, callback);
    }

    public static void queryDictH(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.CLIENT_PATH, params, callback);
    }

    public static void queryDictI(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_PATH_TERTIARY, params, callback);
    }

    public static void queryDictJ(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.FAVORITE_PATH, params, callback);
    }

    public static void queryDictK(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_PATH_QUATERNARY, params, callback);
    }

    public static void queryDictL(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_PATH_QUINARY, params, callback);
    }

    public static void queryDictM(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_PATH_SENARY, params, callback);
    }

    public static void queryDictN(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_PATH_SEPTENARY, params, callback);
    }

    public static void queryDictO(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.PRODUCTS_LIST_PATH, params, callback);
    }

    public static void queryDictP(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.SHIPPING_FEE_PATH, params, callback);
    }

    public static void queryDictQ(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.ADDRESS_PATH, params, callback);
    }

    public static void queryTrade(String traid, String type, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("traid", traid);
        params.put("type", type);
        HttpClient.getInstance().get(ApiUrls.WECHAT_PAY_PATH, params, callback);
    }

    public static void uploadFile(String payman, String traid, MultipartBody formData, final HttpCallback callback) {
        HttpClient.getInstance().upload(ApiUrls.OFFLINE_PATH, payman, traid, formData, callback);
    }

    public static void queryDictR(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.SPECIAL_OFFER_PATH, params, callback);
    }

    public static void postDic(String dic, final HttpCallback callback) {
        JSONObject formData = new JSONObject();
        try {
            formData.put("Dic", dic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().postForm(ApiUrls.SECURITY_INQUIRY_URL, formData, callback);
    }
}
