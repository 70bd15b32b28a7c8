/*
 * Lets the user crop and rotate the shared bitmap held in the static SplashActivity.sourceBitmap,
 * using the simplecropview CropImageView. Mode buttons set the crop frame's aspect ratio and tint
 * themselves as selected, while the rotate buttons turn the image in 90-degree steps. Done writes
 * the cropped result back into that same static field and opens MainActivity, and back returns
 * RESULT_OK without touching the bitmap.
 */
package com.di.cutout.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.di.cutout.R;
import com.isseiaoki.simplecropview.CropImageView;

/**
 * One click handler serves every button, dispatching on the view id.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton, doneButton, fitButton, squareButton,
            ratio34Button, ratio43Button, ratio916Button, ratio169Button,
            freeButton, rotateLeftButton, rotateRightButton;
    private CropImageView cropView;

    /**
     * loadImage is called last, because it needs cropView to be bound already.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.icBack);
        backButton.setOnClickListener(this);

        rotateLeftButton = (ImageView) findViewById(R.id.icRotateLeft);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton = (ImageView) findViewById(R.id.icRotateRight);
        rotateRightButton.setOnClickListener(this);
        doneButton = (ImageView) findViewById(R.id.icDone);
        doneButton.setOnClickListener(this);
        cropView = (CropImageView) findViewById(R.id.cropImageView);

        fitButton = (ImageView) findViewById(R.id.buttonFitImage);
        fitButton.setOnClickListener(this);
        squareButton = (ImageView) findViewById(R.id.button1_1);
        squareButton.setOnClickListener(this);
        ratio34Button = (ImageView) findViewById(R.id.button3_4);
        ratio34Button.setOnClickListener(this);
        ratio43Button = (ImageView) findViewById(R.id.button4_3);
        ratio43Button.setOnClickListener(this);
        ratio916Button = (ImageView) findViewById(R.id.button9_16);
        ratio916Button.setOnClickListener(this);
        ratio169Button = (ImageView) findViewById(R.id.button16_9);
        ratio169Button.setOnClickListener(this);
        freeButton = (ImageView) findViewById(R.id.buttonFree);
        freeButton.setOnClickListener(this);

        loadImage();
    }

    /**
     * A null source is skipped, leaving the view empty, but the mode is still set to FIT_IMAGE;
     * the fit button is not tinted at this point.
     */
    private void loadImage() {
        if (SplashActivity.sourceBitmap != null)
            cropView.setImageBitmap(SplashActivity.sourceBitmap);
        cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

    }

    /**
     * Resets only the seven mode buttons to white, so that, after each mode case tints its own
     * button, exactly one stays highlighted; the back, rotate and done icons are never tinted.
     */
    private void resetButtonColors() {
        fitButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        squareButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio34Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio43Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio916Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio169Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        freeButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.icBack:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.icRotateLeft:
                // Rotates by minus 90 degrees, and the next case by plus 90; the crop mode set
                // before stays in effect.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;

            case R.id.icRotateRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case R.id.icDone:
                // Overwrites the shared source with the cropped result, so the full-size bitmap is
                // no longer held there. This activity is not finished, so it remains on the back
                // stack below MainActivity.
                SplashActivity.sourceBitmap = cropView.getCroppedBitmap();
                startActivity(new Intent(CropActivity.this, MainActivity.class));
                break;

            case R.id.buttonFitImage:
                resetButtonColors();
                // Tints the selected button after resetButtonColors so the highlight is not
                // cleared straight away.
                fitButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;

            case R.id.button1_1:
                resetButtonColors();
                squareButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case R.id.button3_4:
                resetButtonColors();
                ratio34Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case R.id.button4_3:
                resetButtonColors();
                ratio43Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.button9_16:
                resetButtonColors();
                ratio916Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case R.id.button16_9:
                resetButtonColors();
                ratio169Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;

            case R.id.buttonFree:
                resetButtonColors();
                freeButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initViews();
        // Reached with no bitmap only if loadImage found sourceBitmap null, so this passes the
        // same field to the view again.
        if (cropView.getImageBitmap() == null) {
            cropView.setImageBitmap(SplashActivity.sourceBitmap);
        }

    }

}
