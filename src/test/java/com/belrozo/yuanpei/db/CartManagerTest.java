package com.belrozo.yuanpei.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    @Test
    public void cartRowRoundTripsThroughSqlite() {
        CartManager manager = new CartManager(RuntimeEnvironment.getApplication());
        manager.insertCart(new Cart(null, "p1", "2", "http://img/p1.png", "9.90", "12.00", "耳机"));

        List<Cart> carts = manager.loadCarts();
        assertEquals(1, carts.size());
        Cart cart = carts.get(0);
        assertEquals("p1", cart.getProId());
        assertEquals("2", cart.getProNum());
        assertEquals("9.90", cart.getProCPrice());
        assertEquals("耳机", cart.getProName());

        cart.setProNum("3");
        manager.updateCart(cart);
        assertEquals("3", manager.loadCarts().get(0).getProNum());

        manager.deleteCart(cart);
        assertEquals(0, manager.loadCarts().size());
    }
}
