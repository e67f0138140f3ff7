/*
 * Lists the backend's pay channels and items and starts payment for the item the player taps. init
 * shows the user and role and sends two requests. requestSuccess fills the channel list from the
 * reply of request type 701 and the item list from any other reply, and preselects the first
 * channel. choose records the current channel, which pay reads to send the tapped item either to
 * PayMainServices or back to the game as a web pay item. The intent's params supply extend_data
 * and level.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gd.core.GData;
import com.gd.platform.action.GDPayAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.pay.billingv3.service.PayMainServices;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDGpPayItem;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.util.GDResultCode;
import com.gd.sdk.util.GDUtil;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pay screen: the backend's pay channels and items for the logged-in user and role. Picking an
 * item pays it through the chosen channel: Google Play (pmtty 3) by PayMainServices, a web
 * channel (pmtty 2) on its page in GdWPActivity (result 28 with the GDGpPayItem). Closing reports
 * result 3 "cancel".
 */
public class GdPayActivity extends GDBaseActivity {
    private TextView gd_pay_user;
    private TextView gd_pay_rolename;
    private TextView gd_pay_type_name;
    private ListView gd_pay_type;
    private ListView gd_pay_list;
    private Button gd_header_close;
    private GDPayAction payAction;
    /**
     * The launch params; pay reads extend_data and level from them, and a missing key gives null.
     */
    private HashMap<String, String> params;
    private JSONArray channels;
    private JSONArray items;
    /**
     * Set to the first channel of the channel reply, then changed by each tap on the channel list.
     */
    private JSONObject channel;

    @SuppressWarnings("unchecked")
    @Override
    public void init() {
        // Unchecked cast: the extra must be a HashMap of String to String.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("PROXY_INTENT_DATA");
        GDInfoUser user = GDLib.getInstance().getUserInfo(this);
        GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(this, user.getUserid());
        gd_pay_user.setText(String.format(ResLoader.getString(this, "gd_pay_user"), user.getShowname()));
        gd_pay_rolename.setText(String.format(ResLoader.getString(this, "gd_pay_rolename"), role.getRoleName()));
        // Both requests start here; requestSuccess tells their replies apart by request type, in
        // whatever order they arrive.
        payAction.getPayList(role.getRoleId(), GDSDK.sServerCode);
        payAction.getItemList();
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_close);
        gd_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position matches the array index, because each adapter is built from its
                // array in order.
                choose(channels.getJSONObject(position));
            }
        });
        gd_pay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pay(items.getJSONObject(position).getString("proItemid"));
            }
        });
    }

    @Override
    public void requestSuccess(GData gData) {
        // A code other than 1000 shows the message and leaves both lists as they are.
        if ((Integer) gData.getData().get("code") != 1000) {
            GDToast.showToast(this, gData.getMessage());
            return;
        }
        List<String> names = new ArrayList<>();
        if (gData.getRequestType() == 701) {
            channels = (JSONArray) gData.getData().get("data");
            for (int i = 0; i < channels.size(); i++) {
                names.add(channels.getJSONObject(i).getString("name"));
            }
            gd_pay_type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            // The first channel becomes the default, so items tapped before any channel tap are
            // paid through channels[0].
            choose(channels.getJSONObject(0));
        } else {
            items = (JSONArray) gData.getData().get("data");
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Each row shows name, currency and amount, e.g. "Gems  USD 0.99".
                names.add(item.getString("name") + "  " + item.getString("currency") + " " + item.getString("amount"));
            }
            gd_pay_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }
    }

    private void choose(JSONObject channel) {
        this.channel = channel;
        gd_pay_type_name.setText(channel.getString("name"));
    }

    private void pay(String proItemid) {
        // Only pmtty 3 goes to PayMainServices; every other value becomes a web pay item.
        if (channel.getIntValue("pmtty") == 3) {
            HashMap<String, String> data = new HashMap<>();
            data.put("proItemid", proItemid);
            data.put("extend_data", params.get("extend_data"));
            Intent intent = new Intent(this, PayMainServices.class);
            Bundle bundle = new Bundle();
            // PayMainServices receives the item id and extend_data under PROXY_INTENT_DATA.
            bundle.putSerializable("PROXY_INTENT_DATA", data);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            GDGpPayItem payItem = new GDGpPayItem();
            payItem.pmtty = channel.getIntValue("pmtty");
            // The web pay URL is built from the item id and the launch params' level and
            // extend_data.
            payItem.pmttrdlk = GDUtil.getWebPayUrl(this, proItemid, params.get("level"), params.get("extend_data"));
            payItem.setGameItemId(proItemid);
            handlerCallback(GDResultCode.SINGLE_PAY_WEB, JSON.toJSONString(payItem));
        }
        // Runs after either route, so the screen closes as soon as an item is chosen.
        finish();
    }

    @Override
    public void requestFail(GData gData) {
        GDToast.showToast(this, gData.getMessage());
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view registered for clicks here, so any click reports a
        // cancel.
        handlerCallback(GDResultCode.PAY, "cancel");
        finish();
    }
}
