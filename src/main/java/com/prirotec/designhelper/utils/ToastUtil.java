/*
 * Shows short toasts, either at the system's default position or centred on the screen.
 */
package com.prirotec.designhelper.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast in the middle of the screen.
     */
    public static void showToastByIOS(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Offsets of 0,0 keep the toast exactly centred; newer Android versions ignore setGravity
        // for text toasts.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
