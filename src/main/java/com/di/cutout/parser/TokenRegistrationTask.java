/*
 * Posts the device token and app id as a URL-encoded form to a fixed backend path on a background
 * thread. It then reads the response body into a string and parses it as JSON. The HTTP status and
 * the parsed JSON are kept in fields; the task returns no result. Each failure just ends the work
 * after at most a log line. Run it with execute(token): doInBackground hands the params to
 * register, and onPostExecute delegates to onRegistered.
 */
package com.di.cutout.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenRegistrationTask extends AsyncTask<String, Void, Void> {
	Context context;
	InputStream responseStream;
	JSONObject responseJson;
	private String serverUrl = AppConfig.baseUrl + "/Gstore/photo_editor_solution";

	int statusCode;

	public TokenRegistrationTask(Context context) {
		this.context = context;
	}
	/**
	 * Expects the token as params[0]; that index is read before either try block.
	 */
	protected Void register(String... params) {
		String genToken = params[0];
		Log.i("Token", "Registering device token");

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(serverUrl);

		HttpResponse response;
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();

			postData.add(new BasicNameValuePair("app_id", AppConfig.appId));

			postData.add(new BasicNameValuePair("device_token", genToken));
			httppost.setEntity(new UrlEncodedFormEntity(postData));
			response = httpClient.execute(httppost);
			// statusCode is kept even if reading or parsing the body fails afterwards.
			statusCode = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			Log.e("Fail 1", e.toString());
			return null;

		}

		try {

			HttpEntity entity = response.getEntity();
			responseStream = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(responseStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				System.out.println(sb);
			}
			responseStream.close();
			// A body that is not a JSON object throws here, and the catch returns with
			// responseJson left unset.
			responseJson = new JSONObject(sb.toString());

		} catch (Exception e) {

			return null;
		}
		return null;
	}

	protected void onRegistered(Void result) {
		// Calls the base AsyncTask.onPostExecute, which does nothing by default.
		super.onPostExecute(result);
	}

	/**
	 * Async Register Device Task
	 **/
	@Override
	protected Void doInBackground(String... params) {
		return register(params);
	}

	@Override
	protected void onPostExecute(Void result) {

		onRegistered(result);
	}
}
