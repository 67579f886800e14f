/*
 * Fetches strings, colours and drawables through BaseApplication.getContext(), so callers need no
 * Context of their own. A single shared instance offers drawable lookup and asset opening as
 * instance methods.
 */
package com.prirotec.designhelper.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prirotec.designhelper.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resources and assets read through the application context.
 */
public class ResourceUtils {

    private static final ResourceUtils INSTANCE = new ResourceUtils();

    public static ResourceUtils getInstance() {
        return INSTANCE;
    }

    public static String hcString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }

    public static int hcColor(int resId) {
        // ContextCompat picks the right colour lookup for the device's API level.
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static Drawable hcDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), resId);
    }

    public Drawable hcGetDrawable(int resId) {
        return hcDrawable(resId);
    }

    /**
     * @return the asset's stream, or null when it can't be opened
     */
    public InputStream hcAssetsInputStream(String fileName) {
        // The caller owns the returned stream and must close it. An asset that cannot be opened
        // gives null, not an exception, so callers must check for null.
        try {
            return BaseApplication.getContext().getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
