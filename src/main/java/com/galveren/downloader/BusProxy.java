/*
 * Posts any object to the default EventBus, where subscribers registered for that object's type
 * receive it.
 */
package com.galveren.downloader;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线
 */
public class BusProxy {

    protected BusProxy() {
    }

    public static void postWhat(Object object) {
        EventBus.getDefault().post(object);
    }
}
