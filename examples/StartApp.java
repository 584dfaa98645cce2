/*
 * The host's part of the README's start command, compiled only for it: starts the portal stand-in
 * on loopback and, under Robolectric, the manifest's launcher activity, and prints what its screen
 * shows. The system property steps types into fields and taps views by their ids, as a user would:
 * "et_name=Asha;et_mobile=9876543210;btn_login" types two fields and taps the button; each tap that
 * opens another screen goes on there, and the last screen is printed again.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        PortalStub.start(Integer.getInteger("portal.port"));
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(activity);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            String[] idText = step.split("=", 2);
            View view = activity.findViewById(app.getResources().getIdentifier(idText[0], "id", app.getPackageName()));
            if (idText.length == 2) {
                ((TextView) view).setText(idText[1]);
            } else {
                view.performClick();
                settle();
                activity = follow(activity);
            }
        }
        if (!steps.isEmpty()) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            print(activity);
        }
    }

    /** Starts the activity an intent names, and goes on to the one it opens if it finishes at once. */
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity.isFinishing() ? follow(activity) : activity;
    }

    private static Activity follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? activity : launch(next);
    }

    /** Lets the app's requests to the portal come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof Button) {
            System.out.println("  <" + ((Button) view).getText() + ">");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
