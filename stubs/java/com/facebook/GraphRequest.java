// Stand-in for the Facebook SDK's GraphRequest (not available from Maven Central); plain: answers the friend edges of the signed-in stand-in user from the friends a test gives it.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    // The signed-in stand-in user's friends: those who play this game (/me/friends) and those who could be invited (/me/invitable_friends).
    public static final List<Profile> FRIENDS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Profile> INVITABLE_FRIENDS = Collections.synchronizedList(new ArrayList<>());
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(respond()));
    }

    private GraphResponse respond() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        }
        List<Object> data = new ArrayList<>();
        for (Profile friend : new ArrayList<>(graphPath.equals("/me/friends") ? FRIENDS : INVITABLE_FRIENDS)) {
            data.add(Map.of("id", friend.getId(), "name", friend.getName(),
                    "picture", Map.of("data", Map.of("url", friend.getProfilePictureUri(100, 100).toString()))));
        }
        return new GraphResponse(new JSONObject(Map.of("data", new JSONArray(data))), null);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
