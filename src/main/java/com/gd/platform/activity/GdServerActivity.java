/*
 * Asks the backend for the server list on start, shows it, and saves the tapped server for the
 * user. Both replies come to requestSuccess: type 601 fills the list and keeps the array in
 * servers, so list positions match array indices, and any other type is the save reply, which
 * returns the saved server and closes. The isServerListCall flag is cleared whenever the screen is
 * destroyed.
 */
package com.gd.platform.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gd.core.GData;
import com.gd.platform.action.GDServerAction;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDResultCode;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The server list: the backend's servers; the one the player picks is saved for the user and
 * returned as result 2 (Server JSON). Closing returns nothing.
 */
public class GdServerActivity extends GDBaseActivity {
    private ListView server_list;
    private Button gd_header_close;
    private GDServerAction mServerAction;
    /**
     * The last list reply; item clicks index into it by position, so it must keep the adapter's
     * order.
     */
    private JSONArray servers;

    @Override
    public void init() {
        mServerAction.getServerList();
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_close);
        server_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the picked server's code; the save reply comes back to requestSuccess.
                mServerAction.saveServer(servers.getJSONObject(position).getString("servercode"));
            }
        });
    }

    @Override
    public void requestSuccess(GData gData) {
        // Any code other than 1000 toasts and keeps the screen open, for the list and the save
        // reply alike.
        if ((Integer) gData.getData().get("code") != 1000) {
            GDToast.showToast(this, gData.getMessage());
            return;
        }
        if (gData.getRequestType() == 601) {
            servers = (JSONArray) gData.getData().get("data");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < servers.size(); i++) {
                JSONObject server = servers.getJSONObject(i);
                String state = server.getString("state");
                // Open servers show their name alone; a state s adds the string gd_server_s,
                // giving "name (label)".
                names.add("open".equals(state) ? server.getString("servername")
                        : server.getString("servername") + " (" + ResLoader.getString(this, "gd_server_" + state) + ")");
            }
            server_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        } else {
            // The save reply's server object goes back as CHANGE_SERVER before the screen closes.
            handlerCallback(GDResultCode.CHANGE_SERVER, JSON.toJSONString(gData.getData().get("server")));
            finish();
        }
    }

    @Override
    public void requestFail(GData gData) {
        GDToast.showToast(this, gData.getMessage());
    }

    @Override
    public void onClick(View v) {
        // Only the close button is bound, so a click closes without a result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, whether a server was picked or not.
        GDApiCallUtil.getInstance().isServerListCall = false;
    }
}
