/*
 * Checks the rules behind the backend jobs by calling BannerManager, PopupAdUtil, BaseApplication
 * and AdAlertViewModel directly instead of going through screens. Before each test the API base
 * URL in a system property is pointed at a path the test server doesn't serve, and after each test
 * it is put back. Saved banner lists go into preferences as Gson JSON under
 * BANNER_KEY_STARTUP_MODEL. nextStartupBannerId then reads the next one the way a start does.
 * Lists as they arrive from the server go through the private setStartupBanner by reflection, so
 * no fetch is needed.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import com.prirotec.designhelper.base.BannerManager;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.base.BaseRetrofit;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.ui.activity.MainActivity;
import com.prirotec.designhelper.ui.dialog.BannerDialog;
import com.prirotec.designhelper.utils.BannerUtils;
import com.prirotec.designhelper.utils.PopupAdUtil;
import com.prirotec.designhelper.utils.VideoCacheManager;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rules the backend jobs rest on: banner rotation, the unchanged-list check, video caching, time offset. */
public class BackendRulesTest extends AppTestCase {

    /** No banner list from the server: these tests set the saved ones themselves. */
    @Before
    public void serveNoBanners() {
        // Only the path changes, so requests still reach the same test server and get an HTTP
        // error for the unknown prefix.
        System.setProperty(BaseRetrofit.API_PROPERTY, backend.baseUrl() + "missing/");
    }

    @After
    public void serveBannersAgain() {
        // A system property lasts for the whole JVM, so without this reset every later test would
        // keep the failing prefix.
        System.setProperty(BaseRetrofit.API_PROPERTY, backend.baseUrl());
    }

    /**
     * Only id and pic are set and every other field keeps its default value; the tests tell
     * banners apart by id alone.
     */
    private static AdAlertViewModel.DataBean banner(int id, String pic) {
        AdAlertViewModel.DataBean banner = new AdAlertViewModel.DataBean();
        banner.setId(id);
        banner.setPic(pic);
        return banner;
    }

    /**
     * Skips the server path and its unchanged-list check, so the next start reads exactly these
     * entries in this order.
     */
    private static void saveStartupBanners(AdAlertViewModel.DataBean... banners) {
        BaseApplication.getSpUtil().putString(BannerManager.BANNER_KEY_STARTUP_MODEL,
                BaseApplication.getGson().toJson(Arrays.asList(banners)));
    }

    /**
     * The callback is a no-op; the result is read back from getStartupBannerModel afterwards, and
     * -1 stands for no banner chosen, for example when a video isn't cached yet.
     */
    private static int nextStartupBannerId() {
        BannerManager manager = BannerManager.getInstance(RuntimeEnvironment.getApplication());
        manager.initStartupBanner(() -> { });
        return manager.getStartupBannerModel() == null ? -1 : manager.getStartupBannerModel().getId();
    }

    @Test
    public void startupBannersRotateFromOneStartToTheNextAndWrap() {
        // Three saved entries give 1, 2, 3 and then 1 again: every call moves one step and wraps
        // after the last.
        saveStartupBanners(banner(1, "https://a/1.gif"), banner(2, "https://a/2.gif"), banner(3, "https://a/3.gif"));
        assertEquals(1, nextStartupBannerId());
        assertEquals(2, nextStartupBannerId());
        assertEquals(3, nextStartupBannerId());
        assertEquals(1, nextStartupBannerId());

        // a shorter list than the saved index wraps to its first entry
        BaseApplication.getSpUtil().putInt(BannerManager.BANNER_KEY_STARTUP_INDEX, 2);
        saveStartupBanners(banner(4, "https://a/4.gif"), banner(5, "https://a/5.gif"));
        // The saved index 2 is past positions 0 and 1 of the new two-entry list, so selection
        // starts over at id 4 and doesn't fail.
        assertEquals(4, nextStartupBannerId());
    }

    /** A banner list as it comes from the server. */
    private static void setStartupBanner(AdAlertViewModel.DataBean... banners) throws Exception {
        // The method is private, so reflection is needed; renaming it or changing its parameter
        // type fails here with NoSuchMethodException, not at compile time.
        Method setStartupBanner = BannerManager.class.getDeclaredMethod("setStartupBanner", List.class);
        setStartupBanner.setAccessible(true);
        // A resizable ArrayList is passed, so code that adds to or removes from the list won't
        // throw UnsupportedOperationException as the fixed-size Arrays.asList view would.
        setStartupBanner.invoke(BannerManager.getInstance(RuntimeEnvironment.getApplication()), new ArrayList<>(Arrays.asList(banners)));
    }

    @Test
    public void aVideoBannerIsShownOnlyOnceItsFileIsCached() throws Exception {
        // A fixed seed makes the 30,040 bytes the same on every run, so the cached file can be
        // compared byte for byte.
        byte[] content = new byte[30_040];
        new Random(7).nextBytes(content);
        String video = backend.baseUrl() + "static/ad.mp4";
        // a download that breaks off (the server has no such video yet) leaves nothing to show
        setStartupBanner(banner(9, video));
        // Gives the failed download time to end before the check, so -1 reflects its result rather
        // than a download still running.
        pause(500);
        assertEquals(-1, nextStartupBannerId());
        Files.write(backendData.resolve("static/ad.mp4"), content);
        // The file now exists on the server, but writing preferences starts no download, so the
        // video is still uncached and skipped.
        saveStartupBanners(banner(7, video));
        assertEquals(-1, nextStartupBannerId());

        // a new list from the server downloads it
        File cached = new File(VideoCacheManager.getUrlCacheName(video, 0));
        setStartupBanner(banner(8, video));
        // Waiting for the full length, not just for the file to exist, keeps the next checks away
        // from a half-written file.
        waitFor(() -> cached.length() == content.length, "the video downloaded");
        assertEquals(8, nextStartupBannerId());
        // The startup video URI is the local cached path, not the server URL.
        assertEquals(cached.getPath(), BannerManager.getInstance(RuntimeEnvironment.getApplication()).getStartupVideoUri());

        // a changed list leaves the cached video as it is
        setStartupBanner(banner(7, video));
        // Ids 8 and 7 differ, so the list counts as changed; the second of waiting gives any
        // unwanted re-download time to rewrite the file before the comparison.
        pause(1000);
        assertArrayEquals(content, Files.readAllBytes(cached.toPath()));
        // a partial download gets the rest
        Files.delete(cached.toPath());
        // The first 10,000 bytes left under the '.tmp' name make a download that broke off;
        // switching back to id 8 is a change again and must carry on from there.
        Files.write(new File(cached + ".tmp").toPath(), Arrays.copyOf(content, 10_000));
        setStartupBanner(banner(8, video));
        // The check uses >= because a resumed download that appended the whole file again would
        // overshoot; the byte comparison after the pause catches that case.
        waitFor(() -> cached.length() >= content.length, "the rest of the video");
        pause(500);
        assertArrayEquals(content, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void aVideoPopupShowsOnlyOnceItsWholeFileIsCached() throws Exception {
        Activity home = start(MainActivity.class, null);
        String video = backend.baseUrl() + "static/popup.mp4";
        List<AdAlertViewModel.DataBean> popups = Arrays.asList(banner(1, video));
        // not cached: the popup closes and the video downloads, here from a server without it
        for (int i = 0; i < 2; i++) {
            PopupAdUtil.showPopupAd(home, popups);
            pause(500);
            assertNull("a broken-off download is no cached video", shown(BannerDialog.class).get());
        }
        // All 30,000 bytes are zero; only the length is checked.
        Files.write(backendData.resolve("static/popup.mp4"), new byte[30_000]);
        // This call finds no cached file and starts the download; the dialog only appears on the
        // call after the download has finished.
        PopupAdUtil.showPopupAd(home, popups);
        File cached = new File(BannerUtils.getBannerVideoUrl(app, video));
        waitFor(() -> cached.length() == 30_000, "the popup video");
        PopupAdUtil.showPopupAd(home, popups);
        // Lets the main looper run so a dialog posted by showPopupAd is shown before the check.
        idleFor(10);
        assertTrue(shown(BannerDialog.class).get() != null);
    }

    @Test
    public void anUnchangedBannerListIsNotSavedAgainAndAnEmptyOneClearsIt() throws Exception {
        setStartupBanner(banner(1, "https://a/1.gif"));
        // Overwriting the saved value with a marker shows whether a later call writes the key
        // again.
        BaseApplication.getSpUtil().putString(BannerManager.BANNER_KEY_STARTUP_MODEL, "marker");

        setStartupBanner(banner(1, "https://a/1.gif"));
        assertEquals("same ids and pics: not saved again", "marker",
                BaseApplication.getSpUtil().getString(BannerManager.BANNER_KEY_STARTUP_MODEL, null));
        // Same id, new pic: the unchanged check compares pics as well as ids, so this list is
        // saved.
        setStartupBanner(banner(1, "https://a/other.gif"));
        assertTrue(BaseApplication.getSpUtil().getString(BannerManager.BANNER_KEY_STARTUP_MODEL, null).contains("other.gif"));

        // The index is set to 0 first, so reading the default -1 afterwards proves the empty list
        // reset or removed it.
        BaseApplication.getSpUtil().putInt(BannerManager.BANNER_KEY_STARTUP_INDEX, 0);
        setStartupBanner();
        assertNull(BaseApplication.getSpUtil().getString(BannerManager.BANNER_KEY_STARTUP_MODEL, null));
        assertEquals(-1, BaseApplication.getSpUtil().getInt(BannerManager.BANNER_KEY_STARTUP_INDEX, -1));
    }

    @Test
    public void popupAdsShowOneEntryEachTimeInTurn() throws Exception {
        // the server has no popup ad, so the home screen shows none of its own in between
        editBackendData("(?s)\"2\": \\[.*?\\]", "\"2\": []");
        Activity home = start(MainActivity.class, null);
        List<AdAlertViewModel.DataBean> popups = Arrays.asList(banner(1, "https://a/p1.png"), banner(2, "https://a/p2.png"));
        int[] shownIds = new int[3];
        for (int i = 0; i < 3; i++) {
            PopupAdUtil.showPopupAd(home, popups);
            shownIds[i] = BaseApplication.getSpUtil().getInt(BannerManager.BANNER_KEY_HOMEDIALOG_INDEX, -1);
            assertTrue(ShadowDialog.getLatestDialog() instanceof BannerDialog);
            // Dismissing before the next round makes getLatestDialog return the dialog of that
            // round.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Two entries shown three times give indexes 0, 1, 0: each call moves on by one and wraps.
        assertEquals("[0, 1, 0]", Arrays.toString(shownIds));
    }

    @Test
    public void anAdListKeepsItsEntriesInABundle() {
        AdAlertViewModel ads = BaseApplication.getGson().fromJson("{\"code\":200,\"data\":[{\"id\":3,\"pic\":\"https://a/p.png\"}]}", AdAlertViewModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ads", ads);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at its end; it is rewound to 0 so the read starts at
        // the first byte.
        parcel.setDataPosition(0);
        AdAlertViewModel read = (AdAlertViewModel) Bundle.CREATOR.createFromParcel(parcel).getSerializable("ads");
        // A non-null list shows that the entries, and not just the outer object, survived
        // serialization.
        assertNotNull("the entries", read.getData());
        assertEquals("https://a/p.png", read.getData().get(0).getPic());
    }

    @Test
    public void theServerTimeOffsetIsKeptOnlyOutsideTheRequestWindow() {
        long now = System.currentTimeMillis();
        // The second argument is the time the request started; a server time an hour ahead gives
        // an offset of about 3,600,000 ms, checked to within 1000.
        BaseApplication.initServiceTime(now + 3_600_000L, now);
        assertEquals(3_600_000L, BaseApplication.getCurrentTime() - System.currentTimeMillis(), 1000);
        // now - 60,000 falls before the request started, so it lies outside the window and the
        // -60,000 ms offset is kept.
        BaseApplication.initServiceTime(now - 60_000L, now);
        assertEquals(-60_000L, BaseApplication.getCurrentTime() - System.currentTimeMillis(), 1000);
        // a server time inside the request's round trip means the clocks agree
        BaseApplication.initServiceTime(System.currentTimeMillis(), now);
        assertEquals(0, BaseApplication.getCurrentTime() - System.currentTimeMillis(), 5);
    }
}
