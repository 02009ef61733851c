package com.belrozo.yuanpei.util.eventbus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    public static class Subscriber {
        final List<Event> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(Event event) {
            events.add(event);
        }
    }

    @Test
    public void registeredSubscriberGetsCodeAndDataOnce() {
        Subscriber subscriber = new Subscriber();
        // 重复注册（Fragment重建视图时）不抛异常，也不会收到两次
        EventBusHelper.getInstance().register(subscriber);
        EventBusHelper.getInstance().register(subscriber);
        try {
            EventBusHelper.getInstance().postCode(3);
            EventBusHelper.getInstance().postCodeWithData(104, 7);

            assertEquals(2, subscriber.events.size());
            assertEquals(3, subscriber.events.get(0).getCode());
            assertEquals(104, subscriber.events.get(1).getCode());
            assertEquals(7, (int) subscriber.events.get(1).getData());
        } finally {
            EventBusHelper.getInstance().unregister(subscriber);
        }
    }

    @Test
    public void unregisteredSubscriberGetsNothing() {
        Subscriber subscriber = new Subscriber();
        EventBusHelper.getInstance().register(subscriber);
        EventBusHelper.getInstance().unregister(subscriber);
        EventBusHelper.getInstance().unregister(subscriber);

        EventBusHelper.getInstance().postCode(3);

        assertEquals(0, subscriber.events.size());
    }
}
