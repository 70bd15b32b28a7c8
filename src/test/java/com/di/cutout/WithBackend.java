package com.di.cutout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.di.cutout.parser.AppConfig;
import com.example.appvendor.VendorBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the backend stand-in on 127.0.0.1 and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {

    /**
     * A new server on a new free port for each test.
     */
    protected VendorBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new VendorBackend();
        // Static AppConfig state is reset for each test. This includes a baseUrl changed by an
        // earlier test and app lists left over from it.
        AppConfig.baseUrl = backend.baseUrl;
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
    }

    @After
    public void stopBackend() {
        // A delay of 0 stops the server at once.
        backend.stop();
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network means online; null means there is no active network,
        // which the offline tests use.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper, its clock too, until the condition holds (backend answers arrive there), ten seconds at most. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the limit. Each round advances the looper's clock and also
        // sleeps in real time, so the HTTP threads can answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more so the answer reflects the state after the last round.
        return condition.getAsBoolean();
    }
}
