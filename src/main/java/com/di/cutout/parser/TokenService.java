package com.di.cutout.parser;

import com.google.firebase.messaging.FirebaseMessagingService;

public class TokenService extends FirebaseMessagingService {

	// Called by the push service with a new device token
	@Override
	public void onNewToken(String token) {
		// TokenTest shows this posts app_id and device_token to the backend.
		new TokenRegistrationTask(this).execute(token);
	}
}
