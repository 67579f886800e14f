package com.prirotec.designhelper.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class GlideUtil {

    /**
     * Shows a local picture file; not cached, since the same path is written again.
     */
    public static void setViewBackground(Context context, ImageView view, String path) {
        Glide.with(context).load(new File(path)).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }
}
