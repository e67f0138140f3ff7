/*
 * Turns the bind screen into a member center. It reuses GdNewBindActivity's view setup, bind flow
 * and binding record, and adds a user line, the list of bound accounts and a logout button. It
 * changes the outcome by overriding the hooks the parent calls: getTypes offers every configured
 * type whatever the intent holds, nothingToBind keeps the screen open, and bound and close report
 * LOGIN_BIND and LOGOUT instead of NEW_BIND.
 */
package com.gd.platform.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.platform.app.GDApp;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.GDResultCode;
import com.gd.utils.ResLoader;

import java.util.Collections;
import java.util.List;

/**
 * The member center: the logged-in user and the accounts bound to it, the bind center's offer of
 * every configured type not yet bound (a bind ends with result 21, bindType), logout (result 7
 * "logout") and close (result 7 "close").
 */
public class GdMemberCenterActivity extends GdNewBindActivity {
    private TextView gd_member_name;
    private TextView gd_member_bound;
    private View gd_member_logout;

    @Override
    public void init() {
        // The parent's init loads record and hides bound types, so it must run before record is
        // read below.
        super.init();
        GDInfoUser user = GDLib.getInstance().getUserInfo(this);
        gd_member_name.setText(String.format(ResLoader.getString(this, "gd_member_user"), user.getShowname(), user.getUserid()));
        StringBuilder bound = new StringBuilder();
        for (String type : TYPES) {
            String name = boundName(record, type);
            if (name != null) {
                // Each bound type adds a line such as "fb: name". trim removes the last newline,
                // and with nothing bound the text is empty.
                bound.append(type).append(": ").append(name).append('\n');
            }
        }
        gd_member_bound.setText(bound.toString().trim());
    }

    @Override
    protected List<String> getTypes() {
        return configuredTypes(this);
    }

    @Override
    protected void nothingToBind() {
    }

    @Override
    protected void bound(String type) {
        handlerCallback(GDResultCode.LOGIN_BIND, JSON.toJSONString(Collections.singletonMap("bindType", type)));
        finish();
    }

    @Override
    protected void close() {
        handlerCallback(GDResultCode.LOGOUT, "close");
        finish();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        setOnClick(gd_member_logout);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_member_logout) {
            GDApp.logoutSdk(this);
            handlerCallback(GDResultCode.LOGOUT, "logout");
            finish();
        } else {
            // Every other view, including the bind buttons and close, is handled by the parent,
            // which calls back into the overridden hooks.
            super.onClick(v);
        }
    }
}
