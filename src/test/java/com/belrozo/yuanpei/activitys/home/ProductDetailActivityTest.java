/*
 * Robolectric tests drive the product detail screen. open() starts it with a product id and waits
 * until the pager adapter is set and both the info and detail fragments are shown. The member test
 * reads prices, stock text and the intro HTML, toggles the favourite through the server, and adds
 * two items to the local cart. The other tests cover an out-of-stock product, a guest who is sent
 * to login, a product whose detail reply is empty, and a product whose income price has no decimal
 * point.
 */
package com.belrozo.yuanpei.activitys.home;

import static com.belrozo.yuanpei.AppTestSupport.freshStart;
import static com.belrozo.yuanpei.AppTestSupport.latestToast;
import static com.belrozo.yuanpei.AppTestSupport.logInGuest;
import static com.belrozo.yuanpei.AppTestSupport.logInMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.shownFragment;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.fragment.ProductDetailFragment;
import com.belrozo.yuanpei.fragment.ProductInfoFragment;
import com.belrozo.yuanpei.server.ShopServer;
import com.belrozo.yuanpei.util.a.AddCartDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 商品详情：信息页与详情页来自详情回复；收藏添加与（确认后）取消；加入购物车更新合计与角标；无货不可加；游客去登录
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // The server is kept so the tests can check favourites, read its host and add products.
        server = freshStart();
    }

    @Test
    public void memberSeesDetailFavouritesAndAddsToCart() {
        logInMember();
        // P001 has retail price 1999.00 and member price 1799.00 in the seeded data.
        final ProductDetailActivity activity = open("P001");

        View info = shownFragment(activity, ProductInfoFragment.class).getView();
        assertEquals("星辰 X1 手机", text(info, R.id.tv_name));
        // The info page shows the retail price under tv_price and the member price under
        // tv_cPrice, each prefixed with ¥ and a space.
        assertEquals("¥ 1999.00", text(info, R.id.tv_price));
        assertEquals("¥ 1799.00", text(info, R.id.tv_cPrice));
        assertEquals(activity.getString(R.string.detail_has_kun), text(info, R.id.tv_kun));
        WebView intro = (WebView) shownFragment(activity, ProductDetailFragment.class).getView()
                .findViewById(R.id.wv_detail);
        // The intro is loaded into the WebView with a base URL; the last loaded HTML holds the
        // intro text and an image path built on the server's host.
        String html = shadowOf(intro).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("5000毫安电池"));
        assertTrue(html.contains(server.getHost() + "/UploadFiles/ProductIntro/P001.png"));

        // 收藏
        final ImageView heart = (ImageView) activity.findViewById(R.id.iv_collection);
        // P001 starts unfavourited for member01.
        assertFalse(heart.isSelected());
        // Adding a favourite needs no confirmation; the heart turns selected once the server
        // replies.
        activity.findViewById(R.id.ll_collection).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return heart.isSelected();
            }
        });
        assertEquals(activity.getString(R.string.detail_has_collection), text(activity.getWindow().getDecorView(), R.id.tv_collection));
        assertTrue(server.getFavourites("member01").contains("P001"));

        // 取消收藏：先确认
        activity.findViewById(R.id.ll_collection).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // While the confirm dialog is open the server still holds P001, so nothing is removed
        // before sure is tapped.
        assertTrue(server.getFavourites("member01").contains("P001"));
        confirm.findViewById(R.id.tv_sure).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !heart.isSelected();
            }
        });
        assertEquals(activity.getString(R.string.detail_collection), text(activity.getWindow().getDecorView(), R.id.tv_collection));
        assertFalse(server.getFavourites("member01").contains("P001"));

        // 加入购物车：数量2
        ImageView cart = (ImageView) activity.findViewById(R.id.iv_cart);
        // Quantity starts at 1 in the dialog, and tapping add makes it 2.
        activity.findViewById(R.id.tv_add_cart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_add).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(activity.getString(R.string.detail_product_add_success), latestToast());
        List<Cart> carts = CartManager.getInstance(activity).loadCarts();
        assertEquals(1, carts.size());
        assertEquals("2", carts.get(0).getProNum());
        // The total is quantity times member price: 2 × 1799.00 = 3598.00.
        assertEquals("¥: 3598.00", text(activity, R.id.tv_total));
        // After the add, the cart icon's drawable is a bitmap.
        assertTrue(cart.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void outOfStockCannotBeAddedAndGuestIsSentToLogin() {
        logInMember();
        // P003 has no stock in the seeded data.
        ProductDetailActivity soldOut = open("P003");
        assertEquals(soldOut.getString(R.string.detail_no_kun),
                text(shownFragment(soldOut, ProductInfoFragment.class).getView(), R.id.tv_kun));
        // The add button is disabled, and a click on it still opens no add-to-cart dialog.
        assertFalse(soldOut.findViewById(R.id.tv_add_cart).isEnabled());
        soldOut.findViewById(R.id.tv_add_cart).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AddCartDialog);

        // Starts again from the seeded data and logs in as a guest instead.
        freshStart();
        logInGuest();
        ProductDetailActivity guest = open("P001");
        View info = shownFragment(guest, ProductInfoFragment.class).getView();
        // The member price row is hidden for guests.
        assertEquals(View.GONE, info.findViewById(R.id.icprice_ll).getVisibility());
        guest.findViewById(R.id.tv_add_cart).performClick();
        // Adding to cart as a guest opens the login screen and leaves the local cart empty.
        nextActivity(guest, LoginActivity.class);
        assertTrue(CartManager.getInstance(guest).loadCarts().isEmpty());
        guest.findViewById(R.id.ll_collection).performClick();
        // The favourite control also sends a guest to login; the started intent is read directly
        // instead of through nextActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addToCartWaitsForTheStockAndTakesAWholePrice() {
        logInMember();
        // 已下架的商品：详情回复为空，库存不明，不弹出加购
        ProductDetailActivity gone = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("pid", "P404")).setup().get();
        // The latest dialog right after setup is taken as the loading dialog; once it closes, the
        // empty reply for P404 has been handled.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        // With no detail the stock is unknown, so add-to-cart opens no dialog.
        gone.findViewById(R.id.tv_add_cart).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AddCartDialog);

        // 价格没有小数点
        JSONObject cable = JSON.parseObject("{\"ProductId\":\"P090\",\"ProductName\":\"通用 转接头\",\"ClassId\":\"51035400\","
                + "\"BrandId\":\"\",\"BrandName\":\"通用\",\"LabStr\":\"\",\"MarketPrice\":\"15\",\"IncomePrice\":\"9\","
                + "\"stock\":3,\"monthsales\":1,\"addtime\":\"2024-01-01 10:00:00\",\"rate\":\"4.0\",\"special\":false,"
                + "\"mid\":\"\",\"intro\":\"\"}");
        // Adds P090 with whole-number prices, 15 retail and 9 income, and a stock of 3.
        server.addProduct(cable);
        ProductDetailActivity whole = open("P090");
        whole.findViewById(R.id.tv_add_cart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddCartDialog && dialog.isShowing());
        // The dialog shows the income price as given, 9, with no decimals added.
        assertEquals("9", text(dialog, R.id.tv_cprice));
    }

    /**
     * Starts the screen for pid and waits for the pager adapter and both fragments; the P404 case
     * builds the screen directly instead and waits on the loading dialog.
     */
    private ProductDetailActivity open(String pid) {
        final ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("pid", pid)).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) activity.findViewById(R.id.detail_viewpager)).getAdapter() != null
                        && shownFragment(activity, ProductInfoFragment.class) != null
                        && shownFragment(activity, ProductDetailFragment.class) != null;
            }
        });
        return activity;
    }
}
