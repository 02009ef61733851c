/*
 * Static entry points for the app's server calls, one method per endpoint. Each builds a small
 * parameter set, usually the single key "dic", and hands it with an ApiUrls endpoint to the shared
 * HttpClient instance. Most calls are GET requests. postData sends a JSON body, uploadFile sends a
 * multipart body, and postDic sends a form-typed POST. No state is kept between calls, and since
 * every method returns void, the server's reply or an error reaches the caller only through the
 * HttpCallback passed in.
 */
package com.belrozo.yuanpei.util.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.belrozo.yuanpei.api.ApiUrls;

public class ApiService {
    /**
     * The caller's dic string is sent unchanged as the "dic" query parameter; the methods below
     * that take a dic follow the same pattern and differ only in endpoint.
     */
    public static void getHomeBanners(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.homeBannerPath, params, callback);
    }

    /**
     * The map is empty, so the GET goes out with no query parameters.
     */
    public static void getHomeBrands(final HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get(ApiUrls.productsV2Path, params, callback);
    }

    public static void getHomeProducts(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.homeProductsPath, params, callback);
    }

    /**
     * The raw string is wrapped under the key "data", and HttpClient.postJson serializes the map
     * with fastjson, so "abc" goes out as the body {"data":"abc"}.
     */
    public static void postData(String data, final HttpCallback callback) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("data", data);
        HttpClient.getInstance().postJson(ApiUrls.saveOrderPath, formData, callback);
    }

    public static void login(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.loginPath, params, callback);
    }

    /**
     * Like getHomeBrands, this sends no parameters; only the endpoint differs.
     */
    public static void getClassList(final HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get(ApiUrls.productClassPath, params, callback);
    }

    public static void getBrandList(final HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get(ApiUrls.appAdvPath, params, callback);
    }

    /**
     * The value goes out under "classid" rather than "dic", on the same endpoint that getBrandList
     * calls without parameters.
     */
    public static void getClassBrands(String classid, final HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("classid", classid);
        HttpClient.getInstance().get(ApiUrls.appAdvPath, params, callback);
    }

    public static void queryMyOrders(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.tradeListV2Path, params, callback);
    }

    /**
     * The same dic-only GET as queryMyOrders, aimed at a different trade-list endpoint.
     */
    public static void queryOrderDetail(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.tradeListLegacyPath, params, callback);
    }

    public static void queryNotices(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.announcementPath, params, callback);
    }

    public static void getPersonalInfo(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.clientPath, params, callback);
    }

    public static void getHotSale(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.hotSalePath, params, callback);
    }

    public static void operateCollection(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.favoritePath, params, callback);
    }

    public static void getClassProducts(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.homeClassProductsPath, params, callback);
    }

    public static void getProductDetail(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.productDetailPath, params, callback);
    }

    public static void search(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.searchPath, params, callback);
    }

    public static void getRecommendProducts(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.recommendProductsPath, params, callback);
    }

    public static void getProductList(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.productsListPath, params, callback);
    }

    public static void getOrderFreight(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.shippingFeePath, params, callback);
    }

    public static void operateAddress(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.addressPath, params, callback);
    }

    /**
     * Two separate query parameters, "traid" and "type", are sent here instead of a single dic.
     */
    public static void queryTrade(String traid, String type, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("traid", traid);
        params.put("type", type);
        HttpClient.getInstance().get(ApiUrls.wechatPayPath, params, callback);
    }

    /**
     * No map is built here; payman and traid go to HttpClient.upload, which appends them to the
     * endpoint as query parameters, and the caller's multipart body is sent as the request body.
     */
    public static void uploadFile(String payman, String traid, MultipartBody formData, final HttpCallback callback) {
        HttpClient.getInstance().upload(ApiUrls.offlinePath, payman, traid, formData, callback);
    }

    public static void getSpecialOffers(String dic, final HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dic", dic);
        HttpClient.getInstance().get(ApiUrls.specialOfferPath, params, callback);
    }

    /**
     * The key is "Dic" with a capital D, unlike the lowercase "dic" used by the GET methods.
     */
    public static void postDic(String dic, final HttpCallback callback) {
        JSONObject formData = new JSONObject();
        try {
            // If the put throws, the stack trace is printed and the request below is still sent,
            // without the key.
            formData.put("Dic", dic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().postForm(ApiUrls.securityInquiryUrl, formData, callback);
    }
}
