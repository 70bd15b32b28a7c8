/*
 * Runs the exit screen: a grid of promoted apps with yes and no buttons, where yes shows a
 * full-screen interstitial ad if one has loaded and then a thank-you dialog that can hold a native
 * content ad and offers exit or rating the app. onCreate builds and starts loading the
 * interstitial, binds the views, fills the grid, then starts the native ad load, whose result
 * lands in the nativeAd field later, so the dialog shows the ad only if it arrived first. Grid
 * data comes online from the DataLoader callback onExitApps, which caches it in
 * AppConfig.exitApps, or offline from the stored "exit_json" preference. A connectivity receiver
 * is registered in onResume and unregistered in onPause.
 */
package com.di.cutout.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.di.cutout.R;
import com.di.cutout.adapter.AppStoreAdapter;
import com.di.cutout.parser.AppConfig;
import com.di.cutout.parser.AppInfo;
import com.di.cutout.parser.ConfigStore;
import com.di.cutout.parser.DataLoader;
import com.di.cutout.parser.DataLoader.DataCallback;
import com.di.cutout.parser.NetworkChangeReceiver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity implements DataCallback {

    private InterstitialAd interstitialAd;
    public NativeContentAd nativeAd;
    private ConfigStore configStore;
    private Dialog exitDialog;
    DataLoader dataLoader;
    ArrayList<AppInfo> apps;
    GridView gridView;
    private TextView noButton, yesButton;
    BroadcastReceiver networkReceiver;

    /**
     * Does not call super, so the back key does nothing on this screen; the user leaves only
     * through the yes, no or dialog buttons.
     */
    public void onBackPressed() {
    }

    /**
     * Builds and shows a full-screen translucent dialog each time it is called; the parameter
     * shadows the nativeAd field, and a null value hides the ad block.
     */
    private void showExitDialog(final NativeContentAd nativeAd) {
        exitDialog = new Dialog(BackActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.setContentView(R.layout.dailog_thank_you);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exitDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Consumes every key event except the release of the back key
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // Returning false lets the dialog's own back handling run on release, while
                    // the other keys, including the back press, are swallowed.
                    return false;
                }
                return true;
            }
        });

        LinearLayout bgColor = (LinearLayout) exitDialog.findViewById(R.id.ll_bg);
        // The network check picks the background, but the no-ad branch below forces the offline
        // background, so the online background appears only when an ad is present too.
        if (AppConfig.isNetworkAvailable(this)) {
            bgColor.setBackgroundResource(R.drawable.a_shape_exit2);
        } else {
            bgColor.setBackgroundResource(R.drawable.a_shape_exit3);
        }
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "Sansation-Bold.ttf");

        NativeContentAdView contentAdView = (NativeContentAdView) exitDialog.findViewById(R.id.ncavAd);
        if (nativeAd != null) {
            contentAdView.setVisibility(View.VISIBLE);

            // Asset views are registered on the NativeContentAdView before setNativeAd below, as
            // the ads library expects, so that clicks and impressions are tied to this view.
            contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
            contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
            contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
            contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
            contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
            contentAdView.setAdvertiserView(contentAdView.findViewById(R.id.contentad_advertiser));
            ((TextView) contentAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) contentAdView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) contentAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((TextView) contentAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            // The ad may carry no images; then the image view keeps its layout default.
            if (images.size() > 0) {
                ((ImageView) contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeAd.getLogo();
            if (logoImage == null) {
                // INVISIBLE rather than GONE keeps the logo's space so the layout does not shift.
                contentAdView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) contentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                contentAdView.getLogoView().setVisibility(View.VISIBLE);
            }

            contentAdView.setNativeAd(nativeAd);
        } else {
            contentAdView.setVisibility(View.GONE);
            bgColor.setBackgroundResource(R.drawable.a_shape_exit3);
        }

        TextView mExitMsg = (TextView) exitDialog.findViewById(R.id.exit_msg);
        TextView mTxt1 = (TextView) exitDialog.findViewById(R.id.txt1);
        mExitMsg.setTypeface(custom_font);
        mTxt1.setTypeface(custom_font);
        mExitMsg.setText("For using "+getString(R.string.app_name));

        TextView mExit_Button = (TextView) exitDialog.findViewById(R.id.exit_dialog);
        mExit_Button.setTypeface(custom_font);
        mExit_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                // RESULT_OK tells the calling activity that the user chose to exit.
                setResult(RESULT_OK);
                finish();

            }
        });

        TextView rate_us = (TextView) exitDialog.findViewById(R.id.send_feedback);
        rate_us.setTypeface(custom_font);
        rate_us.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rateApp();
            }
        });
        exitDialog.show();
    }

    /**
     * Copies into this.apps, the same list the adapter and the grid click listener index, clearing
     * it first so a second load replaces rather than appends, for example when a fetch result
     * arrives after the cached list was shown.
     */
    private void setAppList(ArrayList<AppInfo> apps) {
        this.apps.clear();
        for (int i = 0; i < apps.size(); i++) {
            this.apps.add(apps.get(i));
            Log.d("size", "setRecyclerView: " + this.apps.size());
        }
        final AppStoreAdapter adapter = new AppStoreAdapter(this, this.apps);
        // setAdapter goes through runOnUiThread, which runs it at once when already on the main
        // thread and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gridView.setAdapter(adapter);
            }
        });
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests one native content ad; on success it only stores it in the field for
     * showExitDialog, and on failure it logs the code and the field stays as it was.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                nativeAd = ad;
            }
        });

        // Video in the native ad starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("h", "Failed to load native ad:: " + errorCode);
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Creates the apps list, so it must run before showExitContent, whose setAppList clears that
     * list.
     */
    private void initViews() {
        apps = new ArrayList<>();
        gridView = (GridView) findViewById(R.id.gvAppList);
        noButton = (TextView) findViewById(R.id.btnNo);
        yesButton = (TextView) findViewById(R.id.btnYes);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialOrExit();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes apps, which matches the adapter's order because the adapter
                    // was built on this same list; the stored link is opened with ACTION_VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getApplicationLink())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * The close listener is what continues the yes path: once the user closes the interstitial,
     * the thank-you dialog is shown.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showExitDialog(nativeAd);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load only logs; isLoaded then stays false, so showInterstitialOrExit
                // goes straight to the dialog.
                super.onAdFailedToLoad(i);
                Log.e("error", " " + i);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    /**
     * Needs the interstitial built by createInterstitialAd first, as onCreate does.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialOrExit() {
        // The null and isLoaded checks cover a slow or failed load; in either case the user gets
        // the dialog at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        } else {
            showExitDialog(nativeAd);
        }
    }

    /**
     * Offline path: expects a JSON object whose "data" array holds the apps. An empty or missing
     * preference or an empty array leaves the grid untouched; a parse error, including a missing
     * "data" key, is printed and also leaves it as is.
     */
    private void loadExitData() {
        String dataExit = configStore.getPreference("exit_json");
        if (!TextUtils.isEmpty(dataExit)) {
            try {
                JSONObject jsonObject = new JSONObject(dataExit);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    setAppList(dataLoader.parseApps(jsonArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchExitData() {
        dataLoader.fetchExitApps(this, AppConfig.exitPath);
    }


    /**
     * A null response is ignored; otherwise the list is cached in the static AppConfig.exitApps,
     * which later calls of showExitContent can show without waiting.
     */
    @Override
    public void onExitApps(ArrayList<AppInfo> response) {
        if (response != null) {
            AppConfig.exitApps = response;
            setAppList(response);
        }
    }

    @Override
    public void onSplashApps(ArrayList<AppInfo> response) {

    }

    /**
     * Online, a fetch is always started; a non-empty cache is shown at once and replaced when
     * onExitApps delivers, while an empty cache calls fetchExitData again and the grid waits for
     * the callback. Offline, the stored JSON is used.
     */
    public void showExitContent() {
        if (AppConfig.isNetworkAvailable(this)) {
            fetchExitData();
            if (AppConfig.exitApps.size() > 0) {
                setAppList(AppConfig.exitApps);
            } else {
                fetchExitData();
            }

        } else {
            loadExitData();
        }
    }


    /**
     * Opens this app's own store page through a market URI built from the package name, with a
     * toast if nothing can handle it.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Order matters: the interstitial must exist before its load, and the views must be bound
     * before showExitContent fills the grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        dataLoader = new DataLoader();
        configStore = ConfigStore.getInstance(this);
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        initViews();
        showExitContent();
        loadNativeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which creates a new receiver each time so this
        // always unregisters the one currently registered.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(BackActivity.this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
