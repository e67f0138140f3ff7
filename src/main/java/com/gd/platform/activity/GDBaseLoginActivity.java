package com.gd.platform.activity;

import com.gd.core.GData;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.dto.User;

import java.util.List;

public abstract class GDBaseLoginActivity extends GDBaseActivity {
    protected User mUser;

    public boolean isOpenSdk() {
        return false;
    }

    protected void extracted(GData gData) {
    }

    protected abstract GDAccountAction getAccountAction();

    protected abstract List<GDBindingAccount> getBindList();
}
