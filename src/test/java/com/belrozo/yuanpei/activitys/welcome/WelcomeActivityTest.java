/*
 * Tests the welcome screen from a fresh start. The first test removes the network, checks the
 * placeholder logo and that no upgrade dialog appears, then taps skip and expects LoginActivity.
 * The second test logs in a member and writes a JPEG into the cache folder the screen reads. It
 * waits for that image to replace the placeholder, then steps the main looper clock to check that
 * MainActivity opens at the three-second mark and not before.
 */
package com.belrozo.yuanpei.activitys.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 欢迎页：缓存图片或占位图，跳过或 3 秒后进入登录页（已登录进入主页），升级检查不联网
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
    }

    @Test
    public void skipOpensLoginWithThePlaceholderAndNoNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the upgrade check must stay silent, which the null latest dialog below
        // confirms.
        shadowOf(manager).setActiveNetworkInfo(null);

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the pending main-thread tasks so that work queued during startup is done before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // 没有缓存图片：显示占位图；升级检查没有弹出任何对话框
        Drawable logo = ((ImageView) activity.findViewById(R.id.iv_logo)).getDrawable();
        // getCreatedFromResId identifies the drawable as the packaged welcome_logo resource.
        assertEquals(R.drawable.welcome_logo, shadowOf(logo).getCreatedFromResId());
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.tv_skip).performClick();
        AppTestSupport.nextActivity(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterThreeSecondsAMemberGoesToMainWithTheCachedImage() throws Exception {
        AppTestSupport.logInMember();
        Context context = RuntimeEnvironment.getApplication();
        // The image is written to welcome/welcome.jpg under the cache directory, and it must exist
        // before the activity is built.
        File dir = new File(context.getCacheDir(), "welcome");
        dir.mkdirs();
        // A small 40 by 60 bitmap compressed at quality 80 is enough to give a decodable file.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(dir, "welcome.jpg"));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();

        final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final ImageView logo = (ImageView) activity.findViewById(R.id.iv_logo);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 占位图也是位图：换成了从缓存文件解出的图片
                return logo.getDrawable() instanceof BitmapDrawable
                        && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.welcome_logo;
            }
        });

        // Advancing 2900 ms must not start anything yet, and the further 100 ms reaches the
        // 3-second delay that launches MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        // peek leaves the intent queued, so that nextActivity can still take it once it appears.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        AppTestSupport.nextActivity(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }
}
