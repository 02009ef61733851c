/*
 * Robolectric tests of MainActivity for a signed-in member. They check the tab indicator built
 * from the main_pager string array, tab selection by a "type" extra delivered through onNewIntent,
 * the back-key exit dialog, and a delayed download of the next welcome image into the cache. Time
 * is driven through the main looper's shadow, so delayed posts run only when the test idles it.
 */
package com.belrozo.yuanpei.activitys.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.util.a.ExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 主界面：五个标签，发给运行中主界面的 type 选中对应标签，返回键弹出退出确认，稍后下载下次的欢迎图片
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshStartAsMember();
    }

    @Test
    public void fiveTabsAndTheTypeExtraSelectsTheCartTab() {
        // Keeping the controller lets the test deliver a new intent to the same running instance
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_indicator);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);

        String[] titles = main.getResources().getStringArray(R.array.main_pager);
        // Five tabs, each showing the title at the same index of main_pager.
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], AppTestSupport.text(tabs.getChildAt(i), R.id.tv_item_main));
        }
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());

        // 其他页面"去购物车"：singleTask 的主界面在 onNewIntent 收到 type
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("type", 3));
        // type 3 moves the pager to page 3 and the selected state from tab 0 to tab 3.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void backAsksWithTheExitDialogAndCancelStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Calls onKeyDown directly, so the activity's own back handling decides. It must show
        // ExitDialog instead of finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());

        // Cancel dismisses the dialog and leaves the activity running.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theNextWelcomeImageIsFetchedIntoTheCacheAfterThreeSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected file is cacheDir/welcome/welcome.jpg.
        final File image = new File(new File(main.getCacheDir(), "welcome"), "welcome.jpg");

        // At 2900 ms of looper time the file must not exist yet, which shows the fetch is delayed
        // and not started at once.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertFalse(image.exists());

        // The next 100 ms reaches the 3000 ms mark. The download then runs outside the looper, so
        // waitUntil polls until the file has content.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return image.length() > 0;
            }
        });
    }
}
