// The host's part under Robolectric (Android's activity manager here): starts the backend
// stand-in, starts each activity and service that the app asks for with the intent it gave,
// finishes what the app finished, answers runtime permission requests as a player allowing them
// (a round after they show), and runs the main looper until a condition holds.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {
    private static final List<ActivityController<? extends Activity>> ACTIVITIES = new ArrayList<>();
    private static final List<ShadowActivity.PermissionsRequest> SHOWN = new ArrayList<>();
    private static final List<ShadowActivity.PermissionsRequest> ANSWERED = new ArrayList<>();

    private Host() {
    }

    /** Starts the backend stand-in (once per JVM) and forgets the screens of an earlier test. */
    public static void start() {
        try {
            BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        ACTIVITIES.clear();
        SHOWN.clear();
        ANSWERED.clear();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        ACTIVITIES.add(controller);
        controller.setup();
        return controller.get();
    }

    /** The newest screen still running, or null. */
    public static Activity current() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The newest running screen of that class, or null. */
    public static <T extends Activity> T current(Class<T> type) {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i).get();
            if (type.isInstance(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                return type.cast(activity);
            }
        }
        return null;
    }

    /** One round: the main looper's clock moves 10 ms, then the activities and services asked for. */
    @SuppressWarnings("unchecked")
    public static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                continue; // another app's screen (browser, permission dialog): not run here
            }
            launch((Class<Activity>) classOf(intent.getComponent()), intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<Service> service = Robolectric.buildService((Class<Service>) classOf(intent.getComponent()), intent);
            service.create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(ACTIVITIES)) {
            allow(controller.get());
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The system's permission dialog: shown in the round the screen asks, allowed by the player in the next. */
    private static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || ANSWERED.contains(request) || activity.isFinishing()) {
            return;
        }
        if (!SHOWN.contains(request)) {
            SHOWN.add(request);
            return;
        }
        ANSWERED.add(request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** Runs the app until the condition holds or the time is up; says whether it held. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    private static Class<?> classOf(ComponentName component) {
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
