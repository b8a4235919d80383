package com.norvolor.server;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The local server over HTTP, as api.ApiClient talks to it.
 */
public class LocalServerTest {

    @Before
    public void setUp() {
        LocalServer.reset();
    }

    @Test
    public void signedOutWriteIsRefusedAndSignedInOneIsStoredOnce() throws Exception {
        String review = "{\"story_id\": \"s3\", \"star\": \"4\", \"comment\": \"Hay\"}";
        assertEquals(401, call("PUT", "storyreviews/story", review, null).getInt("code"));
        assertEquals(401, call("PUT", "auth/google", "{\"token\": \"minhanh\", \"name\": \"A\"}", null).getInt("code"));

        JSONObject user = call("PUT", "auth/google", "{\"token\": \"google:minhanh\", \"name\": \"A\"}", null)
                .getJSONObject("data");
        String token = user.getString("access_token");
        assertEquals(200, call("PUT", "storyreviews/story", review, token).getInt("code"));
        assertEquals("maximum_review_error", call("PUT", "storyreviews/story", review, token).getString("error_code"));
        JSONObject story = call("GET", "stories/s3/detail", null, token).getJSONObject("data");
        assertEquals(2, story.getInt("review_count"));

        call("PUT", "users/logout", null, token);
        assertEquals(401, call("PUT", "storyreviews/story", review, token).getInt("code"));
        LocalServer.reset();
        assertEquals(1, call("GET", "stories/s3/detail", null, null).getJSONObject("data").getInt("review_count"));
    }

    /** The reply's JSON with the HTTP status added as "code". */
    private static JSONObject call(String method, String path, String body, String token) throws IOException, org.json.JSONException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(LocalServer.BASE + "api/" + path).toURL().openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("Authorization", token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).put("code", code);
        }
    }
}
