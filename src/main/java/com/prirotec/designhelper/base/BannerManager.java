/*
 * Picks which startup banner to show and keeps the banners on disk so they are ready for the next
 * launch. Creating the single instance fetches the banner list on an io thread. setStartupBanner
 * stores a changed list as JSON in preferences and starts filling the caches: images go to Glide's
 * disk cache and .mp4 files are downloaded on their own thread. initStartupBanner later reads that
 * stored list, moves one step past the saved index, and picks an entry that is ready to show. It
 * reports the choice through the getters and signals through the callback. The list, the index and
 * the chosen fields are written from the caller's thread, io threads and download threads.
 */
package com.prirotec.designhelper.base;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.utils.FileUtils;
import com.prirotec.designhelper.utils.ImageCacheUtil;
import com.prirotec.designhelper.utils.StringUtils;
import com.prirotec.designhelper.utils.VideoCacheManager;
import com.google.gson.reflect.TypeToken;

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
import java.util.List;

public class BannerManager {

    /**
     * The single instance. destroy clears it, so the next getInstance builds a new one, which
     * fetches the list again.
     */
    private static BannerManager bannerManager;
    /**
     * Replaced on every getInstance call, so Glide loads and the video cache directory use the
     * context passed most recently.
     */
    private static Context mContext;
    private String TAG = "BannerManager";
    /**
     * Holds the JSON of the last list that differed from the one held in memory.
     */
    public final static String BANNER_KEY_STARTUP_MODEL = "BANNER_KEY_STARTUP_MODEL";
    /**
     * Holds the index of the entry shown last. When it is absent it reads as -1, so the first
     * entry shown is 0.
     */
    public final static String BANNER_KEY_STARTUP_INDEX = "BANNER_KEY_STARTUP_INDEX";
    public final static String BANNER_KEY_HOMEDIALOG_INDEX = "BANNER_KEY_HOMEDIALOG_INDEX";
    /**
     * Used when filling the caches: fetches from the network and keeps the decoded resource in the
     * disk cache.
     */
    protected static RequestOptions mOptions =
            new RequestOptions().dontTransform().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    /**
     * Used when choosing a banner at startup: the request fails instead of going to the network,
     * so startup never waits on a download.
     */
    protected RequestOptions mCacheOptions =
            new RequestOptions().dontTransform().onlyRetrieveFromCache(true)//缓存策略
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    private String mStartupBannerPicUrl;
    private AdAlertViewModel.DataBean mStartupBannerModel;
    private int mStartupEndTime;
    private List<AdAlertViewModel.DataBean> mStartupBannerList;
    private Bitmap mStartupBannerImage;
    private int mStartupIndex;
    private List<AdAlertViewModel.DataBean> mVideoAdList;
    /**
     * Set by initStartupBanner when a downloaded file is found, and also by cacheVideo once a
     * download finishes.
     */
    private String mStartupVideoUri;

    /**
     * Only drops the reference. Fetches and downloads that are already running go on.
     */
    public void destroy() {
        bannerManager = null;
    }

    /**
     * Uses double-checked locking so that only one instance, and so one fetch, is created. The
     * context is stored even when the instance already exists.
     */
    public static BannerManager getInstance(Context context) {
        mContext = context;
        if (bannerManager == null) {
            synchronized (BannerManager.class) {
                if (bannerManager == null) {
                    bannerManager = new BannerManager();
                }
            }
        }
        return bannerManager;
    }

    /**
     * The constructor starts the fetch, so each new instance makes one network request.
     */
    private BannerManager() {
        checkStartBanner();
    }

    public AdAlertViewModel.DataBean getStartupBannerModel() {
        return mStartupBannerModel;
    }

    public String getStartupBannerPicUrl() {
        return mStartupBannerPicUrl;
    }

    public String getStartupVideoUri() {
        return mStartupVideoUri;
    }

    public Bitmap getStartupBannerImage() {
        return mStartupBannerImage;
    }

    /**
     * 启动屏显示结束时间
     */
    public int getStartupEndTime() {
        return mStartupEndTime;
    }

    /**
     * The reply is handled on an io thread. A null reply or null data is ignored, and the saved
     * list stays as it was.
     */
    private void checkStartBanner() {
        BaseRetrofit.getApiService().getBanner(3).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
                new BaseSubscriber<AdAlertViewModel>(null) {
                    @Override
                    public void onNext(AdAlertViewModel pAdAlertViewModel) {
                        if (pAdAlertViewModel != null && pAdAlertViewModel.getData() != null) {
                            setStartupBanner(pAdAlertViewModel.getData());
                        }
                    }
                });
    }

    /**
     * Picks the next banner from the list saved by the last fetch. The callback fires on every
     * path, including when nothing is saved or nothing is cached. It runs one at a time with
     * setStartupBanner, which replaces the list when a fetch's reply arrives on an io thread.
     */
    public synchronized void initStartupBanner(final InitCompleteCallback pCompleteCallback) {
        // Cleared first so that an image probe that fails this time cannot leave the bitmap from
        // an earlier call in place.
        mStartupBannerImage = null;
        String jsonStartBanner = BaseApplication.getSpUtil().getString(BANNER_KEY_STARTUP_MODEL, null);
        if (StringUtils.isEmpty(jsonStartBanner)) {
            pCompleteCallback.onInitComplete();
            return;
        }
        List<AdAlertViewModel.DataBean> bannerAdModel = BaseApplication.getGson()
                .fromJson(jsonStartBanner, new TypeToken<List<AdAlertViewModel.DataBean>>() {
                }.getType());
        if (bannerAdModel == null || bannerAdModel.size() < 1) {
            pCompleteCallback.onInitComplete();
            return;
        }
        // Rotation example: the saved index is 2 and the list has 3 entries, so 3 is out of range
        // and the index wraps to 0. With nothing saved, -1 + 1 gives 0.
        mStartupIndex = BaseApplication.getSpUtil().getInt(BANNER_KEY_STARTUP_INDEX, -1);
        mStartupIndex = mStartupIndex + 1;
        if (mStartupIndex >= 0 && mStartupIndex < bannerAdModel.size()) {

        } else {
            mStartupIndex = 0;
        }
        // The saved list becomes the held list, so a later fetch is compared against it.
        mStartupBannerList = bannerAdModel;

        // The kind of entry is chosen by the suffix of its pic. A gif is taken without checking
        // any cache, and its index is saved at once.
        if (mStartupBannerList.get(mStartupIndex).getPic().endsWith(".gif")) {
            mStartupBannerModel = mStartupBannerList.get(mStartupIndex);
            mStartupBannerPicUrl = mStartupBannerModel.getPic();
            mStartupEndTime = mStartupBannerModel.getEndTime();
            BaseApplication.getSpUtil().putInt(BANNER_KEY_STARTUP_INDEX, mStartupIndex);
            if (pCompleteCallback != null) {
                pCompleteCallback.onInitComplete();
            }
        } else if (mStartupBannerList.get(mStartupIndex).getPic().endsWith(".mp4")) {
            // Walks every entry at most once, starting at the rotated index and wrapping, until
            // one has a downloaded video file. If none has one, the index returns to where it
            // started, nothing is saved, and the model fields and video path keep their earlier
            // values.
            int startIndex = mStartupIndex;
            do {
                // A null path or a missing file means this video has not finished downloading, so
                // the next entry is tried.
                String videoUri = VideoCacheManager.getUrlCacheName(mStartupBannerList.get(mStartupIndex).getPic(),
                        mStartupBannerList.get(mStartupIndex).getEndTime());
                if (videoUri != null && FileUtils.isFileExists(videoUri)) {
                    mStartupVideoUri = videoUri;
                    mStartupBannerModel = mStartupBannerList.get(mStartupIndex);
                    mStartupEndTime = mStartupBannerModel.getEndTime();
                    BaseApplication.getSpUtil().putInt(BANNER_KEY_STARTUP_INDEX, mStartupIndex);
                    break;
                }
                mStartupIndex = mStartupIndex + 1;
                if (mStartupIndex >= 0 && mStartupIndex < mStartupBannerList.size()) {


                } else {
                    mStartupIndex = 0;
                }
            } while (startIndex != mStartupIndex);
            // On the gif and video paths the callback runs on the caller's thread before this
            // method returns. On the image path it runs later, on the main thread.
            if (pCompleteCallback != null) {
                pCompleteCallback.onInitComplete();
            }

        } else {
            // FutureTarget.get blocks, so the image probe runs on an io thread. That work happens
            // after this synchronized method has returned and released its lock.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    int startIndex = mStartupIndex;
                    do {
                        // Because the request may only use the cache, get throws for an image that
                        // is not cached. The exception is caught, the image stays null and the
                        // next entry is tried. Example: with 3 entries, starting at 1 and none
                        // cached, the loop tries 1, 2 and 0, then stops back at 1 with no image
                        // and no index saved.
                        FutureTarget<Bitmap> futureTarget = Glide.with(mContext).asBitmap()
                                .load(mStartupBannerList.get(mStartupIndex).getPic()).apply(mCacheOptions)
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        try {
                            mStartupBannerImage = futureTarget.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mStartupBannerImage != null) {
                            mStartupBannerImage.setDensity(2);
                            mStartupBannerModel = mStartupBannerList.get(mStartupIndex);
                            mStartupEndTime = mStartupBannerModel.getEndTime();
                            BaseApplication.getSpUtil().putInt(BANNER_KEY_STARTUP_INDEX, mStartupIndex);
                            break;
                        }
                        mStartupIndex = mStartupIndex + 1;
                        if (mStartupIndex >= 0 && mStartupIndex < mStartupBannerList.size()) {
                        } else {
                            mStartupIndex = 0;
                        }
                    } while (startIndex != mStartupIndex);
                    // One item is emitted whether or not an image was found, and the error
                    // consumer also calls back, so the caller is always released.
                    emitter.onNext(1);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                                   @Override
                                   public void accept(Integer integer) throws Exception {
                                       if (pCompleteCallback != null) {
                                           pCompleteCallback.onInitComplete();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (pCompleteCallback != null) {
                                        pCompleteCallback.onInitComplete();
                                    }
                                }
                            });
        }
    }

    /**
     * Called with each fetched list. An empty reply removes the saved list and index, so the next
     * initStartupBanner returns at once.
     */
    private synchronized void setStartupBanner(List<AdAlertViewModel.DataBean> bannerAdModel) {
        if (bannerAdModel == null || bannerAdModel.isEmpty()) {
            BaseApplication.getSpUtil().remove(BANNER_KEY_STARTUP_MODEL);
            BaseApplication.getSpUtil().remove(BANNER_KEY_STARTUP_INDEX);
            mStartupBannerList = null;
            return;
        }
        // The list counts as unchanged only when it has the same size and the same id and pic at
        // every position. In that case nothing is saved and no caching starts. A reordered list
        // counts as changed.
        if (mStartupBannerList != null && bannerAdModel.size() == mStartupBannerList.size()) {
            boolean equal = true;
            for (int i = 0; i < mStartupBannerList.size(); i++) {
                if (mStartupBannerList.get(i).getId() != bannerAdModel.get(i).getId() ||
                        !mStartupBannerList.get(i).getPic().equals(bannerAdModel.get(i).getPic())) {
                    equal = false;
                }
            }
            if (equal) {
                return;
            }
        }
        // The saved index is kept. If it is now out of range for a shorter list, initStartupBanner
        // wraps it to 0.
        mStartupBannerList = bannerAdModel;
        BaseApplication.getSpUtil().putString(BANNER_KEY_STARTUP_MODEL,
                BaseApplication.getGson().toJson(bannerAdModel));
        checkAdvertImageLoadState();
    }

    /**
     * Fills the caches that initStartupBanner checks later. Entries with no pic are skipped. Each
     * .mp4 gets its own download thread. Every other pic is loaded with mOptions into a target
     * that does nothing, so the only effect is the disk cache entry that the cache-only probe
     * needs.
     */
    private void checkAdvertImageLoadState() {
        for (AdAlertViewModel.DataBean data : mStartupBannerList) {
            if (data.getPic() == null) {
                continue;
            }
            if (data.getPic().endsWith(".mp4")) {
                cacheVideo(data.getPic());
            } else {
                try {
                    Glide.with(mContext).asBitmap()
                            .load(data.getPic())
                            .apply(mOptions)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void cacheVideo(String pVideoUrl) {
        if (!pVideoUrl.endsWith(".mp4")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(pVideoUrl).openConnection();
                    // The file name is the encoded URL with its first 10 characters dropped,
                    // followed by .mp4 in the video cache directory.
                    String name = ImageCacheUtil.MD5Encoder.encode(pVideoUrl).substring(10);
                    String cachePath = VideoCacheManager.getDiskCacheDir(mContext) + "/" + name + ".mp4";
                    // A cached video is not downloaded again. The download goes to
                    // "<name>.mp4.tmp" and takes the cache name only once whole, so a running or
                    // broken-off download is not taken for a cached video.
                    if (new File(cachePath).exists()) {
                        return;
                    }
                    // The temporary file is created, with its parent directories, when absent. Its
                    // length is the offset to resume from.
                    File file = new File(cachePath + ".tmp");
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    long temp_file_length = file.length();
                    //第二个参数为true表示追加写入
                    fileOutputStream = new FileOutputStream(file, true);
                    // One download of a file at a time: while another holds its lock, this one ends here.
                    fileOutputStream.getChannel().lock();
                    httpURLConnection.setRequestProperty("User-Agent", "NetFox");
                    //断点续传的核心，设置请求视频数据的起点
                    httpURLConnection.setRequestProperty("RANGE", "bytes=" + temp_file_length + "-");
                    inputStream = httpURLConnection.getInputStream();
                    // A server that ignores the range sends the whole video: it replaces the bytes
                    // kept so far.
                    if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        fileOutputStream.getChannel().truncate(0);
                    }
                    // An unknown length (-1) ends the attempt without writing anything. The
                    // partial temporary file is kept for a later resume.
                    long total_file_length = httpURLConnection.getContentLength();
                    if (total_file_length == -1) {
                        return;
                    }
                    byte[] bytes = new byte[1024 * 4];
                    int read_size;
                    // Copies 4 KB at a time. A failed write deletes the temporary file, so the
                    // next attempt starts from zero. A failed read goes to the outer catch and
                    // keeps the bytes already written.
                    while ((read_size = inputStream.read(bytes)) != -1) {
                        try {
                            fileOutputStream.write(bytes, 0, read_size);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (file.exists()) {
                                FileUtils.deleteFile(file.getPath());
                            }
                            return;
                        }
                    }
                    // The file takes its cache name only after the stream ends. From then on
                    // initStartupBanner can find it.
                    file.renameTo(new File(cachePath));
                    mStartupVideoUri = cachePath;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the output stream also releases the file lock taken above.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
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
        }).start();
    }

    public interface InitCompleteCallback {
        void onInitComplete();
    }
}
