package com.prirotec.designhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.prirotec.designhelper.base.BannerManager;
import com.prirotec.designhelper.base.BaseRetrofit;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.manager.ServiceConnectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Stream;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Runs the app under Robolectric against the backend stand-in, started on this machine with a
 * copy of its data that a test may edit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    protected static BackendStandIn backend;
    protected static Path backendData;
    private static final ThreadPoolExecutor background = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS, new SynchronousQueue<>());

    @BeforeClass
    public static void startBackend() throws IOException {
        backendData = Files.createTempDirectory("backend");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/standin/backend"))) {
            for (Path source : (Iterable<Path>) files::iterator) {
                Path target = backendData.resolve(Paths.get("stubs/standin/backend").relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(source, target);
                }
            }
        }
        backend = BackendStandIn.start(0, backendData);
        backend.setFeedbackFile(null);
        System.setProperty(BaseRetrofit.API_PROPERTY, backend.baseUrl());
        // the app's background requests run where a test can wait for them
        Scheduler io = Schedulers.from(background);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** This test's application. */
    protected Application app;

    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    /** Starts the activity and keeps it, to be destroyed after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mStarted.add(controller);
        return controller.get();
    }

    /** The class name of the activity that the app started last, null when none. */
    protected String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Starts the activity that the app started last. */
    protected Activity startNext() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Glide starts on this test's application. Otherwise a backend reply that outlives its test
     * may start it on a torn-down one, and a failed start leaves Glide unusable for the run.
     */
    @Before
    public void startGlide() {
        app = RuntimeEnvironment.getApplication();
        Glide.get(app);
    }

    @After
    public void resetSingletons() throws ReflectiveOperationException, InterruptedException {
        // the test's requests end and their results arrive here, not in a later test; then runs
        // what the test left queued, among it ButterKnife's re-enabling of clicks
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            while (background.getActiveCount() > 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.getActiveCount() > 0 && System.currentTimeMillis() < deadline);
        // screens left open would go on reacting to the app's events in later tests
        for (int i = mStarted.size() - 1; i >= 0; i--) {
            try {
                mStarted.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        ServiceConnectManager.getInstance(app).disconnect();
        // getInstance would start a new one, and with it a banner fetch
        Field bannerManager = BannerManager.class.getDeclaredField("bannerManager");
        bannerManager.setAccessible(true);
        if (bannerManager.get(null) != null) {
            ((BannerManager) bannerManager.get(null)).destroy();
        }
        BaseApplication.setMainExist(false);
        // FileProvider keeps the first test's folders, and every test has folders of its own
        Field fileProviderPaths = FileProvider.class.getDeclaredField("sCache");
        fileProviderPaths.setAccessible(true);
        ((java.util.Map<?, ?>) fileProviderPaths.get(null)).clear();
    }

    @After
    public void restoreBackendData() throws IOException {
        Files.copy(Paths.get("stubs/standin/backend/backend-data.json"), backendData.resolve("backend-data.json"),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /** Edits the backend's data file for this test: replaces the first match of regex. */
    protected static void editBackendData(String regex, String replacement) throws IOException {
        Path data = backendData.resolve("backend-data.json");
        Files.write(data, new String(Files.readAllBytes(data), "UTF-8").replaceFirst(regex, replacement).getBytes("UTF-8"));
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition, String what) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Measures the view 1000 px wide and at most maxHeight high, then lays it out in that box. */
    protected static void layOut(View view, int maxHeight) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, maxHeight);
    }

    /** Runs the main looper for that long in real time, as background work goes on. */
    protected static void pause(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until, "a while");
    }

    /** The shown dialog of that type, null while none shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> Supplier<T> shown(Class<T> type) {
        return () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    return (T) dialog;
                }
            }
            return null;
        };
    }

    protected static <T extends Dialog> T waitForDialog(Class<T> type) {
        Supplier<T> dialog = shown(type);
        waitFor(() -> dialog.get() != null, type.getSimpleName());
        return dialog.get();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The live view takes one menu tap per 500 ms of the clock. */
    public static void menuPause() throws InterruptedException {
        Thread.sleep(510);
        idleFor(10);
    }

    /** Draws the activity's window a few times, as the screen would, so animations settle. */
    public static void drawFrames(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            view.draw(new Canvas(bitmap));
            idleFor(16);
        }
    }

    /** Saves what the activity shows as target/screens/<name>.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screens", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
