/*
 * Drives WXPayEntryActivity with WeChat pay responses built in the test and checks its effect on
 * an OrderPaymentActivity that setUp opens for an order before each test. A paid result, code 0,
 * shows a SweetAlertDialog and keeps the result page open until confirm is pressed. A cancel, code
 * -2, closes both pages with no dialog or toast. A failure, code -1, shows a toast and leaves the
 * payment page open. The payment page is checked only after afterDelay has advanced the main
 * looper.
 */
package com.belrozo.yuanpei.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.cart.OrderPaymentActivity;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 微信支付结果页：成功弹出对话框，确认后通过事件3关闭订单支付页；取消静默关闭；失败提示
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private OrderPaymentActivity payment;

    @Before
    public void setUp() {
        AppTestSupport.freshStartAsMember();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class);
        intent.putExtra("tradeId", "1003");
        intent.putExtra("order", "YP202405080003");
        intent.putExtra("yun_price", "10");
        intent.putExtra("total_price", "509.0");
        // setup() takes the page through create, start and resume, so it is live when the result
        // page later closes it.
        payment = Robolectric.buildActivity(OrderPaymentActivity.class, intent).setup().get();
    }

    @Test
    public void paidShowsTheSuccessDialogAndConfirmingClosesThePayment() {
        ActivityController<WXPayEntryActivity> page = payResult(0);
        WXPayEntryActivity result = page.get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog);
        assertTrue(dialog.isShowing());
        assertEquals("支付成功", AppTestSupport.text(dialog, cn.pedant.SweetAlert.R.id.title_text));
        // The success dialog carries a title only, and its content text is empty.
        assertEquals("", AppTestSupport.text(dialog, cn.pedant.SweetAlert.R.id.content_text));
        TextView confirm = (TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("知道了", confirm.getText().toString());
        assertFalse(result.isFinishing());

        confirm.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(result.isFinishing());
        // 结束的页面在事件发出前就销毁了，事件照样发出
        page.pause().stop().destroy();
        // Advancing the looper lets delayed work run, so the payment page is checked only
        // afterwards.
        afterDelay();
        assertTrue(payment.isFinishing());
    }

    @Test
    public void cancelClosesQuietlyAndFailureShowsItsToast() {
        WXPayEntryActivity cancelled = payResult(-2).get();
        assertTrue(cancelled.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AppTestSupport.latestToast());
        afterDelay();
        assertTrue(payment.isFinishing());

        // setUp runs again to open a new payment page, because the cancel already finished the
        // previous one.
        setUp();
        WXPayEntryActivity failed = payResult(-1).get();
        assertTrue(failed.isFinishing());
        assertEquals("支付失败", AppTestSupport.latestToast());
        assertNull(ShadowDialog.getLatestDialog());
        afterDelay();
        // Even after the delay, the failure leaves the payment page open.
        assertFalse(payment.isFinishing());
    }

    /** 微信把支付结果交给结果页：结果带着微信的令牌和校验和 */
    private static ActivityController<WXPayEntryActivity> payResult(int errorCode) {
        PayResp resp = new PayResp();
        resp.errCode = errorCode;
        Bundle result = new Bundle();
        // toBundle writes the response into the Bundle that becomes the intent's extras, which is
        // the form in which the result page receives it.
        resp.toBundle(result);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(result)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(null, 0, "com.tencent.mm"));
        // Because setup() runs onCreate and onResume straight away, the response has already been
        // handled when the controller returns, so callers can check isFinishing at once.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    private static void afterDelay() {
        // idleFor moves the main looper clock on by 200 ms and runs every task due by then, while
        // anything posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
