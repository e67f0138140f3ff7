/*
 * Sends the current Facebook profile's 200x200 picture URL and name to the game as a JSON map
 * under FACEBOOK_PIC_URL, then finishes at once.
 */
package com.gd.platform.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.Profile;
import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDResultCode;

import java.util.HashMap;

public class GdFacebookGetPicUrlActivity extends GDBaseActivity {

    @Override
    public void init() {
        HashMap<String, Object> map = new HashMap<>();
        Profile profile = Profile.getCurrentProfile();
        // With no current profile the map stays empty and "{}" is still sent, so the caller always
        // gets a result.
        if (profile != null) {
            map.put("picture_url", profile.getProfilePictureUri(200, 200).toString());
            map.put("nick_name", profile.getName());
        }
        handlerCallback(GDResultCode.FACEBOOK_PIC_URL, JSON.toJSONString(map));
        finish();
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
