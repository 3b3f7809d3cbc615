package com.bratetix.commonapp.module.main;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted on the default EventBus when back is pressed on a main screen.
 */
public class BackPressed {

    private static final BackPressed instance = new BackPressed();

    public static BackPressed getInstance() {
        return instance;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
