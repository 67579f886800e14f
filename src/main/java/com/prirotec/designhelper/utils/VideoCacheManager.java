package com.prirotec.designhelper.utils;

import android.content.Context;

import com.prirotec.designhelper.base.BaseApplication;

/**
 * Where downloaded ad videos are kept: <cache dir>/video/<md5 of the url without its first 10
 * characters>.mp4, the name that BannerManager's download writes.
 */
public class VideoCacheManager {

    public static String getDiskCacheDir(Context context) {
        return context.getCacheDir().getPath() + "/video";
    }

    /**
     * The cache path of a video url; the same url always gives the same path, whatever the
     * banner's end time.
     */
    public static String getUrlCacheName(String url, int endTime) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        return BannerUtils.getBannerVideoUrl(BaseApplication.getContext(), url);
    }
}
