/*
 * Robolectric tests drive the search screen as the seeded member. open() starts it with an intent
 * carrying a keyword and an optional class and brand, then waits until rows appear or the
 * no-result image shows. One test favourites a product through FavoriteManager outside the screen
 * and checks that a pull to refresh redraws that row as a favourite. The other checks how class
 * and brand extras narrow a keyword search, including 其他 and a word that matches nothing.
 */
package com.belrozo.yuanpei.activitys.home;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.pullToRefresh;
import static com.belrozo.yuanpei.AppTestSupport.recyclerView;
import static com.belrozo.yuanpei.AppTestSupport.shownNames;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.util.widget.favorite.FavoriteManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 搜索：关键字的结果（给出分类、品牌时只在其中找），下拉刷新显示新结果，无结果显示无结果图
 */
@RunWith(RobolectricTestRunner.class)
public class SerachActivityTest {

    @Before
    public void setUp() {
        // Each test starts from seeded data, logged in as the member.
        freshStartAsMember();
    }

    @Test
    public void keywordResultsAndPullToRefreshShowsNewState() {
        final SerachActivity activity = open(new Intent().putExtra("keyword", "耳机"));
        // The keyword 耳机 finds the two 青禾 earphones in this order.
        assertEquals(Arrays.asList("青禾 蓝牙耳机", "青禾 降噪耳机"), names(activity));
        final RecyclerView list = list(activity);
        // The first row starts unfavourited, so the later selected heart can only come from the
        // refresh.
        assertFalse(list.getChildAt(0).findViewById(R.id.iv_collection).isSelected());

        // 别处收藏了蓝牙耳机，下拉刷新后这一行显示已收藏
        final boolean[] done = new boolean[1];
        // P005 is favourited directly through the manager; the flag is set only in onSuccess, so
        // the wait below ends only after the add succeeds.
        FavoriteManager.getInstance(activity).addCollection(activity, "P005", new com.belrozo.yuanpei.util.widget.favorite.CollectCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onFailure(String message) {
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        // Refreshing reloads the results; the wait ends when the first row's heart is selected.
        pullToRefresh(activity.findViewById(R.id.rv_serach));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_collection).isSelected();
            }
        });
    }

    @Test
    public void classAndBrandNarrowTheSearchAndNothingFoundShowsImage() {
        SerachActivity inBrand = open(new Intent().putExtra("keyword", "手机").putExtra("classid", "51035100")
                .putExtra("brand", "星辰").putExtra("brandid", "12"));
        // Within class 51035100 and brand 12, the keyword 手机 finds only the two 星辰 phones.
        assertEquals(Arrays.asList("星辰 X1 手机", "星辰 X1 Pro 手机"), names(inBrand));

        SerachActivity allBrands = open(new Intent().putExtra("keyword", "手机").putExtra("classid", "51035100")
                .putExtra("brand", "全部").putExtra("brandid", ""));
        // 全部 with an empty brand id searches the whole class, giving all three phones.
        assertEquals(3, names(allBrands).size());

        // "其他"：分类里不属于列出品牌的商品，手机分类里没有
        SerachActivity other = open(new Intent().putExtra("keyword", "手机").putExtra("classid", "51035100")
                .putExtra("brand", "其他").putExtra("brandid", ""));
        // 其他 has no match in the phone class, so the result list is hidden and the image shown.
        assertEquals(View.VISIBLE, other.findViewById(R.id.iv_no_serach).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.rv_serach).getVisibility());

        // A keyword with no match anywhere also shows the no-result image.
        SerachActivity nothing = open(new Intent().putExtra("keyword", "冰箱"));
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.iv_no_serach).getVisibility());
    }

    private SerachActivity open(Intent intent) {
        final SerachActivity activity = Robolectric.buildActivity(SerachActivity.class, intent).setup().get();
        // Waits for rows or the no-result image, whichever the reply leads to.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list(activity).getChildCount() > 0
                        || activity.findViewById(R.id.iv_no_serach).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    /**
     * Both helpers look up the rv_serach list; names reads the names of the rows it shows.
     */
    private static RecyclerView list(SerachActivity activity) {
        return recyclerView(activity, R.id.rv_serach);
    }

    private static List<String> names(SerachActivity activity) {
        return shownNames(activity, R.id.rv_serach);
    }
}
