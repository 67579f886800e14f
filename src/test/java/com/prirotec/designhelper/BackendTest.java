/*
 * Drives the app's screens through their network jobs against the test server: the start screen
 * with its saved startup ad, the home banners and popup, the update prompt, feedback, and the
 * server clock. Tests open screens with start, read launched activities in order with nextStarted,
 * and change what the server returns with editBackendData before a screen asks for it. Before each
 * test the cached version check and its private last-request time are cleared, so every home start
 * asks the server again.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirotec.designhelper.base.BannerManager;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.model.VersionCheckModel;
import com.prirotec.designhelper.ui.activity.AboutActivity;
import com.prirotec.designhelper.ui.activity.FeedBackActivity;
import com.prirotec.designhelper.ui.activity.HelperActivity;
import com.prirotec.designhelper.ui.activity.MainActivity;
import com.prirotec.designhelper.ui.activity.StartActivity;
import com.prirotec.designhelper.ui.dialog.BannerDialog;
import com.prirotec.designhelper.ui.dialog.DialogFeedbackSuccess;
import com.prirotec.designhelper.ui.dialog.UpdateDialog;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start, home, update prompt, feedback and server time against the backend stand-in (jobs 1, 2, 8, 15). */
public class BackendTest extends AppTestCase {

    @Before
    public void forgetTheLastVersionCheck() throws Exception {
        VersionCheckModel.clearVersionCheckBean();
        Field lastRequest = VersionCheckModel.class.getDeclaredField("mLastRequestTime");
        lastRequest.setAccessible(true);
        // setLong on a null target works only because the field is static; setting it to 0 keeps
        // an earlier test's request time out of this test.
        lastRequest.setLong(null, 0L);
    }

    @Test
    public void theNextStartShowsTheSavedStartupAdAndATapOpensItsTarget() throws Exception {
        start(StartActivity.class, null);
        // Nothing is saved yet, so the start screen goes straight home while the banner list is
        // fetched and saved in the background.
        assertEquals("no saved ad: straight home", MainActivity.class.getName(), nextStarted());
        waitFor(() -> BaseApplication.getSpUtil().getString(BannerManager.BANNER_KEY_STARTUP_MODEL, null) != null, "the startup banner saved");

        // the next start shows it, once its picture is in the cache
        StartActivity next = startUntilAd();
        ViewGroup layout = next.findViewById(R.id.start_banner_layout);
        // Child 0 of the banner layout is the picture and child 1 is the skip label.
        TextView skip = (TextView) layout.getChildAt(1);
        assertEquals("跳过 3", skip.getText().toString());
        idleFor(1000);
        // After 1000 ms of idle time, the number in the label has dropped from 3 to 2: one step
        // per second.
        assertEquals("跳过 2", skip.getText().toString());
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
        screenshot(next, "startup-ad");

        // Home isn't open yet, so the tap has to start home as well as the ad's target.
        assertFalse(BaseApplication.getMainExist());
        layout.getChildAt(0).performClick();
        // the last started comes first: the ad's target (clickType 5) over the home screen
        assertEquals(AboutActivity.class.getName(), nextStarted());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(next.isFinishing());
    }

    private StartActivity startUntilAd() {
        // Retries for up to 10 seconds. Each start either finishes by going home (no ad yet) or
        // has two children in the banner layout, meaning picture and skip label.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            StartActivity start = start(StartActivity.class, null);
            ViewGroup layout = start.findViewById(R.id.start_banner_layout);
            waitFor(() -> start.isFinishing() || layout.getChildCount() == 2, "the start screen");
            if (layout.getChildCount() == 2) {
                return start;
            }
            assertTrue("the startup ad never showed", System.currentTimeMillis() < deadline);
            // Clears the launches of the failed attempt, so the calling test's nextStarted sees
            // only the launches of the start that showed the ad.
            shadowOf(app).clearNextStartedActivities();
        }
    }

    @Test
    public void theStartupAdEndsWithItsCountdown() throws Exception {
        // the server has the same ad, so the start screen's own banner fetch saves no other
        editBackendData("\"id\": 4, .*\"showTime\": 3,", "\"id\": 9, \"pic\": \"/static/anim.gif\", \"clickType\": 4, \"showTime\": 2,");
        BaseApplication.getSpUtil().putString(BannerManager.BANNER_KEY_STARTUP_MODEL,
                "[{\"id\":9,\"pic\":\"" + backend.baseUrl() + "static/anim.gif\",\"showTime\":2,\"clickType\":4}]");
        StartActivity start = start(StartActivity.class, null);
        ViewGroup layout = start.findViewById(R.id.start_banner_layout);
        assertEquals(2, layout.getChildCount());
        TextView skip = (TextView) layout.getChildAt(1);
        // The countdown starts at the ad's showTime of 2.
        assertEquals("跳过 2", skip.getText().toString());
        idleFor(1000);
        assertEquals("跳过 1", skip.getText().toString());
        // At 1 s out of 2 nothing has been launched yet; the home screen only opens when the
        // countdown ends.
        assertEquals(null, nextStarted());
        idleFor(1000);
        // The message includes getMainExist, so a failure shows whether home was already open.
        assertEquals("home open already: " + BaseApplication.getMainExist(), MainActivity.class.getName(), nextStarted());
        assertTrue(start.isFinishing());
    }

    @Test
    public void homeShowsTheServerBannersAndThePopupAd() {
        MainActivity main = start(MainActivity.class, null);
        ViewGroup slideshow = main.findViewById(R.id.main_slideshow_view);
        // The slideshow gets its second child, the dot row, once the banners have arrived; child 0
        // is the pager.
        waitFor(() -> slideshow.getChildCount() == 2, "the banner dots");
        ViewGroup dots = (ViewGroup) slideshow.getChildAt(1);
        assertEquals("two type-4 banners", 2, dots.getChildCount());
        ViewPager pager = (ViewPager) slideshow.getChildAt(0);
        tapShownPage(pager);
        assertEquals("banner 1 opens clickType 5", AboutActivity.class.getName(), nextStarted());
        // on the second page the pager holds both its neighbours too
        pager.setCurrentItem(1, false);
        idleFor(100);
        tapShownPage(pager);
        assertEquals("banner 2 opens clickType 4", HelperActivity.class.getName(), nextStarted());

        BannerDialog popup = waitForDialog(BannerDialog.class);
        ImageView picture = popup.findViewById(R.id.dialog_banner_pic);
        waitFor(() -> picture.getDrawable() != null, "the popup picture");
        // The popup entry is a picture, so the video view stays hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.dialog_banner_video).getVisibility());
        picture.performClick();
        assertFalse(popup.isShowing());
        assertEquals("the popup's clickType 3", FeedBackActivity.class.getName(), nextStarted());
    }

    private static void tapShownPage(ViewPager pager) {
        // A ViewPager's children aren't kept in page order, so the page on screen is found by its
        // left edge matching the scroll offset; the neighbours lie to either side.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void homeOffersANewerVersionAndCancelClosesTheOffer() throws Exception {
        // The server's version moves above the app's 1.0.0, which is what makes the update offer
        // appear.
        editBackendData("\"version\": \"1.0.0\"", "\"version\": \"1.2.0\"");
        start(MainActivity.class, null);
        UpdateDialog update = waitForDialog(UpdateDialog.class);
        // The label shows the server version with a "v" in front.
        assertEquals("v1.2.0", ((TextView) update.findViewById(R.id.update_tv_version)).getText().toString());
        View cancel = update.findViewById(R.id.update_btn_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        update.findViewById(R.id.update_btn_update).performClick();
        // The update button opens the download URL with ACTION_VIEW instead of downloading inside
        // the app.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app.example/download/designhelper.apk", download.getDataString());
        // 600 ms pass between the update tap and the cancel tap.
        idleFor(600);
        cancel.performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void anOlderThanForcedVersionGetsAForcedUpdate() throws Exception {
        editBackendData("\"version\": \"1.0.0\"", "\"version\": \"1.2.0\"");
        // With forceVersion raised to 1.1.0, the installed 1.0.0 falls below it, so the dialog
        // hides cancel and ignores back.
        editBackendData("\"forceVersion\": \"1.0.0\"", "\"forceVersion\": \"1.1.0\"");
        start(MainActivity.class, null);
        UpdateDialog update = waitForDialog(UpdateDialog.class);
        assertEquals(View.GONE, update.findViewById(R.id.update_btn_cancel).getVisibility());
        update.onBackPressed();
        assertTrue("back is ignored", update.isShowing());
    }

    @Test
    public void theSameVersionIsNotOffered() {
        start(MainActivity.class, null);
        // Waiting for the check's result before the check makes sure a missing dialog doesn't just
        // mean the check is still running.
        waitFor(() -> VersionCheckModel.getVersionCheck() != null, "the version check");
        // Lets any dialog posted after the check show before asserting there is none.
        idleFor(10);
        assertEquals(null, shown(UpdateDialog.class).get());
    }

    @Test
    public void feedbackIsSentTrimmedAndSuccessClosesTheScreen() {
        FeedBackActivity feedback = start(FeedBackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.feedback_edt_phone)).setText(" 13800000000 ");
        ((EditText) feedback.findViewById(R.id.feedback_edt_content)).setText("  预览很清楚 \n");
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        View loading = feedback.findViewById(R.id.feedback_layout_loading);
        // The loading layout is visible right after the tap and gone once the success dialog
        // appears.
        assertEquals(View.VISIBLE, loading.getVisibility());
        DialogFeedbackSuccess success = waitForDialog(DialogFeedbackSuccess.class);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, backend.feedback().size());
        // Each recorded feedback row holds the phone at index 0 and the content at index 1.
        assertEquals("13800000000", backend.feedback().get(0)[0]);
        assertEquals("预览很清楚", backend.feedback().get(0)[1]);

        success.findViewById(R.id.dialog_feedback_success_btn).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackErrorsShowTheirMessageAndOneRequestRunsAtATime() {
        FeedBackActivity feedback = start(FeedBackActivity.class, null);
        View submit = feedback.findViewById(R.id.feedback_btn_submit);
        submit.performClick();
        // The second tap comes 600 ms later, while the first empty-content request may still be
        // running; only one toast may result.
        idleFor(600);
        submit.performClick();
        waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()), "the error body's message");
        assertEquals("a second tap while the request ran sent nothing", 1, ShadowToast.shownToastCount());

        // an HTTP error (no such path on this server) shows its status
        System.setProperty("designhelper.api", backend.baseUrl() + "missing/");
        try {
            idleFor(600);
            ((EditText) feedback.findViewById(R.id.feedback_edt_content)).setText("text");
            submit.performClick();
            // Exactly one more toast, for the HTTP error, and the screen stays open.
            waitFor(() -> ShadowToast.shownToastCount() == 2, "the HTTP error");
            assertFalse(feedback.isFinishing());
        } finally {
            // Restored in finally, so a failed assertion doesn't leave later tests on the failing
            // path.
            System.setProperty("designhelper.api", backend.baseUrl());
        }
    }

    @Test
    public void theServerTimeCallSetsTheClockOffset() {
        long hour = 3_600_000L;
        // An offset of one hour is set by hand first, so the later drop below 5 s can only come
        // from the server's time call in onCreate.
        BaseApplication.initServiceTime(System.currentTimeMillis() + hour, System.currentTimeMillis());
        assertTrue(BaseApplication.getCurrentTime() - System.currentTimeMillis() > hour - 1000);
        app.onCreate();
        waitFor(() -> Math.abs(BaseApplication.getCurrentTime() - System.currentTimeMillis()) < 5000, "the server's time");
    }
}
