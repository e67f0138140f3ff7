/*
 * Tests the start sequence of GDSDK, through valvivikStart and through GdCheckVersionServices,
 * against the config object read from BackendServer.settings(). Each test edits that object in
 * place to choose a branch (forced or optional update, failed request, notice, media clip) and
 * records listener callbacks as "name onSuccess domain" or "name onExit". setUp keeps a clone of
 * the config and tearDown copies it back, so one test's edits do not reach the next. Each test
 * waits with Host.runUntil and then compares the exact list of calls.
 */
package com.gd.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.activity.GdMediaPlayerActivity;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.sp.GDCommentOnSharePreferences;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDController;
import com.gd.utils.ResLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stub.BackendServer;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdCheckVersionManagerTest {
    /**
     * The domain in this string must match what GDSdmSharePreferences holds after a successful
     * start.
     */
    private static final String SUCCESS = "game onSuccess platform01.example";

    /**
     * Gathers callbacks from every listener the test makes, so comparing with a one-element list
     * also fails on a second callback that has already arrived.
     */
    private final List<String> calls = new ArrayList<>();
    private JSONObject config;
    private JSONObject saved;
    private Activity game;

    @Before
    public void setUp() {
        Host.start();
        config = BackendServer.settings().getJSONObject("config");
        // Copy taken before any test edits config, written back in tearDown.
        saved = (JSONObject) config.clone();
        game = Host.launch(Activity.class);
    }

    @After
    public void tearDown() {
        // putAll writes the saved values back over every key the test changed.
        config.putAll(saved);
    }

    @Test
    public void startReachesOnSuccessWithTheDomainAndStoresTheConfig() {
        // Sizes taken before the start, so only entries added during this start are searched
        // below.
        int logged = BackendServer.log().size();
        int tracked = AppsFlyerLib.EVENTS.size();
        GDSDK.valvivikStart(game, listener("game"));
        assertEquals(List.of(SUCCESS), waitForCalls());
        assertEquals("platform01.example", new GDSdmSharePreferences(game).getSdm());
        assertEquals(config.getString("loginType"), GDLib.getInstance().getConfigSP(game).getLoginType());
        assertTrue(new GDCommentOnSharePreferences(game).getCommentOn());
        assertTrue(AppsFlyerLib.EVENTS.subList(tracked, AppsFlyerLib.EVENTS.size()).stream().anyMatch(e -> e.getKey().equals("gd_sdk_start_view_finish")));
        // The backend event with eventType=1 may arrive after onSuccess, so it is waited for
        // instead of asserted at once.
        assertTrue(Host.runUntil(() -> BackendServer.log().subList(logged, BackendServer.log().size()).stream()
                .anyMatch(line -> line.startsWith("event") && line.contains("eventType=1")), 5000));
    }

    @Test
    public void forcedUpdateLeadsToOnExit() {
        config.put("packageUpdate", 1);
        GDSDK.valvivikStart(game, listener("game"));
        AlertDialog tip = waitForTip();
        assertEquals(config.getString("updateContent"), shadowOf(tip).getMessage().toString());
        // On a forced update the negative button must end in onExit, never onSuccess.
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("game onExit"), waitForCalls());
    }

    @Test
    public void forcedUpdateOnADeviceWithNoStoreAppStillLeadsToOnExit() {
        config.put("packageUpdate", 1);
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the Update button cannot open a store app, yet the flow must still reach onExit.
        shadowOf(game.getApplication()).checkActivities(true);
        GDSDK.valvivikStart(game, listener("game"));
        waitForTip().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("game onExit"), waitForCalls());
    }

    @Test
    public void optionalUpdateDeclinedReachesOnSuccess() {
        config.put("showPackageUpdateView", 1);
        GDSDK.valvivikStart(game, listener("game"));
        waitForTip().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of(SUCCESS), waitForCalls());
    }

    @Test
    public void failedConfigRequestShowsTheRetryDialogAndRetryGoesOn() {
        // A wrong gameCode makes the backend reject the config request with "unknown game: kghj";
        // restoring it before the Retry click lets the retry succeed.
        config.put("gameCode", "other");
        GDSDK.valvivikStart(game, listener("game"));
        AlertDialog tip = waitForTip();
        assertEquals("unknown game: kghj", shadowOf(tip).getMessage().toString());
        config.put("gameCode", "kghj");
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(SUCCESS), waitForCalls());
    }

    @Test
    public void noticeIsShownAndItsCloseReachesOnSuccess() {
        config.put("showNotice", 1);
        GDSDK.valvivikStart(game, listener("game"));
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog notice = ShadowDialog.getLatestDialog();
        WebView page = notice.findViewById(ResLoader.getId(game, "id", "gd_notice_webview"));
        assertEquals(config.getString("noticeUrl"), shadowOf(page).getLastLoadedUrl());
        // onSuccess must wait until the notice is closed.
        assertTrue(calls.isEmpty());
        notice.findViewById(ResLoader.getId(game, "id", "gd_notice_close")).performClick();
        assertEquals(List.of(SUCCESS), waitForCalls());
    }

    @Test
    public void noticeOfAStartOnARecreatedActivityIsShownOnThatActivity() {
        config.put("showNotice", 1);
        GDSDK.valvivikStart(game, listener("game"));
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(ResLoader.getId(game, "id", "gd_notice_close")).performClick();
        waitForCalls();
        // Launching a new activity and finishing the old one imitates recreation; the wait then
        // needs a second callback and the showing dialog to be built on the recreated activity.
        Activity recreated = Host.launch(Activity.class);
        game.finish();
        GDSDK.valvivikStart(recreated, listener("recreated"));
        assertTrue(Host.runUntil(() -> calls.size() == 2 && ShadowDialog.getLatestDialog().isShowing()
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == recreated, 10000));
    }

    @Test
    public void secondStartWhileOneRunsIsDropped() {
        GDSDK.valvivikStart(game, listener("game"));
        // The second start comes while the first still runs, so only the "game" listener may
        // report.
        GDSDK.valvivikStart(game, listener("second"));
        assertEquals(List.of(SUCCESS), waitForCalls());
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void mediaPathPlaysTheClipThenGdCheckVersionActivityReachesOnSuccess() {
        String clip = "android.resource://" + game.getPackageName() + "/" + ResLoader.getId(game, "raw", "gd_start_media");
        // MediaInfo(1, 0) gives the clip a 1 ms duration and no preparation delay, so playback
        // ends almost at once under the mcc999 qualifier.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1, 0));
        GDSDK.valvivikStart(game, listener("game"));
        assertEquals(List.of(SUCCESS), waitForCalls());
        // Both the player and the version-check activity must be finished by the time onSuccess
        // arrives.
        assertNull(Host.current(GdMediaPlayerActivity.class));
        assertNull(Host.current(GdCheckVersionActivity.class));
    }

    @Test
    public void servicesFormReachesOnSuccess() {
        // startAction takes no listener, so the AD init and the listener on GDController are set
        // by hand first.
        GDSDK.valvivikADInit(game);
        GDController.getInstance().setValvivikStartListener(listener("game"));
        GdCheckVersionServices.startAction(game);
        assertEquals(List.of(SUCCESS), waitForCalls());
    }

    @Test
    public void servicesFormOpensTheUpdateLinkThroughTheGamesActivity() {
        config.put("packageUpdate", 1);
        GDSDK.valvivikADInit(game);
        GDController.getInstance().setValvivikStartListener(listener("game"));
        GdCheckVersionServices.startAction(game);
        waitForTip().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the activity start from the Update click be recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent started from the game activity must carry packageUrl from the config as its
        // data.
        assertEquals(config.getString("packageUrl"), shadowOf(game).getNextStartedActivity().getDataString());
        assertEquals(List.of("game onExit"), waitForCalls());
    }

    private ValvivikStartListener listener(final String name) {
        return new ValvivikStartListener() {
            @Override
            public void onSuccess(String domain) {
                calls.add(name + " onSuccess " + domain);
            }

            @Override
            public void onExit() {
                calls.add(name + " onExit");
            }
        };
    }

    private List<String> waitForCalls() {
        // Fails the test if nothing arrives within the limit; the live list is returned, so later
        // callbacks still add to it.
        assertTrue(Host.runUntil(() -> !calls.isEmpty(), 10000));
        return calls;
    }

    private AlertDialog waitForTip() {
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
