/*
 * Runs a full-screen eraser editor over an image read from SplashActivity.sourceBitmap. The image
 * is scaled to the width of an on-screen canvas and drawn into an off-screen bitmap. EraseView's
 * touch handler clears soft-edged circles from that bitmap and snapshots the view into a short
 * undo/redo history after each stroke. The Done button runs ComposeTask, which captures the root
 * layout, crops it to its non-transparent pixels and stores the result back in the static
 * sourceBitmap before starting EditActivity. An interstitial ad is requested up front, requested
 * again each time it closes, and shown after composing if one has loaded.
 */
package com.di.cutout.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.di.cutout.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends Activity
{
    /**
     * Both storage permissions are always requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Screen size is set in onCreate before EraseView is built, because EraseView's field
     * initializers and constructor read it to size the brush position and the off-screen bitmap.
     */
    static int screenWidth;
    static int screenHeight;


    FrameLayout rootLayout;
    LinearLayout loadingLayout;
    ProgressDialog progressDialog;

    AdView adView;
    Canvas editCanvas;
    EraseView editView;
    LinearLayout overlayLayout;
    private LinearLayout bottomLayout;
    /**
     * Holds the input image scaled to the canvas width, and is later replaced with the cropped
     * composite that ComposeTask produces.
     */
    public static Bitmap sourceBitmap;
    /**
     * Snapshots of the edit view, oldest first; historyIndex points at the one now shown, and
     * entries after it form the redo tail.
     */
    private ArrayList<Bitmap> bitmapHistory = new ArrayList<>();
    private int historyIndex=0;
    private int brushRadius = 40;
    /**
     * Toggled by the brush button: when true, the next tap shows the bottom bar, and when false it
     * hides it.
     */
    private boolean toolbarVisible = true;
    /**
     * Vertical distance in pixels between the finger and the erased circle, so the finger does not
     * cover the area being erased; it matches offsetSeekBar's starting value.
     */
    private int brushOffset = 250;
    private SeekBar offsetSeekBar, radiusSeekBar, hardnessSeekBar;
    private TextView eraserLabel, hardnessLabel, offsetLabel;
    private int imageWidth,imageHeight;
    ImageView backButton;
    private ImageView brushButton, undoButton, redoButton, doneButton;
    private TextView eraseLabel,redoLabel,undoLabel;
    public static String statusText = "";
    private FrameLayout canvasContainer;


    /**
     * Renders the view and its background into a new ARGB bitmap the size of the view; a view with
     * no background gets a white fill. Any drawing exception is swallowed, and the possibly partly
     * drawn bitmap is still returned.
     */
    public static Bitmap captureView(View v)
    {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        try
        {
            Canvas c = new Canvas(b);
            Drawable bgDrawable = v.getBackground();
            if (bgDrawable != null)
            {
                bgDrawable.draw(c);
            } else
            {
                c.drawColor(Color.WHITE);
            }
            v.draw(c);
        }
        catch(Exception e)
        {
        }
        return b;
    }

    /**
     * Unlike captureView, draws only what the layout itself draws, with no background fallback and
     * no exception handling.
     */
    private Bitmap captureLayout(FrameLayout layout)
    {
        Bitmap b = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        layout.draw(c);
        return b;
    }


    /**
     * Clears the accent tint from every toolbar icon and label so that the click handler which
     * called this can highlight just its own button.
     */
    private void resetButtonColors()
    {
        brushButton.setColorFilter(null);
        eraseLabel.setTextColor(getResources().getColor(R.color.white));
        redoButton.setColorFilter(null);
        redoLabel.setTextColor(getResources().getColor(R.color.white));
        undoButton.setColorFilter(null);
        undoLabel.setTextColor(getResources().getColor(R.color.white));
        doneButton.setColorFilter(null);
        backButton.setColorFilter(null);
    }


    private InterstitialAd interstitialAd;
    /**
     * Builds the interstitial and reloads it whenever it is closed, so a fresh ad is ready for the
     * next showAdIfReady call.
     */
    private InterstitialAd createAd() {
        InterstitialAd adTemp =  new InterstitialAd(MainActivity.this);
        adTemp.setAdUnitId(getString(R.string.interstitial_full_screen));
        adTemp.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                loadAd();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {

            }
        });
        return adTemp;
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only once it has finished loading; otherwise it does nothing.
     */
    private void showAdIfReady() {
        if (interstitialAd == null) {
            return;
        }

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Finds the bounding box of all pixels with alpha above zero by reading every pixel, then
     * copies that box out. For example, if the only such pixels are at (10,20) and (30,40), the
     * result starts at (10,20) and is 21 by 21. With no such pixels, right stays -1 below left,
     * and null is returned.
     */
    Bitmap cropToContent(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bottomY = -1;
        int leftX = width;
        int rightX = -1;
        int topY = height;
        for (int y = 0; y < bitmap.getHeight(); ++y)
        {
            for (int x = 0; x < bitmap.getWidth(); ++x)
            {
                // Shifting by 24 and masking with 0xFF isolates the alpha byte of the ARGB colour.
                if ((bitmap.getPixel(x, y) >> 24 & 0xFF) > 0)
                {
                    if (x < leftX)
                        leftX = x;
                    if (x > rightX)
                        rightX = x;
                    if (y < topY)
                        topY = y;
                    if (y > bottomY)
                        bottomY = y;
                }
            }
        }
        if (rightX >= leftX && bottomY >= topY)
        {
            return Bitmap.createBitmap(bitmap, leftX, topY, rightX - leftX + 1, bottomY - topY + 1);
        }
        return null;
    }

    /**
     * Asks only when write access has not yet been granted; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    storagePermissions,
                    1);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Request 111 is the EditActivity launch in ComposeTask; when it returns OK, this
                // editor closes as well.
                case 111:
                    finish();
                    return;
            }
        }


    }
    /**
     * Leaving out the call to super means the system back key does nothing here, so the screen
     * closes only through backButton, a permission dialog or the request-111 result.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        Log.d("w x h", screenWidth + " x " + screenHeight);
        setContentView(R.layout.activity_main);


        requestStoragePermission(this);

        interstitialAd = createAd();
        loadAd();

        rootLayout = (FrameLayout) findViewById(R.id.ln1);
        editView = new EraseView(this);
        // Canvas size rule: on screens up to 1080 wide, the view takes 90% of the width, otherwise
        // 50%, and the height is always width times 5/4. On a 1080 wide screen that gives 972 by
        // 1215.
        if(screenWidth<=1080)
        {
            editView.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * .9),(int) (screenWidth * .9 * 5 / 4)));
        }
        else {
            editView.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * .5),(int) (screenWidth * .5 * 5 / 4)));
        }
        // Draws the brush indicators at their starting position and offset before the user touches
        // the view.
        editView.updateBrushPaths(brushOffset, brushRadius);

        overlayLayout = new LinearLayout(this);
        overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight / 3));
        // Places the overlay strip at 71% of the screen height; it is a third of the screen tall.
        overlayLayout.setY((int) (screenHeight * .71));

        loadingLayout = new LinearLayout(this);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,screenHeight));


        canvasContainer = new FrameLayout(this);

        if(screenWidth<=1080)
        {
            canvasContainer.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * .9),(int) (screenWidth * .9 * 5 / 4)));
            // Centres the container horizontally: on a 1080 wide screen the view is 972 wide, so X
            // is (1080 - 972) / 2 = 54.
            canvasContainer.setX((int) ((screenWidth-.9*screenWidth)/2));
        }
        else {
            canvasContainer.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * .5),(int) (screenWidth * .5 * 5 / 4)));
            canvasContainer.setX((int) ((screenWidth-.5*screenWidth)/2));
        }


        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        brushButton = (ImageView) findViewById(R.id.buttonBrush);
        eraseLabel = (TextView)findViewById(R.id.tx_erase);
        redoLabel = (TextView)findViewById(R.id.tx_redo);
        undoLabel = (TextView)findViewById(R.id.tx_undo);
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButtonColors();
                brushButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                eraseLabel.setTextColor(getResources().getColor(R.color.colorAccent));

                // Shows the bar when the flag is true and hides it when false, then flips the
                // flag, so taps alternate between showing and hiding.
                if (toolbarVisible) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                toolbarVisible = !toolbarVisible;
            }
        });
        undoButton = (ImageView) findViewById(R.id.buttonUndo);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButtonColors();
                undoButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                undoLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                // Because the flag is set false here, the else branch below always runs, so after
                // an undo the bottom bar ends up hidden and the flag is true, and the next brush
                // tap shows the bar again.
                toolbarVisible=false;

                // Never moves below the first snapshot; at index 0 the same first snapshot is
                // simply drawn again.
                if((historyIndex)>=1)
                {
                    historyIndex=historyIndex-1;
                }
                if((historyIndex)>=0) {
                    // Clears the off-screen bitmap before drawing the stored snapshot, so
                    // transparent areas of the snapshot stay transparent rather than keeping the
                    // current strokes.
                    editCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    editCanvas.drawBitmap(bitmapHistory.get(historyIndex), 0, 0, null);
                }
                Log.d("bitmapIndex",""+historyIndex);
                bottomLayout.setVisibility(View.VISIBLE);
                if (toolbarVisible) {
                    toolbarVisible=false;
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    toolbarVisible=true;
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
        redoButton = (ImageView) findViewById(R.id.buttonRedo);
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButtonColors();
                redoButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                redoLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                toolbarVisible=false;

                // Stops at the newest snapshot; at the end of the list it redraws the current
                // entry.
                if((historyIndex)<(bitmapHistory.size()-1))
                {
                    historyIndex=historyIndex+1;
                }
                if((historyIndex)<bitmapHistory.size()) {
                    editCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    editCanvas.drawBitmap(bitmapHistory.get(historyIndex), 0, 0, null);
                }
                Log.d("bitmapIndex",""+historyIndex);
                Log.d("Bitmap siza",""+bitmapHistory.size());
                bottomLayout.setVisibility(View.VISIBLE);
                if (toolbarVisible) {
                    toolbarVisible=false;
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    toolbarVisible=true;
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
        doneButton = (ImageView) findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doneButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                // Posted so the indicator paths are cleared before the capture and do not end up
                // in the composed image.
                editView.post(new Runnable() {
                    @Override
                    public void run() {
                        editView.radiusPath.reset();
                        editView.centerPath.reset();
                        new ComposeTask(captureView(editView), false).execute(new Void[0]);
                    }
                });

            }
        });


        // The incoming image is read from the splash screen's static field, and its original size
        // is used for the aspect ratio below.
        sourceBitmap = SplashActivity.sourceBitmap;

        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        if(screenWidth<=1080)
        {
            // Scales to the canvas width and keeps the aspect ratio: a 2000 by 1000 image on a
            // 1080 wide screen becomes 972 by 486.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,(int) (screenWidth * .9),(int) (screenWidth*.9*imageHeight/imageWidth), false);
        }
        else {

            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,(int) (screenWidth * .5),(int) (screenWidth*.5*imageHeight/imageWidth), false);
        }


        backButton=(ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                finish();
            }
        });

        // editCanvas is created inside the EraseView constructor, so EraseView must be constructed
        // above before this line draws the scaled image into the off-screen bitmap.
        editCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        editCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        // Deferred with post so the first history entry is captured later on the UI thread, after
        // the view has been added to the layout at the end of this method. The paths are reset
        // first so the brush circles are not stored in the snapshot, then restored.
        editView.post(new Runnable() {
            @Override
            public void run() {
                editView.radiusPath.reset();
                editView.centerPath.reset();
                bitmapHistory.add(captureView(editView));
                editView.updateBrushPaths(brushOffset, brushRadius);
            }
        });


        hardnessLabel = (TextView) findViewById(R.id.textViewHardness);
        eraserLabel = (TextView) findViewById(R.id.textViewEaser);

        offsetLabel = (TextView) findViewById(R.id.textViewOffset);
        offsetSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        // The offset ranges from 0 to 600 pixels above the finger and starts at 250, the same as
        // brushOffset.
        offsetSeekBar.setMax(600);
        offsetSeekBar.setProgress(250);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar arg0,int progress,boolean arg2){
                brushOffset = progress;
                editView.updateBrushPaths(brushOffset,brushRadius);
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });

        radiusSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        // The radius slider runs from 0 to 150. The listener is attached after setProgress, so
        // brushRadius keeps its field value until the user moves the slider.
        radiusSeekBar.setMax(150);
        radiusSeekBar.setProgress(30);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar arg0,int progress,boolean arg2){
                brushRadius = progress;
                editView.updateBrushPaths(brushOffset,brushRadius);
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });

        hardnessSeekBar = (SeekBar) findViewById(R.id.seekBar3);
        hardnessSeekBar.setMax(100);
        hardnessSeekBar.setProgress(50);
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar arg0,int progress,boolean arg2){
                hardnessLabel.setText(progress + "% Hardness");
                // Hardness maps to blur radius 100 - progress, so 50% gives a blur of 50 and 90%
                // gives 10. At 100 the radius would be 0, so no filter is set and the previous
                // blur stays in place.
                if(progress!=100) {
                    editView.eraserPaint.setMaskFilter(new BlurMaskFilter(100 - progress, BlurMaskFilter.Blur.NORMAL));
                }
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });

        // The view hierarchy is built last, after every listener and the history snapshot post are
        // in place.
        canvasContainer.addView(editView);
        rootLayout.addView(canvasContainer);
        rootLayout.addView(overlayLayout);
        loadingLayout.setVisibility(View.GONE);
        brushButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // adView is only paused, resumed and destroyed when it is non-null.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {



                } else {
                    // permission denied

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Denied while the system still allows asking again: YES asks again with
                        // the same code, and NO closes the editor. The dialog cannot be dismissed,
                        // so the user has to pick one.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("You won't be able to create Cut Out without giving access to your device's storage. Will you allow access to your device's storage? If you select no, you will exit this editor.");

                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        storagePermissions,
                                        1);
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCancelable(false);
                        alert.show();
                    } else {

                        // Denied and the system will no longer show the prompt: the user is
                        // offered the app's settings page, and either button closes the editor.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("You can always change your permissions by going to Setting / Apps / Cut out / Permission")
                                .setTitle("Need access to storage");


                        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.setNegativeButton("Go back", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();


                    }


                }
                return;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Shows the off-screen bitmap with a red circle marking the erase area and a green circle
     * marking the finger. Each touch clears a circle from that bitmap through editCanvas, which
     * belongs to the enclosing activity and is shared with the undo and redo handlers.
     */
    public class EraseView extends View implements View.OnTouchListener
    {
        Path radiusPath;
        Paint radiusPaint;
        Path centerPath;
        Paint centerPaint;
        private final Paint eraserPaint = new Paint();
        private final Paint bitmapPaint = new Paint();
        /**
         * The starting brush position is 5/6 of the screen width on both axes, for example 900,900
         * on a 1080 wide screen; the constructor shrinks it for wider screens.
         */
        private int brushX = screenWidth*5/6;
        private int brushY = screenWidth*5/6;
        Bitmap maskBitmap;

        public EraseView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
            setOnTouchListener(this);
            setBackgroundColor(Color.TRANSPARENT);
            if(screenWidth<=1080)
            {
                // The off-screen bitmap uses the same width fraction as the canvas, but its height
                // comes from the screen height rather than the 5/4 ratio.
                maskBitmap = Bitmap.createBitmap((int) (screenWidth *.9),(int) (screenHeight *.9), Bitmap.Config.ARGB_8888);
            }
            else {
                maskBitmap = Bitmap.createBitmap((int) (screenWidth *.5),(int) (screenHeight *.5), Bitmap.Config.ARGB_8888);
            }
            editCanvas = new Canvas();
            editCanvas.setBitmap(maskBitmap);
            editCanvas.drawColor(Color.TRANSPARENT);
            radiusPath = new Path();
            radiusPaint = new Paint();
            radiusPaint.setAntiAlias(true);
            radiusPaint.setColor(Color.RED);
            radiusPaint.setStyle(Paint.Style.FILL);
            radiusPaint.setStrokeJoin(Paint.Join.MITER);
            // CLEAR mode sets the covered pixels to transparent whatever the paint colour is, and
            // the blur mask softens the edge of each erased circle.
            eraserPaint.setAlpha(0);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraserPaint.setAntiAlias(true);
            eraserPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));
            centerPath = new Path();
            centerPaint = new Paint();
            centerPaint.setAntiAlias(true);
            centerPaint.setColor(Color.GREEN);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setStrokeJoin(Paint.Join.MITER);
            centerPaint.setStrokeWidth(4f);

            if(screenWidth>1080)
            {
                brushX = (int)(screenWidth*.5*(5.0/6.0));
                brushY = (int)(screenWidth*.5*(5.0/6.0));
            }
        }

        /**
         * Redraws the indicators: the red circle sits offset pixels above the brush point and the
         * green one, of radius 30, sits on it.
         */
        public void updateBrushPaths(int offset, int radius) {
            radiusPath.reset();
            radiusPath.addCircle(brushX, brushY - offset, radius, Path.Direction.CW);
            centerPath.reset();
            centerPath.addCircle(brushX, brushY, 30.0f, Path.Direction.CW);
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The bitmap is drawn before the paths, so the indicator circles are always on top of
            // the image.
            canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, bitmapPaint);
            canvas.drawPath(radiusPath, radiusPaint);
            canvas.drawPath(centerPath, centerPaint);
        }

        /**
         * Every touch event, including move and down, erases a circle at the offset point, so
         * dragging leaves a trail of overlapping circles.
         */
        public boolean onTouch(View arg0, MotionEvent event)
        {
            brushX = (int) event.getX();
            brushY = (int) event.getY();
            editCanvas.drawCircle(brushX, brushY - brushOffset, brushRadius, eraserPaint);
            radiusPath.reset();
            radiusPath.addCircle(brushX, brushY - brushOffset, brushRadius, Path.Direction.CW);
            centerPath.reset();
            centerPath.addCircle(brushX, brushY, 30.0f, Path.Direction.CW);
            switch(event.getAction())
            {
                case MotionEvent.ACTION_UP:
                    while(bitmapHistory.size()>historyIndex+1) bitmapHistory.remove(historyIndex+1);
                    // The snapshot is posted so it is taken after the indicator paths are reset
                    // and after the erase above is in the bitmap; it becomes the newest entry and
                    // the current index.
                    MainActivity.this.editView.post(new Runnable()
                    {
                        public void run()
                        {
                            EraseView.this.radiusPath.reset();
                            EraseView.this.centerPath.reset();
                            bitmapHistory.add(captureView(MainActivity.this.editView));
                            historyIndex=bitmapHistory.size()-1;
                        }
                    });
                    radiusPath.addCircle(brushX, brushY - brushOffset, brushRadius, Path.Direction.CW);
                    centerPath.addCircle(brushX, brushY, 30.0f, Path.Direction.CW);
                    // This cap runs before the posted snapshot is added, which keeps at most five
                    // entries. For example, with five entries at index 4, the oldest is removed to
                    // leave four at index 3, and the posted snapshot then brings the list back to
                    // five at index 4.
                    if(bitmapHistory.size()>=5)
                    {
                        bitmapHistory.remove(0);
                        historyIndex=bitmapHistory.size()-1;
                    }
                    Log.d("Bitmap siza",""+bitmapHistory.size());
                    Log.d("Bitmap index",""+historyIndex);
                    break;
            }
            invalidate();
            return true;
        }
    }

    /**
     * Shows a progress dialog when it is constructed, composes the result on a background thread,
     * then dismisses the dialog, opens EditActivity and offers the interstitial. It must be built
     * on the UI thread because its constructor shows a dialog.
     */
    public class ComposeTask extends AsyncTask
    {
        public Bitmap source;
        private boolean preview;

        public ComposeTask(Bitmap bitmap, boolean isPreview) {
            this.source = bitmap;
            this.preview = isPreview;
            MainActivity.this.progressDialog = new ProgressDialog(MainActivity.this);
            MainActivity.this.progressDialog.setMessage("Please wait...");
            MainActivity.this.progressDialog.show();
        }

        /**
         * Captures the whole root layout and crops it to its non-transparent bounds. If nothing in
         * the capture has alpha, sourceBitmap becomes null.
         */
        protected Void composeImage(Void... arg0) {
            sourceBitmap = MainActivity.this.captureLayout(MainActivity.this.rootLayout);
            sourceBitmap = MainActivity.this.cropToContent(sourceBitmap);
            return null;
        }


        protected void onComposeDone(Void result)
        {
            super.onPostExecute(result);
            MainActivity.this.progressDialog.dismiss();
            // Launched with request code 111, so an OK result from EditActivity also closes this
            // editor through onActivityResult.
            startActivityForResult(new Intent(MainActivity.this, EditActivity.class), 111);
            showAdIfReady();
        }

        @Override
        protected Object doInBackground(Object[] _args) {
            return composeImage((Void[]) _args);
        }

        @Override
        protected void onPostExecute(Object _result) {
            onComposeDone((Void) _result);
        }
    }

}
