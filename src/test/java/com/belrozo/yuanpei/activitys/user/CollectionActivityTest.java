/*
 * Exercises the favourites list a member opens from the fifth main tab. Rows are first loaded from
 * the server, and a refresh picks up a favourite added by a direct server request. Deletions go
 * through a DeleteItemDialog, an emptied list shows its empty image, and the title cart icon sends
 * MainActivity to its cart page. The ShopServer from freshStartAsMember is kept so assertions can
 * read the server's favourites directly, apart from the screen. Loading is asynchronous, so row
 * counts are awaited with waitForRows.
 */
package com.belrozo.yuanpei.activitys.user;

import static com.belrozo.yuanpei.AppTestSupport.MEMBER;
import static com.belrozo.yuanpei.AppTestSupport.MEMBER_PASSWORD;
import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.pullToRefresh;
import static com.belrozo.yuanpei.AppTestSupport.recyclerView;
import static com.belrozo.yuanpei.AppTestSupport.row;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.server.ShopServer;
import com.belrozo.yuanpei.util.a.DeleteItemDialog;
import com.belrozo.yuanpei.util.b.AesCipher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的收藏：列表，删除（先确认），下拉刷新，空列表图片，标题购物车图标回到购物车页
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /**
     * Returned by freshStartAsMember before each test; read to check the favourites stored on the
     * server side.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStartAsMember();
    }

    @Test
    public void favouritesDeleteRefreshAndCartIcon() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_indicator);
        // Index 4 is the fifth tab, whose page holds the collection entry.
        tabs.getChildAt(4).performClick();
        main.findViewById(R.id.ll_collection).performClick();
        final CollectionActivity collection = nextActivity(main, CollectionActivity.class);
        // The member starts with exactly one favourite.
        RecyclerView list = waitForRows(collection, 1);
        assertEquals("星辰 X1 Pro 手机", text(row(list, 0), R.id.tv_name));

        // 会员在别处又收藏了一件，下拉刷新后出现
        favouriteElsewhere("P005");
        // After the refresh, the favourite added elsewhere is expected as the second row.
        pullToRefresh(collection.findViewById(R.id.rv_collection));
        list = waitForRows(collection, 2);
        assertEquals("青禾 蓝牙耳机", text(row(list, 1), R.id.tv_name));

        // 删除先确认，取消则不删
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DeleteItemDialog && ask.isShowing());
        // Cancel must leave the server untouched, so both favourites are still there.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertEquals(2, server.getFavourites(MEMBER).size());
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        // Confirming removes row 0's product, which leaves only P005 on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitForRows(collection, 1);
        assertEquals(Collections.singletonList("P005"), server.getFavourites(MEMBER));

        // Deleting the last favourite must hide the list and show the empty image, and the server
        // list must end empty.
        row(waitForRows(collection, 1), 0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return collection.findViewById(R.id.iv_no_collect).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, collection.findViewById(R.id.rv_collection).getVisibility());
        assertTrue(server.getFavourites(MEMBER).isEmpty());

        // 标题的购物车图标：回到主界面的购物车页
        collection.findViewById(R.id.iv_right).performClick();
        // The icon's intent targets MainActivity. Delivering it to the same MainActivity through
        // newIntent must select page 3, the cart page.
        Intent toCart = shadowOf(collection).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toCart.getComponent().getClassName());
        mainController.newIntent(toCart);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    /** 会员在另一台手机上收藏商品（直接请求后台替身） */
    private void favouriteElsewhere(String productId) throws Exception {
        // Builds the request payload from the member's credentials, operation "2" and the product
        // id. It is AES-encrypted with AesCipher and URL-encoded, because the ciphertext travels
        // as the dic query parameter.
        JSONObject dic = new JSONObject();
        dic.put("UserName", MEMBER);
        dic.put("PassWord", MEMBER_PASSWORD);
        dic.put("Operate", "2");
        dic.put("IdList", productId);
        String query = URLEncoder.encode(AesCipher.getInstance().encrypt(dic.toString()), "UTF-8");
        InputStream in = new URL(server.getHost() + "/api/myfavorite.ashx?dic=" + query).openStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies the whole reply into memory; the server must answer with the plain text ok.
        for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
            reply.write(buffer, 0, read);
        }
        in.close();
        assertEquals("ok", new String(reply.toByteArray(), StandardCharsets.UTF_8));
    }

    /** 等列表有这么多行并且全部显示出来 */
    private static RecyclerView waitForRows(CollectionActivity collection, final int count) {
        final RecyclerView list = recyclerView(collection, R.id.rv_collection);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both the adapter's item count and the laid-out child count must match. This way
                // the rows are bound and on screen, not just loaded, and a stale one-row list
                // keeps the wait going when two rows are expected.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                        && list.getChildCount() == count;
            }
        });
        return list;
    }
}
