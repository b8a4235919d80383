package com.norvolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvolor.server.LocalServer;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.model.User;
import core.AppInstance;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import session.UserSession;

/**
 * What the app's tests share: the local server, a signed-in or signed-out user, and running the
 * main looper while the server answers (Volley delivers its replies there).
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the local server (once per JVM) back at its seed, gives remote config the app's
     * defaults as MainActivity does at start, and signs the app out.
     */
    public static void begin() {
        allowPatch();
        LocalServer.start();
        LocalServer.reset();
        // The device creates the manifest's providers before the app runs; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norvolor.com.squareup.picasso");
        AppInstance.init(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        UserSession.getInstance().clear();
    }

    /** Signs in as a seed user ("u1" ... "u6") with the access token the seed holds for them. */
    public static User signIn(String userId, String name) {
        User user = new User(userId, name, null, "token-" + userId);
        UserSession.getInstance().setUser(user);
        ApiClient.getInstance().setAuthHeaders(user);
        return user;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the TextViews shown under root, in layout order, one a line. */
    public static String shownText(View root) {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The first shown TextView (or Button) under root whose text is text, or null. */
    public static TextView findShownText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findShownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of list that shows text, scrolling the list down to it; null when none does. */
    public static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = findShownText(list, text);
            if (found != null) return list.findContainingItemView(found);
        }
        return null;
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last, and idles. */
    public static void tapDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at position in the list of the dialog shown last. */
    public static void tapDialogItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Types text into the field of the dialog shown last (a text dialog) and taps OK. */
    public static void enterInDialog(String text) {
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(text);
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The JVM's HttpURLConnection, which Volley uses under Robolectric, refuses PATCH, which
     * Android's accepts: its list of methods gets PATCH in the place of TRACE, which the app never
     * sends (needs --add-opens java.base/java.net in surefire's argLine).
     */
    private static void allowPatch() {
        try {
            Field field = HttpURLConnection.class.getDeclaredField("methods");
            field.setAccessible(true);
            String[] methods = (String[]) field.get(null);
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].equals("TRACE")) methods[i] = "PATCH";
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
