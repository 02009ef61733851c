/*
 * Drives the notice screen end to end under Robolectric, against the ShopServer returned by
 * freshStartAsMember. The one test opens the list from the user tab and checks that pinned notices
 * come first in orange and the others in grey. It then adds a fourth notice on the server, pulls
 * to refresh and opens a row to check the detail page's WebView content. The server reference from
 * setUp must be in place before the test adds a notice, and the new notice only appears after the
 * refresh reloads the list.
 */
package com.belrozo.yuanpei.activitys.user;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.openUserTab;
import static com.belrozo.yuanpei.AppTestSupport.pullToRefresh;
import static com.belrozo.yuanpei.AppTestSupport.row;
import static com.belrozo.yuanpei.AppTestSupport.waitForRows;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.server.ShopServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * 公告：列表（置顶的标出），下拉刷新，点开公告详情
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /**
     * Kept so the test can add notices to the same server instance the app reads from.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStartAsMember();
    }

    @Test
    public void listMarksPinnedRefreshesAndOpensDetail() {
        MainActivity main = openUserTab();
        main.findViewById(R.id.ll_notice).performClick();
        NoticeActivity notices = nextActivity(main, NoticeActivity.class);
        // Waits until the recycler holds three rows, the expected count of seeded notices before
        // the refresh.
        RecyclerView list = waitForRows(notices, R.id.rv_notice, 3);
        // 置顶的在前，标成橙色；其余灰色
        assertEquals("五一假期发货安排", title(list, 0).getText().toString());
        assertEquals(Color.parseColor("#DC9136"), title(list, 0).getCurrentTextColor());
        assertEquals("新品到货通知", title(list, 1).getText().toString());
        assertEquals(Color.GRAY, title(list, 1).getCurrentTextColor());

        // The new notice is not pinned (false), so after the refresh it is expected right after
        // the pinned one at index 1, not at the end.
        server.addNotice("4", "端午节放假通知", false, "2024-06-01", "<p>端午节期间正常发货。</p>");
        pullToRefresh(notices.findViewById(R.id.rv_notice));
        // The list is fetched again with a count of four, which confirms the refresh picked up the
        // added notice.
        list = waitForRows(notices, R.id.rv_notice, 4);
        assertEquals("端午节放假通知", title(list, 1).getText().toString());

        // After the insert, index 2 holds what was the second row, the notice with id 2, which the
        // base URL check below relies on.
        row(list, 2).performClick();
        NoticeDetailActivity detail = nextActivity(notices, NoticeDetailActivity.class);
        final WebView page = (WebView) detail.findViewById(R.id.wv_content);
        // The page loads asynchronously, so the test polls until the shadow WebView records a
        // loadDataWithBaseURL call instead of reading it at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).getLastLoadDataWithBaseURL() != null;
            }
        });
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertTrue(loaded.baseUrl.endsWith("/Message/showGgao.aspx?id=2"));
        assertTrue(loaded.data.contains("星辰 X1 Pro 手机已到货"));
        // 图片按屏幕宽度显示
        assertTrue(loaded.data.contains("<head><style>img{width:"));
        // On a successful load the error image stays hidden, the opposite of the no-network case
        // in NoticeDetailActivityTest.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_error_internet).getVisibility());
    }

    /**
     * Returns the title TextView of the row at position, used for both its text and its colour.
     */
    private static TextView title(RecyclerView list, int position) {
        return (TextView) row(list, position).findViewById(R.id.tv_title);
    }
}
