package com.belrozo.yuanpei.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetWorkChangReceiverTest {

    public static class Subscriber {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(Event event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void postsZeroWhenLostAndOneWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Subscriber subscriber = new Subscriber();
        EventBusHelper.getInstance().register(subscriber);
        try {
            NetWorkChangReceiver receiver = new NetWorkChangReceiver();

            shadowOf(manager).setActiveNetworkInfo(null);
            receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.CONNECTED));
            receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            // 其他广播不处理
            receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));

            assertEquals(2, subscriber.codes.size());
            assertEquals(0, (int) subscriber.codes.get(0));
            assertEquals(1, (int) subscriber.codes.get(1));
        } finally {
            EventBusHelper.getInstance().unregister(subscriber);
        }
    }
}
