/*
 * Fetches the current Facebook user's friends through an asynchronous Graph API request and
 * returns them to the game as one FACEBOOK_FRI_LIST result, then finishes. init parses an optional
 * GDGetFBFriendsMode, picks the graph path from its friends type and asks only for id, name and
 * picture. The callback turns each entry of the reply's data array into a GDFBFriend and
 * serializes the whole list.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.util.GDResultCode;

import java.util.ArrayList;
import java.util.List;

public class GdFacebookGetInvitableFriActivity extends GDBaseActivity {

    @Override
    public void init() {
        String data = getIntent().getStringExtra("PROXY_INTENT_DATA");
        // With no intent data a default-constructed mode is used. Only FriendsType.PLAYING reads
        // /me/friends; any other type reads /me/invitable_friends.
        GDGetFBFriendsMode mode = data == null ? new GDGetFBFriendsMode() : JSON.parseObject(data, GDGetFBFriendsMode.class);
        String graphPath = mode.getFriendsType() == GDGetFBFriendsMode.FriendsType.PLAYING ? "/me/friends" : "/me/invitable_friends";
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), graphPath, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // Errors are sent as a plain string prefixed with "fail:", while a success is a
                // JSON array, so the two result shapes differ.
                if (response.getError() != null) {
                    handlerCallback(GDResultCode.FACEBOOK_FRI_LIST, "fail:" + response.getError().getErrorMessage());
                } else {
                    JSONArray items = JSON.parseObject(response.getJSONObject().toString()).getJSONArray("data");
                    List<GDFBFriend> friends = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        GDFBFriend friend = new GDFBFriend();
                        friend.setId(item.getString("id"));
                        friend.setName(item.getString("name"));
                        // The URL is read from picture.data.url, the nesting the picture field
                        // requested below is parsed as.
                        friend.setPicture(item.getJSONObject("picture").getJSONObject("data").getString("url"));
                        friends.add(friend);
                    }
                    handlerCallback(GDResultCode.FACEBOOK_FRI_LIST, JSON.toJSONString(friends));
                }
                // Runs after either branch, so the activity finishes only once a result has been
                // sent.
                finish();
            }
        });
        Bundle parameters = new Bundle();
        // Restricts the reply to the three fields the loop reads.
        parameters.putString("fields", "id,name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData gData) {
    }

    @Override
    public void requestFail(GData gData) {
    }

    @Override
    public void onClick(View v) {
    }
}
