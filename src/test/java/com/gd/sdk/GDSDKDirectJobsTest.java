/*
 * Covers GDSDK calls that act on the device, on analytics, or on share and review services,
 * without a server login. setUp starts the Host, launches a plain Activity and runs
 * GDController.initAD. It then empties the static event lists that AppsFlyerLib and
 * FirebaseAnalytics record into, so each test reads only its own events. Many calls post their
 * work onward, so tests call Host.pump before reading events or stored state. login only saves a
 * GDInfoUser locally.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CheckBox;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.util.GDDomains;
import com.gd.platform.util.GDToast;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.sp.GDCommentOnSharePreferences;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDUtil;
import com.gd.utils.ResLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GDSDKDirectJobsTest {

    /**
     * Plain game screen from setUp; every call runs against it.
     */
    private Activity activity;
    /**
     * Listener answers as text, in arrival order.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        Host.start();
        activity = Host.launch(Activity.class);
        // The start flow's initAD: GDAD and its Handler.
        GDController.getInstance().initAD(activity);
        // These recorded event lists are static, so they are emptied before each test.
        AppsFlyerLib.EVENTS.clear();
        AppsFlyerLib.AD_REVENUES.clear();
        FirebaseAnalytics.EVENTS.clear();
    }

    /** The user a login leaves on the device. */
    private void login(int loginType, int thirdType) {
        // A fixed user u1 with session s1 and token t1; only the login type and third-party type
        // vary, as in login(1, 1) for the bind-record test.
        GDInfoUser user = new GDInfoUser();
        user.setUserid("u1");
        user.setSessionid("s1");
        user.setToken("t1");
        user.setLoginType(loginType);
        user.setThirdType(thirdType);
        // Saved through GDLib, where getUserInfo and readUserInfo later find it.
        GDLib.getInstance().saveUserInfo(activity, user);
    }

    private static Bundle firebase(String name) {
        // Scans a copy and returns the bundle of the first event with that name, or null if none
        // was logged.
        for (Map.Entry<String, Bundle> event : new ArrayList<>(FirebaseAnalytics.EVENTS)) {
            if (event.getKey().equals(name)) {
                return event.getValue();
            }
        }
        return null;
    }

    private static List<String> appsFlyerNames() {
        List<String> names = new ArrayList<>();
        // Only the names, in recording order, taken from a copy of the list.
        for (Map.Entry<String, Map<String, Object>> event : new ArrayList<>(AppsFlyerLib.EVENTS)) {
            names.add(event.getKey());
        }
        return names;
    }

    @Test
    public void machineIdIsMadeOnceAndKeptInItsFile() {
        String id = GDSDK.valvivikGetMachineID(activity);
        assertFalse(id.isEmpty());
        // A second call returns the same id, and GDUtil reads that same id.
        assertEquals(id, GDSDK.valvivikGetMachineID(activity));
        assertEquals(id, GDUtil.getMachineID(activity));
    }

    @Test
    public void switchLanguageIsStoredAndApplied() {
        GDSDK.valvivikSwitchLanguage(activity, "ko_KR");
        assertEquals("ko_KR", GDUtil.getSwitchLanguage(activity));
        // The code ko_KR is split into language ko and country KR to form the Locale compared
        // here.
        assertEquals(new Locale("ko", "KR"), activity.getResources().getConfiguration().locale);
    }

    @Test
    public void newAndSavedRolesAreKeptPerUserAndTracked() {
        login(3, 0);
        GDSDK.valvivikNewRoleName(activity, "42", "Ann");
        // Lets the posted event and storage work finish before anything is read.
        Host.pump();
        GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(activity, "u1");
        assertEquals("42", role.getRoleId());
        // A new role starts at level 1.
        assertEquals("1", role.getLevel());
        assertEquals("u1", firebase("create_role").getString("user_id"));
        assertTrue(appsFlyerNames().contains("gd_create_role"));

        GDSDK.valvivikSaveRoleName(activity, "42", "Ann", "7");
        Host.pump();
        assertEquals("7", GDAppInfo.getInstance().getRoleInfo(activity, "u1").getLevel());
        assertEquals("7", firebase("select_role").getString("role_level"));
        assertTrue(appsFlyerNames().contains("gd_save_role"));
        // The debug record keeps, as preference keys, the names of the required calls that were
        // made.
        String records = activity.getSharedPreferences("gd_debug_required_method", 0).getAll().keySet().toString();
        assertTrue(records, records.contains("gd_new_role") && records.contains("gd_select_role"));
    }

    @Test
    public void anEmptyRoleFieldShowsATipWhoseOkExits() {
        login(3, 0);
        // onExit adds exit, so the test can see that the tip's OK button ran it.
        GDController.getInstance().setValvivikStartListener(new ValvivikStartListener() {
            @Override
            public void onSuccess(String domain) {
            }

            @Override
            public void onExit() {
                results.add("exit");
            }
        });
        // An empty roleId shows an alert with that message and saves nothing.
        GDSDK.valvivikSaveRoleName(activity, "", "Ann", "3");
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("roleId is null", shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pump();
        assertEquals(Arrays.asList("exit"), results);
        // The rejected role was neither stored nor tracked.
        assertNull(GDAppInfo.getInstance().getRoleInfo(activity, "u1").getRoleId());
        assertNull(firebase("select_role"));
    }

    @Test
    public void eventsFollowTheNameRule() {
        Map<String, Object> config = new HashMap<>();
        config.put("stage", 3);
        GDSDK.valvivikEvent(activity, "level_up", config);
        // Only level_up passes; the hyphenated name and the all-underscore name reach neither
        // service.
        GDSDK.valvivikEvent(activity, "level-up", config);
        GDSDK.valvivikEvent(activity, "___", null);
        Host.pump();
        // The integer stage arrives in the Firebase bundle as a long.
        assertEquals(3L, firebase("level_up").getLong("stage"));
        assertEquals(Arrays.asList("level_up"), appsFlyerNames());
        // Exactly one Firebase event was logged in all.
        assertEquals(1, FirebaseAnalytics.EVENTS.size());
    }

    @Test
    public void adRevenueGoesToAppsFlyerAndTheHandler() {
        login(3, 0);
        Map<String, Object> params = new HashMap<>();
        params.put("placement", "home");
        GDSDK.valvivikAdRevenue(activity, "AdMob", 0.25, params);
        Host.pump();
        Map.Entry<AFAdRevenueData, Map<String, Object>> revenue = AppsFlyerLib.AD_REVENUES.get(0);
        // The network name AdMob maps to GOOGLE_ADMOB.
        assertEquals(MediationNetwork.GOOGLE_ADMOB, revenue.getKey().getMediationNetwork());
        assertEquals(0.25, revenue.getKey().getRevenue(), 0);
        // The AppsFlyer extras carry the logged-in user id, while the params go to the Firebase
        // ad_impression event.
        assertEquals("u1", revenue.getValue().get("userid"));
        assertEquals("home", firebase("ad_impression").getString("placement"));
    }

    @Test
    public void startGameRecordCarriesTheSavedRole() {
        login(3, 0);
        GDRoleIdInfo role = new GDRoleIdInfo();
        role.setUserId("u1");
        role.setRoleId("42");
        role.setRoleName("Ann");
        // The start-game record reads this saved role for user u1.
        GDAppInfo.getInstance().saveRoleInfo(activity, role);
        GDSDK.valvivikStartGameForEventRecorded(activity);
        Host.pump();
        assertEquals("42", firebase("start_game").getString("role_id"));
        assertTrue(appsFlyerNames().contains("gd_start_game"));
    }

    @Test
    public void lifecycleCallsReachTheAdHandler() {
        GDSDK.onStart(activity);
        GDSDK.onResume(activity);
        GDSDK.onPause(activity);
        GDSDK.onStop(activity);
        GDSDK.onDestroy(activity);
        Host.pump();
        // Of the five lifecycle calls, only one leads to a Firebase event: screen_view, with the
        // Activity's simple class name.
        assertEquals("Activity", firebase("screen_view").getString("screen_class"));
        assertEquals(1, FirebaseAnalytics.EVENTS.size());
        assertTrue(GDSDK.onBackPressed());
    }

    @Test
    public void debugSwitchOpensDebugToastsAndLogs() throws Exception {
        // Logged before the switch, so it must be missing from the GDSDK tag's logs.
        GDDebug.debug(activity, "before debug");
        GDSDK.valvivikDebug(activity);
        GDToast.debugToast(activity, "debug toast");
        GDDebug.debug(activity, "after debug");
        String logs = ShadowLog.getLogsForTag("GDSDK").toString();
        assertEquals("debug toast", ShadowToast.getTextOfLatestToast());
        // Debug toasts and GDDebug logs appear only after valvivikDebug.
        assertTrue(logs.contains("after debug") && !logs.contains("before debug"));
        // GDToast's switch lives for the process: close it for the tests that follow.
        Field isDebug = GDToast.class.getDeclaredField("isDebug");
        isDebug.setAccessible(true);
        // isDebug is static, so null is passed as the target object.
        isDebug.set(null, false);
    }

    @Test
    public void logoutForgetsTheUserAndSession() {
        login(3, 0);
        GDSDK.valvivikLogout(activity);
        // After logout, readUserInfo gives null and getUserInfo gives an empty session id.
        assertNull(GDLib.getInstance().readUserInfo(activity));
        assertEquals("", GDLib.getInstance().getUserInfo(activity).getSessionid());
    }

    @Test
    public void lineShareOpensLineAndWhatsAppShareToastsWhenMissing() {
        GDSDK.valvivikLineShare(activity, "hi you & me");
        // The text is URL-encoded into the LINE message link, with spaces turned into plus and the
        // ampersand into %26.
        assertEquals("https://line.me/R/msg/text/?hi+you+%26+me",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // From here on, Robolectric treats an intent with no matching app as a missing app, so the
        // WhatsApp share finds none and shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GDSDK.valvivikWhatsAppShare(activity, "hi");
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appReviewFinishesWithTheSwitchOffAndAfterTheReviewFlow() {
        GDSDK.valvivikAppReview(activity, () -> results.add("finish"));
        // With the comment switch off, the callback runs during the call and no app_review event
        // is logged.
        assertEquals(1, results.size());
        assertNull(firebase("app_review"));
        // The config reply's commentOn.
        new GDCommentOnSharePreferences(activity).setCommentOn(true);
        GDSDK.valvivikAppReview(activity, () -> results.add("finish"));
        // With the switch on, the callback comes later, after the review flow, so the test polls
        // for up to 2000 ms.
        assertTrue(Host.runUntil(() -> results.size() == 2, 2000));
        assertTrue(firebase("app_review") != null);
    }

    @Test
    public void notificationPermissionReportsEachOutcome() {
        GDNotificationPermissionRequestListener listener = new GDNotificationPermissionRequestListener() {
            @Override
            public void onGranted() {
                results.add("granted");
            }

            @Override
            public void onDeclined() {
                results.add("declined");
            }

            @Override
            public void onNoAskAgain() {
                results.add("noAskAgain");
            }
        };
        String permission = Manifest.permission.POST_NOTIFICATIONS;
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The first pass, with rationale true, must give declined, and the second, with false,
        // noAskAgain; each denial is fed straight to the permission screen.
        for (boolean rationale : new boolean[]{true, false}) {
            shadowOf(packageManager).setShouldShowRequestPermissionRationale(permission, rationale);
            GDSDK.valvivikNotificationPermissionRequest(activity, listener);
            Host.pump();
            GdNotificationPermissionRequestActivity screen = Host.current(GdNotificationPermissionRequestActivity.class);
            // The request code the screen used is read back, so the result answers its own
            // request.
            int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
            screen.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
            // The screen finishes after reporting a denial.
            assertTrue(screen.isFinishing());
        }
        // Once the permission is granted, a new request reports granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        GDSDK.valvivikNotificationPermissionRequest(activity, listener);
        Host.pump();
        assertEquals(Arrays.asList("declined", "noAskAgain", "granted"), results);
    }

    @Test
    public void adsTipAsksOnceAndTheSettingsFollowTheChoice() {
        // Asked before any tip has been confirmed, the settings read false,true.
        GDSDK.valvivikGetAdsSetting(activity, (isChild, isShare) -> results.add(isChild + "," + isShare));
        // The start's core init asks the server's ads config for the show-tip flag.
        new GDGetAdsSettingSP(activity).setIsShowTip(false);
        // Stores the sdm and builds the URLs before GDApp.init, the same order the login tests use
        // before their init runs.
        new GDSdmSharePreferences(activity).setSdm("platform01.example");
        GDDomains.initUrl(activity);
        GDApp.init(activity);
        // Passes only once the init has stored the show-tip flag as true, since it was set to
        // false just above.
        assertTrue(Host.runUntil(() -> new GDGetAdsSettingSP(activity).getIsShowTip(), 5000));

        GDSDK.valvivikAdsTipWithCompletion(activity, () -> results.add("tip done"));
        Host.pump();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(ResLoader.getId(activity, "id", "switch_age"))).setChecked(true);
        // Confirming with switch_age checked makes isChild read true afterwards.
        dialog.findViewById(ResLoader.getId(activity, "id", "gd_ads_confirm")).performClick();
        GDSDK.valvivikGetAdsSetting(activity, (isChild, isShare) -> results.add(isChild + "," + isShare));
        // The second tip call reports done and leaves the dialog closed, giving the final tip done
        // in the expected list.
        GDSDK.valvivikAdsTipWithCompletion(activity, () -> results.add("tip done"));
        assertEquals(Arrays.asList("false,true", "tip done", "true,true", "tip done"), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bindDataWithoutARecordMovesTheLoginTypeToBound() {
        login(3, 0);
        // The config's login types here are fb, account and tourist.
        GDLib.getInstance().getConfigSP(activity).setLoginType("fb,account,tourist");
        GDSDK.valvivikGetBindData(activity, (bind, noBind) -> results.add(bind + " " + noBind));
        // With no binding record, a login of type 3 reports email as bound and fb and phone as
        // unbound; account and tourist appear in neither list.
        assertEquals(Arrays.asList("[email] [fb, phone]"), results);
    }

    @Test
    public void bindDataWithARecordReadsItsNames() {
        login(1, 1);
        // Adds line and google to the config's login types.
        GDLib.getInstance().getConfigSP(activity).setLoginType("fb,line,google,account,tourist");
        GDBindingUserRecord record = new GDBindingUserRecord();
        record.setUserId("u1");
        record.setUserPhoneName("0912000000");
        record.setUserFacebookName("Ann");
        // The saved record names a phone and a Facebook user for u1.
        new GDBindingUserRecordDb(activity).save(record);
        GDSDK.valvivikGetBindData(activity, (bind, noBind) -> results.add(bind + " " + noBind));
        // fb and phone, which the record names, and line are bound; google and email are not.
        assertEquals(Arrays.asList("[fb, phone, line] [google, email]"), results);
    }
}
