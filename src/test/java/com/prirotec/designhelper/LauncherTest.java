/*
 * Starts the app the way a launcher would and follows it to the screen it reaches. launch requires
 * exactly one MAIN/LAUNCHER activity in this package and requires it to be StartActivity. It
 * starts that activity with the launcher intent, waits until the app asks for a next activity,
 * starts it and returns it, logging and screenshotting both screens. The single test requires that
 * next screen to be MainActivity.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.prirotec.designhelper.ui.activity.MainActivity;
import com.prirotec.designhelper.ui.activity.StartActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Starts the app the way a launcher does and follows it to the screen it reaches. */
public class LauncherTest extends AppTestCase {

    @Test
    public void launcherStartsStartActivityWhichOpensHome() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof MainActivity);
    }

    /** Resolves MAIN/LAUNCHER from the manifest, starts it and follows the started activities. */
    Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so launcher entries of other packages cannot
        // count toward the single match asserted below.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        ComponentName component = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        assertEquals(StartActivity.class.getName(), component.getClassName());
        // The resolved component is set on a copy of the launcher intent, so StartActivity
        // receives the same action and category a launcher sends.
        Activity activity = start(StartActivity.class, new Intent(main).setComponent(component));
        System.out.println("[launcher] reached " + activity.getLocalClassName());
        screenshot(activity, "1-" + activity.getClass().getSimpleName());
        // StartActivity may move on only after some delay, so the test waits until a started
        // activity is queued before taking it with startNext.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the next screen");
        Activity reached = startNext();
        idleFor(500);
        System.out.println("[launcher] reached " + reached.getLocalClassName());
        screenshot(reached, "2-" + reached.getClass().getSimpleName());
        return reached;
    }
}
