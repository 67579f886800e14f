/*
 * Exercises screenshots taken from the live picture view, their review screen, the share card with
 * its QR band, and sharing to WeChat, QQ and WeChat Work under Robolectric. liveView first feeds
 * the view one frame. Screenshots land as numbered PNG files in a folder under the external files
 * directory, and the tests count them and sort them by name. Other apps are made present by
 * registering packages and ACTION_SEND filters on the shadow package manager. Each share is
 * checked by popping the started Intent from the application shadow, or, for WeChat, by rebuilding
 * the SDK request from that Intent's extras.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirotec.designhelper.ui.activity.MainActivity;
import com.prirotec.designhelper.ui.activity.ScreenShotListShowActivity;
import com.prirotec.designhelper.ui.activity.ScreenShotShareActivity;
import com.prirotec.designhelper.ui.activity.ShareActivity;
import com.prirotec.designhelper.ui.activity.ShowActivity;
import com.prirotec.designhelper.ui.dialog.DialogShare;
import com.prirotec.designhelper.ui.dialog.DialogTips;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screenshots from the live view, their review, the share card and sharing (jobs 5, 6). */
public class ShareTest extends AppTestCase {

    /**
     * Screenshot folder, resolved before each test from the current app's external files
     * directory.
     */
    private File shots;

    @Before
    public void setUp() {
        shots = new File(app.getExternalFilesDir(null), "ShotScreenShowView");
    }

    /** A live view showing a picture, as after the first frame. */
    private ShowActivity liveView() {
        ShowActivity show = start(ShowActivity.class, null);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // One byte is written ahead of the JPEG data, so the array handed to showPic starts with
        // it.
        frame.write(1);
        // A blank 120x200 bitmap compressed to JPEG is enough to give the view an image.
        Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, frame);
        show.showPic(frame.toByteArray(), 0, 1);
        // SubsamplingScaleImageView decodes in the background, so the test waits until it reports
        // an image.
        waitFor(() -> ((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) show.findViewById(R.id.show_photo)).hasImage(), "the frame");
        return show;
    }

    /**
     * Returns the names sorted as strings. For numeric names of equal length such as 1000000.png
     * and 1000001.png, this is ascending numeric order.
     */
    private static String[] names(File[] files) {
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        Arrays.sort(names);
        return names;
    }

    /** Installs an app that takes ACTION_SEND, as QQ and WeChat Work do. */
    private void installSendTarget(String packageName) {
        // The activity is registered first and the filter attached to it, so ACTION_SEND with an
        // image or text type resolves to this package.
        ComponentName share = new ComponentName(packageName, packageName + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private void installWechat() {
        // Installs only a package record with no activities; WeChat's requests are later read from
        // the start queue rather than resolved.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The WeChat request the SDK handed to WeChat last. */
    private SendMessageToWX.Req wechatRequest() {
        // The SDK's Intent must be addressed to the WeChat package, and its extras are turned back
        // into a request to read scene and message.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return new SendMessageToWX.Req(intent.getExtras());
    }

    @Test
    public void screenshotsAreSavedAndReviewedNewestFirst() throws Exception {
        ShowActivity show = liveView();
        // The first screenshot shows the album tip before anything is saved.
        show.findViewById(R.id.sync_menu_layout_screenshot).performClick();
        idleFor(10);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.screenshot_to_album_tips), ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // Confirming both stores the album preference as true and goes on with the screenshot.
        tip.findViewById(R.id.btn_ok).performClick();
        idleFor(10);
        assertTrue("confirm turns on the album copy", com.prirotec.designhelper.base.BaseApplication.getSpUtil().getBoolean("SAVE_SCREENSHOT_TO_ALBUM", false));
        assertEquals(app.getString(R.string.screenshot_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shots.listFiles().length);

        menuPause();
        show.findViewById(R.id.sync_menu_layout_screenshot).performClick();
        // The same dialog is still the latest, so no second tip appeared, yet a second file was
        // written.
        assertEquals("the tip shows once", tip, ShadowDialog.getLatestDialog());
        assertEquals(2, shots.listFiles().length);
        // With two numeric names of equal length, index 1 holds the larger number, taken here as
        // the newest.
        String newest = names(shots.listFiles())[1];
        assertTrue(newest.matches("\\d+\\.png"));

        menuPause();
        show.findViewById(R.id.sync_menu_layout_review).performClick();
        ScreenShotListShowActivity review = (ScreenShotListShowActivity) startNext();
        ViewPager pager = review.findViewById(R.id.screenshot_show_viewpager);
        RecyclerView strip = review.findViewById(R.id.screenshot_show_rv);
        // Pager and strip each hold one entry per saved file.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, strip.getAdapter().getItemCount());
        screenshot(review, "screenshot-review");

        review.findViewById(R.id.screenshot_show_btn_share).performClick();
        // Share from the review passes the path of the newest file, the one the pager shows first.
        assertEquals(new File(shots, newest).getPath(), shadowOf(app).getNextStartedActivity().getStringExtra(ScreenShotShareActivity.ACTION_PATH));

        // the strip moves the pager, and the pager moves the strip's highlight
        layOut(strip, 300);
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        layOut(strip, 300);
        // The strip is laid out again so the highlight is redrawn: only the selected row has a
        // background.
        assertNotNull(strip.getChildAt(1).getBackground());
        assertNull(strip.getChildAt(0).getBackground());
        idleFor(600);

        // delete asks, deletes the selected (older) one, and the last delete closes the screen
        review.findViewById(R.id.screenshot_show_btn_delete).performClick();
        idleFor(10);
        // Confirming deletes the selected item at index 1, the older file, so the newest remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, shots.listFiles().length);
        assertEquals(newest, shots.listFiles()[0].getName());
        // One file is left, so the screen stays open.
        assertFalse(review.isFinishing());
        idleFor(600);
        review.findViewById(R.id.screenshot_show_btn_delete).performClick();
        idleFor(10);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(0, shots.listFiles().length);
        // Deleting the last file finishes the screen.
        assertTrue(review.isFinishing());
    }

    @Test
    public void fromTheTenthScreenshotOnTheOldestIsDeletedAfterConfirming() throws Exception {
        // Ten empty files named 1000000.png through 1000009.png fill the folder before the new
        // screenshot.
        shots.mkdirs();
        for (int i = 0; i < 10; i++) {
            assertTrue(new File(shots, (1_000_000 + i) + ".png").createNewFile());
        }
        // This preference is set to false before the screenshot, and the next dialog is then
        // treated as the delete confirmation.
        com.prirotec.designhelper.base.BaseApplication.getSpUtil().putBoolean("ACCESS_SAVE_SCREENSHOT_TO_ALBUM", false);
        ShowActivity show = liveView();
        show.findViewById(R.id.sync_menu_layout_screenshot).performClick();
        idleFor(10);
        DialogTips confirm = (DialogTips) ShadowDialog.getLatestDialog();
        // Nothing is written or deleted until the user confirms.
        assertEquals(10, shots.listFiles().length);
        // After confirming, 1000000.png, the oldest, is gone and the new shot is added, so the
        // count stays at ten and the smallest name is 1000001.png.
        confirm.findViewById(R.id.btn_ok).performClick();
        String[] names = names(shots.listFiles());
        assertEquals(10, names.length);
        assertEquals("1000001.png", names[0]);
    }

    @Test
    public void shareCardCarriesTheScreenshotAndTheQrCodeOfTheShareUrl() throws Exception {
        shots.mkdirs();
        Bitmap picture = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        // A solid colour lets one pixel prove where the screenshot lands in the composed image.
        picture.eraseColor(Color.rgb(200, 40, 120));
        // The helper writes the bitmap to the given path and returns the file, which the card then
        // opens by path.
        File shot = ScreenShotShareActivity.loadBitmapFromViewToPathReturnFile(app, picture, new File(shots, "1.png").getPath());
        ScreenShotShareActivity card = start(ScreenShotShareActivity.class,
                new Intent(app, ScreenShotShareActivity.class).putExtra(ScreenShotShareActivity.ACTION_PATH, shot.getPath()));
        ImageView hidden = card.findViewById(R.id.dialog_screen_shot_share_iv_hide);
        // The hidden image view gets its drawable after start, so the test waits for it and idles
        // briefly before sizes are read.
        waitFor(() -> hidden.getDrawable() != null, "the screenshot on the card");
        idleFor(100);
        screenshot(card, "share-card");

        // QQ must resolve ACTION_SEND; otherwise Tencent.shareToQQ reports not-installed and
        // starts nothing.
        installSendTarget("com.tencent.mobileqq");
        card.findViewById(R.id.share_btn_qq_zone).performClick();
        Intent qq = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // The Qzone button sends a saved composed image and sets cflag to 1, the flag that opens
        // Qzone instead of a chat.
        assertEquals(new File(app.getExternalFilesDir(null), "ShotScreen/shareBitamp.png").getPath(), qq.getStringExtra("imageLocalUrl"));
        assertEquals(1, qq.getIntExtra("cflag", 0));

        // what is sent: the band with the QR code of the share link, the screenshot below it
        Bitmap shared = BitmapFactory.decodeFile(qq.getStringExtra("imageLocalUrl"));
        int[] pixels = new int[shared.getWidth() * shared.getHeight()];
        shared.getPixels(pixels, 0, shared.getWidth(), 0, 0, shared.getWidth(), shared.getHeight());
        // Decoding the whole image with zxing proves the band's QR code encodes share_url.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shared.getWidth(), shared.getHeight(), pixels)))).getText();
        assertEquals(app.getString(R.string.share_url), decoded);
        int band = card.findViewById(R.id.share_bg_layout_content).getHeight();
        // The band is on top and the screenshot directly below, so the heights add. The
        // screenshot's middle row is at band + hidden height / 2.
        assertEquals(band + hidden.getHeight(), shared.getHeight());
        // The centre pixel of the screenshot part keeps the source colour, so the picture is
        // copied unchanged into place.
        assertEquals(Color.rgb(200, 40, 120), shared.getPixel(shared.getWidth() / 2, band + hidden.getHeight() / 2));

        // Without a path extra the card finishes at once.
        ScreenShotShareActivity noPath = start(ScreenShotShareActivity.class, new Intent(app, ScreenShotShareActivity.class));
        assertTrue(noPath.isFinishing());
    }

    @Test
    public void theAppIsSharedAsALinkWithItsIcon() throws Exception {
        installWechat();
        // All three targets are made present so each button's hand-off can be observed.
        installSendTarget("com.tencent.mobileqq");
        installSendTarget("com.tencent.wework");
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.main_top_btn_share).performClick();
        ShareActivity share = (ShareActivity) startNext();
        // the home screen's popup ad may show over it
        Dialog dialog = waitForDialog(DialogShare.class);
        // Opening the share screen writes the launcher icon to ic_launcher.png in external files.
        assertTrue(new File(app.getExternalFilesDir(null), "ic_launcher.png").exists());

        dialog.findViewById(R.id.share_btn_timeline).performClick();
        SendMessageToWX.Req moments = wechatRequest();
        // Timeline posts a web page to WeChat's timeline scene, with share_url as its link and a
        // non-empty thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(app.getString(R.string.share_url), ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        assertTrue(moments.message.thumbData.length > 0);

        idleFor(600);
        dialog.findViewById(R.id.share_btn_qq).performClick();
        Intent qq = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.share_url), qq.getStringExtra("targetUrl"));
        // A link share to QQ carries targetUrl and no local image, so shareToQQ sends it as
        // text/plain.
        assertNull(qq.getStringExtra("imageLocalUrl"));

        idleFor(600);
        dialog.findViewById(R.id.share_btn_wechat_enterprise).performClick();
        Intent wework = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.wework", wework.getPackage());
        // WeChat Work receives the link as EXTRA_TEXT on an Intent addressed to its package.
        assertEquals(app.getString(R.string.share_url), wework.getStringExtra(Intent.EXTRA_TEXT));

        idleFor(600);
        dialog.findViewById(R.id.share_btn_cancel).performClick();
        // Cancel must finish the share screen.
        assertTrue(share.isFinishing());
    }

    @Test
    public void aPictureFromTheLiveViewIsSharedAsAPicture() throws Exception {
        installWechat();
        installSendTarget("com.tencent.wework");
        ShowActivity show = liveView();
        // Share from the live view saves the current picture and passes its path to the share
        // screen.
        show.findViewById(R.id.sync_menu_layout_share).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        String path = intent.getStringExtra(ShareActivity.ACTION_SHARE_IMAGE_PATH);
        assertTrue(new File(path).exists());
        // The captured Intent is replayed by hand to start the share screen with that path.
        start(ShareActivity.class, intent);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.share_btn_wechat).performClick();
        SendMessageToWX.Req chat = wechatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        // A picture share to a WeChat chat sends an image object rather than a web page.
        assertTrue(chat.message.mediaObject instanceof WXImageObject);

        idleFor(600);
        dialog.findViewById(R.id.share_btn_wechat_enterprise).performClick();
        // WeChat Work receives the same file path under filePath.
        assertEquals(path, shadowOf(app).getNextStartedActivity().getStringExtra("filePath"));

        // QQ is not installed: nothing is handed on
        idleFor(600);
        dialog.findViewById(R.id.share_btn_qq).performClick();
        // shareToQQ finds no activity for its Intent, reports the error to its listener, and
        // starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
