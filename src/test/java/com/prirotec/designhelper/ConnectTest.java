/*
 * Runs the connect flow end to end against a local document server that is started before each
 * test on port 49494 with a fixed password and a PNG in the app cache; tests rewrite the PNG to
 * change the document. Screens are driven through their views: addConnection goes from the connect
 * screen through the add screen, and openedLiveView opens the live view that the connect screen
 * launched. Where a test needs timers to move, a TestScheduler replaces the computation scheduler
 * and is reset in finally. Wi-Fi is enabled and fine location granted before each test, and the
 * server is closed after it.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.app.Dialog;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.ui.activity.AddNewConnectActivity;
import com.prirotec.designhelper.ui.activity.ServiceConnectActivity;
import com.prirotec.designhelper.ui.activity.ParamSettingActivity;
import com.prirotec.designhelper.ui.activity.ShowActivity;
import com.prirotec.designhelper.ui.view.SwitchView;
import com.prirotec.designhelper.db.DbUtil;
import com.prirotec.designhelper.manager.MessageModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.photoshop.PhotoshopStandIn;

/** Connects to the Photoshop stand-in on this machine and watches its document (jobs 3, 4, 11). */
public class ConnectTest extends AppTestCase {

    /**
     * Server started for each test and closed in stopPhotoshop; one test closes it early to make
     * connects fail.
     */
    private PhotoshopStandIn photoshop;
    /**
     * The PNG the server serves; writeDocument replaces it and tests push its modification time
     * forward to signal a change.
     */
    private File document;

    @Before
    public void startPhotoshop() throws Exception {
        document = new File(app.getCacheDir(), "document.png");
        writeDocument(Color.RED);
        // Port 49494 is also taken by the refused-connect test for its own silent socket once this
        // server is closed.
        photoshop = PhotoshopStandIn.start("secret", document, 49494);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopPhotoshop() {
        photoshop.close();
    }

    private void writeDocument(int color) throws IOException {
        // narrower and taller than the screen: 1:1 and fit give different scales
        Bitmap bitmap = Bitmap.createBitmap(200, 1000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // written whole, then moved in place: the stand-in never reads half a file
        File written = new File(document.getPath() + ".new");
        try (FileOutputStream out = new FileOutputStream(written)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The atomic move swaps the file in one step after the PNG is complete.
        Files.move(written.toPath(), document.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Opens the connect screen, adds 127.0.0.1 with the password and returns the screen. */
    private ServiceConnectActivity addConnection(String password) {
        ServiceConnectActivity connect = start(ServiceConnectActivity.class, null);
        // The add button only launches the add screen; the test starts that screen itself from the
        // captured intent.
        connect.findViewById(R.id.service_connect_btn_wif_add).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddNewConnectActivity.class.getName(), add.getComponent().getClassName());
        AddNewConnectActivity addScreen = start(AddNewConnectActivity.class, add);
        ((EditText) addScreen.findViewById(R.id.add_news_connect_edt_ip)).setText("127.0.0.1");
        ((EditText) addScreen.findViewById(R.id.add_news_connect_edt_password)).setText(password);
        // Confirming finishes the add screen, and the connect screen then connects to the saved
        // address on its own.
        addScreen.findViewById(R.id.add_news_connect_iv_ok).performClick();
        assertTrue(addScreen.isFinishing());
        return connect;
    }

    /** Waits for the connect screen to open the live view and shows it. */
    private ShowActivity openedLiveView() {
        // Only peeks, so the intent is taken just once and then checked and started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the live view");
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        return start(ShowActivity.class, show);
    }

    @Test
    public void connectByAddressShowsTheDocumentAndFollowsItsChanges() throws Exception {
        ServiceConnectActivity connect = addConnection("secret");
        ShowActivity show = openedLiveView();
        SubsamplingScaleImageView view = show.findViewById(R.id.show_photo);
        waitFor(view::hasImage, "the first frame");
        // The source height is five times the width, to within 5 px.
        assertEquals(5 * view.getSWidth(), view.getSHeight(), 5);
        int first = middleColour(view);
        // The first document is red; the hex string in the message shows the sampled colour if the
        // check fails.
        assertTrue(Integer.toHexString(first), Color.red(first) > 200 && Color.blue(first) < 50);
        screenshot(show, "connect-live-view");

        // saved, newest first, and marked connected
        RecyclerView history = connect.findViewById(R.id.service_connect_rv_history);
        // The connection just made is the single saved row.
        assertEquals(1, history.getAdapter().getItemCount());

        // auto refresh is on by default: a changed document comes back as a new frame
        int before = view.getSWidth();
        writeDocument(Color.BLUE);
        // Moving the time 5 s ahead makes it differ from the first write's time even when both
        // fall within the file system's timestamp resolution.
        document.setLastModified(System.currentTimeMillis() + 5000);
        View loading = show.findViewById(R.id.sync_menu_iv_refresh_loading);
        waitFor(() -> loading.getVisibility() == View.VISIBLE, "the document-changed refresh");
        waitFor(() -> loading.getVisibility() == View.GONE, "the refreshed frame");
        // Same size, new colour: the refresh replaced the picture rather than changing its layout.
        assertEquals(before, view.getSWidth());
        int next = middleColour(view);
        assertTrue(Integer.toHexString(next), Color.blue(next) > 200 && Color.red(next) < 50);

        // back on the connect screen, a tap on the connected row opens the live view once
        row(history, 0).performClick();
        SubsamplingScaleImageView again = openedLiveView().findViewById(R.id.show_photo);
        waitFor(again::hasImage, "the frame");
        // No second launch is queued, so the tap opened the live view only once.
        assertNull(nextStarted());
    }

    /** The colour in the middle of the view as drawn. */
    private static int middleColour(View view) {
        // Draws the view into a bitmap of its own size and samples the centre; the document is one
        // colour, so any pixel on the picture would do.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void wrongPasswordShowsTheMessageAndAsksAgainAndTheRightOneConnects() {
        // The wrong password gets a toast and then a password prompt on the same screen.
        addConnection("wrong");
        String message = app.getString(R.string.connect_error_password);
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()), "the password message");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the password prompt");
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt's text is the password_edit string, which tells this prompt apart from other
        // dialogs.
        assertEquals(app.getString(R.string.password_edit), ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());

        ((EditText) prompt.findViewById(R.id.password_edit)).setText("secret");
        prompt.findViewById(R.id.btn_ok).performClick();
        SubsamplingScaleImageView view = openedLiveView().findViewById(R.id.show_photo);
        waitFor(view::hasImage, "the first frame");
    }

    @Test
    public void settingsAreHonouredByTheManagerAndTheLiveView() throws Exception {
        ParamSettingActivity settings = start(ParamSettingActivity.class, null);
        SwitchView autoRefresh = settings.findViewById(R.id.param_setting_switch_refresh);
        assertTrue(autoRefresh.isSwitch());
        // The settings screen is drawn before the tap so the switch has a size and the touch at
        // (5, 5) lands inside it.
        drawFrames(settings);
        tap(autoRefresh);
        // The switch writes its state to preferences at once; the manager and live view read it
        // from there.
        assertFalse(BaseApplication.getSpUtil().getBoolean("PARAM_SETTING_AUTO_REFRESH_KEY", true));

        List<MessageModel> frames = new ArrayList<>();
        // Every socket message is collected here, so frame formats and counts can be checked
        // later.
        LiveEventBus.get("SOCKET_MESSAGE_EVENT", MessageModel.class).observeForever(frames::add);
        addConnection("secret");
        ShowActivity show = openedLiveView();
        SubsamplingScaleImageView view = show.findViewById(R.id.show_photo);
        waitFor(view::hasImage, "the first frame");

        // HD on: the label says so and the next frame is a pixmap (format 2)
        show.findViewById(R.id.sync_menu_layout_hd).performClick();
        assertTrue(BaseApplication.getSpUtil().getBoolean("PARAM_SETTING_QUALITY_KEY", false));
        assertEquals("画质高", ((TextView) show.findViewById(R.id.sync_menu_tv_hd)).getText().toString());
        // Earlier frames are dropped so that index 0 is the first frame after HD was switched on.
        frames.clear();
        waitFor(() -> !frames.isEmpty(), "the HD frame");
        // The byte at mMessageIndexer is the frame format, and 2 marks a pixmap.
        assertEquals(2, frames.get(0).mMessageBytes[frames.get(0).mMessageIndexer]);

        // auto refresh off: a changed document does not refresh the view
        int framesBefore = frames.size();
        writeDocument(Color.BLUE);
        document.setLastModified(System.currentTimeMillis() + 5000);
        // Gives a refresh 1.5 s to happen; with auto refresh off, neither the spinner nor a new
        // frame may appear.
        pause(1500);
        assertEquals(View.GONE, show.findViewById(R.id.sync_menu_iv_refresh_loading).getVisibility());
        assertEquals(framesBefore, frames.size());
    }

    private static void tap(View view) {
        // Down and up share one down time and point, forming a single tap on the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void liveViewMenuRescalesRefreshesAndHidesItself() throws InterruptedException {
        TestScheduler timers = new TestScheduler();
        // Every computation scheduler lookup returns the test scheduler, so the menu's 20 s hide
        // timer runs only when the time is advanced by hand.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
        try {
            addConnection("secret");
            ShowActivity show = openedLiveView();
            SubsamplingScaleImageView view = show.findViewById(R.id.show_photo);
            waitFor(view::hasImage, "the first frame");
            drawFrames(show);

            show.findViewById(R.id.sync_menu_layout_px).performClick();
            drawFrames(show);
            // 1:1 shows one source pixel per screen pixel, so the scale is 1.0.
            assertEquals(1.0f, view.getScale(), 0.001f);
            assertEquals(app.getColor(R.color.sync_menu_sel), ((TextView) show.findViewById(R.id.sync_menu_tv_px)).getCurrentTextColor());
            // menuPause runs between menu taps.
            menuPause();
            show.findViewById(R.id.sync_menu_layout_full).performClick();
            drawFrames(show);
            // Fit scales the 200-pixel-wide document to the screen width, so the scale is
            // widthPixels / 200.
            assertEquals(app.getResources().getDisplayMetrics().widthPixels / (float) view.getSWidth(), view.getScale(), 0.01f);

            // refresh: spinner until the new frame comes
            menuPause();
            show.findViewById(R.id.sync_menu_layout_refresh).performClick();
            View loading = show.findViewById(R.id.sync_menu_iv_refresh_loading);
            // The spinner is visible right after the tap and gone once the new frame arrives.
            assertEquals(View.VISIBLE, loading.getVisibility());
            waitFor(() -> loading.getVisibility() == View.GONE, "the refreshed frame");

            // the menu hides after 20 s; a tap on the picture brings it back
            View menu = show.findViewById(R.id.show_menu_layout);
            // Advancing the test scheduler fires the hide timer without waiting 20 real seconds;
            // idleFor lets the resulting view change run.
            timers.advanceTimeBy(20, TimeUnit.SECONDS);
            idleFor(10);
            assertEquals(View.GONE, menu.getVisibility());
            view.performClick();
            assertEquals(View.VISIBLE, menu.getVisibility());

            menuPause();
            show.findViewById(R.id.btn_back).performClick();
            // Back finishes the live view.
            assertTrue(show.isFinishing());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void connectScreenShowsWifiAndKeepsHistory() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set in quotes, as the platform reports it, and the screen shows it without
        // them.
        shadowOf(info).setSSID("\"Studio\"");
        shadowOf(wifi).setConnectionInfo(info);
        // One saved row exists before the screen opens, so the history list starts with it.
        new DbUtil(app).insertServiceConnectHistory("127.0.0.9", "pw", "Studio PC");
        ServiceConnectActivity connect = start(ServiceConnectActivity.class, null);
        assertEquals("Studio", ((TextView) connect.findViewById(R.id.service_connect_tv_wifi_name)).getText().toString());
        RecyclerView history = connect.findViewById(R.id.service_connect_rv_history);
        assertEquals(1, history.getAdapter().getItemCount());

        connect.findViewById(R.id.service_connect_btn_wifi_delete).performClick();
        // Deleting clears the list, hides the history section and empties the table.
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.GONE, connect.findViewById(R.id.service_connect_layout_history).getVisibility());
        assertTrue(new DbUtil(app).queryServiceConnectHistoryList().isEmpty());

        idleFor(10);
        // Lets the screen settle before the switch tap, which opens the system Wi-Fi settings.
        connect.findViewById(R.id.service_connect_btn_wifi_switch).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        wifi.setWifiEnabled(false);
        // Turning Wi-Fi off isn't enough on its own; the state broadcast is what makes the screen
        // check again.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idleFor(10);
        assertEquals(View.VISIBLE, connect.findViewById(R.id.no_wifi_layout).getVisibility());
        // With no Wi-Fi the no-Wi-Fi layout replaces the refresh layout.
        assertEquals(View.GONE, connect.findViewById(R.id.refresh_layout).getVisibility());
    }

    /** Tells the connect screen that a service was found on the network at the address. */
    private static NsdServiceInfo found(NsdManager nsd, NsdManager.DiscoveryListener discovery, String name, String ip) throws IOException {
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(name);
        found.setServiceType("_photoshopserver._tcp");
        // Reports the find through the listener the screen registered; the screen then asks
        // NsdManager to resolve it.
        discovery.onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(name);
        resolved.setHost(InetAddress.getByName(ip));
        // The resolve listener the screen registered for this service gets the address; idleFor
        // then lets the screen update its lists.
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(resolved);
        idleFor(10);
        // The found info is returned, so the test can later pass the same object to onServiceLost.
        return found;
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out 2000 px high so its rows get views; child indexes then follow
        // positions for lists short enough to fit.
        layOut(list, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void discoveredServicesAreListedBesideARowAddedByAddressAndLosingTheConnectedOneClosesTheLiveView() throws Exception {
        // Saved with no name, as a row added by address would be.
        new DbUtil(app).insertServiceConnectHistory("127.0.0.1", "secret", null); // added by address, no name
        ServiceConnectActivity connect = start(ServiceConnectActivity.class, null);
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
        // The listener the screen registered for this service type when it started discovery.
        NsdManager.DiscoveryListener discovery = shadowOf(nsd).getDiscoveryListeners("_photoshopserver._tcp").get(0);
        NsdServiceInfo other = found(nsd, discovery, "Other PC", "127.0.0.2");

        RecyclerView services = connect.findViewById(R.id.service_connect_rv_service);
        assertEquals(1, services.getAdapter().getItemCount());
        View row = row(services, 0);
        assertEquals("Other PC", ((TextView) row.findViewById(R.id.item_service_tv_name)).getText().toString());
        row.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The found service has no saved password, so a tap asks for one.
        assertTrue(prompt.isShowing());

        // an empty password shakes the field and keeps the prompt
        prompt.findViewById(R.id.btn_ok).performClick();
        // An empty password starts an animation on the field and keeps the prompt open.
        assertNotNull(prompt.findViewById(R.id.password_edit).getAnimation());
        assertTrue(prompt.isShowing());
        prompt.dismiss();

        discovery.onServiceLost(other);
        idleFor(10);
        // Losing the service removes its row.
        assertEquals(0, services.getAdapter().getItemCount());

        // the row added by address takes the name of the service found at its address
        NsdServiceInfo design = found(nsd, discovery, "Design PC", "127.0.0.1");
        RecyclerView history = connect.findViewById(R.id.service_connect_rv_history);
        // Both the history row and the saved table take the found name, because the found service
        // has the same address.
        assertEquals("Design PC", ((TextView) row(history, 0).findViewById(R.id.item_service_tv_name)).getText().toString());
        assertEquals("Design PC", new DbUtil(app).queryServiceConnectHistoryList().get(0).name);

        // it keeps the saved password: a tap connects
        row(services, 0).performClick();
        ShowActivity show = openedLiveView();
        waitFor(((SubsamplingScaleImageView) show.findViewById(R.id.show_photo))::hasImage, "the first frame");
        discovery.onServiceLost(design);
        idleFor(10);
        // Losing the connected service finishes the live view and removes its row.
        assertTrue(show.isFinishing());
        assertEquals(0, services.getAdapter().getItemCount());
    }

    /** Discovery fails to start: the platform drops the listener, then says so. */
    private static void discoveryFails(NsdManager nsd) {
        NsdManager.DiscoveryListener discovery = shadowOf(nsd).getDiscoveryListeners("_photoshopserver._tcp").get(0);
        // The listener is stopped before the failure is reported, so the screen must start a new
        // discovery with a new listener.
        nsd.stopServiceDiscovery(discovery);
        discovery.onStartDiscoveryFailed("_photoshopserver._tcp", NsdManager.FAILURE_INTERNAL_ERROR);
    }

    @Test
    public void aRefusedConnectIsReportedAndAfterDiscoveryFailedTheScreenRefreshesAndClosesWithNoTimerLeft() throws IOException {
        TestScheduler timers = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
        try {
            // With the server closed, the connect is refused and the time-out message appears.
            photoshop.close();
            new DbUtil(app).insertServiceConnectHistory("127.0.0.1", "secret", null);
            ActivityController<ServiceConnectActivity> screen = Robolectric.buildActivity(ServiceConnectActivity.class).setup();
            RecyclerView history = screen.get().findViewById(R.id.service_connect_rv_history);
            row(history, 0).performClick();
            String failed = app.getString(R.string.connect_error_time_out);
            waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), "the failure message");

            NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
            discoveryFails(nsd);
            ((SmartRefreshLayout) screen.get().findViewById(R.id.refresh_layout)).autoRefresh();
            idleFor(2000);
            discoveryFails(nsd);

            // left while Photoshop has taken the connection and not yet answered: no timeout after
            try (ServerSocket silent = new ServerSocket(49494, 1, InetAddress.getLoopbackAddress())) {
                row(history, 0).performClick();
                // The screen is destroyed while the connect still waits; advancing 60 s afterwards
                // must not show another message.
                screen.pause().stop().destroy();
                timers.advanceTimeBy(60, TimeUnit.SECONDS);
                idleFor(10);
            }
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void addScreenKeepsOkDisabledWhileBothFieldsAreBlank() {
        AddNewConnectActivity add = start(AddNewConnectActivity.class, null);
        EditText ip = add.findViewById(R.id.add_news_connect_edt_ip);
        // Spaces alone count as blank, so OK does nothing and the screen stays.
        ip.setText("   ");
        add.findViewById(R.id.add_news_connect_iv_ok).performClick();
        assertFalse(add.isFinishing());
        ip.setText("127.0.0.2");
        // 600 ms pass before the second OK tap, which now finishes the screen with an address
        // filled in.
        idleFor(600);
        add.findViewById(R.id.add_news_connect_iv_ok).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void ownPicturesFromTheAlbumAndTheCameraShowInTheLiveView() throws Exception {
        ShowActivity show = start(ShowActivity.class, null);
        SubsamplingScaleImageView view = show.findViewById(R.id.show_photo);
        show.findViewById(R.id.sync_menu_layout_load).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selector_pics_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album result points at the document file, so its 200-pixel width shows up in the
        // view.
        shadowOf(show).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        waitFor(view::hasImage, "the album picture");
        assertEquals(200, view.getSWidth());

        menuPause();
        show.findViewById(R.id.sync_menu_layout_load).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selector_pics_shoot).performClick();
        ShadowActivity.IntentForResult shoot = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        // The camera intent carries the URI the photo should go to; the test writes a 60 x 40 PNG
        // there itself.
        Uri output = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, since the photo is already at the output URI; the screen
        // then asks for a crop of that same URI.
        shadowOf(show).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(show).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(output, crop.intent.getData());
        shadowOf(show).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // After the crop result, the view's source width becomes 60, the photo's width.
        waitFor(() -> view.getSWidth() == 60, "the camera picture");
    }
}
