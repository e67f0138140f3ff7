package com.gd.platform.action;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;

import java.util.HashMap;

/**
 * The pay paths: the pay channels for the logged-in user and role (701), the items (702), the
 * items with their Play product ids for local prices (703), an order for an item (704), and the
 * crediting of a Play purchase for its order (705) or of one missed earlier (706). A reply of
 * code 1000 has its list or order under "data".
 */
public class GDPayAction extends GDBaseAction {

    public GDPayAction(Context context) {
        super(context);
    }

    public void getPayList(String roleId, String serverCode) {
        HashMap<String, String> params = session();
        params.put("roleId", roleId);
        params.put("serverCode", serverCode);
        post(701, GDConfig.GD_GET_PAY_LIST, params, null);
    }

    public void getItemList() {
        post(702, GDConfig.GD_GET_ITEM_LIST, session(), null);
    }

    public void getLocalInfo() {
        post(703, GDConfig.GD_GET_LOCAL_INFO, new HashMap<String, String>(), null);
    }

    public void createOrder(String proItemid, String extendData) {
        HashMap<String, String> params = session();
        params.put("proItemid", proItemid);
        params.put("extendData", extendData);
        post(704, GDConfig.GD_GET_ORDER, params, null);
    }

    public void pay(String orderId, Purchase purchase) {
        HashMap<String, String> params = session();
        params.put("orderId", orderId);
        params.put("purchaseData", purchase.getOriginalJson());
        post(705, GDConfig.GD_PAY, params, null);
    }

    public void payMiss(Purchase purchase) {
        HashMap<String, String> params = session();
        params.put("purchaseData", purchase.getOriginalJson());
        post(706, GDConfig.GD_PAY_MISS_NEW, params, null);
    }

    private HashMap<String, String> session() {
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", user.getUserid());
        params.put("sessionId", user.getSessionid());
        return params;
    }
}
