/*
 * Drives the exit screen, BackActivity. Offline, it lists apps from the JSON cached under
 * "exit_json", and tapping one opens its link. No closes with RESULT_CANCELED. Yes opens a
 * thank-you dialog whose ad view is hidden and whose rate button opens this app's store page.
 */
package com.di.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.di.cutout.Activity.BackActivity;
import com.di.cutout.parser.ConfigStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitTest extends WithBackend {

    @Test
    public void offlineListsTheCachedAppsAndATapOpensTheLink() {
        // The cache is filled and the network turned off before the activity starts, so its
        // creation takes the offline path.
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).putPreference("exit_json", LaunchTest.CACHED);
        setOnline(false);
        BackActivity exit = Robolectric.setupActivity(BackActivity.class);
        GridView grid = (GridView) exit.findViewById(R.id.gvAppList);
        assertEquals("Cached App", LaunchTest.name(grid, 0));

        // The first cell is the cached entry, so its market link becomes the data of the view
        // intent.
        shadowOf(grid).performItemClick(0);
        assertEquals("market://details?id=cached", shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void noReturnsWithoutAResult() {
        BackActivity exit = Robolectric.setupActivity(BackActivity.class);
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        // The launch screen ignores any result other than RESULT_OK, so No leaves the app running.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test
    public void theThankYouDialogHidesTheMissingAdAndRateUsOpensTheStore() {
        BackActivity exit = Robolectric.setupActivity(BackActivity.class);
        exit.findViewById(R.id.btnYes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_feedback).performClick();
        // The ad view is checked after the feedback click, on the latest dialog.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ncavAd).getVisibility());
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.di.cutout", store.getDataString());
    }
}
