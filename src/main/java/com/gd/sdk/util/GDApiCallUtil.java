/*
 * A lazily created, process-wide singleton. The public boolean flags are plain fields that callers
 * set and clear, with no locking here. Every check method passes a fixed call name to
 * checkReplyCall, which keeps the last accepted time for each name in one map.
 */
package com.gd.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards against repeated SDK calls. A flag blocks its call while set; a check method returns
 * true (drop the call) when the same call came within the last second, otherwise it records the
 * time and returns false.
 */
public class GDApiCallUtil {

    /**
     * The window is measured from the last accepted call, not the last attempt: a call that is
     * dropped does not refresh the stored time.
     */
    private static final long REPLY_WINDOW_MS = 1000;

    private static GDApiCallUtil instance;

    public boolean isStartCall = false;
    public boolean isLoginCall = false;
    public boolean isBindCall = false;
    public boolean isCheckServerCall = false;
    public boolean isServerListCall = false;
    public boolean isInvitationRewardsCall = false;
    public boolean isInviteLinkCall = false;
    public boolean isAppReviewCall = false;

    private final Map<String, Long> lastCallTimes = new HashMap<>();

    public static synchronized GDApiCallUtil getInstance() {
        if (instance == null) {
            instance = new GDApiCallUtil();
        }
        return instance;
    }

    public boolean checkMemberCenterReplyCall() {
        return checkReplyCall("memberCenter");
    }

    public boolean checkPayReplyCall() {
        return checkReplyCall("pay");
    }

    public boolean checkSinglePayReplyCall() {
        return checkReplyCall("singlePay");
    }

    public boolean checkWebPayReplyCall() {
        return checkReplyCall("webPay");
    }

    public boolean checkFacebookShareUrlReplyCall() {
        return checkReplyCall("facebookShareUrl");
    }

    public boolean checkFacebookShareImageReplyCall() {
        return checkReplyCall("facebookShareImage");
    }

    public boolean checkLineShareReplyCall() {
        return checkReplyCall("lineShare");
    }

    public boolean checkWhatsAppReplyCall() {
        return checkReplyCall("whatsApp");
    }

    public boolean checkStartGameForEventRecordedCall() {
        return checkReplyCall("startGameForEventRecorded");
    }

    /**
     * synchronized so that two threads cannot both pass for the same name. Example: pay at t=0 is
     * accepted and stored; pay at t=600 returns true; pay at t=1000 is exactly 1000 ms later,
     * which is not below the window, so it is accepted and becomes the new time.
     */
    private synchronized boolean checkReplyCall(String call) {
        long now = System.currentTimeMillis();
        Long last = lastCallTimes.get(call);
        if (last != null && now - last < REPLY_WINDOW_MS) {
            return true;
        }
        lastCallTimes.put(call, now);
        return false;
    }
}
