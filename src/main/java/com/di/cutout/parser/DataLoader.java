/*
 * Fetches lists of applications from the backend with Volley and delivers them to the Context
 * passed in, which is cast to DataCallback. Both fetch methods build baseUrl + path + "/" + appId
 * and send a GET. They cache the raw body in ConfigStore, parse its "data" array with parseApps
 * and pass the list to onSplashApps or onExitApps. Any failure is reported as a null list instead.
 * The splash fetch also copies the privacy and ac links into AppConfig.
 */
package com.di.cutout.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataLoader {
	private ConfigStore prefs;
	/**
	 * The Context given to either fetch method is cast to this interface before every callback, so
	 * that Context must implement it.
	 */
	public interface DataCallback {
		public void onSplashApps(ArrayList<AppInfo> appList);

		public void onExitApps(ArrayList<AppInfo> appList);
	}
	DataCallback listener;
	/**
	 * Requires all three string keys in every element. A single bad element makes the whole result
	 * null rather than a shorter list: for two entries where the second lacks "icon_link", the
	 * result is null. An empty array gives an empty list.
	 */
	public ArrayList<AppInfo> parseApps(JSONArray jsonArray) {

		ArrayList<AppInfo> app_list = new ArrayList<>();
		try {
			// Parsing json array response
			// loop through each json object
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject appObject = jsonArray.getJSONObject(i);

				AppInfo item = new AppInfo();
				item.setApplicationName(appObject.getString("application_name"));
				item.setApplicationLink(appObject.getString("application_link"));
				item.setIconLink(appObject.getString("icon_link"));

				// adding app info to array list
				app_list.add(item);
			}

		} catch (Exception e) {
			app_list = null;
		}
		return app_list;
	}

	public void fetchSplashApps(final Context context, String path) {

		prefs = ConfigStore.getInstance(context);

		try {
			RequestQueue queue = Volley.newRequestQueue(context);
			// With path "/app_link/photo_editor_splash" this yields baseUrl +
			// "/app_link/photo_editor_splash/328".
			String url = AppConfig.baseUrl + path + "/" + AppConfig.appId;

			JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						Log.e("reponse v splash", response.toString());
						// The raw body is cached under "splash1_json" before any field is read, so
						// it is stored even when parsing then fails.
						prefs.putPreference("splash1_json", response.toString());

						if (response != null) {

							// getString throws when either link is absent, so "data" is not read
							// and the catch reports null.
							AppConfig.privacyLink = response.getString("privacy_link");
							AppConfig.acLink = response.getString("ac_link");

							// getJSONArray throws for a missing or non-array "data", which also
							// ends in the catch and a null callback.
							JSONArray jsonArray = response.getJSONArray("data");
							if (jsonArray != null) {
								listener = (DataCallback) context;
								// parseApps can itself return null, so the callback sees null for
								// both network and parse failures.
								listener.onSplashApps(parseApps(jsonArray));
							}
						}
						else {
							listener = (DataCallback) context;
							listener.onSplashApps(null);
						}
					} catch (Exception je) {
						je.printStackTrace();
						listener = (DataCallback) context;
						listener.onSplashApps(null);
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Error", "Error: " + error.getMessage());
					listener = (DataCallback) context;
					listener.onSplashApps(null);
				}
			}

			);
			// The request is only queued here. The callback runs later, after this method has
			// returned.
			queue.add(jsonobj);

		} catch (Exception e) {
			// Setup failures report null right away, before this method returns.
			e.printStackTrace();
			listener = (DataCallback) context;
			listener.onSplashApps(null);
		}
	}
	/**
	 * Same flow as fetchSplashApps, with three differences: the body is cached under "exit_json",
	 * no link fields are read, and results go to onExitApps.
	 */
	public void fetchExitApps(final Context context, String path) {

		prefs = ConfigStore.getInstance(context);
		try {
			RequestQueue queue = Volley.newRequestQueue(context);
			String url = AppConfig.baseUrl + path + "/" + AppConfig.appId;

			JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						Log.e("reponse v exit", response.toString());

						if (response != null) {
							prefs.putPreference("exit_json", response.toString());
							JSONArray jsonArray = response.getJSONArray("data");
							if (jsonArray != null) {
								listener = (DataCallback) context;
								listener.onExitApps(parseApps(jsonArray));
							}
						} else {
							listener = (DataCallback) context;
							listener.onExitApps(null);
						}
					} catch (Exception je) {
						je.printStackTrace();
						listener = (DataCallback) context;
						listener.onExitApps(null);
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Error", "Error: " + error.getMessage());
					listener = (DataCallback) context;
					listener.onExitApps(null);
				}
			}

			);
			queue.add(jsonobj);

		} catch (Exception e) {
			e.printStackTrace();
			listener = (DataCallback) context;
			listener.onExitApps(null);
		}
	}

}
