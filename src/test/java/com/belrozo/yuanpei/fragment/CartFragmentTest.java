/*
 * Tests the cart tab against a local cart seeded with storeCartLine before MainActivity starts.
 * openCartTab builds the activity, switches to the cart tab and keeps the fragment's root view.
 * row() forces the RecyclerView through a layout pass so rows can be read after each change. The
 * tests cover per-row prices and totals, where members are charged the first price and guests the
 * second. They also cover quantity increments saved to CartManager, the freight and title extras
 * passed to PerfectOrderActivity on checkout, and the DeleteItemDialog confirm and cancel flow
 * down to the empty-cart panel.
 */
package com.belrozo.yuanpei.fragment;

import static com.belrozo.yuanpei.AppTestSupport.storeCartLine;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.cart.PerfectOrderActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.util.a.DeleteItemDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 购物车页：本地购物车的行、数量加减与合计、删除确认、空购物车、结算时向后台替身询问运费
 */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    /**
     * Set by openCartTab; each test opens its own activity.
     */
    private MainActivity main;
    /**
     * Root view of CartFragment, the scope for total, count and checkout lookups.
     */
    private View cart;

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
    }

    @Test
    public void memberCartChangesQuantityAndChecksOutWithFreight() {
        AppTestSupport.logInMember();
        // Arguments are id, quantity, then two prices and a name; for a member the total uses the
        // first price, 2 × 199.00 + 1 × 79.00 = 477.00.
        storeCartLine("P005", "2", "199.00", "299.00", "青禾 蓝牙耳机");
        storeCartLine("P007", "1", "79.00", "99.00", "星辰 快充充电头");
        openCartTab();

        assertEquals("购物车(2)", text(cart, R.id.tv_cart_num));
        assertEquals("合计：¥477.00", text(cart, R.id.tv_total_price));
        View first = row(0);
        assertEquals("青禾 蓝牙耳机", text(first, R.id.tv_name));
        assertEquals("¥199.00", text(first, R.id.tv_price));
        // The product image must have been loaded into the row.
        assertNotNull(((ImageView) first.findViewById(R.id.iv_img)).getDrawable());

        // Quantity goes 2 → 3, so the total becomes 3 × 199.00 + 79.00 = 676.00.
        first.findViewById(R.id.tv_add).performClick();
        assertEquals("3", text(first, R.id.tv_num));
        assertEquals("合计：¥676.00", text(cart, R.id.tv_total_price));
        // The new quantity is written to CartManager as a string, not kept only in the row view.
        assertEquals("3", CartManager.getInstance(main).loadCarts().get(0).getProNum());

        cart.findViewById(R.id.tv_strike).performClick();
        // Checkout starts PerfectOrderActivity, and the checks read the Intent it was started
        // with.
        Intent order = AppTestSupport.nextActivity(main, PerfectOrderActivity.class).getIntent();
        assertEquals("676.00", order.getStringExtra("price"));
        // 不足1500元收会员的运费
        assertEquals("10", order.getStringExtra("yunfei"));
        assertEquals("订单满1500元免运费，不足收运费10元", order.getStringExtra("title"));
    }

    @Test
    public void guestTotalUsesMarketPriceAndFreightIsFreeFrom1500() {
        AppTestSupport.logInGuest();
        // For a guest the second price, 1999.00, is shown and summed instead of 1799.00.
        storeCartLine("P001", "1", "1799.00", "1999.00", "星辰 X1 手机");
        openCartTab();

        assertEquals("¥1999.00", text(row(0), R.id.tv_price));
        assertEquals("合计：¥1999.00", text(cart, R.id.tv_total_price));

        cart.findViewById(R.id.tv_strike).performClick();
        Intent order = AppTestSupport.nextActivity(main, PerfectOrderActivity.class).getIntent();
        assertEquals("1999.00", order.getStringExtra("price"));
        // 1999.00 reaches the 1500 threshold, so the freight is "0" with the free-shipping title.
        assertEquals("0", order.getStringExtra("yunfei"));
        assertEquals("订单满1500元，免运费", order.getStringExtra("title"));
    }

    @Test
    public void deleteAsksFirstAndTheLastDeleteShowsTheEmptyPanel() {
        AppTestSupport.logInMember();
        storeCartLine("P005", "1", "199.00", "299.00", "青禾 蓝牙耳机");
        storeCartLine("P007", "1", "79.00", "99.00", "星辰 快充充电头");
        openCartTab();

        // 取消不删除
        row(0).findViewById(R.id.tv_delete).performClick();
        // Tapping delete must open a confirmation dialog, not delete at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteItemDialog);
        dialog.findViewById(R.id.tv_cancel).performClick();
        // Cancelling leaves both lines stored.
        assertEquals(2, CartManager.getInstance(main).loadCarts().size());

        row(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Confirming removes row 0 (P005), leaving P007, so the total drops to 79.00.
        assertEquals(1, CartManager.getInstance(main).loadCarts().size());
        assertEquals("P007", CartManager.getInstance(main).loadCarts().get(0).getProId());
        assertEquals("购物车(1)", text(cart, R.id.tv_cart_num));
        assertEquals("合计：¥79.00", text(cart, R.id.tv_total_price));
        assertEquals("星辰 快充充电头", text(row(0), R.id.tv_name));

        // Deleting the last line swaps the list for the empty panel and drops the number from the
        // count label.
        row(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rl_product_no).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.rl_product_have).getVisibility());
        assertEquals("购物车", text(cart, R.id.tv_cart_num));
        // The confirmation dialog is dismissed after the last confirm.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 打开主界面并点底部的购物车tab */
    private void openCartTab() {
        // setup() drives create, start and resume, so the tab bar is live before it is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(3).performClick();
        // waitForFragment returns the fragment, and its root view scopes all later lookups.
        cart = AppTestSupport.waitForFragment(main, CartFragment.class).getView();
    }

    /**
     * Returns the attached child at the given index, which equals the adapter position only while
     * the list is unscrolled.
     */
    private View row(int position) {
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_cart_product);
        // MeasureSpec 0 is UNSPECIFIED with size 0; the explicit layout then fixes the 1080×1920
        // bounds so rows are created and rebound after each change.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }
}
