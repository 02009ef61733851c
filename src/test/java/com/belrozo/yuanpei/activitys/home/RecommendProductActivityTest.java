/*
 * Robolectric tests drive the recommended-products screen as the seeded member. open() passes a
 * type key and an ids string, then waits until the list shows rows or the no-product image
 * appears, and names reads the product names through shownNames. One test checks the order, the
 * title and the cart icon; the other checks each type key against the products it lists.
 */
package com.belrozo.yuanpei.activitys.home;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.shownNames;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 推荐商品：轮播图或品牌图给出的类型和 id，列出对应的商品
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendProductActivityTest {

    @Before
    public void setUp() {
        freshStartAsMember();
    }

    @Test
    public void bannerProductsAreListedAndCartIconOpensCart() {
        // Ids are comma-separated, and the list keeps their order: P002 before P001.
        RecommendProductActivity activity = open("pid", "P002,P001");
        assertEquals(activity.getString(R.string.recommend_title), text(activity, R.id.tv_title));
        assertEquals(Arrays.asList("星辰 X1 Pro 手机", "星辰 X1 手机"), names(activity));

        activity.findViewById(R.id.iv_right).performClick();
        MainActivity main = nextActivity(activity, MainActivity.class);
        // The right title icon opens MainActivity with type 3, as the home category cart button
        // does.
        assertEquals(3, main.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void eachTypeSendsItsIdsUnderItsOwnKey() {
        // Type bid lists brand 12, mid the id S1, cid class 51035300, and key a search word; each
        // lists only the products asserted for it.
        assertEquals(Arrays.asList("星辰 快充充电头", "星辰 X1 手机", "星辰 X1 Pro 手机"), names(open("bid", "12")));
        assertEquals(Arrays.asList("星辰 X1 手机", "星辰 X1 Pro 手机"), names(open("mid", "S1")));
        assertEquals(Arrays.asList("青禾 蓝牙耳机", "青禾 降噪耳机"), names(open("cid", "51035300")));
        assertEquals(Arrays.asList("青禾 蓝牙耳机", "青禾 降噪耳机"), names(open("key", "耳机")));
        // An unknown id shows the no-product image and hides the list.
        RecommendProductActivity none = open("pid", "P999");
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_no_product).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.rv_recommend_line).getVisibility());
    }

    private RecommendProductActivity open(String type, String ids) {
        Intent intent = new Intent().putExtra("type", type).putExtra("ids", ids);
        final RecommendProductActivity activity = Robolectric.buildActivity(RecommendProductActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_recommend_line);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for rows or the empty image, whichever the reply leads to.
                return list.getChildCount() > 0
                        || activity.findViewById(R.id.iv_no_product).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    private static List<String> names(RecommendProductActivity activity) {
        // Names are read from the rows shown in rv_recommend_line.
        return shownNames(activity, R.id.rv_recommend_line);
    }
}
