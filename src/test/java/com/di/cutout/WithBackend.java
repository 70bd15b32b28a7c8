package com.di.cutout;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.di.cutout.parser.AppConfig;
import com.example.appvendor.VendorBackend;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the backend stand-in on 127.0.0.1 and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {

    protected VendorBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new VendorBackend();
        AppConfig.baseUrl = backend.baseUrl;
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (backend answers arrive there), ten seconds at most. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
