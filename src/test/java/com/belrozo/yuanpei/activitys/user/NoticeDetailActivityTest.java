/*
 * Checks how the notice detail screen reacts to a missing network and to a page that fails to
 * load. The first test removes the active network before the activity is created and expects the
 * error image, a toast and no WebView load. It then restores the network and taps the image to
 * retry. The second test opens a notice id the server does not know and waits for the error image,
 * with the progress bar and WebView hidden. Both tests build the activity directly with an "id"
 * extra instead of going through the list.
 */
package com.belrozo.yuanpei.activitys.user;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.latestToast;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.belrozo.yuanpei.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 公告详情：没有网络时显示错误图片，点击后重新读取
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest {

    @Before
    public void setUp() {
        freshStartAsMember();
    }

    @Test
    public void errorImageRetriesOnceNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original NetworkInfo is saved so it can be put back for the retry, and setting null
        // makes getActiveNetworkInfo report no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // 公告列表点开第 3 条公告
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("id", "3");
        // setup() runs create, start and resume, so the activity's startup network check has
        // already run when the assertions begin.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        final WebView page = (WebView) detail.findViewById(R.id.wv_content);
        View error = detail.findViewById(R.id.iv_error_internet);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(detail.getString(R.string.common_intenet_error), latestToast());
        // Null here shows that no load was attempted while offline.
        assertNull(shadowOf(page).getLastLoadDataWithBaseURL());

        // The network must be restored before the click, or the retry would take the same offline
        // branch again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        error.performClick();
        // The test polls because the reload after the click runs asynchronously.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        // The text check confirms that the content for id 3 was loaded, not just any page.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("线下转账付款说明"));
    }

    @Test
    public void aPageThatFailsToLoadShowsTheErrorImage() {
        // 已删除的公告：页面读取失败
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("id", "99");
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        final View error = detail.findViewById(R.id.iv_error_internet);
        // With id 99 the failure only shows once the request returns, so the test waits for the
        // error image instead of asserting at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, detail.findViewById(R.id.pb_progress).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.wv_content).getVisibility());
    }
}
