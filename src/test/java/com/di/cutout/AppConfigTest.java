/*
 * Checks that AppConfig.collectImages gathers the two 2000 byte images while dropping the 100 byte
 * image and the text file. The expected list is built by inserting each match at the front in
 * listFiles order, so the test holds whatever order the file system lists them in.
 */
package com.di.cutout;

import static org.junit.Assert.assertEquals;

import com.di.cutout.parser.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void collectsLargeImagesLastEntryFirst() throws Exception {
        Files.write(folder.newFile("big.png").toPath(), new byte[2000]);
        Files.write(folder.newFile("big.jpg").toPath(), new byte[2000]);
        Files.write(folder.newFile("small.png").toPath(), new byte[100]);
        Files.write(folder.newFile("notes.txt").toPath(), new byte[2000]);
        List<String> expected = new ArrayList<>();
        for (File file : folder.getRoot().listFiles()) {
            if (file.getName().startsWith("big")) {
                expected.add(0, file.toString());
            }
        }
        // imagePaths is static, so clearing it keeps paths from other runs out of the comparison.
        AppConfig.imagePaths.clear();
        AppConfig.collectImages(folder.getRoot());
        assertEquals(expected, AppConfig.imagePaths);
    }
}
