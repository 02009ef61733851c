/*
 * Exercises PerfectOrderActivity, the step between the cart and payment. Each test stores cart
 * lines the way the add-to-cart dialog does, then opens the screen with the price, freight and
 * freight title the cart passes. Where a submit is needed, it picks the first saved address
 * through ChooseAddressActivity. Rows are read after a forced layout, and totals are compared per
 * user type and around the 1500 threshold. A submit is followed through to ShopServer's orders and
 * stock, the emptied cart and OrderPaymentActivity's extras, while a refused submit must leave
 * orders, stock and cart as they were.
 */
package com.belrozo.yuanpei.activitys.cart;

import static com.belrozo.yuanpei.AppTestSupport.storeCartLine;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.server.ShopServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 完善订单页：列出购物车，按用户类型算合计，没有地址不能提交，备注随订单提交，库存不足时弹出对话框
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectOrderActivityTest {

    /**
     * For members this text is shown as is above the freight amount, and the totals tests use its
     * 1500 threshold and freight of 10.
     */
    private static final String FREIGHT_TITLE = "订单满1500元免运费，不足收运费10元";

    private ShopServer server;

    @Before
    public void setUp() {
        // Login is left to each test, since totalsByUserType needs a guest first and then a
        // member.
        server = AppTestSupport.freshStart();
    }

    @Test
    public void memberOrderWithAddressAndRemarkIsSavedAndOpensPayment() {
        AppTestSupport.logInMember();
        // The cart is 2 × 199.00 + 1 × 79.00 = 477.00, which is the price passed to open.
        storeCartLine("P005", "2", "199.00", "299.00", "青禾 蓝牙耳机");
        storeCartLine("P007", "1", "79.00", "99.00", "星辰 快充充电头");
        int ordersBefore = server.getOrders().size();
        PerfectOrderActivity order = open("477.00", "10", FREIGHT_TITLE);

        View first = row(order, 0);
        assertEquals("青禾 蓝牙耳机", text(first, R.id.tv_name));
        assertEquals("会员价：", text(first, R.id.tv_price_des));
        assertEquals("199.00", text(first, R.id.tv_price));
        assertEquals("2", text(first, R.id.tv_num));
        // The line total is price times quantity: 199.00 × 2 = 398.00.
        assertEquals("398.00元", text(first, R.id.tv_total));
        assertEquals(FREIGHT_TITLE, text(order, R.id.tv_yunfei_des));
        assertEquals("运费：10元", text(order, R.id.tv_yunfei));
        // Below 1500 the freight is added: 477.00 + 10 = 487.00.
        assertEquals("合计：487.00元", text(order, R.id.tv_total_price));

        chooseSavedAddress(order);
        ((EditText) order.findViewById(R.id.et_remark)).setText("周末送货");
        order.findViewById(R.id.ll_go_pay).performClick();
        // nextActivity polls until the payment screen is started, because the order is saved
        // through a server reply; the order screen then finishes.
        OrderPaymentActivity payment = AppTestSupport.nextActivity(order, OrderPaymentActivity.class);
        assertTrue(order.isFinishing());

        List<ShopServer.Order> orders = server.getOrders();
        assertEquals(ordersBefore + 1, orders.size());
        ShopServer.Order saved = orders.get(orders.size() - 1);
        assertEquals("周末送货", saved.remark);
        assertEquals("张明", saved.linkman);
        assertEquals("科技园路88号", saved.address);
        assertEquals(2, saved.lines.size());
        assertEquals("P005", saved.lines.get(0).pid);
        assertEquals(2, saved.lines.get(0).num);
        // P005's stock drops by the 2 ordered; the stock test shows it at 50 when nothing is
        // ordered, so 50 - 2 = 48.
        assertEquals(48, server.getStock("P005"));
        // A saved order empties the local cart.
        assertTrue(CartManager.getInstance(order).loadCarts().isEmpty());

        Intent intent = payment.getIntent();
        assertEquals(saved.tradeId, intent.getStringExtra("tradeId"));
        assertEquals(saved.tradeStrId, intent.getStringExtra("order"));
        assertEquals("10", intent.getStringExtra("yun_price"));
        // Compared as a float, so the check holds whether the extra reads 487.0 or 487.00.
        assertEquals(487.0f, Float.parseFloat(intent.getStringExtra("total_price")), 0.001f);
    }

    @Test
    public void totalsByUserType() {
        // 游客：零售价，不计运费
        AppTestSupport.logInGuest();
        storeCartLine("P005", "1", "199.00", "299.00", "青禾 蓝牙耳机");
        // Guests pay the retail price, so the row shows 299.00 instead of the 199.00 member price,
        // and 299.00 is passed as the price to match.
        PerfectOrderActivity guest = open("299.00", "10", FREIGHT_TITLE);
        assertEquals("零售价：", text(row(guest, 0), R.id.tv_price_des));
        assertEquals("299.00", text(row(guest, 0), R.id.tv_price));
        assertEquals("免运费", text(guest, R.id.tv_yunfei_des));
        // For guests the freight amount is hidden altogether, not just set to zero.
        assertEquals(View.GONE, guest.findViewById(R.id.tv_yunfei).getVisibility());
        assertEquals("合计：299.00元", text(guest, R.id.tv_total_price));

        // 会员满1500元：运费不加入合计
        AppTestSupport.logInMember();
        // Same cart, now as a member; open's price drives the total, and exactly 1500.00 counts as
        // free freight.
        PerfectOrderActivity member = open("1500.00", "10", FREIGHT_TITLE);
        assertEquals("合计：1500.00元", text(member, R.id.tv_total_price));
        // 不足1500元：加运费
        member = open("1499.50", "10", FREIGHT_TITLE);
        // 1499.50 is just under the threshold, so 1499.50 + 10 = 1509.50.
        assertEquals("合计：1509.50元", text(member, R.id.tv_total_price));
    }

    @Test
    public void orderOf1500OrMoreSendsNoFreightToPayment() {
        // 满1500元不收运费：付款页不从合计里扣运费
        AppTestSupport.logInMember();
        storeCartLine("P001", "1", "1799.00", "1999.00", "星辰 X1 手机");
        PerfectOrderActivity order = open("1799.00", "10", FREIGHT_TITLE);
        chooseSavedAddress(order);
        order.findViewById(R.id.ll_go_pay).performClick();
        OrderPaymentActivity payment = AppTestSupport.nextActivity(order, OrderPaymentActivity.class);
        // An empty yun_price tells the payment screen not to subtract freight, so its goods price
        // equals the 1799.00 total.
        assertEquals("", payment.getIntent().getStringExtra("yun_price"));
        assertEquals("1799.00元", text(payment, R.id.tv_pro_price));
        assertEquals("免运费", text(payment, R.id.tv_yunfei));
    }

    @Test
    public void submitWithoutAddressIsRefused() {
        AppTestSupport.logInMember();
        storeCartLine("P005", "1", "199.00", "299.00", "青禾 蓝牙耳机");
        int ordersBefore = server.getOrders().size();
        PerfectOrderActivity order = open("199.00", "10", FREIGHT_TITLE);

        // With no address chosen, the refusal happens at once, so the toast is read without
        // waiting.
        order.findViewById(R.id.ll_go_pay).performClick();

        assertEquals("请选择收货地址", AppTestSupport.latestToast());
        // Nothing is started, no order is saved and the cart line stays.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(ordersBefore, server.getOrders().size());
        assertEquals(1, CartManager.getInstance(order).loadCarts().size());
    }

    @Test
    public void lineOutOfStockShowsTheStockDialogNamingIt() {
        AppTestSupport.logInMember();
        // Only P003 is expected to fail the stock check; P005 should pass.
        storeCartLine("P003", "1", "1099.00", "1299.00", "远山 M5 手机");
        storeCartLine("P005", "1", "199.00", "299.00", "青禾 蓝牙耳机");
        int ordersBefore = server.getOrders().size();
        final PerfectOrderActivity order = open("1298.00", "10", FREIGHT_TITLE);
        chooseSavedAddress(order);

        order.findViewById(R.id.ll_go_pay).performClick();
        // The stock check comes back from the server, so the test polls for the dialog.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("库存不足", dialog.getTitle().toString());
        // Each short line gets a number and a line of its own; here only P003's is listed.
        assertEquals("1. 远山 M5 手机\n", dialog.getMessage().toString());
        assertEquals(ordersBefore, server.getOrders().size());
        // The whole order is refused: P005's stock is untouched at 50 even though P005 itself was
        // in stock.
        assertEquals(50, server.getStock("P005"));
        assertEquals(2, CartManager.getInstance(order).loadCarts().size());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    /** 如购物车结算那样打开 */
    private PerfectOrderActivity open(String price, String yunfei, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectOrderActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("yunfei", yunfei);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(PerfectOrderActivity.class, intent).setup().get();
    }

    /** 选择收货地址页面里点第一个保存的地址 */
    private void chooseSavedAddress(PerfectOrderActivity order) {
        order.findViewById(R.id.tv_add_address).performClick();
        // The started intent is read back here and passed to receiveResult below, so the result is
        // delivered for this request.
        Intent started = shadowOf(order).getNextStartedActivity();
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class, started).setup().get();
        final RecyclerView list = (RecyclerView) choose.findViewById(R.id.rv_address);
        // Addresses load from ShopServer, so the test waits for the first row.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // Tapping a row sets it as the chosen address; the first row is the address with linkman
        // 张明 and 科技园路88号 that the first test expects on the order.
        list.getChildAt(0).performClick();
        // Results are handed between the separately built activities by hand.
        shadowOf(order).receiveResult(started, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_perfect_product);
        // Measuring and laying out at a fixed 1080 × 1920 makes the RecyclerView create its rows;
        // without a layout, getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }
}
