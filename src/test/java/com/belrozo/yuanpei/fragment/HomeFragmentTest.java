/*
 * Tests the home tab against the ShopServer from freshStart. The sections covered are the banner
 * pager, class grid, brand image strip and product grid, and each tap should start the expected
 * activity with the expected extras. Other tests cover member versus guest prices, pull-to-refresh
 * replacing the product adapter, the offline error image and tap-to-retry, and search box
 * validation. The last test checks that a home load cut short by leaving does not take over the
 * next screen's loading dialog. startHome builds MainActivity, advances the main looper past the
 * tab's delayed load, and waits until all four sections have children.
 */
package com.belrozo.yuanpei.fragment;

import static com.belrozo.yuanpei.AppTestSupport.freshStart;
import static com.belrozo.yuanpei.AppTestSupport.latestToast;
import static com.belrozo.yuanpei.AppTestSupport.logInGuest;
import static com.belrozo.yuanpei.AppTestSupport.logInMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.pullToRefresh;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.home.HomeClassActivity;
import com.belrozo.yuanpei.activitys.home.ProductDetailActivity;
import com.belrozo.yuanpei.activitys.home.RecommendProductActivity;
import com.belrozo.yuanpei.activitys.home.SerachActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.activitys.user.NoticeDetailActivity;
import com.belrozo.yuanpei.server.ShopServer;
import com.bigkoo.convenientbanner.ConvenientBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * 首页：轮播图、分类宫格、品牌图、商品宫格对接商城后台替身；点击各自打开目标页面；下拉刷新；断网重试；搜索框
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Used to hold the server's lock while leaving mid-load.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStart();
    }

    @Test
    public void homeShowsCatalogueAndOpensTargets() {
        logInMember();
        MainActivity main = startHome();

        ConvenientBanner banner = (ConvenientBanner) main.findViewById(R.id.banner_home);
        // The banner's child 0 is the page ViewPager and child 1 the dot row; three pages give
        // three dots.
        ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(3, bannerPages.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_brand_home)).getChildCount());
        RecyclerView products = (RecyclerView) main.findViewById(R.id.rv_product_home);
        assertEquals(8, products.getAdapter().getItemCount());
        // 新品在前
        assertEquals("青禾 降噪耳机", text(products.getChildAt(0), R.id.tv_name));

        // 第一页 type pid：推荐商品页
        bannerPages.getChildAt(0).performClick();
        RecommendProductActivity recommend = nextActivity(main, RecommendProductActivity.class);
        assertEquals("pid", recommend.getIntent().getStringExtra("type"));
        // The first banner page's ids become a comma-joined list in the "ids" extra.
        assertEquals("P001,P002", recommend.getIntent().getStringExtra("ids"));

        // 第二页 type nid：公告详情
        bannerPages.setCurrentItem(1, false);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return bannerPages.getChildCount() > 1;
            }
        });
        // Pages are found by their left offset because a ViewPager's child order does not follow
        // page position.
        pageAt(bannerPages, 1).performClick();
        NoticeDetailActivity notice = nextActivity(main, NoticeDetailActivity.class);
        // The notice banner passes its id as "pid".
        assertEquals("1", notice.getIntent().getStringExtra("pid"));

        // 分类宫格：第一格是"手机"
        RecyclerView classes = (RecyclerView) main.findViewById(R.id.page_home);
        classes.getChildAt(0).performClick();
        HomeClassActivity homeClass = nextActivity(main, HomeClassActivity.class);
        assertEquals("51035100", homeClass.getIntent().getStringExtra("classid"));
        assertEquals("手机", homeClass.getIntent().getStringExtra("name"));

        // 品牌图第二张 type mid
        ((LinearLayout) main.findViewById(R.id.ll_brand_home)).getChildAt(1).performClick();
        RecommendProductActivity series = nextActivity(main, RecommendProductActivity.class);
        assertEquals("mid", series.getIntent().getStringExtra("type"));
        // A "mid" brand image passes its single series id in "ids".
        assertEquals("S1", series.getIntent().getStringExtra("ids"));

        products.getChildAt(0).performClick();
        ProductDetailActivity detail = nextActivity(main, ProductDetailActivity.class);
        // The first product cell, the newest, opens detail for P006.
        assertEquals("P006", detail.getIntent().getStringExtra("pid"));
    }

    @Test
    public void memberSeesIncomePriceAndGuestOnlyMarketPrice() {
        logInMember();
        MainActivity main = startHome();
        View row = ((RecyclerView) main.findViewById(R.id.rv_product_home)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_cprice).getVisibility());
        // Members get a visible income-price field with 499.00.
        assertEquals("¥499.00", text(row, R.id.tv_cprice));

        // Resets state so the guest login replaces the member and the home tab loads again for a
        // guest.
        freshStart();
        logInGuest();
        main = startHome();
        row = ((RecyclerView) main.findViewById(R.id.rv_product_home)).getChildAt(0);
        // For a guest the income-price field is gone, and only the market price 599.00 shows.
        assertEquals(View.GONE, row.findViewById(R.id.tv_cprice).getVisibility());
        assertEquals(true, text(row, R.id.tv_price).contains("599.00"));
    }

    @Test
    public void pullToRefreshReloadsFromServer() {
        logInMember();
        final MainActivity main = startHome();
        final RecyclerView products = (RecyclerView) main.findViewById(R.id.rv_product_home);
        // Refresh is detected by adapter identity: the wait needs a new adapter object that again
        // holds 8 items.
        final RecyclerView.Adapter before = products.getAdapter();

        pullToRefresh(main.findViewById(R.id.sv_content));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return products.getAdapter() != before && products.getAdapter().getItemCount() == 8;
            }
        });
    }

    @Test
    public void withoutNetworkErrorImageShowsAndTapRetries() {
        logInMember();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the activity starts, so the first home load already sees
        // no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 标签页在可见 300 毫秒后才加载
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        final View error = main.findViewById(R.id.iv_internet_error);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        // Offline, the content scroll view is hidden behind the error image and a toast is shown.
        assertEquals(View.GONE, main.findViewById(R.id.sv_content).getVisibility());
        assertEquals(main.getString(R.string.common_intenet_error), latestToast());

        // The connection is restored before the tap so the retry can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        error.performClick();
        // The error image is hidden at once on tap, before the products arrive.
        assertEquals(View.GONE, error.getVisibility());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView products = (RecyclerView) main.findViewById(R.id.rv_product_home);
                return products.getAdapter() != null && products.getAdapter().getItemCount() == 8;
            }
        });
    }

    @Test
    public void searchBoxOpensSearchOrAsksForKeyword() {
        logInMember();
        MainActivity main = startHome();
        EditText search = (EditText) main.findViewById(R.id.et_serach);

        // An empty box gives the "enter a keyword" toast and starts no activity.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.class_serach_null), latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Surrounding spaces are trimmed, so the extra is "耳机".
        search.setText(" 耳机 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SerachActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("耳机", next.getStringExtra("keyword"));
    }

    @Test
    public void leavingWhileLoadingLetsTheNextScreenShowItsOwnLoading() throws Exception {
        logInMember();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 标签页在可见 300 毫秒后才加载；后台替身答复之前就退出
        synchronized (server) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            controller.pause().stop().destroy();
        }
        // After the lock is released, the sleep lets the background reply complete, and idling
        // then delivers whatever it posted to the main looper after destroy.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        SerachActivity search = Robolectric.buildActivity(SerachActivity.class,
                new Intent().putExtra("keyword", "耳机")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog must belong to SerachActivity; a loading dialog left by the destroyed
        // home screen would fail this identity check.
        assertSame(search, ((ContextWrapper) loading.getContext()).getBaseContext());
    }

    private MainActivity startHome() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 标签页在可见 300 毫秒后才加载
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Done only when all four sections have an adapter or children, so callers can read any of
        // them directly.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView products = (RecyclerView) main.findViewById(R.id.rv_product_home);
                RecyclerView classes = (RecyclerView) main.findViewById(R.id.page_home);
                ConvenientBanner banner = (ConvenientBanner) main.findViewById(R.id.banner_home);
                return products.getAdapter() != null && products.getChildCount() > 0
                        && classes.getAdapter() != null && classes.getChildCount() > 0
                        && ((ViewPager) banner.getChildAt(0)).getChildCount() > 0
                        && ((LinearLayout) main.findViewById(R.id.ll_brand_home)).getChildCount() > 0;
            }
        });
        return main;
    }

    /**
     * Returns the non-decor child whose left edge equals position × pager width; for example, with
     * width 1080, page 1 sits at left 1080.
     */
    private View pageAt(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        // No matching page means the pager has not laid it out yet.
        throw new AssertionError("no page " + position);
    }
}
