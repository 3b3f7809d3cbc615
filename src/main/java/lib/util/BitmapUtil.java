/*
 * Decodes a drawable resource into a Bitmap through BitmapFactory, which returns null when it
 * cannot decode the data.
 */
package lib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    public static Bitmap resToBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }
}
