/*
 * Tests the class tab (index 1) against the ShopServer returned by freshStartAsMember. After the
 * tab opens, waitUntil polls until both the brand list and the class grid have attached rows.
 * Clicking a class starts ClassProductActivity with brand and class extras. The brand selected
 * earlier decides whether a brand id is included; the "全部" entry adds none. The second test
 * empties the server's brands before startup, and a class click then still opens with "全部".
 */
package com.belrozo.yuanpei.fragment;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.class_activity.ClassProductActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 分类标签页：品牌列与分类宫格；选了品牌再点分类，打开该分类该品牌的商品页
 */
@RunWith(RobolectricTestRunner.class)
public class ClassFragmentTest {

    /**
     * Handle to the test server, so data can be changed before MainActivity loads it.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStartAsMember();
    }

    @Test
    public void brandAndClassOpenClassProduct() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_indicator);
        tabs.getChildAt(1).performClick();
        final RecyclerView brands = (RecyclerView) main.findViewById(R.id.rv_brand);
        final RecyclerView classes = (RecyclerView) main.findViewById(R.id.rv_class);
        // Both lists fill only after the server replies, so rows are polled for instead of read at
        // once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return brands.getChildCount() > 0 && classes.getChildCount() > 0;
            }
        });
        // Five brand entries, with "全部" first and "其他" last.
        assertEquals(5, brands.getAdapter().getItemCount());
        assertEquals("全部", ((TextView) brands.getChildAt(0)).getText().toString());
        assertEquals("星辰", ((TextView) brands.getChildAt(1)).getText().toString());
        assertEquals("其他", ((TextView) brands.getChildAt(4)).getText().toString());
        assertEquals(4, classes.getAdapter().getItemCount());

        // 默认"全部"：不带品牌 id
        classes.getChildAt(1).performClick();
        ClassProductActivity allBrands = nextActivity(main, ClassProductActivity.class);
        assertEquals("全部", allBrands.getIntent().getStringExtra("brand"));
        // With "全部" selected, no brand id extra is added at all, rather than an empty one.
        assertNull(allBrands.getIntent().getStringExtra("brandid"));
        assertEquals("51035200", allBrands.getIntent().getStringExtra("classid"));

        // The brand choice stays selected and is applied on the next class click: brand 远山 gives
        // id 13.
        brands.getChildAt(2).performClick();
        classes.getChildAt(0).performClick();
        ClassProductActivity product = nextActivity(main, ClassProductActivity.class);
        assertEquals("远山", product.getIntent().getStringExtra("brand"));
        assertEquals("13", product.getIntent().getStringExtra("brandid"));
        assertEquals("手机", product.getIntent().getStringExtra("class"));
        assertEquals("51035100", product.getIntent().getStringExtra("classid"));
    }

    @Test
    public void withoutBrandsAClassOpensForAllBrands() {
        // Brands are cleared before the activity starts, so the tab loads with an empty brand
        // list.
        server.clearBrands();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(1).performClick();
        final RecyclerView classes = (RecyclerView) main.findViewById(R.id.rv_class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return classes.getChildCount() > 0;
            }
        });
        classes.getChildAt(0).performClick();
        ClassProductActivity product = nextActivity(main, ClassProductActivity.class);
        // With no brands loaded, the class still opens under "全部".
        assertEquals("全部", product.getIntent().getStringExtra("brand"));
        assertEquals("51035100", product.getIntent().getStringExtra("classid"));
    }
}
