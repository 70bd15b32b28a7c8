/*
 * Runs the photo flow under Robolectric with native graphics: pick from the launch screen, crop,
 * erase in MainActivity, then save from the edit screen. Further tests check a rotated ratio crop,
 * where the brush erases, undo and redo, scaling on a wide screen, and refused storage permission.
 * The static helpers build a red photo, open the eraser on it, draw one short stroke and read the
 * mask's alpha. The activities pass the photo through static bitmap fields, so each test sets
 * those fields before it starts an activity.
 */
package com.di.cutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;

import com.di.cutout.R;
import com.di.cutout.WithBackend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutTest extends WithBackend {

    // The eraser shows a photo 288 pixels wide (nine tenths of the 320 pixel screen) unscaled
    static Bitmap photo(boolean withTransparentBorder) {
        // ARGB_8888 bitmaps start fully transparent, so only the areas painted below become
        // opaque.
        Bitmap photo = Bitmap.createBitmap(288, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        if (withTransparentBorder) {
            // The clip limits the paint to a 100×100 square at 100..200, leaving a transparent
            // border; the saved cut-out later shrinks to exactly this square.
            canvas.clipRect(100, 100, 200, 200);
        }
        canvas.drawColor(Color.RED);
        return photo;
    }

    static MainActivity eraser() {
        // The eraser reads the photo that the crop screen would have left on SplashActivity.
        SplashActivity.sourceBitmap = photo(false);
        MainActivity eraser = Robolectric.setupActivity(MainActivity.class);
        // Code 1 is the one the permission test answers through onRequestPermissionsResult. Taking
        // the start off the queue also means later checks only see newer starts.
        assertEquals(1, shadowOf(eraser).getNextStartedActivityForResult().requestCode);
        return eraser;
    }

    static void stroke(MainActivity eraser, float x, float y) {
        // Down at (x, y), a 5 pixel move downward, then up, with time stamps of 0; idling the main
        // looper runs any work the view posted.
        eraser.editView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        eraser.editView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + 5, 0));
        eraser.editView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + 5, 0));
        shadowOf(eraser.getMainLooper()).idle();
    }

    static int alpha(MainActivity eraser, int x, int y) {
        // 0 means erased, and 255 means the pixel is untouched.
        return Color.alpha(eraser.editView.maskBitmap.getPixel(x, y));
    }

    @Test
    public void aPickedPhotoGoesThroughCropAndEraserToASavedCutOut() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.btnStart).performClick();
        Intent pick = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The photo is written to the app's cache folder and returned as a file Uri, as a gallery
        // pick would be.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This reaches onActivityResult with code 1 and RESULT_OK, which decodes the file and
        // starts the crop screen.
        shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.icDone).performClick();
        // Done without any crop keeps the full 360 pixel height.
        assertEquals(360, SplashActivity.sourceBitmap.getHeight());

        // Granted ahead of time so the eraser does not stop at the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity eraser = Robolectric.buildActivity(MainActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        eraser.findViewById(R.id.buttonDone).performClick();
        // Done finishes after the looper runs, so the test polls for the start with code 111. Peek
        // leaves that start queued for the next read.
        assertTrue(waitFor(() -> shadowOf(eraser).peekNextStartedActivityForResult().requestCode == 111));
        // The transparent border is trimmed off, leaving the 100×100 red square from photo(true).
        assertEquals(100, MainActivity.sourceBitmap.getWidth());
        assertEquals(100, MainActivity.sourceBitmap.getHeight());

        Intent editIntent = shadowOf(eraser).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.btnSave).performClick();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cut Out").listFiles();
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(100, png.getWidth());
        // (50, 50) is the middle of the trimmed square, which stays fully opaque red in the saved
        // file.
        assertEquals(Color.RED, png.getPixel(50, 50));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // RESULT_OK from the edit screen closes the eraser as well.
        shadowOf(eraser).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void aRatioCropOfTheTurnedPhotoOpensTheEraser() {
        // Turning right makes the 200×100 photo 100 wide and 200 high. A 3:4 crop of width 100
        // gives a height of 100·4/3 = 133.33, and the test expects 133.
        SplashActivity.sourceBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        CropActivity crop = Robolectric.setupActivity(CropActivity.class);
        crop.findViewById(R.id.icRotateRight).performClick();
        crop.findViewById(R.id.button3_4).performClick();
        crop.findViewById(R.id.icDone).performClick();
        assertEquals(100, SplashActivity.sourceBitmap.getWidth());
        assertEquals(133, SplashActivity.sourceBitmap.getHeight());
        assertEquals(MainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBrushErasesUnderTheOffsetCircleOnly() {
        MainActivity eraser = eraser();
        // The spot erased is 250 pixels above the finger, at (100, 50). The finger's own point and
        // a spot 100 pixels to the right stay opaque.
        stroke(eraser, 100, 300);
        assertEquals(0, alpha(eraser, 100, 50));
        assertEquals(255, alpha(eraser, 100, 300));
        assertEquals(255, alpha(eraser, 200, 50));
    }

    @Test
    public void undoGoesBackOneStrokeAndRedoForward() {
        MainActivity eraser = eraser();
        // Each stroke erases a spot at the same x, up at y = 50, so the two strokes can be told
        // apart.
        stroke(eraser, 60, 300);
        stroke(eraser, 220, 300);
        eraser.findViewById(R.id.buttonUndo).performClick();
        assertEquals(0, alpha(eraser, 60, 50));
        assertEquals(255, alpha(eraser, 220, 50));
        eraser.findViewById(R.id.buttonRedo).performClick();
        assertEquals(0, alpha(eraser, 220, 50));

        // a stroke after an undo drops the undone step: undo then goes back to before that stroke
        eraser.findViewById(R.id.buttonUndo).performClick();
        stroke(eraser, 140, 300);
        eraser.findViewById(R.id.buttonUndo).performClick();
        // After undo, the stroke at 60 remains, the stroke at 140 is gone, and the stroke at 220
        // does not come back.
        assertEquals(0, alpha(eraser, 60, 50));
        assertEquals(255, alpha(eraser, 140, 50));
        assertEquals(255, alpha(eraser, 220, 50));
    }

    @Test
    @Config(qualifiers = "w1200dp-h1600dp")
    public void onAScreenWiderThan1080PixelsTheWholePhotoFitsTheHalfWidthEraser() {
        Bitmap photo = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        canvas.clipRect(300, 0, 400, 500);
        canvas.drawColor(Color.BLUE);
        SplashActivity.sourceBitmap = photo;
        MainActivity eraser = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Color.BLUE, eraser.editView.maskBitmap.getPixel(595, 10));
    }

    @Test
    public void aRefusedStoragePermissionAsksAgainOrLeaves() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        MainActivity eraser = eraser();
        // The rationale flag decides which dialog appears: true offers to ask again, and its
        // negative button closes the eraser.
        shadowOf(eraser.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        eraser.onRequestPermissionsResult(1, permissions, refused);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(eraser.getMainLooper()).idle();
        assertTrue(eraser.isFinishing());

        MainActivity second = eraser();
        // With no rationale, the dialog's positive button opens this app's settings page and also
        // closes the eraser.
        shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        second.onRequestPermissionsResult(1, permissions, refused);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(second.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(second).getNextStartedActivity().getAction());
        assertTrue(second.isFinishing());
    }
}
