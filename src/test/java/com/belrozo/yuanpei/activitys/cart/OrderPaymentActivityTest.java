package com.belrozo.yuanpei.activitys.cart;

import static com.belrozo.yuanpei.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.server.ShopServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * 订单支付页：订单号、商品金额、运费与合计；微信支付取后台替身的支付参数、签名后发给微信替身，订单仍未付款
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.freshStart();
    }

    @Test
    public void weChatPayIsSignedAndSentAndTheOrderStaysUnpaid() throws Exception {
        AppTestSupport.logInMember();
        OrderPaymentActivity payment = open("1003", "YP202405080003", "10", "509.0");

        assertEquals("YP202405080003", text(payment, R.id.tv_order_num));
        assertEquals("499.00元", text(payment, R.id.tv_pro_price));
        assertEquals("10元", text(payment, R.id.tv_yunfei));
        assertEquals("509.00元", text(payment, R.id.tv_total_price));

        payment.findViewById(R.id.ll_wechat).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowLog.getLogsForTag("WXApi").isEmpty();
            }
        });

        Map<String, String> request = sentPayRequest();
        ShopServer.Order order = findOrder("1003");
        assertEquals(order.prepayId, request.get("prepayId"));
        assertEquals("1900000109", request.get("partnerId"));
        assertEquals("Sign=WXPay", request.get("package"));
        String signed = "appid=" + request.get("appId") + "&noncestr=" + request.get("nonceStr")
                + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + order.prepayId
                + "&timestamp=" + request.get("timeStamp") + "&key=YOUR_WECHAT_PAY_API_KEY";
        assertEquals(md5(signed).toUpperCase(Locale.ROOT), request.get("sign"));
        // 微信替身不付款
        assertEquals("1", order.state);
        assertFalse(payment.isFinishing());
    }

    @Test
    public void freightIsShownOnlyForMembersWithFreight() {
        AppTestSupport.logInMember();
        OrderPaymentActivity noFreight = open("1001", "YP202405010001", "", "1799.0");
        assertEquals("1799.00元", text(noFreight, R.id.tv_pro_price));
        assertEquals("免运费", text(noFreight, R.id.tv_yunfei));

        AppTestSupport.logInGuest();
        OrderPaymentActivity guest = open("1003", "YP202405080003", "10", "509.0");
        assertEquals("免运费", text(guest, R.id.tv_yunfei));
        assertEquals("509.00元", text(guest, R.id.tv_total_price));
    }

    /** 如完善订单页提交成功后那样打开 */
    static OrderPaymentActivity open(String tradeId, String order, String yunPrice, String totalPrice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("order", order);
        intent.putExtra("pro_price", totalPrice);
        intent.putExtra("yun_price", yunPrice);
        intent.putExtra("total_price", totalPrice);
        return Robolectric.buildActivity(OrderPaymentActivity.class, intent).setup().get();
    }

    /** 微信替身记下的支付请求各字段 */
    private static Map<String, String> sentPayRequest() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXApi");
        String message = logs.get(logs.size() - 1).msg;
        Map<String, String> fields = new HashMap<>();
        for (String part : message.substring(message.indexOf(':') + 1).trim().split(" ")) {
            fields.put(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
        }
        return fields;
    }

    private ShopServer.Order findOrder(String tradeId) {
        for (ShopServer.Order order : server.getOrders()) {
            if (order.tradeId.equals(tradeId)) {
                return order;
            }
        }
        throw new AssertionError("no order " + tradeId);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
