/*
 * Robolectric tests drive the category product screen against a freshly started ShopServer. Each
 * test logs in, then opens the screen through open(), which waits for the first reply. It then
 * clicks sort controls or the grid/list toggle and waits until the order shown matches. sortBy and
 * names read the whole adapter rather than the laid-out rows, so they see every loaded product.
 * addAccessory seeds extra products into accessory class 51035400 under brand 12, using the server
 * field assigned in setUp.
 */
package com.belrozo.yuanpei.activitys.class_activity;

import static com.belrozo.yuanpei.AppTestSupport.freshStart;
import static com.belrozo.yuanpei.AppTestSupport.logInGuest;
import static com.belrozo.yuanpei.AppTestSupport.logInMember;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 分类商品：按价格、评价两个方向排序，按上架时间、销量排序，网格与列表切换，滑到底加载下一页
 */
@RunWith(RobolectricTestRunner.class)
public class ClassProductActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // Each test starts from the same seeded shop data; the returned server is kept so that
        // products can be added and its monitor taken.
        server = freshStart();
    }

    @Test
    public void sortsAndSwitchesBetweenGridAndList() {
        logInMember();
        // Brand 全部 with no brand id lists the whole phone class; before any sort is clicked, the
        // grid shows the order asserted next.
        final ClassProductActivity activity = open("51035100", "全部", null);
        assertEquals(Arrays.asList("星辰 X1 手机", "星辰 X1 Pro 手机", "远山 M5 手机"), names(activity, R.id.rv_class_grid));

        // 价格：先升后降（会员按进货价 1099 < 1799 < 2699）
        sortBy(activity, R.id.rl_price, Arrays.asList("远山 M5 手机", "星辰 X1 手机", "星辰 X1 Pro 手机"));
        // A second click on the same price control flips the direction, so the same three names
        // come back reversed.
        sortBy(activity, R.id.rl_price, Arrays.asList("星辰 X1 Pro 手机", "星辰 X1 手机", "远山 M5 手机"));
        // 评价：先升后降
        sortBy(activity, R.id.rl_rate, Arrays.asList("远山 M5 手机", "星辰 X1 手机", "星辰 X1 Pro 手机"));
        sortBy(activity, R.id.rl_rate, Arrays.asList("星辰 X1 Pro 手机", "星辰 X1 手机", "远山 M5 手机"));
        // 销量：多的在前；上架时间：新的在前
        sortBy(activity, R.id.tv_sales, Arrays.asList("星辰 X1 手机", "星辰 X1 Pro 手机", "远山 M5 手机"));
        // Sales and add time each have one direction only; add time is the last sort applied, so
        // the line list below must show that order too.
        sortBy(activity, R.id.tv_addtime, Arrays.asList("星辰 X1 Pro 手机", "星辰 X1 手机", "远山 M5 手机"));

        // The choose control switches between the grid and the line list; the wait ends once the
        // line list has laid out all three rows.
        activity.findViewById(R.id.rl_choose).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) activity.findViewById(R.id.rv_class_line)).getChildCount() == 3;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.rv_class_grid).getVisibility());
        // The line list shows the add-time order set while on the grid, so the sort carries over
        // between the two views.
        assertEquals(Arrays.asList("星辰 X1 Pro 手机", "星辰 X1 手机", "远山 M5 手机"), names(activity, R.id.rv_class_line));
        // A second toggle returns to the grid and hides the line list again.
        activity.findViewById(R.id.rl_choose).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_class_grid).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_class_line).getVisibility());
    }

    @Test
    public void guestPriceOrderUsesRetailPriceAndBrandFilters() {
        // 配件：游客按零售价排序（数据线 29 < 充电头 99 < 新加的 60），会员按进货价（19 < 79 > 新加的 10）
        addAccessory("Q900", "星辰 车载充电器", "60.00", "10.00", 1);
        // The accessory is added before the screen is opened, so the first reply for the class
        // already includes it.
        logInGuest();
        ClassProductActivity guest = open("51035400", "全部", null);
        sortBy(guest, R.id.rl_price, Arrays.asList("通用 数据线", "星辰 车载充电器", "星辰 快充充电头"));

        // Starts again from the seeded data, adds the same car charger, and this time logs in as a
        // member instead of a guest.
        freshStart();
        addAccessory("Q900", "星辰 车载充电器", "60.00", "10.00", 1);
        logInMember();
        ClassProductActivity member = open("51035400", "全部", null);
        // With income prices 10 < 19 < 79, the new charger moves from the middle of the guest
        // order to the front.
        sortBy(member, R.id.rl_price, Arrays.asList("星辰 车载充电器", "通用 数据线", "星辰 快充充电头"));

        // Brand 星辰 with id 12 keeps only the two accessories under brand 12: the seeded fast
        // charger and the car charger added above.
        assertEquals(Arrays.asList("星辰 快充充电头", "星辰 车载充电器"), names(open("51035400", "星辰", "12"), R.id.rv_class_grid));
        // 其他 without a brand id shows only the accessory outside the listed brands, the generic
        // cable.
        assertEquals(Arrays.asList("通用 数据线"), names(open("51035400", "其他", null), R.id.rv_class_grid));
        // Class 51035200 has nothing under 星辰 with id 12, so the no-product image is shown instead
        // of rows.
        ClassProductActivity none = open("51035200", "星辰", "12");
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_no_product).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndASortChangeReloads() throws Exception {
        // 配件分类共 40 件：第一页 20 件，网格滑到底加载第二页，切到列表滑到底，第三页为空：已有的 40 件照旧显示，每件只出现一次
        for (int i = 10; i < 48; i++) {
            // i runs from 10 to 47, adding 38 accessories with distinct ids Q10 to Q47; with the
            // two seeded accessories, the class holds 40.
            addAccessory("Q" + i, "星辰 配件" + i, "50.00", "40.00", 1);
        }
        logInMember();
        final ClassProductActivity activity = open("51035400", "全部", null);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_class_grid);
        // Only the first page of 20 is loaded when the screen opens.
        assertEquals(20, grid.getAdapter().getItemCount());

        // Position 19 is the last item of the first page; scrolling there triggers the second
        // page, and the wait ends when the adapter holds 40.
        grid.scrollToPosition(19);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 40;
            }
        });
        // After switching to the line list, it is scrolled to its last item, index 39, which asks
        // for a third page that comes back empty.
        activity.findViewById(R.id.rl_choose).performClick();
        final RecyclerView line = (RecyclerView) activity.findViewById(R.id.rv_class_line);
        line.scrollToPosition(39);
        // An empty page produces no visible change to wait for, so the test sleeps and then drains
        // the main looper to run any queued reply handling.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_no_product).getVisibility());
        assertEquals(40, line.getAdapter().getItemCount());
        // Collecting the names into a set catches duplicates: 40 distinct names means the empty
        // third page neither cleared nor repeated the loaded items.
        assertEquals(40, new HashSet<>(names(activity, R.id.rv_class_line)).size());

        // 换排序后、回复到达前接着滑动列表
        synchronized (server) {
            // The sort click and the upward scroll of 2000 pixels both run while this thread holds
            // the server's monitor.
            activity.findViewById(R.id.tv_addtime).performClick();
            line.scrollBy(0, -2000);
        }
        // The wait ends only when the line list holds exactly 20 items, one first page for the new
        // add-time sort.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return line.getAdapter() != null && line.getAdapter().getItemCount() == 20;
            }
        });
    }

    /**
     * Builds a product in class 51035400 under brand 12, 星辰, with string prices (market first,
     * then income); every added product has stock 10, rate 4.0 and the same add time.
     */
    private void addAccessory(String id, String name, String marketPrice, String incomePrice, int sales) {
        JSONObject product = new JSONObject();
        product.put("ProductId", id);
        product.put("ProductName", name);
        product.put("ClassId", "51035400");
        product.put("BrandId", "12");
        product.put("BrandName", "星辰");
        product.put("LabStr", "");
        product.put("MarketPrice", marketPrice);
        product.put("IncomePrice", incomePrice);
        product.put("stock", 10);
        product.put("monthsales", sales);
        product.put("addtime", "2024-01-01 10:00:00");
        product.put("rate", "4.0");
        product.put("special", false);
        product.put("mid", "");
        product.put("intro", "");
        server.addProduct(product);
    }

    /**
     * brandid is put only when non-null, so the 全部 and 其他 cases carry no brand id extra at all.
     */
    private ClassProductActivity open(String classId, String brand, String brandId) {
        Intent intent = new Intent().putExtra("classid", classId).putExtra("class", "分类").putExtra("brand", brand);
        if (brandId != null) {
            intent.putExtra("brandid", brandId);
        }
        final ClassProductActivity activity = Robolectric.buildActivity(ClassProductActivity.class, intent).setup().get();
        // Waits until the grid shows rows or the no-product image is visible, whichever the first
        // reply leads to.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) activity.findViewById(R.id.rv_class_grid)).getChildCount() > 0
                        || activity.findViewById(R.id.iv_no_product).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    /** 点排序，等网格按期望的顺序显示 */
    private void sortBy(final ClassProductActivity activity, int id, final List<String> expected) {
        // Clicks the sort control once; calling again with the same id is how the tests flip
        // direction.
        activity.findViewById(id).performClick();
        // The wait ends only once the grid's full adapter order equals the expected list.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(activity, R.id.rv_class_grid).equals(expected);
            }
        });
    }

    /** 列表适配器里各行显示的商品名（屏幕只放得下前几行，所以逐行绑定来读） */
    @SuppressWarnings("unchecked")
    private static List<String> names(ClassProductActivity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        // A null adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of its own view type, so rows with different layouts
            // are bound correctly; the holder is never attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Every row layout must have a TextView with id tv_name.
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
