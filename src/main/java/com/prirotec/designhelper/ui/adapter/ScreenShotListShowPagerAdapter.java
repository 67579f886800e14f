/*
 * Shows a set of image files as swipeable pages. It creates one ImageView per file up front and
 * starts a Glide load into each in the constructor. instantiateItem attaches the prebuilt view for
 * a position and returns that view itself as the page key, which is why isViewFromObject compares
 * by identity. destroyItem detaches the view but keeps it in the list for reuse.
 */
package com.prirotec.designhelper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotListShowPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<View> mViews = new ArrayList<>();

    public ScreenShotListShowPagerAdapter(Context context, File[] files) {
        this.mContext = context;
        // files must be non-null; every image starts loading here, even for pages that are never
        // shown.
        for (File file : files) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(context).load(file).into(imageView);
            mViews.add(imageView);
        }
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViews.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
