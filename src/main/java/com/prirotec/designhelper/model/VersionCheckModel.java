/*
 * Caches the latest version-check reply in static state and derives feature switches from it.
 * updateVersionCheck sends the request on the io scheduler and handles the reply on the main
 * thread, where it stores it, sets the service time, posts VERSION_CHECK_SUCCESS and copies
 * switchBit into mGoBit. getVersionCheck starts that request only while nothing is cached, at most
 * once per 1500 ms. isAudit and isForbiddenExchange test bits of mGoBit, and updateGoBit overrides
 * them and stops later replies from changing them.
 */
package com.prirotec.designhelper.model;

import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.base.BaseRetrofit;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VersionCheckModel extends BaseModel<VersionCheckModel.DataBean> {
    /**
     * Null until a reply arrives, and again after a failed request or clearVersionCheckBean, which
     * makes getVersionCheck request again.
     */
    private static VersionCheckModel mVersionCheckBean;
    /**
     * Set by updateGoBit and never reset here; once true, replies no longer overwrite mGoBit.
     */
    private static boolean mGoBitAssignmentInfo;
    private static int mGoBit;
    /**
     * Time of the last send made through getVersionCheck; 0 means none yet.
     */
    private static long mLastRequestTime;


    /**
     * Returns the value cached at call time, not this request's reply, because the request
     * completes asynchronously; the new reply is announced by VERSION_CHECK_SUCCESS.
     */
    public static VersionCheckModel updateVersionCheck() {
        // The stored packet version and MD5 default to 1.0.0 and an empty string when never saved.
        String lastPacketVersion = BaseApplication.getSpUtil().getString("UPDATE_PACKET_VERSION_KEY", "1.0.0");
        String lastPacketMD5 = BaseApplication.getSpUtil().getString("UPDATE_PACKET_MD5_KEY", "");
        // Captured before the request is sent, so initServiceTime receives the send time alongside
        // the server's clock.
        long currentTime = System.currentTimeMillis();
        BaseRetrofit.getApiService().versionCheck(lastPacketVersion, lastPacketMD5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(versionCheckModel -> {
                    mVersionCheckBean = versionCheckModel;
                    // serverTime is in seconds. The long cast before multiplying avoids int
                    // overflow: 3,000,000 s becomes 3,000,000,000 ms, above the int maximum of
                    // 2,147,483,647. A reply without data sets no time.
                    if (mVersionCheckBean.getData() != null) {
                        BaseApplication.initServiceTime(((long) mVersionCheckBean.getData().getServerTime()) * 1000, currentTime);
                    }
                    // Posted after the cache is set, so a listener reading getVersionCheck gets
                    // this reply; mGoBit is assigned only after the post.
                    LiveEventBus.get("VERSION_CHECK_SUCCESS").post("");
                    if (!mGoBitAssignmentInfo && versionCheckModel != null && versionCheckModel.getData() != null) {
                        mGoBit = versionCheckModel.getData().getSwitchBit();
                    }
                }, throwable -> {
                    // Clearing on failure lets a later getVersionCheck retry once the throttle
                    // window has passed.
                    mVersionCheckBean = null;
                });
        return mVersionCheckBean;
    }

    public static void updateGoBit(int goBit) {
        mGoBitAssignmentInfo = true;
        mGoBit = goBit;
    }

    public static VersionCheckModel getVersionCheck() {
        if (mVersionCheckBean == null){
            // Throttle example: after a send at time T, a call at T+1000 sends nothing and returns
            // the cache, still null unless the reply has arrived, while a call at T+1600 sends
            // again.
            if (mLastRequestTime==0||System.currentTimeMillis() - mLastRequestTime > 1500) {
                mLastRequestTime =System.currentTimeMillis();
                updateVersionCheck();
            }
        }
        return mVersionCheckBean;
    }

    /**
     * Tests bit value 2 of mGoBit; for example switchBit 6 makes both this and isForbiddenExchange
     * true, while 1 makes both false.
     */
    public static boolean isAudit() {
        return (mGoBit & 2) > 0;
    }

    /**
     * Tests bit value 4; switchBit 4 makes this true and isAudit false.
     */
    public static boolean isForbiddenExchange() {
        return (mGoBit & 4) > 0;
    }

    public static void clearVersionCheckBean() {
        mVersionCheckBean = null;
    }

    /**
     * Reply payload; updateVersionCheck reads serverTime as seconds and copies switchBit into
     * mGoBit, while the other fields are stored as given.
     */
    public static class DataBean {

        private String description;
        private String forceVersion;
        private int freeTime;
        private String host;
        private String configHost;
        private int serverTime;
        private String title;
        private String url;
        private String version;
        private int newcomerPrize;
        private DataCheckBean dataCheck;

        public String getConfigHost() {
            return configHost;
        }

        public void setConfigHost(String configHost) {
            this.configHost = configHost;
        }

        public DataCheckBean getDataCheck() {
            return dataCheck;
        }

        public void setDataCheck(DataCheckBean dataCheck) {
            this.dataCheck = dataCheck;
        }

        /**
         * Nested record of six plain fields reached through getDataCheck, null until set.
         */
        public static class DataCheckBean {

            private int clear;
            private String fileName;
            private String md5;
            private int timeout;
            private String url;
            private String version;

            public int getClear() {
                return clear;
            }

            public void setClear(int clear) {
                this.clear = clear;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public int getTimeout() {
                return timeout;
            }

            public void setTimeout(int timeout) {
                this.timeout = timeout;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        public int getSwitchBit() {
            return switchBit;
        }

        public void setSwitchBit(int switchBit) {
            this.switchBit = switchBit;
        }

        private int switchBit;

        public int getNewcomerPrize() {
            return newcomerPrize;
        }

        public void setNewcomerPrize(int newcomerPrize) {
            this.newcomerPrize = newcomerPrize;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getForceVersion() {
            return forceVersion;
        }

        public void setForceVersion(String forceVersion) {
            this.forceVersion = forceVersion;
        }

        public int getFreeTime() {
            return freeTime;
        }

        public void setFreeTime(int freeTime) {
            this.freeTime = freeTime;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getServerTime() {
            return serverTime;
        }

        public void setServerTime(int serverTime) {
            this.serverTime = serverTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
