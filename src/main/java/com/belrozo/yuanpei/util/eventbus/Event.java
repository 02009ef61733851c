package com.belrozo.yuanpei.util.eventbus;

/**
 * 描述：EventBus事件，code区分事件类型，data为附带数据（如列表位置）
 */
public class Event {

    private int code;

    private Object data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
