/*
 * Broadcast receiver that forwards every broadcast it receives to the Context given at
 * construction. A SplashActivity gets onNetworkChanged and a BackActivity gets showExitContent.
 * The intent is not inspected, and an instance built with the no-argument constructor does
 * nothing.
 */
package com.di.cutout.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.di.cutout.Activity.BackActivity;
import com.di.cutout.Activity.SplashActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
	Context context;
	public NetworkChangeReceiver() {

	}

	public NetworkChangeReceiver(Context context) {

		this.context = context;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (this.context instanceof SplashActivity) {
			((SplashActivity) this.context).onNetworkChanged();
		} else if (this.context instanceof BackActivity) {
			((BackActivity) this.context).showExitContent();
		}

	}
}
