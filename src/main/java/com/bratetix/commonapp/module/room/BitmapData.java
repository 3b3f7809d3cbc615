package com.bratetix.commonapp.module.room;

import android.graphics.Bitmap;

/**
 * The setup screen's background picture, posted on the EventBus once it is decoded.
 */
public class BitmapData {
    public Bitmap bitmap;
}
