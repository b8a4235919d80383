package com.norvolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvolor.data.AppDatabase;
import com.norvolor.server.LocalServer;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.JsonCallback;
import api.EventManager;
import api.SubscriptionApi;
import app.model.User;
import com.google.firebase.FirebaseApp;
import org.json.JSONException;
import org.json.JSONObject;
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
     * Starts the local server (once per JVM) back at its seed, empties the store's purchases, gives
     * remote config the app's defaults as MainActivity does at start, signs the app out, tells it
     * the network is up, and starts the local database anew.
     */
    public static void begin() {
        // This goes before any request is made. The method list is a static array, so the change
        // holds for the rest of the JVM. A second call finds no TRACE left and changes nothing.
        allowPatch();
        LocalServer.start();
        // Every test calls this, so each test sees the same seed stories and users, whatever an
        // earlier test posted.
        LocalServer.reset();
        // With no purchases given, the store starts empty, so a subscription from an earlier test
        // does not carry over.
        BillingClient.setPurchasesForTest();
        // The device creates the manifest's providers before the app runs; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norvolor.com.squareup.picasso");
        // This must come before FirebaseRemoteConfig.getInstance() on the next line, which needs
        // the default app.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        UserSession.getInstance().clear();
        // A device tells the default network callback at once that the network is up; Robolectric does not.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the callbacks registered so far are told. One the app registers later gets no
        // onAvailable from here.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        // Both of these reach a private static field named "instance" by reflection. Renaming that
        // field makes every test fail here with IllegalStateException.
        closeDatabase();
        stopRequests();
    }

    /**
     * Cancels what an earlier test left queued or in flight, so its replies (which Volley delivers
     * on the main looper) do not reach this test; the app then makes a new queue.
     */
    private static void stopRequests() {
        try {
            Field field = EventManager.class.getDeclaredField("instance");
            field.setAccessible(true);
            EventManager holder = (EventManager) field.get(null);
            if (holder != null) {
                // The filter accepts every request. stop() then ends the queue's dispatchers, so a
                // late reply from the earlier test never lands.
                holder.getRequestQueue().cancelAll(request -> true);
                holder.getRequestQueue().stop();
            }
            // The field is cleared even when it was already null, so the next EventManager use
            // starts over with a new queue.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the app's database, so that AppDatabase.get() opens this test's own, empty one. */
    private static void closeDatabase() {
        try {
            Field field = AppDatabase.class.getDeclaredField("instance");
            field.setAccessible(true);
            AppDatabase database = (AppDatabase) field.get(null);
            // The database is closed before the reference is dropped, so the old connection does
            // not stay open beside the new one.
            if (database != null) database.close();
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in as a seed user ("u1" ... "u6") with the avatar and access token the seed holds for them. */
    public static User signIn(String userId, String name) {
        // The token is "token-" plus the id, so "u1" gets "token-u1", the value server(...) takes
        // for that user.
        User user = new User(userId, name, "http://127.0.0.1:" + LocalServer.PORT + "/img/" + userId + ".png",
                "token-" + userId);
        UserSession.getInstance().setUser(user);
        ApiClient.getInstance().setAuthHeaders(user);
        return user;
    }

    /** Drops the app singletons held in each class's static "instance", for a fresh one. */
    public static void resetSingletons(Class<?>... classes) {
        try {
            for (Class<?> type : classes) {
                // Each class must declare a static field named exactly "instance". Otherwise the
                // test fails with IllegalStateException, and the classes before it in the list
                // have already been reset.
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        // This is a wall-clock deadline because the replies come from the server on real threads.
        // The 10 ms sleep below gives them time between idles.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so one that already holds returns after a
            // single pass.
            if (done.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs work on a worker thread and returns its result (Room refuses the main thread). */
    public static <T> T inBackground(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        // Each call uses a new thread. get() blocks the caller until work ends, so the main looper
        // does not run meanwhile.
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            // An exception thrown by work (wrapped as ExecutionException) and an interruption both
            // fail the test as AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The texts of the TextViews shown under root, in layout order, one a line. */
    public static String shownText(View root) {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown() is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        // Buttons and EditTexts are TextViews too, so their texts are listed.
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
        // contentEquals compares characters only, so a styled text matches its plain string.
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
        // This scrolls one position at a time and idles so the RecyclerView binds that row. Only
        // bound rows are views that findShownText can reach.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = findShownText(list, text);
            // The result is the item view holding the text, not the TextView itself.
            if (found != null) return list.findContainingItemView(found);
        }
        return null;
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last, and idles. */
    public static void tapDialogButton(int which) {
        // Platform and AppCompat AlertDialog are separate classes with the same calls, so both are
        // handled. Any other dialog fails with ClassCastException.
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
        // The adapter makes a new row view for the click, and the position is also passed as the
        // id. No idle follows, unlike tapDialogButton.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Types text into the field of the dialog shown last (a text dialog) and taps OK. */
    public static void enterInDialog(String text) {
        // This takes the first EditText found depth-first. A dialog without one fails with
        // NullPointerException.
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

    /** Each text is shown under root as a whole line, after the one before it. */
    public static void assertShownInOrder(View root, String... texts) {
        // The leading newline lets the first line match as a whole too, since every line of
        // shownText ends with one.
        String shown = "\n" + shownText(root);
        int at = -1;
        for (String text : texts) {
            // The search starts just past the previous match, so a text given twice needs two
            // lines. For "\nA\nB\n" with A then B, A is found at 0 and B at 2. A miss gives -1 and
            // fails next > at.
            int next = shown.indexOf("\n" + text + "\n", at + 1);
            assertTrue(text + " not after the one before it in:" + shown, next > at);
            at = next;
        }
    }

    /** Taps the shown text under root as a finger does: the nearest clickable view takes it. */
    public static void tap(View root, String text) {
        View view = findShownText(root, text);
        // The climb below stops at the first clickable ancestor. A tree with none fails with an
        // exception rather than an assertion.
        assertTrue("not shown: " + text, view != null);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** What a pull-down on the list does: the refresh listener is told, as SwipeRefreshLayout does. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            // setRefreshing does not call the listener itself, so the listener is read from the
            // library's private mListener and called after the spinner is shown.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list row (a RecyclerView's child) under root that shows text. */
    public static View row(View root, String text) {
        View view = findShownText(root, text);
        // The loop below climbs until the parent is the RecyclerView, so the whole row item is
        // returned.
        assertTrue("no row " + text, view != null);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /**
     * The server's reply to a GET or POST made outside the app, as the user of token (null: signed
     * out), with the HTTP status added as "code".
     */
    public static JSONObject server(String method, String path, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(
                    "http://127.0.0.1:" + LocalServer.PORT + "/api/" + path).toURL().openConnection();
            connection.setRequestMethod(method);
            // The token is sent as the whole Authorization value, with no scheme before it.
            if (token != null) connection.setRequestProperty("Authorization", token);
            int code = connection.getResponseCode();
            // For status 400 and up, the body is on the error stream, and getInputStream() would
            // throw instead. A body that is not a JSON object fails as IllegalStateException.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                // A reply that has its own "code" key has it replaced by the status.
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).put("code", code);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers a pro purchase on the signed-in account through the app's own request, as from
     * another device; the billing stand-in holds the purchase, as the store would.
     */
    public static void registerSubscription(String purchaseToken) {
        // The purchase is put in the store first, so the store already holds it when the server is
        // told of it.
        BillingClient.setPurchasesForTest(new Purchase("com.norvolor.pro", purchaseToken, false));
        // A one-element array, because the callback may only change the contents of an effectively
        // final local.
        boolean[] done = {false};
        SubscriptionApi.getInstance().registerSubscription("com.norvolor.pro", purchaseToken, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, JSONObject data) {
                // This fails with the HTTP status as the message, instead of waiting out
                // idleUntil's ten seconds.
                throw new AssertionError(code);
            }
        });
        idleUntil(() -> done[0]);
    }

    /** Taps the back (or close) button of the first top bar under root. */
    public static void tapBack(View root) {
        // A root without R.id.toolbar fails here with NullPointerException. Every ImageButton on
        // the toolbar is clicked, not only the first.
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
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
            // The change is made in place in the array HttpURLConnection checks, so
            // setRequestMethod("PATCH") passes from here on.
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].equals("TRACE")) methods[i] = "PATCH";
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
