package com.gd.sdk.action;

import android.content.Context;

import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.GDGetAdsSettingSP;

import java.util.HashMap;

/**
 * Asks the server's ads config whether the ads tip may be shown, and keeps the answer for
 * GDSDK.valvivikAdsTipWithCompletion.
 */
public class GDGetAdsConfigAction extends GDBaseAction {

    public GDGetAdsConfigAction(Context context) {
        super(context);
    }

    public void getAdsConfig() {
        post(401, GDConfig.GD_GET_ADS_CONFIG, new HashMap<String, String>(), (reply, result) ->
                new GDGetAdsSettingSP(context).setIsShowTip(reply.getJSONObject("data").getIntValue("isShowTip") == 1));
    }
}
