/*
 * Exercises CartAdapter's add and subtract buttons on a single bound row, using the real
 * CartManager database and UserPrefs. setUp empties the cart table and inserts two products.
 * bindFirstRow loads them, builds the adapter with a listener that records each reported total and
 * binds row 0 into a holder. The tests then click the holder's buttons and compare the shown
 * number, the stored quantity read back by storedNum and the last recorded total.
 */
package com.belrozo.yuanpei.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CartAdapter's quantity stepper over CartManager: never below 1, saved to the cart table, new total reported.
 */
@RunWith(RobolectricTestRunner.class)
public class CartAdapterTest {

    private Application context;
    /**
     * Holds every onTotalChanged value in order, and an empty list means the adapter reported
     * nothing.
     */
    private final List<Float> totals = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The table is emptied first so that rows left by earlier tests do not enter the totals.
        CartManager.getInstance(context).deleteAllCarts();
        // P1 starts at quantity 1 and P2 at quantity 2, and the member totals in the tests use
        // 10.50 and 2.00, the first price of each pair: 10.50 × 1 + 2.00 × 2 = 14.50.
        CartManager.getInstance(context).insertCart(new Cart(null, "P1", "1", null, "10.50", "12.00", "Phone"));
        CartManager.getInstance(context).insertCart(new Cart(null, "P2", "2", null, "2.00", "3.00", "Cable"));
    }

    private CartAdapter.CartViewHolder bindFirstRow() {
        List<Cart> carts = CartManager.getInstance(context).loadCarts();
        CartAdapter adapter = new CartAdapter(context, carts);
        adapter.setListener(new CartAdapter.CartAdapterListener() {
            @Override
            public void onProductClick(String productId) {
            }

            @Override
            public void onDeleteClick(int position) {
            }

            @Override
            public void onTotalChanged(float total) {
                totals.add(total);
            }
        });
        // onCreateViewHolder needs a real parent with a layout manager to inflate the row into.
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        CartAdapter.CartViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    /**
     * Reads the quantity back from the database instead of the view, to show the change was saved,
     * and returns null if the product is missing.
     */
    private String storedNum(String productId) {
        for (Cart cart : CartManager.getInstance(context).loadCarts()) {
            if (cart.getProId().equals(productId)) {
                return cart.getProNum();
            }
        }
        return null;
    }

    @Test
    public void memberQuantityChangeIsSavedAndTotalUsesMemberPrice() {
        // The type is set to "1" before binding, so the adapter is built under the member price
        // rule.
        UserPrefs.getInstance(context).setType("1");
        CartAdapter.CartViewHolder holder = bindFirstRow();

        holder.addText.performClick();

        assertEquals("2", holder.numText.getText().toString());
        assertEquals("2", storedNum("P1"));
        // After add, P1 is 2, so the total is 10.50 × 2 + 2.00 × 2 = 25.00.
        assertEquals(10.50f * 2 + 2.00f * 2, totals.get(totals.size() - 1), 0.001f);

        holder.subText.performClick();

        assertEquals("1", storedNum("P1"));
        // After subtract, P1 is back to 1, so the total is 10.50 + 4.00 = 14.50.
        assertEquals(10.50f + 2.00f * 2, totals.get(totals.size() - 1), 0.001f);
    }

    @Test
    public void quantityNeverGoesBelowOne() {
        UserPrefs.getInstance(context).setType("1");
        CartAdapter.CartViewHolder holder = bindFirstRow();

        // The quantity is already 1, so the click must leave it unchanged and report no new total.
        holder.subText.performClick();

        assertEquals("1", holder.numText.getText().toString());
        assertEquals("1", storedNum("P1"));
        assertEquals(0, totals.size());
    }
}
