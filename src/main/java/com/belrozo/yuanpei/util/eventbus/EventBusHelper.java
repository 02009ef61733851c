package com.belrozo.yuanpei.util.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：EventBus帮助类
 */
public class EventBusHelper {

    private static EventBusHelper instance;

    private EventBusHelper() {

    }

    public static EventBusHelper getInstance() {
        if (instance == null) {
            synchronized (EventBusHelper.class) {
                if (instance == null) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 注册，Fragment每次创建视图都会调用，已注册的不再重复注册
     */
    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 反注册
     */
    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 发送只带事件码的事件
     */
    public void postCode(int code) {
        EventBus.getDefault().post(new Event(code));
    }

    /**
     * 发送带数据的事件
     */
    public void postCodeWithData(int code, Object data) {
        EventBus.getDefault().post(new Event(code, data));
    }
}
