/*
 * Robolectric tests drive the home category screen for phone class 51035100 as the seeded member.
 * open() waits for the brand tabs. productList() finds a tab's HomeClassFragment by its position
 * argument and waits until its list shows rows. The tests click row controls, confirm dialogs, and
 * check the views along with the server's favourites or the local cart. The last test opens a
 * product from a row and checks that a favourite made on the detail screen appears in that row.
 */
package com.belrozo.yuanpei.activitys.home;

import static com.belrozo.yuanpei.AppTestSupport.favouriteInDetail;
import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.fragment.HomeClassFragment;
import com.belrozo.yuanpei.server.ShopServer;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 首页分类：品牌标签页各自列出分类下该品牌的商品；行内收藏、加入购物车；分类内搜索；购物车按钮
 */
@RunWith(RobolectricTestRunner.class)
public class HomeClassActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // Starts from seeded data, already logged in as member01, whose favourites the tests read
        // back from the server.
        server = freshStartAsMember();
    }

    @Test
    public void brandTabsListTheirProductsAndRowsWork() {
        HomeClassActivity activity = open();
        ViewGroup tabs = ((ScrollIndicatorView) activity.findViewById(R.id.class_indicator)).getTabContainer();
        // 手机分类下只有星辰和远山的商品，青禾不成标签
        assertEquals(4, tabs.getChildCount());
        // Four tabs: 全部 first, then the two brands that have phones, then 其他 last.
        assertEquals("全部", tabText(tabs, 0));
        assertEquals("星辰", tabText(tabs, 1));
        assertEquals("远山", tabText(tabs, 2));
        assertEquals("其他", tabText(tabs, 3));

        // Tab 0 is read without any click, as the tab shown on open.
        RecyclerView all = productList(activity, 0);
        // All three phones are in the 全部 tab, and the first laid-out row is 星辰 X1.
        assertEquals(3, all.getAdapter().getItemCount());
        assertEquals("星辰 X1 手机", text(all.getChildAt(0), R.id.tv_name));

        // 远山的标签页：只有远山 M5（库存0，显示无货）
        tabs.getChildAt(2).performClick();
        // productList first idles past the load delay, so the list of the tab just clicked has
        // been requested before it is looked up.
        RecyclerView yuanshan = productList(activity, 2);
        assertEquals(1, yuanshan.getAdapter().getItemCount());
        View soldOut = yuanshan.getChildAt(0);
        assertEquals("远山 M5 手机", text(soldOut, R.id.tv_name));
        // A sold-out row shows the no-stock label and hides the add-to-cart icon.
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.tv_no).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.iv_addcar).getVisibility());

        // 行内收藏
        tabs.getChildAt(0).performClick();
        // The 全部 list found earlier is reused after switching back; its first row is 星辰 X1,
        // product P001.
        final View first = all.getChildAt(0);
        first.findViewById(R.id.iv_collection).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.findViewById(R.id.iv_collection).isSelected();
            }
        });
        // A selected heart is not enough on its own; the server's favourites for member01 must
        // also hold P001.
        assertTrue(server.getFavourites("member01").contains("P001"));

        // 行内加入购物车：数量加到2后确定
        first.findViewById(R.id.iv_addcar).performClick();
        // The add-to-cart dialog starts at quantity 1, and one tap on add makes it 2 before
        // confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_add).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        List<Cart> carts = CartManager.getInstance(activity).loadCarts();
        assertEquals(1, carts.size());
        assertEquals("P001", carts.get(0).getProId());
        // Cart fields are strings: quantity "2", member price 1799.00 and market price 1999.00 for
        // P001.
        assertEquals("2", carts.get(0).getProNum());
        assertEquals("1799.00", carts.get(0).getProCPrice());
        assertEquals("1999.00", carts.get(0).getProMPrice());

        activity.findViewById(R.id.iv_cart).performClick();
        MainActivity main = nextActivity(activity, MainActivity.class);
        // The cart icon opens MainActivity with type 3; 0 is only the fallback if the extra is
        // missing.
        assertEquals(3, main.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void searchWithinClassCarriesClassAndCurrentBrand() {
        HomeClassActivity activity = open();
        EditText search = (EditText) activity.findViewById(R.id.et_serach);
        // The search hint is the class name passed in the name extra.
        assertEquals("手机", search.getHint().toString());
        ViewGroup tabs = ((ScrollIndicatorView) activity.findViewById(R.id.class_indicator)).getTabContainer();
        // Tab 1 is 星辰, so the search must carry that brand and its id.
        tabs.getChildAt(1).performClick();

        search.setText("Pro");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerachActivity.class.getName(), next.getComponent().getClassName());
        // The keyword, the class id from the intent, and the current tab's brand name and id 12
        // all pass to the search screen.
        assertEquals("Pro", next.getStringExtra("keyword"));
        assertEquals("51035100", next.getStringExtra("classid"));
        assertEquals("星辰", next.getStringExtra("brand"));
        assertEquals("12", next.getStringExtra("brandid"));
    }

    @Test
    public void detailFavouriteFollowsInTheRowThatOpenedIt() {
        HomeClassActivity activity = open();
        final RecyclerView all = productList(activity, 0);
        // 先在行内收藏第二行
        final View second = all.getChildAt(1);
        // In the seeded data, the second row starts as a favourite.
        assertTrue(second.findViewById(R.id.iv_collection).isSelected());
        second.findViewById(R.id.iv_collection).performClick();
        // Removing a favourite takes the confirm dialog's sure button before the heart clears.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !second.findViewById(R.id.iv_collection).isSelected();
            }
        });
        all.getChildAt(0).performClick();
        ProductDetailActivity detail = nextActivity(activity, ProductDetailActivity.class);
        // Opening row 0 passes module 106 and position 0 in the intent.
        assertEquals(106, detail.getIntent().getIntExtra("module", -1));
        assertEquals(0, detail.getIntent().getIntExtra("position", -1));
        favouriteInDetail(detail);
        // 事件 107 带回位置 0，列表这一行的心跟着变
        assertTrue(all.getChildAt(0).findViewById(R.id.iv_collection).isSelected());
        assertTrue(server.getFavourites("member01").contains("P001"));
        // 列表重绘后，行内取消收藏的第二行仍显示未收藏
        assertFalse(all.getChildAt(1).findViewById(R.id.iv_collection).isSelected());
        // The row redraw must not bring back the favourite removed in the row: the server has no
        // P002, and the second row's heart stays clear.
        assertFalse(server.getFavourites("member01").contains("P002"));
    }

    private HomeClassActivity open() {
        // Opens the phone class with the name 手机, which the search test later expects as the hint.
        Intent intent = new Intent().putExtra("classid", "51035100").putExtra("name", "手机");
        final HomeClassActivity activity = Robolectric.buildActivity(HomeClassActivity.class, intent).setup().get();
        // Waits only for the tabs; product lists load later and are awaited in productList.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ScrollIndicatorView) activity.findViewById(R.id.class_indicator)).getTabContainer().getChildCount() > 0;
            }
        });
        return activity;
    }

    /** 标签页可见 300 毫秒后加载，等它的列表出现 */
    private RecyclerView productList(HomeClassActivity activity, final int position) {
        // Advancing the main looper by 400 ms passes the 300 ms visibility delay, so the fragment
        // has started loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A one-element array lets the anonymous Callable read the list found in the loop.
        final RecyclerView[] list = new RecyclerView[1];
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments keep their tab position as a string argument, so the int is compared as
            // text; with no match, list[0] stays null.
            if (fragment instanceof HomeClassFragment
                    && String.valueOf(position).equals(fragment.getArguments().getString("position"))) {
                list[0] = (RecyclerView) fragment.getView().findViewById(R.id.rv_product);
            }
        }
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Rows appear only after the adapter is set and a layout pass has run.
                return list[0].getAdapter() != null && list[0].getChildCount() > 0;
            }
        });
        return list[0];
    }

    private static String tabText(ViewGroup tabs, int position) {
        // Each tab view holds its label in tv_item_class.
        return text(tabs.getChildAt(position), R.id.tv_item_class);
    }
}
