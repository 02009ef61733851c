/*
 * Checks OrderPaymentActivity's amounts and its WeChat pay step against ShopServer. setUp only
 * resets state, and each test logs in itself, because the freight test switches from member to
 * guest partway through. For WeChat, a package signed with the SDK's own signature is installed so
 * the SDK treats it as WeChat. The test then reads the PayReq back out of the started intent's
 * extras and recomputes its MD5 signature. open builds the screen with the extras
 * PerfectOrderActivity passes after a submit.
 */
package com.belrozo.yuanpei.activitys.cart;

import static com.belrozo.yuanpei.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.server.ShopServer;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 订单支付页：订单号、商品金额、运费与合计；微信支付取后台替身的支付参数、签名后交给微信，订单仍未付款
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
        installWeChat();
        final OrderPaymentActivity payment = open("1003", "YP202405080003", "10", "509.0");

        assertEquals("YP202405080003", text(payment, R.id.tv_order_num));
        // The goods price is the total minus freight: 509.0 - 10 = 499.00, even though open passes
        // 509.0 as pro_price.
        assertEquals("499.00元", text(payment, R.id.tv_pro_price));
        assertEquals("10元", text(payment, R.id.tv_yunfei));
        assertEquals("509.00元", text(payment, R.id.tv_total_price));

        payment.findViewById(R.id.ll_wechat).performClick();
        final Intent[] sent = new Intent[1];
        // Fetching the pay parameters is a network call, so the test polls until the activity
        // starts the WeChat intent.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                sent[0] = shadowOf(payment).getNextStartedActivity();
                return sent[0] != null;
            }
        });

        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        PayReq request = new PayReq();
        // fromBundle reads back the fields the SDK wrote into the extras, so each one can be
        // checked.
        request.fromBundle(sent[0].getExtras());
        ShopServer.Order order = findOrder("1003");
        assertEquals(order.prepayId, request.prepayId);
        assertEquals("1900000109", request.partnerId);
        assertEquals("Sign=WXPay", request.packageValue);
        // The signed string lists the fields in alphabetical key order and then appends the key;
        // the sign is the upper-case MD5 of that string.
        String signed = "appid=" + request.appId + "&noncestr=" + request.nonceStr
                + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + order.prepayId
                + "&timestamp=" + request.timeStamp + "&key=YOUR_WECHAT_PAY_API_KEY";
        assertEquals(md5(signed).toUpperCase(Locale.ROOT), request.sign);
        // 请求交给了微信，没有付款
        assertEquals("1", order.state);
        // The screen stays open while the payment is pending.
        assertFalse(payment.isFinishing());
    }

    @Test
    public void freightIsShownOnlyForMembersWithFreight() {
        AppTestSupport.logInMember();
        // An empty yun_price means no freight, so the goods price equals the 1799.00 total and the
        // freight line reads 免运费.
        OrderPaymentActivity noFreight = open("1001", "YP202405010001", "", "1799.0");
        assertEquals("1799.00元", text(noFreight, R.id.tv_pro_price));
        assertEquals("免运费", text(noFreight, R.id.tv_yunfei));

        AppTestSupport.logInGuest();
        // For a guest the same freight of 10 is hidden, and the total stays at the 509.00 given.
        OrderPaymentActivity guest = open("1003", "YP202405080003", "10", "509.0");
        assertEquals("免运费", text(guest, R.id.tv_yunfei));
        assertEquals("509.00元", text(guest, R.id.tv_total_price));
    }

    /** 如完善订单页提交成功后那样打开 */
    static OrderPaymentActivity open(String tradeId, String order, String yunPrice, String totalPrice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("order", order);
        // pro_price gets the total as well; the first test shows the screen takes the goods price
        // from total_price minus yun_price instead.
        intent.putExtra("pro_price", totalPrice);
        intent.putExtra("yun_price", yunPrice);
        intent.putExtra("total_price", totalPrice);
        return Robolectric.buildActivity(OrderPaymentActivity.class, intent).setup().get();
    }

    /** 装上一个带微信签名、登记了支付入口的微信：它只收下请求，不付款 */
    private static void installWeChat() throws Exception {
        // WX_APP_SIGNATURE is private in the SDK, so it is read by reflection; signing the fake
        // package with it is what lets the SDK accept the package as WeChat.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The meta-data names the pay entry class; the test later checks only that the started
        // intent targets the com.tencent.mm package.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    private ShopServer.Order findOrder(String tradeId) {
        for (ShopServer.Order order : server.getOrders()) {
            if (order.tradeId.equals(tradeId)) {
                return order;
            }
        }
        // Failing here names the missing trade instead of letting a null reach the assertions.
        throw new AssertionError("no order " + tradeId);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros, which BigInteger drops, and BigInteger(1, …) keeps the
        // digest positive.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
