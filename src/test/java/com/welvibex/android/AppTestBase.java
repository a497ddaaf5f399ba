package com.welvibex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.stub.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's Robolectric tests: the stand-in backend runs in this JVM for the whole test
 * class, and the app is pointed at it through the system property welvibex.api.base before
 * Robolectric creates the Application, whose manifest providers ShadowStartApplication creates.
 * Views are drawn with Robolectric's native graphics, so saveScreenshot writes real pictures (to
 * target/screenshots/NAME.png).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowStartApplication.class)
public abstract class AppTestBase {
    /** How long a test waits for the app's server round trips. */
    protected static final long WAIT_MILLIS = 20000L;

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new BackendServer();
        server.start(0);
        System.setProperty("welvibex.api.base", server.getBaseUrl());
        // Android's runtime has a default handler that ends the app on an uncaught exception; here
        // it fails the test with that exception, also when Crashlytics hands it on.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            throw new AssertionError("Uncaught in " + thread.getName(), error);
        });
        // Android's runtime sets the default HTTP user agent; the JVM under Robolectric does not.
        System.setProperty("http.agent", "Dalvik/" + System.getProperty("java.vm.version") + " (Linux; U; Android 15)");
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Restarts the stand-in server with one app setting of its catalogue changed, as the backend's
     * operators change it; for a test class's @BeforeClass, before the app starts.
     */
    protected static void serveAppSetting(String name, String value) throws IOException {
        serveCatalogue(catalogue -> ((ObjectNode) catalogue.path("app_settings")).put(name, value));
    }

    /**
     * Restarts the stand-in server with its catalogue changed as the operators change it; for a
     * test class's @BeforeClass, before the app starts.
     */
    protected static void serveCatalogue(java.util.function.Consumer<ObjectNode> change) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode catalogue = (ObjectNode) mapper.readTree(new File(BackendServer.CATALOGUE_PATH));
        change.accept(catalogue);
        File file = File.createTempFile("catalogue", ".json");
        mapper.writeValue(file, catalogue);
        server.stop();
        server = new BackendServer(file.toPath(), null, null);
        file.delete();
        server.start(0);
        System.setProperty("welvibex.api.base", server.getBaseUrl());
    }

    /**
     * Marks the onboarding tour as done, as for a user who has used the app before, so the main
     * screen is what the app shows when it starts.
     */
    protected static void skipOnboarding() {
        LocalPrefsHolder.instance.setIntroductionShown(true);
        LocalPrefsHolder.instance.setIfWatched(true);
    }

    /**
     * Makes an account on the stand-in server with the app's own calls (sign-up, then login,
     * whose session cookie the app keeps) and stores its user as the logged-in one, as a login
     * does. Returns the server's uid.
     */
    protected static String logIn(String email) throws Exception {
        com.welvibex.android.Application application = com.welvibex.android.Application.instance;
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> application.api.signUp(email, "secret", continuation));
        retrofit2.Response<com.welvibex.android.api.user.LoginResponse> login = kotlinx.coroutines.BuildersKt.runBlocking(
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, continuation) -> application.api.login(email, "secret", 0, continuation));
        com.welvibex.android.model.user.User user = login.body().getMUser();
        com.welvibex.android.data.storage.StorageHolder.INSTANCE.saveUser(user);
        return user.getUid();
    }

    /** Starts MainActivity as the launcher starts it and waits until its main screen has loaded. */
    protected static ActivityController<MainActivity> launchMainActivity() {
        return launchMainActivity(null);
    }

    /** Starts MainActivity with the intent (null: as the launcher starts it), as the system does. */
    protected static ActivityController<MainActivity> launchMainActivity(android.content.Intent intent) {
        // The native graphics runtime looks its Java classes up once, on first use; doing that here
        // on the main thread keeps an image decode on a loader thread from being the first user.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread run (the server's answers arrive on other threads and are handed to
     * it) until the condition holds; fails after WAIT_MILLIS.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("Interrupted waiting for " + what, e);
            }
        }
    }

    /**
     * Lets the clock run in 16 ms frames for the given time, drawing the window after each, as a
     * device does while an animation runs (DrawerLayout and scrollers move on draw).
     */
    protected static void runFrames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** Waits until a fragment of the class is on top with its view. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitForTop(MainActivity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(activity.getBackStackFragment(0))
                && activity.getBackStackFragment(0).getView() != null);
        runFrames(activity, 500);
        return (T) activity.getBackStackFragment(0);
    }

    /**
     * On a first start, goes from "get started" to the tour's add-to-watchlist step and taps the
     * first recommended title of the type (watchlist and intro tests); returns its id.
     */
    protected static long pickRecommended(MainActivity activity, com.welvibex.android.model.browse.Video.Type type) {
        waitUntil("the get-started step", () -> activity.getBackStackFragment(0) instanceof app.intro.GetStartedFragment);
        runFrames(activity, 200);
        activity.binding.bottomOverlayContainer.findViewById(com.welvibex.androidapp.R.id.get_started).performClick();
        app.favorites.ui.AddFavoritesFragment add = waitForTop(activity, app.favorites.ui.AddFavoritesFragment.class);
        waitUntil("the recommended titles", () -> add.adapter != null && add.adapter.getDataCount() > 0);
        runFrames(activity, 300);
        android.view.ViewGroup grid = add.getContentView();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof com.welvibex.android.view.widgets.BrowseCell) {
                com.welvibex.android.view.widgets.BrowseCell cell = (com.welvibex.android.view.widgets.BrowseCell) grid.getChildAt(i);
                if (cell.video instanceof com.welvibex.android.model.browse.Video && ((com.welvibex.android.model.browse.Video) cell.video).getType() == type) {
                    cell.performClick();
                    return cell.video.getId();
                }
            }
        }
        throw new AssertionError("no recommended " + type);
    }

    /** The clickable area of the source's row on a movie's page (apps and Roku tests tap it to watch). */
    protected static View sourceRow(app.ui.listeners.MovieDetailFragment detail, long sourceId) {
        android.view.ViewGroup rows = (android.view.ViewGroup) detail.getSourcesPanel().sourcesPanels;
        for (int i = 0; i < rows.getChildCount(); i++) {
            panel.SourcePanelHolder holder = (panel.SourcePanelHolder) rows.getChildAt(i).getTag();
            if (holder.panelContent.item.kind.getId() == sourceId) return holder.clickableArea;
        }
        throw new AssertionError("no source row for " + sourceId);
    }

    /** Where the view lies in its window, in pixels. */
    protected static android.graphics.Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Draws the activity's window as it is now into target/screenshots/NAME.png. */
    protected static File saveScreenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File directory = new File("target/screenshots");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File file = new File(directory, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
