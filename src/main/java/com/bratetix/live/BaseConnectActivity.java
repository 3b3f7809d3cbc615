package com.bratetix.live;

import com.bratetix.commonapp.application.base.BaseActivity;

public class BaseConnectActivity extends BaseActivity {

    /**
     * True in a one-to-one room.
     */
    protected boolean isOtoRoom;
}
