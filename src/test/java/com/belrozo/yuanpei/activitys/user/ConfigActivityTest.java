/*
 * Covers ConfigActivity for two kinds of account, each test choosing its account after freshStart.
 * A member must confirm logout in a PhoneDialog, after which LoginActivity opens, the user is
 * cleared from UserPrefs and the cart is emptied. A guest's test checks the version text, a cache
 * size computed from a file the test writes, cache clearing with a toast, an upgrade check that
 * changes nothing, and a logout with no dialog.
 */
package com.belrozo.yuanpei.activitys.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.util.a.PhoneDialog;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 设置页：版本号、检查升级、缓存大小与清除、退出登录（会员先确认）清空用户和购物车并回到登录页
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
    }

    @Test
    public void memberConfirmsLogoutAndLoginOpensWithUserAndCartCleared() {
        AppTestSupport.logInMember();
        // Puts one item in the cart, so the test can show that logout empties it.
        CartManager.getInstance(RuntimeEnvironment.getApplication())
                .insertCart(new Cart(null, "P005", "1", "", "199.00", "299.00", "青禾 蓝牙耳机"));
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();

        config.findViewById(R.id.tv_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation reuses PhoneDialog, filled with the config dialog title and sure texts.
        assertTrue(dialog instanceof PhoneDialog);
        assertEquals(config.getString(R.string.config_dialog_title), text(dialog.findViewById(R.id.tv_title_des)));
        assertEquals(config.getString(R.string.config_dialog_sure), text(dialog.findViewById(R.id.tv_sure)));
        dialog.findViewById(R.id.tv_sure).performClick();

        AppTestSupport.nextActivity(config, LoginActivity.class);
        UserPrefs prefs = UserPrefs.getInstance(config.getApplicationContext());
        assertFalse(prefs.isLoggedIn());
        // The stored user only has to differ from the member; the test does not fix what it
        // becomes.
        assertFalse(AppTestSupport.MEMBER.equals(prefs.getUser()));
        assertTrue(CartManager.getInstance(config).loadCarts().isEmpty());
        assertTrue(config.isFinishing());
    }

    @Test
    public void versionUpgradeCheckCacheAndGuestLogout() throws Exception {
        AppTestSupport.logInGuest();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.tmp");
        FileOutputStream out = new FileOutputStream(cached);
        // 3 * 1024 = 3072 bytes, so with nothing else in the cache the value reads 3072 / 1024 =
        // 3, shown as 3.00KB.
        out.write(new byte[3 * 1024]);
        out.close();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();

        // The version text is the config_version_name prefix followed by 1.0.
        assertEquals(config.getString(R.string.config_version_name) + "1.0",
                text(config.findViewById(R.id.tv_version_value)));
        assertEquals("3.00KB", text(config.findViewById(R.id.tv_cache_value)));

        // 升级检查（替身）没有新版本：不弹框、不跳转
        config.findViewById(R.id.rl_version).performClick();
        // getLatestDialog is still null, so the check must not have created any dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(config).getNextStartedActivity());

        // Clearing must delete the file and redraw the value as 0.00KB straight away, with no
        // waiting.
        config.findViewById(R.id.rl_cache).performClick();
        assertEquals(config.getString(R.string.config_clear_cashe), AppTestSupport.latestToast());
        assertEquals("0.00KB", text(config.findViewById(R.id.tv_cache_value)));
        assertFalse(cached.exists());

        // 游客退出不用确认
        config.findViewById(R.id.tv_exit).performClick();
        // Still null, so no dialog was created at any point in this test, not even for the guest's
        // logout.
        assertNull(ShadowDialog.getLatestDialog());
        AppTestSupport.nextActivity(config, LoginActivity.class);
        assertTrue(config.isFinishing());
    }

    /**
     * Casts to TextView, so it throws ClassCastException for any other view.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
