/*
 * Tests the special-offer tab (index 2). For members, the server gets 38 extra special products,
 * so with the 2 already present there are 40. The grid loads 20 per page: scrolling to the last
 * row loads the next page, and a third, empty page must leave the 40 rows in place without showing
 * the no-offer image. For guests, the tab shows the login panel instead, and tapping it opens
 * LoginActivity without changing the stored login. openTab builds MainActivity, clicks the tab and
 * advances the main looper 400 ms past the tab's delayed load.
 */
package com.belrozo.yuanpei.fragment;

import static com.belrozo.yuanpei.AppTestSupport.freshStart;
import static com.belrozo.yuanpei.AppTestSupport.logInGuest;
import static com.belrozo.yuanpei.AppTestSupport.logInMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.server.ShopServer;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * 特价标签页：会员看到分页的特价宫格，游客看到登录面板
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialProductFragmentTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStart();
    }

    @Test
    public void memberGetsOffersPageByPage() throws Exception {
        // 数据里有 2 件特价，再加 38 件：第一页 20 件，滑到底加载第二页 20 件，再滑到底第三页为空，已有的照旧显示
        for (int i = 10; i < 48; i++) {
            JSONObject product = new JSONObject();
            product.put("ProductId", "S" + i);
            product.put("ProductName", "特价配件" + i);
            product.put("ClassId", "51035400");
            product.put("BrandId", "12");
            product.put("BrandName", "星辰");
            product.put("MarketPrice", "50.00");
            product.put("IncomePrice", "30.00");
            product.put("stock", 5);
            // monthsales is 1000 + i, so 特价配件47 has the largest value, 1047; it is the expected
            // first cell.
            product.put("monthsales", 1000 + i);
            product.put("special", true);
            server.addProduct(product);
        }
        logInMember();
        MainActivity main = openTab(2);
        // Members do not see the login panel.
        assertEquals(View.GONE, main.findViewById(R.id.rl_login).getVisibility());
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_special);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getChildCount() > 0;
            }
        });
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals("特价配件47", text(grid.getChildAt(0), R.id.tv_name));

        // Bringing position 19, the last row of page one, into view is what triggers the page-two
        // request the wait expects.
        grid.scrollToPosition(19);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 40;
            }
        });
        grid.scrollToPosition(39);
        // An empty third page changes nothing to poll for, so a fixed sleep and an idle give its
        // reply time to arrive.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty page must keep the grid visible and the no-offer image hidden.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_no_special).getVisibility());
        assertEquals(40, grid.getAdapter().getItemCount());
    }

    @Test
    public void guestSeesLoginPanel() {
        logInGuest();
        MainActivity main = openTab(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login).getVisibility());
        // For a guest the whole offer area is hidden under the login panel.
        assertEquals(View.GONE, main.findViewById(R.id.rl_whole).getVisibility());

        main.findViewById(R.id.ll_login).performClick();
        nextActivity(main, LoginActivity.class);
        // Opening the login screen does not log the guest in or set a user type.
        assertFalse(UserPrefs.getInstance(main).isLoggedIn());
        assertEquals("", UserPrefs.getInstance(main).getType());
    }

    private MainActivity openTab(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_indicator);
        tabs.getChildAt(position).performClick();
        // 400 ms covers the tab's 300 ms delayed load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return main;
    }
}
