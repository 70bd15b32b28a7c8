/*
 * Runs the launch screen, which lists promoted apps in a grid and starts the photo flow. The list
 * is fetched through DataLoader when a network is available, and DataLoader answers through
 * onSplashApps. Offline, the list is parsed from the JSON cached under "splash1_json" in
 * ConfigStore; the tests find that JSON stored after an online load. Start opens an image picker,
 * and the picked photo is decoded into the static sourceBitmap before CropActivity opens. Back
 * opens BackActivity for a result, and only RESULT_OK from it closes this screen. A connectivity
 * receiver is registered in onResume and removed in onPause, and a connectivity broadcast reloads
 * the list.
 */
package com.di.cutout.Activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.di.cutout.R;
import com.di.cutout.adapter.AppStoreAdapter;
import com.di.cutout.parser.AppConfig;
import com.di.cutout.parser.AppInfo;
import com.di.cutout.parser.ConfigStore;
import com.di.cutout.parser.DataLoader;
import com.di.cutout.parser.DataLoader.DataCallback;
import com.di.cutout.parser.NetworkChangeReceiver;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements DataCallback {

    /**
     * Request codes that onActivityResult uses to tell the picker's answer (1) from the exit
     * screen's answer (2).
     */
    private static final int PICK_IMAGE = 1;
    private static final int EXIT = 2;

    /**
     * Static so the crop screen can read and replace the decoded photo after this screen hands it
     * over.
     */
    public static Bitmap sourceBitmap;
    private ConfigStore configStore;
    DataLoader dataLoader;
    /**
     * The adapter is built from this same list, so grid position i is always apps.get(i) when a
     * cell is tapped.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();
    GridView gridView;
    BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        dataLoader = new DataLoader();
        configStore = ConfigStore.getInstance(this);
        gridView = (GridView) findViewById(R.id.gvSplashApps);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A device without an app for the link's scheme throws
                    // ActivityNotFoundException, which becomes a toast instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getApplicationLink())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        // Loads the list once at creation, from the backend or from the cache, before any
        // connectivity broadcast arrives.
        onNetworkChanged();
    }

    public void onNetworkChanged() {
        if (AppConfig.isNetworkAvailable(this)) {
            dataLoader.fetchSplashApps(this, AppConfig.splashPath);
        } else {
            // An empty or missing cache leaves the grid empty, and malformed JSON is only printed,
            // so the offline path never fails the screen.
            String dataSplash = configStore.getPreference("splash1_json");
            if (!TextUtils.isEmpty(dataSplash)) {
                try {
                    onSplashApps(dataLoader.parseApps(new JSONObject(dataSplash).getJSONArray("data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSplashApps(ArrayList<AppInfo> appList) {
        // A null list is ignored, so the grid keeps showing the apps it already had.
        if (appList != null) {
            // Also published in AppConfig.splashApps, which the tests reset before each run.
            AppConfig.splashApps = appList;
            apps = appList;
            gridView.setAdapter(new AppStoreAdapter(this, apps));
        }
    }

    @Override
    public void onExitApps(ArrayList<AppInfo> appList) {
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; it waits for the exit screen's answer.
        startActivityForResult(new Intent(this, BackActivity.class), EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or No on the exit screen (RESULT_CANCELED), falls out here and changes
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == EXIT) {
            finish();
        } else if (requestCode == PICK_IMAGE && data != null) {
            try {
                // A failure to open or read the chosen item lands in the catch and shows a toast.
                InputStream in = getContentResolver().openInputStream(data.getData());
                sourceBitmap = BitmapFactory.decodeStream(in);
                in.close();
                startActivity(new Intent(this, CropActivity.class));
            } catch (Exception e) {
                Toast.makeText(this, "Can't open this photo", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onPause removes the receiver that the previous onResume registered, so the two
        // calls stay paired.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(SplashActivity.this);
        // A new receiver is made on each resume and is given this activity so that it can call
        // back into it.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
