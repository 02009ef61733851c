/*
 * 替身：代替 App 连接的商城后台（api/*.ashx 各接口、防伪查询 validata/securityInquiry、
 * 公告与新闻页面 Message/*.aspx、欢迎图片与商品图片 UploadFiles/...）。
 * 按 App 自己的调用方写成，只在测试和启动命令里使用。
 * 数据来自 stubs/server/shop-data.json（texts 里与 App 比较的文字与 strings.xml 相同）；请求改变的内容（收藏、地址、订单及状态、转账凭证、
 * 防伪查询次数、库存）只保存在内存里。
 */
package com.belrozo.yuanpei.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * 商城后台替身，监听 127.0.0.1 上系统属性 yuanpei.server（ApiUrls 读取它）所指的端口。
 * 测试由 Maven 预留端口并在启动时设置该属性；用法：ShopServer.ensureStarted()。
 */
public class ShopServer {

    /** ApiUrls 读取的系统属性，值如 http://127.0.0.1:PORT */
    public static final String PROPERTY = "yuanpei.server";

    /** 本 JVM 的监听（HttpServer）在系统属性表里的键 */
    private static final String LISTENER = PROPERTY + ".listener";

    private static ShopServer shared;

    private final File dataFile = new File(System.getProperty("user.dir"), "stubs/server/shop-data.json");
    private final String host = System.getProperty(PROPERTY);

    // 数据文件的内容
    private JSONObject texts;
    private JSONObject states;
    private String guestName;
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private JSONObject data;

    // 请求改变的内容
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, List<String[]>> favourites = new HashMap<>();
    private final Map<String, List<JSONObject>> addresses = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Receipt> receipts = new ArrayList<>();
    private final Map<String, Integer> queryCounts = new HashMap<>();
    private int nextFavouriteId;
    private int nextTradeId;
    private final Random random = new Random();

    /** 一笔订单（TradeId 即 App 的 tradeId / traid） */
    public static class Order {
        public String tradeId;
        public String tradeStrId;
        public String user;
        public String state;
        public String createTime;
        public String paymentMode;
        public String deliverName;
        public String deliverNo;
        public String linkman;
        public String phone;
        public String province;
        public String city;
        public String address;
        public String remark;
        public String yunfei;
        public String prepayId;
        public final List<Line> lines = new ArrayList<>();

        public double goodsTotal() {
            double total = 0;
            for (Line line : lines) {
                total += Double.parseDouble(line.price) * line.num;
            }
            return total;
        }

        public String totalMoney() {
            return money(goodsTotal() + Double.parseDouble(yunfei));
        }
    }

    /** 订单的一行商品 */
    public static class Line {
        public String pid;
        public int num;
        public String price;
    }

    /** 线下转账上传的凭证 */
    public static class Receipt {
        public String tradeId;
        public String payer;
        public byte[] image;
    }

    public ShopServer() {
        reset();
    }

    /**
     * 本沙箱的实例（只建一次），在属性 yuanpei.server 的端口上接收请求；属性没有设置时（启动命令）
     * 用空闲端口并设置属性。Robolectric 的每个沙箱各有一个本类，共用本 JVM 的一个监听：
     * 每次调用都把监听的请求交给调用方沙箱的实例
     */
    public static synchronized ShopServer ensureStarted() {
        HttpServer http = (HttpServer) System.getProperties().get(LISTENER);
        try {
            if (http == null) {
                String server = System.getProperty(PROPERTY);
                int port = server == null ? 0 : Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                http.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "shop-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                http.start();
                System.setProperty(PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
                System.getProperties().put(LISTENER, http);
            } else {
                http.removeContext("/");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (shared == null) {
            shared = new ShopServer();
        }
        http.createContext("/", shared::handle);
        return shared;
    }

    public String getHost() {
        return host;
    }

    /** 重新读入数据文件，丢掉请求改变的一切 */
    public synchronized void reset() {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile, e);
        }
        texts = data.getJSONObject("texts");
        states = data.getJSONObject("states");
        guestName = data.getJSONObject("guest").getString("name");
        members.clear();
        products.clear();
        stock.clear();
        favourites.clear();
        addresses.clear();
        orders.clear();
        receipts.clear();
        queryCounts.clear();
        nextFavouriteId = 1;
        nextTradeId = 1001;
        for (JSONObject product : data.getJSONArray("products").toJavaList(JSONObject.class)) {
            products.put(product.getString("ProductId"), product);
            stock.put(product.getString("ProductId"), product.getIntValue("stock"));
        }
        for (JSONObject member : data.getJSONArray("members").toJavaList(JSONObject.class)) {
            String name = member.getString("name");
            members.put(name, member);
            List<String[]> list = new ArrayList<>();
            JSONArray favouriteIds = member.getJSONArray("favourites");
            if (favouriteIds != null) {
                for (String pid : favouriteIds.toJavaList(String.class)) {
                    list.add(new String[]{"F" + nextFavouriteId++, pid});
                }
            }
            favourites.put(name, list);
            JSONArray saved = member.getJSONArray("addresses");
            addresses.put(name, saved == null ? new ArrayList<>() : new ArrayList<>(saved.toJavaList(JSONObject.class)));
        }
        for (JSONObject seed : data.getJSONArray("orders").toJavaList(JSONObject.class)) {
            Order order = new Order();
            order.tradeId = seed.getString("TradeId");
            order.tradeStrId = seed.getString("TradeStrId");
            order.user = seed.getString("user");
            order.state = seed.getString("state");
            order.createTime = seed.getString("CreateTime");
            order.paymentMode = seed.getString("PaymentMode");
            order.deliverName = seed.getString("DeliverName");
            order.deliverNo = seed.getString("DeliverNo");
            order.linkman = seed.getString("linkman");
            order.phone = seed.getString("phone");
            order.province = seed.getString("province");
            order.city = seed.getString("city");
            order.address = seed.getString("address");
            order.remark = seed.getString("remark");
            order.yunfei = seed.getString("yunfei");
            for (JSONObject item : seed.getJSONArray("lines").toJavaList(JSONObject.class)) {
                Line line = new Line();
                line.pid = item.getString("pid");
                line.num = item.getIntValue("num");
                line.price = item.getString("price");
                order.lines.add(line);
            }
            orders.add(order);
            nextTradeId = Math.max(nextTradeId, Integer.parseInt(order.tradeId) + 1);
        }
    }

    // ---------------------------------------------------------------- 测试读取的内容

    public synchronized List<Receipt> getReceipts() {
        return new ArrayList<>(receipts);
    }

    public synchronized List<Order> getOrders() {
        return new ArrayList<>(orders);
    }

    /** 用户收藏的商品 id */
    public synchronized List<String> getFavourites(String user) {
        List<String> ids = new ArrayList<>();
        for (String[] favourite : favouritesOf(user)) {
            ids.add(favourite[1]);
        }
        return ids;
    }

    public synchronized List<JSONObject> getAddresses(String user) {
        return new ArrayList<>(addressesOf(user));
    }

    /** 测试用：目录里加一件商品（字段同数据文件里的商品），reset 后不再有 */
    public synchronized void addProduct(JSONObject product) {
        products.put(product.getString("ProductId"), product);
        stock.put(product.getString("ProductId"), product.getIntValue("stock"));
    }

    /** 测试用：品牌列表为空（reset 后恢复） */
    public synchronized void clearBrands() {
        data.getJSONArray("brands").clear();
    }

    public synchronized int getStock(String productId) {
        return stock.get(productId);
    }

    /** 后台发布一条公告（只在内存里，reset 后消失） */
    public synchronized void addNotice(String id, String title, boolean stick, String date, String content) {
        JSONObject notice = new JSONObject(true);
        notice.put("Id", id);
        notice.put("Title", title);
        notice.put("Stick", stick);
        notice.put("date", date);
        notice.put("content", content);
        data.getJSONArray("notices").add(notice);
    }

    public synchronized int getQueryCount(String mingMa, String anMa) {
        Integer count = queryCounts.get(mingMa + "/" + anMa);
        return count == null ? 0 : count;
    }

    // ---------------------------------------------------------------- HTTP

    /** 一个回复 */
    private static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            synchronized (this) {
                reply = route(exchange.getRequestURI().getRawPath(), query, body, contentType);
            }
        } catch (Exception e) {
            reply = text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(String path, Map<String, String> query, byte[] body, String contentType) throws Exception {
        String name = path.toLowerCase(Locale.ROOT);
        if (name.startsWith("/api/")) {
            switch (name.substring("/api/".length())) {
                case "getproductshandler.ashx":
                    return products(dic(query));
                case "getproductshandler2.ashx":
                    return encrypted(brandStrip());
                case "getproductclass.ashx":
                    return json(classes());
                case "getappadv.ashx":
                    return json(brands(query.get("classid")));
                case "loginhandler.ashx":
                    return login(dic(query));
                case "gettradelisthandler2.ashx":
                    return myOrders(dic(query));
                case "gettradelisthandler.ashx":
                    return orderDetail(dic(query));
                case "gonggaohandler.ashx":
                    return notices(dic(query));
                case "clienthandler.ashx":
                    return client(dic(query));
                case "myfavorite.ashx":
                    return favourite(dic(query));
                case "sxyyp/getproductslisthandler.ashx":
                    return classProducts(dic(query));
                case "sxyyp/specialofferhandler.ashx":
                    return specialOffers(dic(query));
                case "countorderyunfei.ashx":
                    return freight(dic(query));
                case "addresshandler.ashx":
                    return address(dic(query));
                case "saveorderhandler.ashx":
                    return saveOrder(bodyField(body, contentType, "data"));
                case "weixinapppay.ashx":
                    return wechatPay(query.get("traid"));
                case "linedownhandler.ashx":
                    return offlinePayment(query.get("payman"), query.get("traid"), body, contentType);
                case "validata/securityinquiry":
                    return securityInquiry(bodyField(body, contentType, "Dic"));
                default:
                    break;
            }
        } else if (name.equals("/message/showggao.aspx")) {
            return page(data.getJSONArray("notices"), "Id", "Title", query.get("id"));
        } else if (name.equals("/message/shownews.aspx")) {
            return page(data.getJSONArray("news"), "id", "title", query.get("id"));
        } else if (name.startsWith("/uploadfiles/") && name.matches(".*\\.(png|jpg|jpeg|gif)")) {
            // Any .png, .jpg, .jpeg or .gif path under /UploadFiles/ gets a generated 64×64
            // single-colour PNG, not a stored upload. The colour comes from the path's hash;
            // masking with 0x7f7f7f and adding 0x404040 keeps each channel between 0x40 and 0xbf.
            // The content type is image/png even for .jpg names.
            return new Reply(200, "image/png", png(64, 64, 0x404040 | (path.hashCode() & 0x7f7f7f)));
        }
        return text(404, "not found: " + path);
    }

    // ---------------------------------------------------------------- 商品

    /** getProductsHandler.ashx：按解密后的键区分七种请求，回复明文数组 */
    private Reply products(JSONObject dic) {
        String viewer = viewer(dic.getString("passName"), dic.getString("passPass"));
        List<JSONObject> rows = new ArrayList<>();
        if (dic.containsKey("getwh")) {
            if ("1".equals(dic.getString("getwh"))) {
                return json(pictureList(data.getJSONArray("banners")));
            }
            // 热销：按销量排列
            List<JSONObject> hot = filter(null, null, null, false, null);
            hot.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("monthsales")).reversed());
            hot = hot.subList(0, Math.min(hot.size(), data.getIntValue("hotSaleCount")));
            for (JSONObject product : hot) {
                rows.add(productRow(product, viewer));
            }
        } else if (dic.containsKey("keyword")) {
            for (JSONObject product : bySales(filter(dic.getString("keyword"), dic.getString("classid"),
                    dic.getString("brandid"), dic.containsKey("brand"), null))) {
                rows.add(productRow(product, viewer));
            }
        } else if (dic.containsKey("pid")) {
            JSONObject product = products.get(dic.getString("pid"));
            if (product != null) {
                JSONObject row = productRow(product, viewer);
                row.put("ProductIntro", product.getString("intro"));
                rows.add(row);
            }
        } else if (dic.containsKey("pidstr") || dic.containsKey("pmidstr") || dic.containsKey("pcidstr")
                || dic.containsKey("pkey") || (dic.containsKey("brandid") && !dic.containsKey("classid"))) {
            for (JSONObject product : recommend(dic)) {
                rows.add(productRow(product, viewer));
            }
        } else if (dic.containsKey("classid")) {
            for (JSONObject product : bySales(filter(null, dic.getString("classid"), dic.getString("brandid"),
                    dic.containsKey("brand"), null))) {
                rows.add(productRow(product, viewer));
            }
        } else if ("0".equals(dic.getString("type"))) {
            // 首页商品：新品在前
            List<JSONObject> all = new ArrayList<>(products.values());
            all.sort(Comparator.comparing((JSONObject p) -> p.getString("addtime")).reversed());
            for (JSONObject product : all) {
                rows.add(productRow(product, viewer));
            }
        }
        return json(rows);
    }

    /** 推荐列表：pidstr 商品，pmidstr 系列，pcidstr 分类，brandid 品牌（均为逗号分隔），pkey 关键字 */
    private List<JSONObject> recommend(JSONObject dic) {
        List<JSONObject> found = new ArrayList<>();
        if (dic.containsKey("pidstr")) {
            for (String id : split(dic.getString("pidstr"))) {
                if (products.containsKey(id)) {
                    found.add(products.get(id));
                }
            }
            return found;
        }
        if (dic.containsKey("pkey")) {
            return bySales(filter(dic.getString("pkey"), null, null, false, null));
        }
        String key = dic.containsKey("pmidstr") ? "pmidstr" : dic.containsKey("pcidstr") ? "pcidstr" : "brandid";
        String field = key.equals("pmidstr") ? "mid" : key.equals("pcidstr") ? "ClassId" : "BrandId";
        List<String> ids = split(dic.getString(key));
        for (JSONObject product : products.values()) {
            if (ids.contains(product.getString(field))) {
                found.add(product);
            }
        }
        return bySales(found);
    }

    /** SxyYP/GetProductsListHandler.ashx：分类商品，排序、分页，回复加密的 {"data":[...]} */
    private Reply classProducts(JSONObject dic) throws Exception {
        String viewer = viewer(dic.getString("passName"), dic.getString("passPass"));
        List<JSONObject> found = filter(null, dic.getString("classid"), dic.getString("brandid"),
                dic.containsKey("brand"), null);
        final boolean member = members.containsKey(viewer);
        Comparator<JSONObject> order;
        switch (String.valueOf(dic.getString("OrderByType"))) {
            case "2":
                order = Comparator.comparing((JSONObject p) -> p.getString("addtime")).reversed();
                break;
            case "3":
                order = Comparator.comparingDouble(p -> price(p, member));
                break;
            case "4":
                order = Comparator.comparingDouble((JSONObject p) -> price(p, member)).reversed();
                break;
            case "11":
                order = Comparator.comparingDouble(p -> p.getDoubleValue("rate"));
                break;
            case "12":
                order = Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue("rate")).reversed();
                break;
            default:
                order = Comparator.comparingInt((JSONObject p) -> p.getIntValue("monthsales")).reversed();
                break;
        }
        found.sort(order);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : page(found, dic)) {
            rows.add(productRow(product, viewer));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("total", found.size());
        reply.put("data", rows);
        return encrypted(reply);
    }

    /** SxyYP/SpecialOfferHandler.ashx：特价商品，分页，回复加密的 {"data":[...]} */
    private Reply specialOffers(JSONObject dic) throws Exception {
        String user = account(dic.getString("passName"), dic.getString("passPass"));
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> found = new ArrayList<>();
        if (user != null) {
            found = bySales(filter(null, null, null, false, Boolean.TRUE));
            for (JSONObject product : page(found, dic)) {
                JSONObject row = new JSONObject(true);
                row.put("ProductId", product.getString("ProductId"));
                row.put("ProductName", product.getString("ProductName"));
                row.put("BrandName", product.getString("BrandName"));
                row.put("IsActive", "True");
                row.put("IsHidden", "False");
                row.put("Specialoffer", "True");
                row.put("MarketPrice", product.getString("MarketPrice"));
                row.put("Price", product.getString("IncomePrice"));
                row.put("ImagePath", productImage(product));
                row.put("isfavourite", isFavourite(user, product) ? "1" : "0");
                row.put("kunum", String.valueOf(stock.get(product.getString("ProductId"))));
                rows.add(row);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("total", found.size());
        reply.put("data", rows);
        return encrypted(reply);
    }

    /**
     * 商品筛选：keyword 在名称、品牌、分类名、标签里找；classid、brandid 相等；
     * other 为 true 时只要不在品牌列表里的商品（App 的"其他"）；special 为 true 时只要特价商品
     */
    private List<JSONObject> filter(String keyword, String classId, String brandId, boolean other, Boolean special) {
        List<String> listedBrands = new ArrayList<>();
        for (JSONObject brand : data.getJSONArray("brands").toJavaList(JSONObject.class)) {
            listedBrands.add(brand.getString("id"));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : products.values()) {
            if (keyword != null && keyword.trim().length() > 0) {
                String word = keyword.trim().toLowerCase(Locale.ROOT);
                String text = (product.getString("ProductName") + " " + product.getString("BrandName") + " "
                        + className(product.getString("ClassId")) + " " + product.getString("LabStr")).toLowerCase(Locale.ROOT);
                if (!text.contains(word)) {
                    continue;
                }
            }
            if (classId != null && classId.length() > 0 && !classId.equals(product.getString("ClassId"))) {
                continue;
            }
            if (other) {
                if (listedBrands.contains(product.getString("BrandId"))) {
                    continue;
                }
            } else if (brandId != null && brandId.length() > 0 && !brandId.equals(product.getString("BrandId"))) {
                continue;
            }
            if (special != null && special != product.getBooleanValue("special")) {
                continue;
            }
            found.add(product);
        }
        return found;
    }

    private List<JSONObject> bySales(List<JSONObject> list) {
        list.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("monthsales")).reversed());
        return list;
    }

    /** 分页：pagesize 是页码（从1起），pagenum 是每页数量（App 这样发送） */
    private List<JSONObject> page(List<JSONObject> list, JSONObject dic) {
        int page = Math.max(1, toInt(dic.getString("pagesize"), 1));
        int size = Math.max(1, toInt(dic.getString("pagenum"), 20));
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** 列表里的一件商品，各列表需要的字段都在里面 */
    private JSONObject productRow(JSONObject product, String viewer) {
        String id = product.getString("ProductId");
        String count = String.valueOf(stock.get(id));
        JSONObject row = new JSONObject(true);
        row.put("ProductId", id);
        row.put("ProductName", product.getString("ProductName"));
        row.put("BrandName", product.getString("BrandName"));
        row.put("ClassId", product.getString("ClassId"));
        row.put("LabStr", product.getString("LabStr"));
        row.put("imgurl", productImage(product));
        row.put("MarketPrice", product.getString("MarketPrice"));
        row.put("IncomePrice", product.getString("IncomePrice"));
        row.put("IsActive", "True");
        row.put("addtime", product.getString("addtime"));
        row.put("rate", product.getString("rate"));
        row.put("isfavourite", isFavourite(viewer, product) ? "1" : "0");
        row.put("Specialoffer", product.getBooleanValue("special") ? "True" : "False");
        row.put("kucun", count);
        row.put("kucunnum", count);
        row.put("kunum", count);
        row.put("monthsales", product.getString("monthsales"));
        row.put("totalsales", product.getString("monthsales"));
        row.put("NID", "");
        return row;
    }

    private String productImage(JSONObject product) {
        return host + "/UploadFiles/ProductImages/" + product.getString("ProductId") + ".png";
    }

    private double price(JSONObject product, boolean member) {
        return Double.parseDouble(product.getString(member ? "IncomePrice" : "MarketPrice"));
    }

    private String className(String classId) {
        for (JSONObject item : data.getJSONArray("classes").toJavaList(JSONObject.class)) {
            if (item.getString("ClassId").equals(classId)) {
                return item.getString("ClassName");
            }
        }
        return "";
    }

    /** 轮播图、首页品牌图：{imgurl, type, pidstr} */
    private List<JSONObject> pictureList(JSONArray items) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject item : items.toJavaList(JSONObject.class)) {
            JSONObject row = new JSONObject(true);
            row.put("imgurl", host + item.getString("image"));
            row.put("type", item.getString("type"));
            row.put("pidstr", item.getString("pidstr"));
            rows.add(row);
        }
        return rows;
    }

    private List<JSONObject> brandStrip() {
        return pictureList(data.getJSONArray("brandStrip"));
    }

    private List<JSONObject> classes() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject item : data.getJSONArray("classes").toJavaList(JSONObject.class)) {
            JSONObject row = new JSONObject(true);
            row.put("ClassId", item.getString("ClassId"));
            row.put("ClassName", item.getString("ClassName"));
            row.put("appimage", host + item.getString("image"));
            rows.add(row);
        }
        return rows;
    }

    /** 品牌列表；带 classid 时只列该分类下有商品的品牌 */
    private List<JSONObject> brands(String classId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject brand : data.getJSONArray("brands").toJavaList(JSONObject.class)) {
            if (classId == null || !filter(null, classId, brand.getString("id"), false, null).isEmpty()) {
                found.add(brand);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- 账户

    /** 登录：回复加密的 [{message, usertype, balance, yunfei}]，message 为 ok 表示成功 */
    private Reply login(JSONObject dic) throws Exception {
        String name = dic.getString("passName");
        String user = name == null || name.length() == 0 ? null : account(name, dic.getString("passPass"));
        JSONObject row = new JSONObject(true);
        if (user == null) {
            row.put("message", texts.getString("loginFail"));
            row.put("usertype", "");
            row.put("balance", "0");
            row.put("yunfei", "0");
        } else if (user.equals(guestName)) {
            row.put("message", "ok");
            row.put("usertype", texts.getString("guestType"));
            row.put("balance", "0.00");
            row.put("yunfei", data.getJSONObject("guest").getString("yunfei"));
        } else {
            JSONObject member = members.get(user);
            row.put("message", "ok");
            row.put("usertype", member.getString("usertype"));
            row.put("balance", member.getString("balance"));
            row.put("yunfei", member.getString("yunfei"));
        }
        // The usertype, balance and freight fee all come from the data file. Nothing here computes
        // a balance, so it never changes.
        return encrypted(Collections.singletonList(row));
    }

    /**
     * 账户：游客名（testuser，任何密码）或空名为游客，会员须密码相符；不符时为 null
     */
    private String account(String name, String password) {
        if (name == null || name.length() == 0 || name.equals(guestName)) {
            return guestName;
        }
        JSONObject member = members.get(name);
        if (member != null && member.getString("password").equals(password)) {
            return name;
        }
        return null;
    }

    /** 商品目录对所有人开放，凭证不符时按游客看 */
    private String viewer(String name, String password) {
        String user = account(name, password);
        return user == null ? guestName : user;
    }

    /** ClientHandler.ashx：加密的 [[会员资料],[门店...]] */
    private Reply client(JSONObject dic) throws Exception {
        String user = account(dic.getString("passName"), dic.getString("passPass"));
        JSONArray reply = new JSONArray();
        JSONArray record = new JSONArray();
        JSONArray stores = new JSONArray();
        JSONObject member = user == null ? null : members.get(user);
        if (member != null) {
            JSONObject company = new JSONObject(true);
            company.putAll(member.getJSONObject("company"));
            company.put("UserName", user);
            record.add(company);
            stores.addAll(member.getJSONArray("stores"));
        }
        reply.add(record);
        reply.add(stores);
        return encrypted(reply);
    }

    /** GonggaoHandler.ashx：公告，置顶在前，新的在前 */
    private Reply notices(JSONObject dic) {
        List<JSONObject> rows = new ArrayList<>();
        if (account(dic.getString("username"), dic.getString("password")) != null) {
            List<JSONObject> notices = data.getJSONArray("notices").toJavaList(JSONObject.class);
            notices.sort(Comparator.comparing((JSONObject n) -> n.getBooleanValue("Stick"))
                    .thenComparing(n -> n.getString("date")).reversed());
            for (JSONObject notice : notices) {
                JSONObject row = new JSONObject(true);
                row.put("Id", notice.getString("Id"));
                row.put("Title", notice.getString("Title"));
                row.put("Stick", notice.getBooleanValue("Stick") ? "True" : "False");
                row.put("AddTime", notice.getString("date"));
                rows.add(row);
            }
        }
        return json(rows);
    }

    /** 公告、新闻页面（NoticeDetailActivity 用 jsoup 读取） */
    private Reply page(JSONArray items, String idKey, String titleKey, String id) {
        for (JSONObject item : items.toJavaList(JSONObject.class)) {
            if (item.getString(idKey).equals(id)) {
                String title = item.getString(titleKey);
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                        + "<h3>" + title + "</h3>" + (item.containsKey("date") ? "<p>" + item.getString("date") + "</p>" : "")
                        + item.getString("content") + "</body></html>";
                return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return text(404, "no page " + id);
    }

    // ---------------------------------------------------------------- 收藏

    /**
     * myfavorite.ashx：Operate 1 列表（明文数组），2 添加（IdList 为商品 id），
     * 3 删除（IdList 里逗号分隔的收藏 id 或商品 id）；2、3 成功回复 ok，否则回复原因
     */
    private Reply favourite(JSONObject dic) {
        String user = account(dic.getString("UserName"), dic.getString("PassWord"));
        String operate = dic.getString("Operate");
        if ("1".equals(operate)) {
            List<JSONObject> rows = new ArrayList<>();
            if (user != null) {
                for (String[] favourite : favouritesOf(user)) {
                    JSONObject product = products.get(favourite[1]);
                    JSONObject row = new JSONObject(true);
                    row.put("favouriteid", favourite[0]);
                    row.put("productid", favourite[1]);
                    row.put("productname", product.getString("ProductName"));
                    row.put("brandname", product.getString("BrandName"));
                    row.put("MarketPrice", product.getString("MarketPrice"));
                    row.put("Price", product.getString("IncomePrice"));
                    row.put("ImagePath", productImage(product));
                    row.put("IsActive", "True");
                    row.put("kunum", String.valueOf(stock.get(favourite[1])));
                    row.put("Specialoffer", product.getBooleanValue("special") ? "True" : "False");
                    rows.add(row);
                }
            }
            return json(rows);
        }
        if (user == null) {
            return text(200, texts.getString("accountError"));
        }
        String ids = dic.getString("IdList");
        for (String key : new String[]{"ProductId", "productid", "pid"}) {
            if (ids == null) {
                ids = dic.getString(key);
            }
        }
        List<String[]> list = favouritesOf(user);
        if ("2".equals(operate)) {
            if (!products.containsKey(ids)) {
                return text(200, texts.getString("productMissing"));
            }
            for (String[] favourite : list) {
                if (favourite[1].equals(ids)) {
                    return text(200, texts.getString("favouriteExists"));
                }
            }
            list.add(new String[]{"F" + nextFavouriteId++, ids});
            return text(200, "ok");
        }
        boolean removed = false;
        for (String id : split(ids)) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i)[0].equals(id) || list.get(i)[1].equals(id)) {
                    list.remove(i);
                    removed = true;
                }
            }
        }
        return text(200, removed ? "ok" : texts.getString("favouriteMissing"));
    }

    private List<String[]> favouritesOf(String user) {
        List<String[]> list = favourites.get(user);
        if (list == null) {
            list = new ArrayList<>();
            favourites.put(user, list);
        }
        return list;
    }

    private boolean isFavourite(String user, JSONObject product) {
        for (String[] favourite : favouritesOf(user)) {
            if (favourite[1].equals(product.getString("ProductId"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 地址

    /*
     * AddressHandler.ashx 的约定（与 ChooseAddressActivity、AddAddressActivity 相同）：
     * 请求 {"username","password","operate":"list"|"add"}，add 另带 linkman、phone、province、
     * city、address（zipcode 可有可无）；回复明文数组，为该用户全部地址（add 时含新地址）
     * [{"LinkMan","Phone","Address","ZipCode","Province","City"}]；凭证不符或缺项时回复 []。
     */
    private Reply address(JSONObject dic) {
        String user = account(dic.getString("username"), dic.getString("password"));
        if (user == null) {
            return json(new ArrayList<>());
        }
        List<JSONObject> list = addressesOf(user);
        if ("add".equals(dic.getString("operate"))) {
            for (String key : new String[]{"linkman", "phone", "province", "city", "address"}) {
                String value = dic.getString(key);
                if (value == null || value.trim().length() == 0) {
                    return json(new ArrayList<>());
                }
            }
            JSONObject saved = new JSONObject(true);
            saved.put("LinkMan", dic.getString("linkman"));
            saved.put("Phone", dic.getString("phone"));
            saved.put("Province", dic.getString("province"));
            saved.put("City", dic.getString("city"));
            saved.put("Address", dic.getString("address"));
            saved.put("ZipCode", dic.getString("zipcode") == null ? "" : dic.getString("zipcode"));
            list.add(saved);
        }
        return json(list);
    }

    private List<JSONObject> addressesOf(String user) {
        List<JSONObject> list = addresses.get(user);
        if (list == null) {
            list = new ArrayList<>();
            addresses.put(user, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- 订单

    /** CountOrderYunfei.ashx：{"yunfei","title"}，不足 freeFreightTotal 时收该用户的运费 */
    private Reply freight(JSONObject dic) {
        String name = dic.getString("username");
        JSONObject member = name == null ? null : members.get(name);
        int free = data.getIntValue("freeFreightTotal");
        String fee = member != null ? member.getString("yunfei") : data.getJSONObject("guest").getString("yunfei");
        JSONObject reply = new JSONObject(true);
        if (toDouble(dic.getString("price")) < free) {
            reply.put("yunfei", fee);
            reply.put("title", String.format(texts.getString("freightTitle"), free, fee));
        } else {
            reply.put("yunfei", "0");
            reply.put("title", String.format(texts.getString("freeFreightTitle"), free));
        }
        return json(reply);
    }

    /** SaveOrderHandler.ashx：检查库存后建立订单，回复明文 [{tradid, tradestrId, retstr}] */
    private Reply saveOrder(String encryptedData) throws Exception {
        String plain = decrypt(encryptedData);
        JSONArray request = plain == null ? null : JSON.parseArray(plain);
        JSONObject row = new JSONObject(true);
        row.put("tradid", "");
        row.put("tradestrId", "");
        if (request == null || request.isEmpty()) {
            row.put("retstr", texts.getString("productMissing"));
            return json(Collections.singletonList(row));
        }
        JSONObject dic = request.getJSONObject(0);
        String user = account(dic.getString("username"), dic.getString("password"));
        if (user == null) {
            row.put("retstr", texts.getString("accountError"));
            return json(Collections.singletonList(row));
        }
        JSONArray items = JSON.parseArray(dic.getString("xiangqing"));
        List<String> lacking = new ArrayList<>();
        Order order = new Order();
        boolean member = members.containsKey(user);
        for (JSONObject item : items.toJavaList(JSONObject.class)) {
            JSONObject product = products.get(item.getString("pid"));
            int num = toInt(item.getString("sumns"), 0);
            if (product == null) {
                lacking.add(item.getString("pid"));
                continue;
            }
            if (num <= 0 || stock.get(product.getString("ProductId")) < num) {
                lacking.add(product.getString("ProductName"));
                continue;
            }
            Line line = new Line();
            line.pid = product.getString("ProductId");
            line.num = num;
            line.price = product.getString(member ? "IncomePrice" : "MarketPrice");
            order.lines.add(line);
        }
        if (!lacking.isEmpty() || order.lines.isEmpty()) {
            // 库存不足：回复"库存不足下架商品：名称1,名称2"
            row.put("retstr", texts.getString("noStock") + texts.getString("downProduct") + String.join(",", lacking));
            return json(Collections.singletonList(row));
        }
        for (Line line : order.lines) {
            // Stock is only decreased in memory, after every line has passed the check. A refused
            // order leaves stock untouched. reset() restores the data file's figures.
            stock.put(line.pid, stock.get(line.pid) - line.num);
        }
        Date now = new Date();
        // Trade ids count up from the highest seeded TradeId plus one, or 1001 if that is higher.
        // The date prefix in tradeStrId comes from the host clock.
        order.tradeId = String.valueOf(nextTradeId++);
        order.tradeStrId = "YP" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now) + order.tradeId;
        order.user = user;
        // A new order always starts in state "1" (unpaid). Only offlinePayment moves an order on.
        // Orders are never shipped, so DeliverName and DeliverNo stay empty unless the data file
        // seeded them.
        order.state = "1";
        order.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(now);
        order.paymentMode = "";
        order.deliverName = "";
        order.deliverNo = "";
        order.linkman = dic.getString("linkman");
        order.phone = dic.getString("phone");
        order.province = dic.getString("province");
        order.city = dic.getString("city");
        order.address = dic.getString("address");
        order.remark = dic.getString("ordermark");
        // Guests pay no freight on the saved order, even though freight() quotes the guest fee
        // below freeFreightTotal. Members pay their own fee only while the goods total is below
        // it; for example, a goods total of 80 with freeFreightTotal 99 charges the member's
        // yunfei.
        order.yunfei = member && order.goodsTotal() < data.getIntValue("freeFreightTotal")
                ? members.get(user).getString("yunfei") : "0";
        orders.add(order);
        row.put("tradid", order.tradeId);
        row.put("tradestrId", order.tradeStrId);
        row.put("retstr", texts.getString("submitSuccess"));
        return json(Collections.singletonList(row));
    }

    /** GetTradeListHandler2.ashx：明文 {"result":"1","data":"<加密的订单数组>"}，state 0 或无为全部 */
    private Reply myOrders(JSONObject dic) throws Exception {
        String user = account(dic.getString("username"), dic.getString("password"));
        JSONObject reply = new JSONObject(true);
        if (user == null) {
            reply.put("result", "0");
            reply.put("data", "");
            return json(reply);
        }
        String state = dic.getString("state");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (!order.user.equals(user) || (state != null && !state.equals("0") && !state.equals(order.state))) {
                continue;
            }
            List<String> pictures = new ArrayList<>();
            for (Line line : order.lines) {
                pictures.add(productImage(products.get(line.pid)));
            }
            JSONObject row = new JSONObject(true);
            row.put("TradeId", order.tradeId);
            row.put("TradeStrId", order.tradeStrId);
            row.put("TotalMoney", order.totalMoney());
            row.put("YunFei", order.yunfei);
            row.put("BuyerUid", user);
            row.put("BuyerName", user);
            row.put("LinkMan", order.linkman);
            row.put("LinkPhone", order.phone);
            row.put("PaymentMode", order.paymentMode);
            row.put("CreateTime", order.createTime);
            row.put("OrderId", order.tradeId);
            row.put("OrderStrId", order.tradeStrId);
            row.put("OrderType", "1");
            row.put("DeliverName", order.deliverName);
            row.put("DeliverNo", order.deliverNo);
            row.put("StateName", states.getString(order.state));
            row.put("PicturePath", String.join(",", pictures));
            rows.add(row);
        }
        reply.put("result", "1");
        reply.put("data", rows.isEmpty() ? "" : AesCipher.getInstance().encrypt(JSON.toJSONString(rows)));
        return json(reply);
    }

    /** getTradelistHandler.ashx（operate detail）：加密的订单行数组，每行带收货人与金额 */
    private Reply orderDetail(JSONObject dic) throws Exception {
        String user = account(dic.getString("username"), dic.getString("password"));
        List<JSONObject> rows = new ArrayList<>();
        Order order = findOrder(dic.getString("traid"));
        if (user != null && order != null && order.user.equals(user) && "detail".equals(dic.getString("operate"))) {
            for (Line line : order.lines) {
                JSONObject product = products.get(line.pid);
                JSONObject row = new JSONObject(true);
                row.put("TradeStrId", order.tradeStrId);
                row.put("TotalMoney", order.totalMoney());
                row.put("Yunfei", order.yunfei);
                row.put("TradeState", order.state);
                row.put("paymentState", "1".equals(order.state) ? "0" : "1");
                row.put("ProductId", line.pid);
                row.put("ProductName", product.getString("ProductName"));
                row.put("Price", line.price);
                row.put("Quantity", String.valueOf(line.num));
                row.put("LinkMan", order.linkman);
                row.put("receivingName", order.linkman);
                row.put("receivingPhone", order.phone);
                row.put("Address", order.province + order.city + order.address);
                row.put("Province", order.province);
                row.put("City", order.city);
                row.put("imgurl", productImage(product));
                rows.add(row);
            }
        }
        return encrypted(rows);
    }

    private Order findOrder(String tradeId) {
        for (Order order : orders) {
            if (order.tradeId.equals(tradeId)) {
                return order;
            }
        }
        return null;
    }

    /** WeiXinAppPay.ashx?traid=&type=1：未付款订单的微信支付参数，加密数组；订单仍为未付款 */
    private Reply wechatPay(String tradeId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        Order order = findOrder(tradeId);
        if (order != null && "1".equals(order.state)) {
            Date now = new Date();
            // The prepayId is made up from the current time and the trade id. It is not obtained
            // from WeChat Pay, whose app payment normally uses a prepay id issued by its own order
            // API. appId and partnerId are read from the data file, and no signature field is
            // added.
            order.prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(now) + order.tradeId;
            JSONObject row = new JSONObject(true);
            row.put("appId", data.getJSONObject("wechat").getString("appId"));
            row.put("partnerId", data.getJSONObject("wechat").getString("partnerId"));
            row.put("prepayId", order.prepayId);
            row.put("package", "Sign=WXPay");
            row.put("nonceStr", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
            row.put("timeStamp", String.valueOf(now.getTime() / 1000));
            rows.add(row);
        }
        return encrypted(rows);
    }

    /** LinedownHandler.ashx?payman=&traid=：收下转账凭证（multipart 里的文件），订单进入待确认 */
    private Reply offlinePayment(String payer, String tradeId, byte[] body, String contentType) {
        Order order = findOrder(tradeId);
        if (order == null) {
            return text(404, "unknown trade " + tradeId);
        }
        if (payer == null || payer.trim().length() == 0) {
            return text(400, "no payer");
        }
        Receipt receipt = multipartFile(body, contentType);
        if (receipt == null) {
            return text(400, "no file");
        }
        receipt.tradeId = tradeId;
        receipt.payer = payer;
        receipts.add(receipt);
        // A single uploaded file is enough to move the order to the data file's offlinePaidState
        // and set its payment mode. The receipt image is kept only in the receipts list, which
        // reset() empties.
        order.state = data.getString("offlinePaidState");
        order.paymentMode = texts.getString("paymentOffline");
        return text(200, "ok");
    }

    /** multipart/form-data 中第一个带 filename 的部分 */
    private Receipt multipartFile(byte[] body, String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.toLowerCase(Locale.ROOT).indexOf("boundary=") + 9);
        if (boundary.contains(";")) {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        boundary = boundary.replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!fileName.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Receipt receipt = new Receipt();
            receipt.image = content.getBytes(StandardCharsets.ISO_8859_1);
            return receipt.image.length > 0 ? receipt : null;
        }
        return null;
    }

    // ---------------------------------------------------------------- 防伪查询

    /** validata/securityInquiry：Dic 为加密的 {IP, MingMa, AnMa}，回复加密的 SecurityCheckEntity */
    private Reply securityInquiry(String encryptedDic) throws Exception {
        String plain = decrypt(encryptedDic);
        JSONObject dic = plain == null ? new JSONObject() : JSON.parseObject(plain);
        JSONObject reply = new JSONObject(true);
        for (JSONObject code : data.getJSONArray("securityCodes").toJavaList(JSONObject.class)) {
            if (code.getString("MingMa").equals(dic.getString("MingMa")) && code.getString("AnMa").equals(dic.getString("AnMa"))) {
                String key = code.getString("MingMa") + "/" + code.getString("AnMa");
                // Counts are kept per MingMa/AnMa pair in memory only. The first matching query
                // reports securityFirst and every later one reports securityRepeat, until reset()
                // clears the counts.
                int count = getQueryCount(code.getString("MingMa"), code.getString("AnMa")) + 1;
                queryCounts.put(key, count);
                JSONObject found = new JSONObject(true);
                found.put("SearchInfo", texts.getString(count == 1 ? "securityFirst" : "securityRepeat"));
                found.put("ProductName", code.getString("ProductName"));
                found.put("SearchCount", String.format(texts.getString("securityCount"), count));
                reply.put("IsSuccess", true);
                reply.put("ErrorMsg", null);
                reply.put("Data", found);
                return encrypted(reply);
            }
        }
        reply.put("IsSuccess", false);
        reply.put("ErrorMsg", texts.getString("securityNotFound"));
        return encrypted(reply);
    }

    // ---------------------------------------------------------------- 编码

    /** 解密 URL 里的 dic；没有或解不开时为空对象 */
    private JSONObject dic(Map<String, String> query) {
        String plain = decrypt(query.get("dic"));
        JSONObject dic = plain == null ? null : JSON.parseObject(plain);
        return dic == null ? new JSONObject() : dic;
    }

    private String decrypt(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return AesCipher.getInstance().decrypt(text.replaceAll("\\s", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /** POST 内容里的字段：JSON 对象（App 发送的形式）或表单 */
    private String bodyField(byte[] body, String contentType, String field) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return JSON.parseObject(text).getString(field);
        }
        return parseQuery(text).get(field);
    }

    private Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
    }

    /** 加密回复：AesCipher 的 Base64 文字本身，不加引号 */
    private Reply encrypted(Object value) throws Exception {
        return new Reply(200, "text/plain; charset=utf-8",
                AesCipher.getInstance().encrypt(JSON.toJSONString(value)).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** 查询串：只把 %XX 还原（UTF-8），"+" 保持原样（Base64 里的 + 就是 +） */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(percentDecode(key), percentDecode(value));
        }
        return query;
    }

    private static String percentDecode(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] raw = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(raw, 0, raw.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.trim().length() > 0) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    private static int toInt(String text, int otherwise) {
        try {
            return (int) Double.parseDouble(text);
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static double toDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** 一张单色 PNG 图片 */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                packed.write(buffer, 0, deflater.deflate(buffer));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        writeInt(out, content.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16 & 0xff);
        out.write(value >>> 8 & 0xff);
        out.write(value & 0xff);
    }
}
