package com.sydarel.app.roll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydarel.app.roll.user.account.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Test helpers: the stub server, waiting for answers on the main looper, a screen's text and PNG. */
public final class Screens {

    private static StubServer server;

    private Screens() {
    }

    /** Starts the stub server once for the JVM and points the app at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("roll.server", server.url());
        }
        return server;
    }

    /** Signs in on the sign-in screen against a freshly seeded stub server; returns that screen. */
    public static LoginActivity signIn(String account, String password) {
        server().reset();
        App.user = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
        waitFor(() -> login.isFinishing() || ((EditText) login.findViewById(R.id.password)).getError() != null);
        return login;
    }

    /** Runs the main looper until the condition holds; OkHttp answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            SystemClock.sleep(20);
        }
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, while every Robolectric test has
     * its own data folder: a picker test empties it before it starts.
     */
    public static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Runs the main looper for half a second, time enough for a request to reach the stub. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The text of every shown TextView, one a line. */
    public static String text(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(activity.getTitle()).append("]\n");
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
