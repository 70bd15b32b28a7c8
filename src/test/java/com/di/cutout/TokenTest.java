package com.di.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.di.cutout.parser.TokenService;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TokenTest extends WithBackend {

    @Test
    public void newTokenIsPostedToTheBackend() throws Exception {
        Robolectric.buildService(TokenService.class).create().get().onNewToken("device-token-1");
        // Posting is asynchronous, so wait until the backend records a form.
        assertTrue(waitFor(() -> !backend.registrations.isEmpty()));
        Map<String, String> form = backend.registrations.get(0);
        // The form carries app_id 328 and the token unchanged.
        assertEquals("328", form.get("app_id"));
        assertEquals("device-token-1", form.get("device_token"));
    }
}
