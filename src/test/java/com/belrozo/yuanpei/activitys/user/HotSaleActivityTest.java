/*
 * Tests HotSaleActivity's best-seller list for the member. It checks six rows in sales order, a
 * pull-to-refresh that installs a new adapter, and the title cart icon that opens MainActivity
 * with type 3. Favouriting is checked three ways: the heart in a row, a favourite made in
 * ProductDetailActivity that must reach the matching row, and a guest who is first sent to
 * LoginActivity. open waits for the first rows, so every test begins with a drawn list, and the
 * kept ShopServer confirms which favourites reached the server.
 */
package com.belrozo.yuanpei.activitys.user;

import static com.belrozo.yuanpei.AppTestSupport.favouriteInDetail;
import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.logInGuest;
import static com.belrozo.yuanpei.AppTestSupport.logInMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.pullToRefresh;
import static com.belrozo.yuanpei.AppTestSupport.recyclerView;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.home.ProductDetailActivity;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 爆款：热销商品按销量排列；下拉刷新；详情页收藏的事件让列表行跟着变；行内收藏；标题的购物车图标
 */
@RunWith(RobolectricTestRunner.class)
public class HotSaleActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStartAsMember();
    }

    @Test
    public void hotSellersRefreshAndCartIcon() {
        final HotSaleActivity activity = open();
        final RecyclerView list = list(activity);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("通用 数据线", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("星辰 快充充电头", text(list.getChildAt(1), R.id.tv_name));

        // Refresh replaces the adapter, so the wait compares it by identity with the old one and
        // also requires six items again.
        final RecyclerView.Adapter before = list.getAdapter();
        pullToRefresh(activity.findViewById(R.id.rv_hot_sale));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != before && list.getAdapter().getItemCount() == 6;
            }
        });

        activity.findViewById(R.id.iv_right).performClick();
        MainActivity main = nextActivity(activity, MainActivity.class);
        // type 3 is the extra that selects pager page 3 in MainActivity.
        assertEquals(3, main.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void favouriteEventsFromDetailAndRowKeepHearts() {
        HotSaleActivity activity = open();
        final RecyclerView list = list(activity);
        // 行内收藏第一行
        final View first = list.getChildAt(0);
        // The selected state may change asynchronously, so the test waits for it.
        first.findViewById(R.id.iv_collection).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.findViewById(R.id.iv_collection).isSelected();
            }
        });

        // 第三行（青禾 蓝牙耳机）在详情页收藏：模块 100 的事件 101 带回位置 2
        list.getChildAt(2).performClick();
        ProductDetailActivity detail = nextActivity(activity, ProductDetailActivity.class);
        assertEquals(100, detail.getIntent().getIntExtra("module", -1));
        // After favouriteInDetail, row 2 must already show selected, with no refresh.
        favouriteInDetail(detail);
        assertTrue(list.getChildAt(2).findViewById(R.id.iv_collection).isSelected());
        // 列表重绘后，行内收藏的第一行仍显示已收藏
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_collection).isSelected());
        // Row 1 was never favourited and must stay unselected, which shows the redraw does not
        // simply mark every heart.
        assertFalse(list.getChildAt(1).findViewById(R.id.iv_collection).isSelected());
        // Both favourites reached the server: P008 from the row's heart and P005 from the detail
        // page.
        assertTrue(server.getFavourites("member01").contains("P008"));
        assertTrue(server.getFavourites("member01").contains("P005"));
    }

    @Test
    public void guestIsSentToLoginAndAfterLoginTheSameListFavourites() {
        logInGuest();
        HotSaleActivity activity = open();
        final View first = list(activity).getChildAt(0);
        first.findViewById(R.id.iv_collection).performClick();
        // A guest's tap opens the login page instead of favouriting.
        nextActivity(activity, LoginActivity.class);

        // 在登录页登录后回到同一列表
        logInMember();
        // The same row view is tapped again. This time it must act on the member login now stored,
        // not on the guest state the list opened with.
        first.findViewById(R.id.iv_collection).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.findViewById(R.id.iv_collection).isSelected();
            }
        });
        assertTrue(server.getFavourites("member01").contains("P008"));
    }

    private HotSaleActivity open() {
        final HotSaleActivity activity = Robolectric.buildActivity(HotSaleActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the RecyclerView has laid out at least one row, so getChildAt(0)
                // returns a row.
                return list(activity).getChildCount() > 0;
            }
        });
        return activity;
    }

    private static RecyclerView list(HotSaleActivity activity) {
        return recyclerView(activity, R.id.rv_hot_sale);
    }
}
