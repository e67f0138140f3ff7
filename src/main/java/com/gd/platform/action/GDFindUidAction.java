/*
 * Sends a guest uid and its random password to the server for checking, and answers observers as
 * request type 209.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;

import java.util.HashMap;

/**
 * Checks a guest account's uid and password (request type 209).
 */
public class GDFindUidAction extends GDBaseAction {

    public GDFindUidAction(Context context) {
        super(context);
    }

    public void checkUid(String uid, String randPwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("randPwd", randPwd);
        // No parser, so observers get only the code, the message and the raw data.
        post(209, GDConfig.GD_CHECK_UID, params, null);
    }
}
