package com.landavo.zyls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavo.zyls.server.ZylsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part: the server stand-in as the app's proxy, waiting for the app, reading and saving screens. */
public class Harness {

    /**
     * 0 means not yet started. The field is static, so the server and proxy settings outlive each
     * test class.
     */
    private static int port;

    /** Starts the server stand-in once and points the JVM's proxy at it. */
    public static synchronized int server() throws Exception {
        if (port == 0) {
            // Port 0 lets the system pick a free port; the one actually bound is returned.
            port = ZylsServer.start(0);
            // The proxy settings route the app's plain HTTP requests to the local server, so the
            // example hosts need no name lookup.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return port;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms give the ten seconds. Idling first runs the main-thread tasks that
        // background answers posted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // Sleeping gives background threads time to deliver before the next round.
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Lets answers still on their way land in the test that asked for them: one that lands after
     * the test has ended would run in the next test's start-up.
     */
    public static void settle() throws Exception {
        // Half a second, spent idling the main looper so that late callbacks run now.
        final long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The texts a user sees on the screen, in the order of the views. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field shows its hint instead, so the hint is collected.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the size is 0, so a 480×800 canvas is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
