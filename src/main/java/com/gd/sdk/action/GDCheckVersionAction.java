/*
 * checkVersion posts the config request, and its parser works in a fixed order. It saves the sdm
 * first and then rebuilds the URLs, so every later step, including the held event, uses hosts
 * based on the new sdm. An event is held only in this instance's pendingEvent, so only this
 * instance's checkVersion sends it. Only one event can wait at a time.
 */
package com.gd.sdk.action;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.gd.core.GDBaseAction;
import com.gd.platform.dto.GDGetConfig;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDDomains;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.sp.GDCommentOnSharePreferences;
import com.gd.sdk.sp.GDSdmSharePreferences;

import java.util.HashMap;

/**
 * The start flow's config request (request type 1): stores the reply's sdm, login types,
 * language, review switch and notice page, and hands the update flags on as "versionInfo".
 * Log events (request type 2) wait for the first config reply when no sdm is stored yet, as the
 * log host comes from the sdm.
 */
public class GDCheckVersionAction extends GDBaseAction {

    /**
     * Holds at most one waiting event; a second handlerLogEvent call made before the reply
     * replaces the first one.
     */
    private HashMap<String, String> pendingEvent;

    public GDCheckVersionAction(Context context) {
        super(context);
    }

    public void checkVersion() {
        // Request type 1, sent with no parameters.
        post(1, GDConfig.GD_CONFIG_INFO, new HashMap<String, String>(), new Parser() {
            @Override
            public void parse(JSONObject reply, HashMap<String, Object> result) {
                GDGetConfig.DataBean config = reply.getObject("data", GDGetConfig.DataBean.class);
                new GDSdmSharePreferences(context).setSdm(config.sdm);
                // This must come after setSdm, because the URL rebuild, including the
                // EVENT_LOG_URL used below, depends on the stored sdm.
                GDDomains.initUrl(context);
                GDLib.getInstance().getConfigSP(context).setLoginType(config.loginType);
                // A language is stored only when isAppointLanguage is 1; in any other case null is
                // stored.
                GDLib.getInstance().getConfigSP(context).setLanguage(config.isAppointLanguage == 1 ? config.language : null);
                // A commentOn of exactly 1 is stored as true; any other value is stored as false.
                new GDCommentOnSharePreferences(context).setCommentOn(config.commentOn == 1);
                GDConfig.GD_NOTICE_URL = config.noticeUrl;
                GDVersionInfo versionInfo = new GDVersionInfo();
                versionInfo.setPackageUpdate(config.packageUpdate);
                versionInfo.setShowPackageUpdateView(config.showPackageUpdateView);
                versionInfo.setShowNotice(config.showNotice);
                versionInfo.setUpdateContent(config.updateContent);
                versionInfo.setPackageUrl(config.packageUrl);
                result.put("versionInfo", versionInfo);
                // The held event is sent only after initUrl, so it goes to the rebuilt log URL; it
                // is then cleared so it is sent once.
                if (pendingEvent != null) {
                    post(2, GDConfig.EVENT_LOG_URL, pendingEvent, null);
                    pendingEvent = null;
                }
            }
        });
    }

    public void handlerLogEvent(int eventType, String eventValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventType", String.valueOf(eventType));
        params.put("eventValue", eventValue);
        // While the stored sdm is empty, the event is held rather than posted, and the next config
        // reply on this instance sends it.
        if (new GDSdmSharePreferences(context).getSdm().isEmpty()) {
            pendingEvent = params;
        } else {
            // The null parser means the log reply is not parsed.
            post(2, GDConfig.EVENT_LOG_URL, params, null);
        }
    }
}
