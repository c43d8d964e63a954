package com.torvotra.payment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvotra.payment.activity.Login;
import com.torvotra.payment.network.config.RetrofitInstance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import standin.Backend;

/**
 * Runs the app's screens under Robolectric against the backend stand-in: one server for the JVM,
 * its seed reloaded before each test, and the app's host setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected static Backend backend;
    /** The controller of each screen that launch opened, so that a test can send it to the background. */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("torvotra.host", backend.host());
        }
        backend.reset();
        controllers.clear();
    }

    /** FileProvider caches its roots statically, but each Robolectric test has a new files dir. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds (Retrofit delivers its
     * callbacks there).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Runs the main looper until every request sent so far is answered and its callback has run. */
    protected static void allAnswered() {
        Dispatcher calls = ((OkHttpClient) RetrofitInstance.getRetrofitInstance().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stops a screen that launch opened, as leaving the app or opening another screen does, and brings it back. */
    protected static void leaveAndReturn(Activity screen) {
        controllers.get(screen).pause().stop().restart().start().resume();
    }

    /** Waits until {@code from} starts another screen, then opens that screen. */
    protected static <T extends Activity> T next(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return launch(started[0]);
    }

    /** The next screen {@code from} starts must be {@code cls}; opens it. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        T screen = next(from);
        if (!cls.isInstance(screen)) {
            fail("expected " + cls.getSimpleName() + " but " + screen.getClass().getSimpleName() + " opened");
        }
        return screen;
    }

    /** Taps the home menu tile named {@code name} (BerandaFragment's grid) and opens its screen. */
    protected static <T extends Activity> T openMenu(Activity main, String name) {
        RecyclerView grid = main.findViewById(R.id.rec_menus);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            int position = i;
            // Scrolled again while waiting: a newly set adapter forgets the scroll position.
            waitFor(() -> {
                if (grid.findViewHolderForAdapterPosition(position) != null) {
                    return true;
                }
                grid.scrollToPosition(position);
                return false;
            });
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.tvMenu)).getText().toString())) {
                holder.itemView.findViewById(R.id.klik).performClick();
                return next(main);
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** Takes the device off the network (isOnline() then answers false). */
    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Makes the stand-in answer {@code path} (e.g. {@code Backend.API + "agenda"}) with HTTP 500 until the next test. */
    protected static void serverError(String path) {
        backend.route(path, r -> {
            throw new IllegalStateException("HTTP 500 asked by the test");
        });
    }

    /** Makes the stand-in answer {@code path} with a body that is no JSON, so the call fails as a dropped connection does. */
    protected static void brokenAnswer(String path) {
        backend.route(path, r -> new Backend.Raw("<br>".getBytes(), "text/html"));
    }

    /** Logs in through the launcher screen and returns the screen it opens (Main). */
    protected static <T extends Activity> T login(String username, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        T main = next(login);
        assertNotNull(main);
        return main;
    }
}
