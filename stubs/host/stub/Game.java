// The game under the host: launches AppActivity, then plays the game script's calls to
// GDSDKUtils read from standard input, one a line ("<method> [arg ...]": the last argument takes
// the rest of the line, "-" or a missing argument passes null, "@sms" the code last sent to the
// phone of the two arguments before it), each taking at least a second as a player's taps do, and
// prints on standard output each dispatch(...) the game receives. The app's own output goes to
// standard error.
package stub;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.utils.GDSDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Game {
    /** The event each call answers with; the calls not named here answer nothing. */
    private static final Map<String, List<String>> ANSWERS = Map.ofEntries(
            Map.entry("start", List.of("GDSDK_STARTED")),
            Map.entry("login", List.of("GDSDK_LOGIN_RESULT")),
            Map.entry("sendSMS", List.of("GDSDK_SEND_SMS_RESULT")),
            Map.entry("pay", List.of("GDSDK_PAY_RESULT", "GDSDK_PAY_CANCEL")),
            Map.entry("checkBind", List.of("GDSDK_CHECK_BIND_RESULT")),
            Map.entry("bindPhone", List.of("GDSDK_BIND_RESULT")),
            Map.entry("shareToFb", List.of("GDSDK_SHARE_FB_RESULT")),
            Map.entry("appReview", List.of("REVIEW_FINISH")),
            Map.entry("getLocalPayInfo", List.of("LOCAL_PAY_INFO")),
            Map.entry("pushPermission", List.of("PUSH_PERMISSION")),
            Map.entry("getPushPermission", List.of("GDSDK_PUSH_REQUEST")));
    private static final long ANSWER_MS = 15000;
    private static final long QUIET_MS = 1000;

    @Test
    public void play() throws Exception {
        PrintStream out = System.out;
        System.setOut(System.err);
        Host.start();
        Host.launch(AppActivity.class);
        List<String> record = CocosJavascriptJavaBridge.EVALUATED;
        int printed = record.size();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                int before = record.size();
                long start = System.currentTimeMillis();
                List<String> answers = ANSWERS.getOrDefault(call(line), List.of());
                Host.runUntil(() -> answered(record, before, answers) && System.currentTimeMillis() - start >= QUIET_MS,
                        answers.isEmpty() ? QUIET_MS : ANSWER_MS);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            for (; printed < record.size(); printed++) {
                out.println(record.get(printed));
            }
        }
        out.flush();
    }

    /** Calls the GDSDKUtils method the line names and says its name. */
    private static String call(String line) throws Exception {
        String[] words = line.split("\\s+");
        Method method = find(words[0], words.length - 1);
        if (method == null) {
            System.err.println("no such call: " + words[0]);
            return "";
        }
        String[] parts = line.split("\\s+", method.getParameterCount() + 1);
        Object[] args = new Object[method.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            args[i] = i + 1 < parts.length && !parts[i + 1].equals("-") ? parts[i + 1] : null;
            if ("@sms".equals(args[i])) {
                args[i] = Accounts.smsCode((String) args[i - 2], (String) args[i - 1]);
            }
        }
        method.invoke(null, args);
        return method.getName();
    }

    /** The public static void method of that name taking that many arguments, else its longest form. */
    private static Method find(String name, int given) {
        Method found = null;
        for (Method method : GDSDKUtils.class.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || method.getReturnType() != void.class) {
                continue;
            }
            if (method.getParameterCount() == given) {
                return method;
            }
            if (found == null || method.getParameterCount() > found.getParameterCount()) {
                found = method;
            }
        }
        return found;
    }

    private static boolean answered(List<String> record, int from, List<String> answers) {
        for (int i = from; i < record.size(); i++) {
            for (String answer : answers) {
                if (record.get(i).startsWith("dispatch('" + answer + "'")) {
                    return true;
                }
            }
        }
        return false;
    }
}
