package com.di.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.di.cutout.Activity.BackActivity;
import com.di.cutout.Activity.SplashActivity;
import com.di.cutout.parser.AppConfig;
import com.di.cutout.parser.AppInfo;
import com.di.cutout.parser.ConfigStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends WithBackend {

    /**
     * One app with an empty icon link, so no icon fetch is needed; ExitTest reuses it for the exit
     * cache.
     */
    static final String CACHED = "{\"data\":[{\"application_name\":\"Cached App\","
            + "\"application_link\":\"market://details?id=cached\",\"icon_link\":\"\"}]}";

    static String name(GridView grid, int position) {
        // Reads the adapter's item rather than the drawn cell, so it works before the grid is laid
        // out.
        return ((AppInfo) grid.getAdapter().getItem(position)).getApplicationName();
    }

    @Test
    public void launchListsTheBackendsAppsAndATapOpensTheLink() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        GridView grid = (GridView) splash.findViewById(R.id.gvSplashApps);
        // The backend's answer is handled on the main looper, so the test polls until the adapter
        // is set.
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Photo Frames", name(grid, 0));
        // The raw JSON is stored under the key that the offline path reads.
        assertTrue(ConfigStore.getInstance(splash).getPreference("splash1_json").contains("Collage Maker"));

        // The second cell is the second app, whose link must be the data of the started view
        // intent.
        shadowOf(grid).performItemClick(1);
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.di.textonphoto", open.getDataString());
    }

    @Test
    public void offlineListsTheCachedAppsAndAConnectionLoadsTheBackendsAgain() throws Exception {
        // The cache is filled and the network set offline before setup, so onCreate shows the
        // cached app.
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).putPreference("splash1_json", CACHED);
        setOnline(false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        GridView grid = (GridView) splash.findViewById(R.id.gvSplashApps);
        assertEquals("Cached App", name(grid, 0));

        setOnline(true);
        // The receiver registered in onResume gets this broadcast and, now that the network is
        // online, loads the backend's three apps.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3));
    }

    @Test
    public void aFailingBackendLeavesTheScreenAndItsList() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        GridView grid = (GridView) splash.findViewById(R.id.gvSplashApps);
        assertTrue(waitFor(() -> grid.getAdapter() != null));

        AppConfig.baseUrl = backend.baseUrl + "/down";
        splash.onNetworkChanged();
        // Polls until something is logged under the tag "Error".
        assertTrue(waitFor(() -> !ShadowLog.getLogsForTag("Error").isEmpty()));
        // The failed load keeps the three apps and the screen open.
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void backOpensTheExitScreenWhoseExitClosesTheApp() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onBackPressed();
        // Back starts the exit screen for a result, and that intent is reused for the exit
        // activity and for its answer.
        Intent exitIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        BackActivity exit = Robolectric.buildActivity(BackActivity.class, exitIntent).setup().get();
        GridView grid = (GridView) exit.findViewById(R.id.gvAppList);
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        assertEquals("Face Swap", name(grid, 0));

        exit.findViewById(R.id.btnYes).performClick();
        // Confirming in the dialog closes the exit screen with RESULT_OK, which the launch screen
        // then turns into its own finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        shadowOf(splash).receiveResult(exitIntent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }
}
