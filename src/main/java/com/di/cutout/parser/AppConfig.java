/*
 * Holds process-wide static settings and shared state: the backend base address and app id that
 * DataLoader and TokenRegistrationTask join into request URLs, the policy links filled in by a
 * splash fetch, a connectivity check and an image-folder scanner. Every field is static and
 * mutable, so a value set by one caller is seen by every other. For example, privacyLink is set
 * after a splash response and is then visible to all code in the process.
 */
package com.di.cutout.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class AppConfig {

	public static ArrayList<AppInfo> splashApps = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> exitApps = new ArrayList<AppInfo>();

	// Application id sent to the backend
	public static String appId = "328";
	// server url
	public static String baseUrl = "http://appvendor.example/backend/service";

	// App links end points
	public static String splashPath = "/app_link/photo_editor_splash";
	public static String exitPath = "/app_link/photo_editor_exit";

	public static String appName = "Cut Out";

	public static String appTitle = "Cut Out";
	public static String storeUrl = "https://play.google.com/store/apps/details?id=com.di.cutout";
	/**
	 * Both stay null until DataLoader.fetchSplashApps copies them out of a successful splash
	 * response.
	 */
	public static String privacyLink;
	public static String acLink;

	/**
	 * Returns false when there is no active network, rather than dereferencing null. Otherwise it
	 * returns whether that network reports itself connected.
	 */
	public static Boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// Paths of the image files found by collectImages
	public static ArrayList<String> imagePaths = new ArrayList<String>();

	// Adds the paths of image files larger than 1 KB in the folder, walking it from the last entry
	public static void collectImages(File parentDir) {

		// listFiles returns null when parentDir is not a readable directory, which the else branch
		// reports.
		File[] files = parentDir.listFiles();
		if (files != null) {
			for (int i = files.length - 1; i >= 0; i--) {

				String imagePath = files[i].toString();
				File imageFile = files[i];
				Log.d(imageFile.length() + "", imageFile.length() + "");
				// The size test is strict, so a file of exactly 1024 bytes is skipped. The
				// extension test is a case-sensitive substring match on the full path, so
				// "a.jpg.bak" is added but "a.JPG" is not.
				if (imageFile.length() > 1024) {
					if (imageFile.toString().contains(".jpg")
							|| imageFile.toString().contains(".png")
							|| imageFile.toString().contains(".jpeg")) {
						// The list is never cleared here, so scanning the same folder twice adds
						// each path twice.
						imagePaths.add(imagePath);
					}
				} else {
					// Small files are only logged; nothing is removed.
					Log.i("Invalid Image", "Delete Image");
				}
				System.out.println(imagePath);
			}
		} else
			System.out.println("Empty Folder");

	}
}
