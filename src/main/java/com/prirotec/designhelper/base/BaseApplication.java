/*
 * Sets up app-wide objects when the process starts: the preferences wrapper, Gson and the event
 * bus, then a server-time request, a foreground/background tracker, push registration and
 * analytics. Other classes such as BannerManager reach the context, Gson and SpUtil through static
 * getters, so these are null until onCreate has run. The class also keeps the offset between the
 * server clock and the device clock, and two helpers that scale pixel values by screen size.
 */
package com.prirotec.designhelper.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.prirotec.designhelper.model.ServiceTimeModel;
import com.prirotec.designhelper.utils.SpUtil;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

public class BaseApplication extends Application {

    private static Context mContext;
    private static Gson mGson;
    private static SpUtil spUtil;
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                MaterialHeader materialHeader = new MaterialHeader(context).setShowBezierWave(true);
                materialHeader.setPrimaryColors(0);

                return materialHeader;
            }
        });
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context mContext) {
        BaseApplication.mContext = mContext;
    }

    /**
     * Read by pxScreenToWidth. While it is 0, values pass through unchanged.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;

    public static final int LIMIT = 20;
    public static boolean isLogin = false;
    @Override
    public void onCreate() {
        super.onCreate();
        // The context, SpUtil and Gson are set before anything else, because the later init steps
        // and other classes read them through the static getters.
        mContext = this;
        spUtil = new SpUtil(this);
        mGson = new Gson();
        LiveEventBus.config();//生命周期管理，事件分发
        // Only sends the request. The offset is set when the reply arrives, and until then it is
        // 0.
        initServiceTime();
        initBackgroundCallBack();
        initMiPush();
        initUM();
    }

    /**
     * 初始化友盟统计
     */
    private void initUM() {
        UMConfigure.init(mContext, "YOUR_UMENG_APP_KEY"
                ,  IdentityConstants.getIdentity(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 推送接入
     */
    private void initMiPush() {
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        // The logger is set in every process, but registration happens only in the main one.
        Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
            }
            @Override
            public void log(String content, Throwable t) {
                Log.d("mytest", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("mytest", content);
            }
        });
    }

    /**
     * Returns true only when the running-process entry with this pid has the application's main
     * process name, so secondary processes do not register for push.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().processName;
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Started activities minus stopped ones. When it reaches 0, no activity of the app is visible.
     */
    private int mAppCount;
    /**
     * Starts as true, so the very first activity start is treated as a return to the app.
     */
    private static boolean mIsRunInBackground = true;

    /**
     * 注册监听程序 ，前后台切换
     */
    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: moving from A to B starts B (count 2) before A stops (count 1), so the
                // app never counts as having left.
                mAppCount--;
                if (mAppCount == 0) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mAppCount++;
                if (mIsRunInBackground) {
                    // 应用从后台回到前台 需要做的操作
                    back2App(activity);

                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivityCreated(Activity activity, Bundle bundle) {
            }
        });
    }

    private void back2App(Activity activity) {
        mIsRunInBackground = false;
    }

    private void leaveApp(Activity activity) {

        Log.i("mytest", "leaveApp");
        mIsRunInBackground = true;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate, so classes in secondary dex files can load.
        MultiDex.install(base);
    }
    public static Gson getGson() {
        return mGson;
    }
    public static SpUtil getSpUtil() {
        return spUtil;
    }


    private static String mVersion;
    public static String getVersion() {
        // Looked up once and then cached. It falls back to "1.0.0" when the package cannot be
        // found.
        if (mVersion == null) {
            try {
                mVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName
                        .trim();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                mVersion = "1.0.0";
            }
        }
        return mVersion;
    }

    private static boolean mMainExist;
    public static void setMainExist(boolean result) {
        mMainExist = result;
    }
    public static boolean getMainExist() {
        return mMainExist;
    }

    /**
     * 屏幕高度px转换
     */
    public static int pxScreenToHeight(Context activity, int pxValue) {
        // Scales by the raw screen height over 1334. Example: a height of 2668 turns 100 into 200.
        // A height that is not positive returns the value unchanged.
        if (ScreenUtils.getRawScreenSize(activity)[1] > 0) {
            return (int) (pxValue * ((float) ScreenUtils.getRawScreenSize(activity)[1] / 1334));
        } else {
            return pxValue;
        }
    }

    /**
     * 屏幕宽度px转换
     */
    public static int pxScreenToWidth(int pxValue) {
        if (mScreenWidth > 0) {
            // Scales by the width over 750. Example: a width of 1500 turns 75 into 150. The float
            // product is truncated toward zero.
            return (int) (pxValue * ((float) mScreenWidth / 750));
        } else {
            return pxValue;
        }
    }


    public static void setmSpUtil(SpUtil spUtil) {
    }

    private void initServiceTime() {
        // Taken before the request, so the round-trip time can be measured when the reply arrives.
        long now = System.currentTimeMillis();
        BaseRetrofit.getApiService().getServiceTime().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ServiceTimeModel>(null) {
                    @Override
                    public void onNext(ServiceTimeModel serviceTime) {
                        // The server sends seconds, which are turned into milliseconds here.
                        long startTime = serviceTime.getData().getTime() * 1000L;
                        initServiceTime(startTime, now);
                    }
                });
    }

    /**
     * Added to the device clock by getCurrentTime. It stays 0 until a reply arrives.
     */
    private static long mTimeDifference;
    private long sRelativeTime;

    /**
     * If the server time falls within the round trip, the clocks count as equal. Example: the
     * request starts at 1000 and the reply arrives at 1300. A server time of 1200 gives 200, which
     * is within 300, so the difference is 0. A server time of 5000 gives a difference of 5000 -
     * 1300 = 3700.
     */
    public static void initServiceTime(long startTime, long now) {
        long currentTimeMillis = System.currentTimeMillis();
        long costTime = currentTimeMillis - now;
        if (startTime - now >= 0 && startTime - now <= costTime) {
            mTimeDifference = 0L;
        } else {
            mTimeDifference = startTime - currentTimeMillis;
        }
    }

     /**
     * 从服务器获取的时间；
     */
    public static long getCurrentTime(){
        return System.currentTimeMillis() + mTimeDifference;
    }


    public static long getCurrentTimeSecond(){
        // Integer division, so any part of a second is dropped.
        return (System.currentTimeMillis() + mTimeDifference) / 1000;
    }
}
