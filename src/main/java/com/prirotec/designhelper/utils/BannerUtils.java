/*
 * Caches banner videos on disk and builds banner views that open a screen through
 * ActivityJumpUtils when tapped. getBannerVideoUrl turns a video URL into a fixed cache path.
 * saveBannerVideo downloads to that path in the background, resuming from any bytes a broken-off
 * attempt kept, and initBannerView checks the path to decide whether to play the cached video. A
 * banner whose video is not yet cached shows nothing on that call and starts the download, so it
 * appears on a later call once the file is complete. Image banners are loaded by Glide instead.
 */
package com.prirotec.designhelper.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.ui.view.FullScreenView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BannerUtils {


    /**
     * 获取广告条缓存地址
     */
    public static String getBannerVideoUrl(Context context, String videoUrl) {
        // The name is the MD5 encoding of the URL from its eleventh character on. The same URL
        // therefore always maps to the same file, which is how saving and playing find each other.
        String filename = ImageCacheUtil.MD5Encoder.encode(videoUrl).substring(10);
        String dir = VideoCacheManager.getDiskCacheDir(context);

        // The result has the shape "<cache dir>/<name>.mp4"; the .mp4 suffix is added whatever the
        // URL ends with.
        return dir + "/" + filename + ".mp4";
    }

    /**
     * 广告条缓存文件是否存在
     */
    public static boolean bannerVideoFileExists(String bannerVideoUrl) {

        // True only for a finished download, since the path checked is the cache name and not the
        // ".tmp" one.
        return new File(bannerVideoUrl).exists();
    }


    /**
     * 保存广告条缓存
     */
    public static void saveBannerVideo(Context mContext,String videoUrl){
        // The download runs on RxJava's io scheduler, so this method returns at once. The emitter
        // sends no items, so the empty main-thread consumer is never called.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> subscriber) throws Exception {
                // These stay null until opened, so the finally block closes only what was actually
                // opened.
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    conn = (HttpURLConnection) new URL(videoUrl).openConnection();
                    final String url = getBannerVideoUrl(mContext,videoUrl);
                    // The download goes to "<name>.mp4.tmp" and takes the cache name only once
                    // whole, so a running or broken-off download is not taken for a cached video.
                    File file = new File(url + ".tmp");

                    // With no earlier attempt, an empty file is made, its length is 0, and the
                    // range below asks for the whole video.
                    if (!file.exists()){
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }


                    long currentlen = file.length();

                    // Append mode puts new bytes after those kept. For example, 40960 bytes
                    // already on disk give the header "bytes=40960-", and the rest lands after
                    // them.
                    fos = new FileOutputStream(file, true);
                    // One download of a file at a time: while another holds its lock, this one ends here.
                    fos.getChannel().lock();
                    conn.setRequestProperty("User-Agent", "NetFox");
                    conn.setRequestProperty("RANGE", "bytes=" + currentlen + "-");
                    // Opening the input stream sends the request, so the response code read next
                    // belongs to this ranged request.
                    inputStream = conn.getInputStream();
                    // A server that ignores the range sends the whole video: it replaces the bytes
                    // kept so far.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        fos.getChannel().truncate(0);
                    }

                    // A length of -1 means the server gave no length; the download then stops and
                    // leaves the ".tmp" file as it is.
                    long totalSize = conn.getContentLength();

                    if (totalSize == -1) {
                        return;
                    }
                    // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                    byte[] buf = new byte[1024 * 4];
                    while (true) {
                        int numread = inputStream.read(buf);
                        if (numread == -1) {
                            break;
                        }

                        // A failed write deletes the download's file and ends it, so a partial
                        // copy never takes the cache name.
                        try {
                            fos.write(buf, 0, numread);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (file.exists()) {
                                FileUtils.deleteFile(file.getPath());
                            }
                            return;
                        }
                    }
                    // Only after the whole stream is copied does the file take the name that
                    // bannerVideoFileExists checks.
                    file.renameTo(new File(url));
                } catch (Exception e) {
                    // Connection and read failures are only logged. The ".tmp" file keeps its
                    // bytes, so the next call resumes from its length.
                    e.printStackTrace();
                } finally {

                    // Closing the stream also closes its channel, which releases the file lock
                    // taken above.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
    }


    /**
     * 初始化广告条
     */
    public static void initBannerView(Context context, AdAlertViewModel.DataBean banner, LinearLayout linearView, int height) {


        // Every banner view fills the width and takes height in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // A tap passes the banner's click type and values to ActivityJumpUtils.jump.
        View.OnClickListener onClickListener = v -> ActivityJumpUtils.jump(context, banner.getClickType(), banner.getClickValueInt(), banner.getClickValueStr());

        // The test on the picture URL is case-sensitive, and that URL must not be null. Any other
        // ending is treated as an image.
        if (banner.getPic().endsWith(".mp4")) {
            final String bannerVideoUrl = getBannerVideoUrl(context, banner.getPic());
            if (bannerVideoFileExists(bannerVideoUrl)) {
                FullScreenView videoView = new FullScreenView(context);
                videoView.setVideoPath(bannerVideoUrl);
                videoView.start();
                videoView.requestFocus();
                // Once prepared, the player starts and loops, so the banner replays the video
                // without end.
                videoView.setOnPreparedListener((mp) -> {
                    mp.start();
                    //循环播放
                    mp.setLooping(true);
                });

                videoView.setOnClickListener(onClickListener);
                linearView.addView(videoView, params);
            } else {
                // No view is added on this call; the next call after the download finishes finds
                // the cached file.
                saveBannerVideo(context, banner.getPic());
            }
        } else {
            ImageView imageView = new ImageView(context);
            Glide.with(context).load(banner.getPic()).into(imageView);
            imageView.setOnClickListener(onClickListener);
            // CENTER_INSIDE scales the image down to fit the banner without cropping and never
            // enlarges it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            linearView.addView(imageView, params);
        }
    }
}
