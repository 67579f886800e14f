/*
 * Stand-in for AndroidAutoSize's ScreenUtils (the library is not served): the real display size.
 */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * @return {width, height} of the whole display in pixels, system bars included
     */
    public static int[] getRawScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return new int[]{size.x, size.y};
    }
}
