/*
 * Tests MyOrderActivity and OrderDetailActivity against the member's three server orders. The user
 * tab's order entry lists all orders newest first. A row opens a detail page filled from the
 * server, and only the unpaid row offers payment, which passes its id, number and amounts to
 * OrderPaymentActivity. Each shortcut in the user tab's order-state list opens the same activity
 * filtered to one state, showing either one row or the empty image. Other tests start the
 * activities straight from intents: one changes an order on the server before a refresh, and one
 * checks that an unpaid order's detail hides its delivery rows and adds freight.
 */
package com.belrozo.yuanpei.activitys.user;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.openUserTab;
import static com.belrozo.yuanpei.AppTestSupport.pullToRefresh;
import static com.belrozo.yuanpei.AppTestSupport.row;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitForRows;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.cart.OrderPaymentActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.server.ShopServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 我的订单：从"我的"页进入，按状态列出订单，订单详情与去付款
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStartAsMember();
    }

    @Test
    public void allOrdersOpenDetailAndPayment() {
        MainActivity main = openUserTab();
        main.findViewById(R.id.ll_my_order).performClick();
        MyOrderActivity orders = nextActivity(main, MyOrderActivity.class);
        assertEquals(main.getString(R.string.user_all_order), text(orders, R.id.tv_title));
        // 新的订单在前：1003 未付款、1002 已完成、1001 待收货
        RecyclerView list = waitForRows(orders, R.id.rv_order, 3);

        // Row 2 is the oldest order, the one in transit, so its detail includes delivery data.
        click(row(list, 2), R.id.tv_order_detail);
        final OrderDetailActivity detail = nextActivity(orders, OrderDetailActivity.class);
        // Detail fields fill after loading, and a nonempty name field marks loading as done.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.tv_name_value).length() > 0;
            }
        });
        assertEquals("张明", text(detail, R.id.tv_name_value));
        assertEquals("13800138000", text(detail, R.id.tv_phone_value));
        assertEquals("广东省深圳市科技园路88号", text(detail, R.id.tv_add_value));
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.rv_product_list);
        // That order has a single product line.
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("YP202405010001", text(detail, R.id.tv_order_number));
        assertEquals("KY1234567890", text(detail, R.id.tv_deliver_number));
        assertEquals("快运物流", text(detail, R.id.tv_deliver_name));
        // Product total equals order total because freight is zero, which is shown as ¥ 0 without
        // decimals.
        assertEquals("¥ 1799.00", text(detail, R.id.tv_product_total_price));
        assertEquals("¥ 0", text(detail, R.id.tv_yunfei));
        assertEquals("¥ 1799.00", text(detail, R.id.tv_order_total_price));
        assertEquals("待收货", text(detail, R.id.tv_order_state));
        assertEquals("2024-05-01 10:20:00", text(detail, R.id.tv_addtime));

        // 只有未付款的订单有"去付款"
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_order_pay).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_order_pay).getVisibility());
        // Payment receives the order's fields as string extras. total_price 509.00 is 499.00 of
        // goods plus yun_price 10, the same sum the last test checks on the detail page.
        click(row(list, 0), R.id.tv_order_pay);
        OrderPaymentActivity payment = nextActivity(orders, OrderPaymentActivity.class);
        Intent intent = payment.getIntent();
        assertEquals("1003", intent.getStringExtra("tradeId"));
        assertEquals("YP202405080003", intent.getStringExtra("order"));
        assertEquals("509.00", intent.getStringExtra("total_price"));
        assertEquals("10", intent.getStringExtra("yun_price"));
    }

    @Test
    public void eachStateShortcutListsOnlyItsOrders() {
        MainActivity main = openUserTab();
        // expected is aligned with names by index, and an empty string marks a state that has no
        // orders.
        String[] names = main.getResources().getStringArray(R.array.user_order_state);
        // 待付款、待发货、待收货、已取消、已退货、已完成
        String[] expected = {"未付款", "", "待收货", "", "", "已完成"};
        for (int i = 0; i < names.length; i++) {
            RecyclerView states = (RecyclerView) main.findViewById(R.id.rv_order_state);
            // Scrolling and idling lay out the holder at position i, so
            // findViewHolderForAdapterPosition does not return null for items off screen.
            states.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            states.findViewHolderForAdapterPosition(i).itemView.performClick();
            final MyOrderActivity orders = nextActivity(main, MyOrderActivity.class);
            // The shortcut's name becomes the list title. The refresh test shows that the name
            // extra alone selects the state.
            assertEquals(names[i], text(orders, R.id.tv_title));
            // Empty states must show iv_no_order and hide the list. The others must show exactly
            // one order, whose state text matches.
            if (expected[i].length() == 0) {
                waitUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        return orders.findViewById(R.id.iv_no_order).getVisibility() == View.VISIBLE;
                    }
                });
                assertEquals(View.GONE, orders.findViewById(R.id.rv_order).getVisibility());
            } else {
                RecyclerView list = waitForRows(orders, R.id.rv_order, 1);
                assertEquals(1, list.getAdapter().getItemCount());
                assertEquals(expected[i], text(row(list, 0), R.id.tv_order_state));
            }
        }
    }

    @Test
    public void refreshShowsOrdersThatReachedTheState() {
        // Only the name extra is given, which opens the list filtered to that state; it has no
        // orders at first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("name", "待发货");
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return orders.findViewById(R.id.iv_no_order).getVisibility() == View.VISIBLE;
            }
        });
        // 后台确认了未付款订单 1003 的付款，它进入待发货
        for (ShopServer.Order order : server.getOrders()) {
            if (order.tradeId.equals("1003")) {
                // On the server, state "3" is the state this list is expected to show under the
                // requested name.
                order.state = "3";
            }
        }
        // The list picks up the change only when refreshed; the changed order then replaces the
        // empty image.
        pullToRefresh(orders.findViewById(R.id.rv_order));
        RecyclerView list = waitForRows(orders, R.id.rv_order, 1);
        assertEquals(View.GONE, orders.findViewById(R.id.iv_no_order).getVisibility());
        assertEquals("待发货", text(row(list, 0), R.id.tv_order_state));
    }

    @Test
    public void detailOfUndeliveredOrderHidesDeliveryRows() {
        // Opens the detail of unpaid order 1003 straight from an intent. The delivery number and
        // name extras are empty, and the delivery rows must be hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("tradeId", "1003").putExtra("states", "未付款")
                .putExtra("time", "2024-05-08 09:30:00").putExtra("deliver_no", "").putExtra("deliver_name", "");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The order number arrives from the server, so nonempty text marks loading as
                // done.
                return text(detail, R.id.tv_order_number).length() > 0;
            }
        });
        assertEquals(View.GONE, detail.findViewById(R.id.ll_deliver_number).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_deliver_name).getVisibility());
        // 商品 499.00 加运费 10
        assertEquals("¥ 499.00", text(detail, R.id.tv_product_total_price));
        assertEquals("¥ 10", text(detail, R.id.tv_yunfei));
        // 499.00 + 10 = 509.00, the same total passed to payment in the first test.
        assertEquals("¥ 509.00", text(detail, R.id.tv_order_total_price));
    }

    private static void click(View row, int id) {
        // Clicks the child of a list row that has the given id.
        row.findViewById(id).performClick();
    }
}
