/*
 * Drives the help, about, protocol, tutorial, reward and home screens under Robolectric and checks
 * what each shows and which activity each tap starts. Each test starts a screen with the base
 * class's start helper and clicks views by id. It then reads started Intents from the application
 * shadow's queue, so checks on launched screens depend on popping Intents in the order they were
 * started. Push clicks are simulated by broadcasting the push SDK's receive-message action with a
 * JSON payload. The two push tests differ only in whether the home screen exists when the
 * broadcast arrives.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.model.FAQModel;
import com.prirotec.designhelper.ui.activity.AboutActivity;
import com.prirotec.designhelper.ui.activity.FeedBackActivity;
import com.prirotec.designhelper.ui.activity.HelperActivity;
import com.prirotec.designhelper.ui.activity.MainActivity;
import com.prirotec.designhelper.ui.activity.ParamSettingActivity;
import com.prirotec.designhelper.ui.activity.ProtocolActivity;
import com.prirotec.designhelper.ui.activity.ServiceConnectActivity;
import com.prirotec.designhelper.ui.activity.ShareActivity;
import com.prirotec.designhelper.ui.activity.CreateIconActivity;
import com.prirotec.designhelper.ui.activity.StartActivity;
import com.prirotec.designhelper.ui.activity.UseTutorialActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Help, about and its pages, tutorial, reward and push clicks (jobs 9, 10, 12, 13, 14). */
public class ScreensTest extends AppTestCase {

    @Test
    public void helpListsEveryQuestionAndATapShowsAndHidesItsAnswer() {
        HelperActivity help = start(HelperActivity.class, null);
        RecyclerView list = help.findViewById(R.id.helper_rv);
        // The list must be laid out before its rows exist as children; without it getChildAt(0)
        // returns null, and the tall height gives room for the rows.
        layOut(list, 5000);
        // The count must equal the number of entries the screen parses, so changing the FAQ source
        // changes this number.
        assertEquals(7, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        TextView answer = row.findViewById(R.id.item_faq_tv_f);
        assertEquals("怎样打开Photoshop的远程连接？", ((TextView) row.findViewById(R.id.item_faq_tv_q)).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        // Clicks on the same row toggle its answer: GONE becomes VISIBLE here, and the second
        // click hides it again.
        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().contains("远程连接"));
        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    /**
     * parseFaq is private, so it is reached by reflection, and the unchecked casts rely on it
     * returning a List of FAQModel.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void brokenFaqInputKeepsWhatIsWellFormedOrNothing() throws Exception {
        HelperActivity help = start(HelperActivity.class, null);
        Method parse = HelperActivity.class.getDeclaredMethod("parseFaq", java.io.InputStream.class);
        parse.setAccessible(true);
        // A Q element directly under the root, outside any FAQ, is ignored; only the complete FAQ
        // with q and f gives an entry, hence size 1.
        List<FAQModel> stray = (List<FAQModel>) parse.invoke(help, stream("<FAQs><Q>stray</Q><FAQ><Q>q</Q><F>f</F></FAQ></FAQs>"));
        assertEquals(1, stray.size());
        assertEquals("q", stray.get(0).getQ());
        // Input cut off inside an element yields an empty list, even though the first FAQ was
        // complete before the break.
        List<FAQModel> broken = (List<FAQModel>) parse.invoke(help, stream("<FAQs><FAQ><Q>q</Q><F>f</F></FAQ><FAQ><Q>cut"));
        assertTrue("an unreadable file lists nothing", broken.isEmpty());
    }

    /**
     * UTF-8 matches XML's default encoding when the document declares none, so non-ASCII text
     * would parse as written.
     */
    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aboutShowsTheVersionAndOpensBothPages() throws Exception {
        AboutActivity about = start(AboutActivity.class, null);
        // The expected text pairs a fixed label with version 1.0.0, so it must follow any change
        // to the version name.
        assertEquals("版本号 1.0.0", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
        about.findViewById(R.id.about_btn_protocol_service).performClick();
        // Each button's Intent is taken off the queue right after its own click, so the two are
        // not confused.
        Intent service = shadowOf(app).getNextStartedActivity();
        idleFor(600);
        about.findViewById(R.id.about_btn_protocol_privacy).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();

        // each page comes from the backend setting's server, under its own title
        String[][] pages = {{"service", "用户协议"}, {"privacy", "隐私声明"}};
        // Index 0 replays the service Intent and index 1 the privacy Intent, matching the order of
        // the pages array.
        for (int i = 0; i < pages.length; i++) {
            ProtocolActivity page = start(ProtocolActivity.class, i == 0 ? service : privacy);
            WebView web = page.findViewById(R.id.protocol_web_view);
            String url = shadowOf(web).getLastLoadedUrl();
            // The URL is the backend's base URL plus static/html/<name>.html, for example baseUrl
            // + "static/html/privacy.html" for the second page.
            assertEquals(backend.baseUrl() + "static/html/" + pages[i][0] + ".html", url);
            // The page is fetched directly because the WebView shadow records the URL but loads
            // nothing; this proves the backend serves a page with the expected title.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + pages[i][1] + "</title>"));
            }
            // Since no page really runs, the title callback is fired by hand, and the screen must
            // copy that title into its title bar.
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, pages[i][1]);
            assertEquals(pages[i][1], ((TextView) page.findViewById(R.id.protocol_tv_title)).getText().toString());
            // Back must finish each page, checked once per iteration.
            page.findViewById(R.id.btn_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void tutorialOpensFromHomeAndShowsTheSteps() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.main_btn_tutorial).performClick();
        UseTutorialActivity tutorial = (UseTutorialActivity) startNext();
        screenshot(tutorial, "tutorial");
        for (int step : new int[]{R.string.tutorial_step1, R.string.tutorial_step2, R.string.tutorial_step3,
                R.string.tutorial_step4, R.string.tutorial_step5}) {
            ArrayList<View> shown = new ArrayList<>();
            // findViewsWithText matches views whose text contains the string, ignoring case, so
            // exactly one match means the step appears once. isShown also requires every parent to
            // be visible.
            tutorial.getWindow().getDecorView().findViewsWithText(shown, app.getString(step), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(app.getString(step), 1, shown.size());
            assertTrue(shown.get(0).isShown());
        }
        tutorial.findViewById(R.id.btn_back).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void rewardCopiesTheAccountAndOpensThePaymentApp() {
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.main_left_menu_btn_reward).performClick();
        // The reward click shows a dialog, and getLatestDialog returns it.
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.dialog_reward_btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the account string in the clipboard as the primary clip's first item.
        assertEquals(app.getString(R.string.reward_alipay_account), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, the hint block is hidden and the success block is shown in its place.
        assertEquals(View.GONE, reward.findViewById(R.id.dialog_reward_layout_hint_main).getVisibility());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.dialog_reward_layout_copy_success_main).getVisibility());

        reward.findViewById(R.id.dialog_reward_btn_open).performClick();
        // Open starts an Intent aimed at the payment app's package and closes the dialog.
        assertEquals("com.eg.android.AlipayGphone", shadowOf(app).getNextStartedActivity().getPackage());
        assertFalse(reward.isShowing());
    }

    /**
     * Simulates the push SDK reporting a notification click. The Intent carries type clicked and
     * the JSON payload, and is limited to this app's package so only its own receiver gets it. The
     * short idle lets the main looper deliver the broadcast before callers inspect started
     * activities.
     */
    private void clickPush(String json) {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, "clicked").putExtra(PushMessageReceiver.EXTRA_CONTENT, json));
        idleFor(10);
    }

    @Test
    public void aPushClickWithoutTheHomeScreenGoesThroughTheStartScreen() throws Exception {
        // The assertions below pair clickType 3 with the feedback screen; the int and string
        // values are carried along with it.
        clickPush("{\"clickType\":3,\"clickValueInt\":7,\"clickValueStr\":\"x\"}");
        // peek leaves the Intent queued, so startNext can still launch the start screen from it.
        Intent startIntent = shadowOf(app).peekNextStartedActivity();
        assertEquals(StartActivity.class.getName(), startIntent.getComponent().getClassName());
        // The start screen receives the payload's fields as extras, e.g. clickType arrives as the
        // int 3.
        assertEquals(3, startIntent.getIntExtra("clickType", 0));
        StartActivity startScreen = (StartActivity) startNext();
        // nextStarted pops Intents in start order, so the target must be started before the home
        // screen.
        assertEquals("the push target, over", FeedBackActivity.class.getName(), nextStarted());
        assertEquals("the home screen", MainActivity.class.getName(), nextStarted());
        assertTrue(startScreen.isFinishing());
    }

    @Test
    public void aPushClickWithTheHomeScreenOpenOpensItsTarget() {
        start(MainActivity.class, null);
        // With the home screen already up, the click is expected to skip the start screen
        // entirely.
        assertTrue(BaseApplication.getMainExist());
        // Intents left from starting the home screen are cleared, so only the push's own Intent
        // remains.
        shadowOf(app).clearNextStartedActivities();
        clickPush("{\"clickType\":5}");
        // clickType 5 opens the about screen directly, and the following null shows nothing else
        // was started.
        assertEquals(AboutActivity.class.getName(), nextStarted());
        assertNull(nextStarted());
    }

    @Test
    public void homeMenuAndButtonsOpenEachScreen() {
        MainActivity home = start(MainActivity.class, null);
        DrawerLayout drawer = home.findViewById(R.id.main_drawer_layout);
        // The menu button opens the drawer; frames are drawn between click and check so the drawer
        // state settles.
        home.findViewById(R.id.main_top_btn_menu).performClick();
        drawFrames(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // ids and screens are parallel arrays: the i-th view must start the i-th screen, e.g.
        // main_btn_start starts ServiceConnectActivity.
        int[] ids = {R.id.main_left_menu_btn_param_setting, R.id.main_left_menu_btn_helper, R.id.main_left_menu_btn_feedback,
                R.id.main_left_menu_btn_about, R.id.main_left_menu_btn_share, R.id.main_btn_create_icon, R.id.main_btn_start};
        Class<?>[] screens = {ParamSettingActivity.class, HelperActivity.class, FeedBackActivity.class, AboutActivity.class,
                ShareActivity.class, CreateIconActivity.class, ServiceConnectActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // The idle lets any posted start run before the Intent is popped.
            idleFor(10);
            assertEquals(screens[i].getName(), nextStarted());
        }
        drawFrames(home);
        // After the drawer entries are tapped and frames are drawn, the drawer must be closed.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
