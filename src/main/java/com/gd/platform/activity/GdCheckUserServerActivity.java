/*
 * Checks a server code for the logged-in user at the backend and returns one CHECK_SERVER result
 * to the game. init reads the launch params, records whether isControlByGame is present and starts
 * the check. Both request callbacks end either in that result or in fail. The flag set in init
 * decides the shape of every later answer: a JSON envelope with isSuccess, or the bare server JSON
 * with a dialog on failure.
 */
package com.gd.platform.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.core.GData;
import com.gd.platform.action.GDServerAction;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDResultCode;

import java.util.HashMap;

/**
 * Headless: checks the game's serverCode at the backend for the logged-in user and ends with
 * result 8, in the game-controlled form when the params hold isControlByGame, else as the Server
 * itself; a server that cannot be entered is then shown to the player.
 */
public class GdCheckUserServerActivity extends GDBaseActivity {
    private GDServerAction mServerAction;
    /**
     * Set from the mere presence of the key, so even a false value in the params selects the
     * game-controlled envelope.
     */
    private boolean isControlByGame;

    @Override
    public void init() {
        // The params arrive as a Serializable HashMap under PROXY_INTENT_DATA, and serverCode is
        // read from it as a String.
        HashMap params = (HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        isControlByGame = params.containsKey("isControlByGame");
        mServerAction.checkServer((String) params.get("serverCode"));
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData gData) {
        // Any reply code other than 1000 takes the same path as a failed request.
        if ((Integer) gData.getData().get("code") != 1000) {
            fail(gData.getMessage());
            return;
        }
        // The server entry is serialized to a string before it goes into the envelope, so it is
        // nested as an escaped string, not as an object, e.g.
        // {"isControlByGame":true,"isSuccess":true,"server":"{...}"}.
        String server = JSON.toJSONString(gData.getData().get("server"));
        if (isControlByGame) {
            JSONObject result = new JSONObject();
            result.put("isControlByGame", true);
            result.put("isSuccess", true);
            result.put("server", server);
            server = result.toJSONString();
        }
        handlerCallback(GDResultCode.CHECK_SERVER, server);
        finish();
    }

    @Override
    public void requestFail(GData gData) {
        fail(gData.getMessage());
    }

    /**
     * In game-controlled mode the failure is returned at once with failMsg. Otherwise no result is
     * sent, and the activity stays open behind a tip until the player presses OK.
     */
    private void fail(String message) {
        if (isControlByGame) {
            JSONObject result = new JSONObject();
            result.put("isControlByGame", true);
            result.put("isSuccess", false);
            result.put("failMsg", message);
            handlerCallback(GDResultCode.CHECK_SERVER, result.toJSONString());
            finish();
            return;
        }
        new GDTip(this).setMessageStr(message).setOnSingleListener("gd_ok", new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                // Resets the flag held on the GDApiCallUtil singleton, because this path finishes
                // without any CHECK_SERVER callback.
                GDApiCallUtil.getInstance().isCheckServerCall = false;
                finish();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
    }
}
