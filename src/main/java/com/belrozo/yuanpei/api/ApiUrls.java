/*
 * Holds the server addresses and the handler paths used by the app's network requests; each path
 * ends in '?', and several names point to the same handler. Full addresses pass through host()
 * while the class's static fields are initialised. As a result, the yuanpei.server system property
 * only takes effect if it is set before the class is first used, and MyApplication reads baseUrl
 * when configuring HTTP.
 */
package com.belrozo.yuanpei.api;

public class ApiUrls {

    public static String wechatAppId = "YOUR_WECHAT_APP_ID";

    /**
     * host() copies the path as is, so the trailing slash survives the rewrite.
     */
    public static String baseUrl = host("http://www.shop.example/api/");

    public static String homeProductsPath = "getProductsHandler.ashx?";

    public static String appAdvPath = "getappadv.ashx?";

    public static String homeBannerPath = "getProductsHandler.ashx?";

    public static String saveOrderPath = "SaveOrderHandler.ashx?";

    public static String loginPath = "LoginHandler.ashx?";

    public static String productsV2Path = "GetProductsHandler2.ashx?";

    public static String productClassPath = "getproductclass.ashx?";

    public static  String tradeListV2Path = "GetTradeListHandler2.ashx?";

    public static  String tradeListLegacyPath = "getTradelistHandler.ashx?";

    public static  String announcementPath = "GonggaoHandler.ashx?";

    public static  String clientPath = "ClientHandler.ashx?";

    public static String hotSalePath = "getProductsHandler.ashx?";

    public static String favoritePath = "myfavorite.ashx?";

    public static String homeClassProductsPath = "getProductsHandler.ashx?";

    public static String productDetailPath = "getProductsHandler.ashx?";

    public static String searchPath = "getProductsHandler.ashx?";

    public static String recommendProductsPath = "getProductsHandler.ashx?";

    public static String productsListPath = "SxyYP/GetProductsListHandler.ashx?";

    public static String shippingFeePath = "CountOrderYunfei.ashx?";

    public static String addressPath = "AddressHandler.ashx?";

    public static String offlinePath = "LinedownHandler.ashx?";

    public static String wechatPayPath = "WeiXinAppPay.ashx?";

    public static String specialOfferPath = "SxyYP/SpecialOfferHandler.ashx?";

    /**
     * This address has its own port and path, yet host() still swaps everything before the path,
     * port included, for the property value.
     */
    public static String securityInquiryUrl = host("http://203.0.113.1:8092/api/validata/securityInquiry");

    public static String welcomeLogoUrl = host("http://www.shop.example/UploadFiles/Image/SxyYP/welcome_logo.jpg");

    // 网站页面（公告、新闻、商品介绍图片）的地址
    public static String siteUrl = host("http://www.shop.example");

    /**
     * 系统属性 yuanpei.server（如 http://127.0.0.1:8080）设置时，用它替换地址的主机；没有时保持原地址
     */
    private static String host(String url) {
        String server = System.getProperty("yuanpei.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("//") + 2);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }
}
