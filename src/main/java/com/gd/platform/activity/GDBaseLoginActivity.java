package com.gd.platform.activity;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDLoginInfo;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.tapdb.GDTapDB;

import java.util.List;

/**
 * The base of the login screens: completeLogin(GData) completes a login from a login action's
 * reply (the user kept, its login and binding records saved, TapDB told) and hands the GDLoginInfo
 * JSON to the screen's callbackHandle.
 */
public abstract class GDBaseLoginActivity extends GDBaseActivity {
    protected User mUser;

    /** Whether mUser logs in on this device for the first time (no login record of it yet). */
    public boolean isOpenSdk() {
        for (GDUserRecordInfo record : GDAppInfo.getInstance().getUserRecord(this)) {
            if (mUser.getUserId().equals(record.getUserId())) {
                return false;
            }
        }
        return true;
    }

    protected void completeLogin(GData gData) {
        GDInfoUser infoUser = (GDInfoUser) gData.getData().get("infoUser");
        GDLib.getInstance().saveUserInfo(this, infoUser);

        GDUserRecordInfo record = new GDUserRecordInfo();
        record.setUserId(infoUser.getUserid());
        record.setUserName(infoUser.getShowname());
        record.setUserSessionid(infoUser.getSessionid());
        record.setUserLoginType(infoUser.getLoginType());
        record.setThirdType(infoUser.getThirdType());
        GDAppInfo.getInstance().saveUserRecord(this, record);

        GDBindingUserRecord binding = new GDBindingUserRecord();
        binding.setUserId(infoUser.getUserid());
        @SuppressWarnings("unchecked")
        List<GDBindingUserAccountInfo> bindList = (List<GDBindingUserAccountInfo>) gData.getData().get("bindList");
        for (GDBindingUserAccountInfo account : bindList) {
            setBinding(binding, account.getSitecode(), account.getUsername());
        }
        new GDBindingUserRecordDb(this).save(binding);

        GDTapDB.setUserId(infoUser.getUserid());

        GDLoginInfo loginInfo = new GDLoginInfo();
        loginInfo.setUser(mUser);
        loginInfo.setServer((Server) gData.getData().get("server"));
        callbackHandle(JSON.toJSONString(loginInfo));
    }

    /** Marks the account of that site code bound under that name in the binding record. */
    public static void setBinding(GDBindingUserRecord binding, String sitecode, String username) {
        switch (sitecode) {
            case "phone":
                binding.setUserTypePhone(1);
                binding.setUserPhoneName(username);
                break;
            case "email":
                binding.setUserTypeEmail(1);
                binding.setUserEmailName(username);
                break;
            case "fb":
                binding.setUserTypeFacebook(1);
                binding.setUserFacebookName(username);
                break;
            case "line":
                binding.setUserTypeLine(1);
                binding.setUserLineName(username);
                break;
            case "google":
                binding.setUserGoogleName(username);
                break;
            case "twitter":
                binding.setUserTwitterName(username);
                break;
            case "apple":
                binding.setUserAppleName(username);
                break;
            default:
                break;
        }
    }

    /** Ends the screen with its own result code. */
    public abstract void callbackHandle(String data);

    protected abstract GDAccountAction getAccountAction();

    protected abstract List<GDBindingAccount> getBindList();
}
