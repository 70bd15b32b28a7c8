/*
 * Shows the picture held in MainActivity.sourceBitmap and, when Save is tapped, writes it as a PNG
 * into a folder named by AppConfig.appName under the shared Pictures directory, then closes with
 * RESULT_OK; the back icon closes without a result.
 */
package com.di.cutout.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.di.cutout.R;
import com.di.cutout.parser.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

public class EditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ((ImageView) findViewById(R.id.ivCutout)).setImageBitmap(MainActivity.sourceBitmap);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    private void saveImage() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.appName);
        // If the folder cannot be made, opening the file below fails and the catch shows the error
        // toast.
        dir.mkdirs();
        // The millisecond clock gives each save its own name, such as CutOut_1234.png.
        File file = new File(dir, "CutOut_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            MainActivity.sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
            // The screen stays open with no result set, so the caller does not treat the save as
            // done.
            return;
        }
        Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }
}
