/*
 * Checks that connectivity changes make LoginActivity show a toast only when the connection state
 * actually flips. setUp resets the app through AppTestSupport, logs in a guest, and keeps the
 * application context and its ConnectivityManager. The test then calls setNetwork three times.
 * Each call fakes the active network, broadcasts CONNECTIVITY_ACTION and drains the main looper,
 * so the toast count can be checked straight after. The expected sequence is one toast on loss, a
 * second on restore, and none when the connection stays up.
 */
package com.belrozo.yuanpei.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * 断网与恢复：断网提示网络异常，断网后恢复提示网络正常
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Application context, used both to look up the connectivity service and to send the
     * broadcasts.
     */
    private Context context;
    private ConnectivityManager manager;

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
        AppTestSupport.logInGuest();
        context = RuntimeEnvironment.getApplication();
        // setNetwork changes this instance through its Robolectric shadow, so any code reading the
        // active network from the same service sees the faked state.
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void lostNetworkToastsTheErrorAndRestoredToastsTheNormal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clears toasts left over from activity startup, so the counts below start from zero.
        ShadowToast.reset();

        setNetwork(false);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.base_internet_error), AppTestSupport.latestToast());

        setNetwork(true);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.base_internet_normal), AppTestSupport.latestToast());
        // 一直连着网：不提示
        setNetwork(true);
        // A third broadcast with the state still connected adds nothing, so the count stays at 2.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private void setNetwork(boolean connected) {
        // A null active network reads as disconnected; the connected case builds a Wi-Fi
        // NetworkInfo in the CONNECTED state.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast delivery is queued on the main looper; without idling, the assertions would
        // run before any receiver reacts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
