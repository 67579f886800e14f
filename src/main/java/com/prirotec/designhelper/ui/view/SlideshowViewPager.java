/*
 * A banner carousel made of a ViewPager that fills this layout, plus a row of indicator dots at
 * the bottom centre when there are two or more banners. setBanner builds a new adapter of image
 * views, rebuilds the dots and installs a page listener that moves the selected dot. For more than
 * one view the adapter reports an endless page count and maps each position onto its views with a
 * modulo, so swiping wraps around. The dot listener uses the same modulo, and tapping an image
 * opens its target through ActivityJumpUtils.
 */
package com.prirotec.designhelper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirotec.designhelper.R;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.utils.ActivityJumpUtils;
import com.prirotec.designhelper.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SlideshowViewPager extends RelativeLayout {
    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * 指示小点的容器
     */
    private LinearLayout mLayoutIndex;
    /**
     * 导航普通状态下的图标id
     */
    private int mDotIdNormal = R.mipmap.slideshow_dot_normal;
    /**
     * 导航选择状态下的图标id
     */
    private int mDotIdSelector = R.mipmap.slideshow_dot_selector;
    public SlideshowViewPager(Context context) {
        super(context);
        init();
    }

    public SlideshowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideshowViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * 设置轮播数据,两张及以上时显示指示小点
     * @param banner 轮播数据
     */
    public void setBanner(List<AdAlertViewModel.DataBean> banner) {
        // A null or empty list returns at once and leaves the earlier adapter, dots and listener
        // as they were.
        if (banner == null || banner.isEmpty())
            return;

        mPagerAdapter = new ViewPagerAdapter(getContext(), banner);
        mViewPager.setAdapter(mPagerAdapter);

        // One banner shows no dots: those of an earlier list go.
        if (banner.size() < 2) {
            if (mLayoutIndex != null) {
                mLayoutIndex.removeAllViews();
            }
            return;
        }

        if (mLayoutIndex == null) {
            mLayoutIndex = new LinearLayout(getContext());
            mLayoutIndex.setOrientation(LinearLayout.HORIZONTAL);
            //底部居中放置
            RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_HORIZONTAL, TRUE);
            params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            params.setMargins(0,0,0,AutoSizeUtils.dp2px(getContext(),10));
            // The dot row is added after the pager, so it is drawn on top of the images.
            addView(mLayoutIndex, params);
        } else {
            mLayoutIndex.removeAllViews();
        }

        // There is one dot per banner, not per adapter view: two banners give four views but only
        // two dots.
        for (int i = 0; i < banner.size(); i++) {
            ImageView ivIcon = new ImageView(getContext());

            ivIcon.setBackgroundResource(mDotIdNormal);

            LayoutParams params = new LayoutParams(
                    AutoSizeUtils.dp2px(getContext(), 7),
                    AutoSizeUtils.dp2px(getContext(),7));

            // The first dot starts selected; each later dot gets a 5dp gap on its left.
            if (i != 0) {
                params.setMargins(AutoSizeUtils.dp2px(getContext(), 5),0, 0, 0);
            } else {
                ivIcon.setBackgroundResource(mDotIdSelector);
            }
            mLayoutIndex.addView(ivIcon, params);
        }

        // The listener of an earlier list goes; this one takes its place.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The child-count check keeps an old listener harmless after a one-banner list has
                // removed every dot. Position maps to a dot by modulo, so with 3 dots position 7
                // selects dot 1.
                if (mLayoutIndex != null && mLayoutIndex.getChildCount() > 0) {
                    //这里上一个索引和下一个索引也需要变化
                    int touchIndex = position % mLayoutIndex.getChildCount();//取出数组中的索引
                    int preIndex = 0;//当前索引的前一个索引
                    int nextIndex = 0;//当前索引的后一个索引

                    // Only the two neighbours are reset, with wrapping. With 3 dots, touchIndex 0
                    // gives pre 2 and next 1, and touchIndex 2 gives pre 1 and next 0. With 2
                    // dots, both neighbours are the other dot.
                    if (touchIndex == 0) {
                        preIndex = mLayoutIndex.getChildCount() - 1;
                        nextIndex = touchIndex + 1;
                    } else {
                        if (touchIndex == mLayoutIndex.getChildCount() - 1) {
                            preIndex = touchIndex - 1;
                            nextIndex = 0;
                        } else {
                            preIndex = touchIndex - 1;
                            nextIndex = touchIndex + 1;
                        }
                    }

                    ImageView preView = (ImageView) mLayoutIndex.getChildAt(preIndex);
                    ImageView nextView = (ImageView) mLayoutIndex.getChildAt(nextIndex);
                    ImageView touchView = (ImageView) mLayoutIndex.getChildAt(touchIndex);

                    preView.setBackgroundResource(mDotIdNormal);
                    nextView.setBackgroundResource(mDotIdNormal);
                    touchView.setBackgroundResource(mDotIdSelector);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void init() {
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager = new ViewPager(getContext());
        // The pager fills the whole layout; the dot row is added later by setBanner.
        addView(mViewPager, params);
    }


    private class ViewPagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<View> mViews = new ArrayList<>();

        /**
         * All item views are built up front, and every page position reuses them. Two banners are
         * built twice: the pager holds a page and both its neighbours, each in a view of its own.
         */
        public ViewPagerAdapter(Context context, List<AdAlertViewModel.DataBean> banners) {
            mContext = context;
            RequestOptions options = new RequestOptions()
                    .fallback(R.mipmap.home_banner_nor)
                    .placeholder(R.mipmap.home_banner_nor)
                    .error(R.mipmap.home_banner_nor);
            // The list is copied so that doubling two banners leaves the caller's list unchanged.
            List<AdAlertViewModel.DataBean> pics = new ArrayList<>(banners);
            if (banners.size() == 2) {
                pics.addAll(banners);
            }
            for (AdAlertViewModel.DataBean pic : pics) {
                MainBannerView iv = new MainBannerView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);


                //加载图片,没有图片地址时使用本地资源
                if (!StringUtils.isEmpty(pic.getPic())) {
                    Glide.with(mContext).load(pic.getPic()).apply(options).into(iv);
                } else {
                    // Without a picture URL, getPicId is loaded as a local resource id.
                    Glide.with(mContext).load(Integer.valueOf(pic.getPicId())).into(iv);
                }

                mViews.add(iv);

                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each listener captures its own loop element, so a tap opens the target
                        // of the banner that was tapped.
                        ActivityJumpUtils.jump(mContext, pic.getClickType(),pic.getClickValueInt(),pic.getClickValueStr());
                    }
                });
            }
        }

        @Override
        public int getCount() {
            // One view gives a single page with nothing to swipe; otherwise the page count is
            // effectively endless, and positions wrap through mViews.
            return mViews.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is found by the same modulo as in instantiateItem, so the view that leaves
            // is the one that was added for that position.
            View view = mViews.get(position % mViews.size());
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Positions that share a remainder share one view; with 3 views, positions 1, 4 and 7
            // all show view 1. This is why a page and its neighbours need distinct views.
            final View view = mViews.get(position % mViews.size());
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return view;
        }
    }
}
