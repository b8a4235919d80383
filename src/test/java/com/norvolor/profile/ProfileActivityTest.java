/*
 * Robolectric tests for ProfileActivity with u1 signed in, run on a 2000dp-tall screen so all
 * profile rows are laid out. Each row is found by its resource string and tapped, then the test
 * checks the started intent, the dialog or the server. Logging out and deleting the account are
 * checked in the session, the ApiClient headers, premium state and the server's replies. setUp
 * builds the activity once per test, after sign-in, so the profile shows the session user.
 */
package com.norvolor.profile;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.server;
import static com.norvolor.TestSupport.signIn;
import static com.norvolor.TestSupport.row;
import static com.norvolor.TestSupport.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.history.UserHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import app.links.ExternalLinks;
import app.util.DeviceTokenUtils;
import app.util.RemoteUrls;
import session.UserSession;

/**
 * The signed-in user's own profile: its rows, the description, logging out and deleting the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfileActivityTest {
    /**
     * Built after signIn in setUp, so it opens on the signed-in user's own profile.
     */
    private ProfileActivity activity;
    /**
     * The profile's RecyclerView whose rows the tests find by text.
     */
    private View list;

    @Before
    public void setUp() {
        TestSupport.begin();
        signIn("u1", "Minh Anh");
        activity = Robolectric.setupActivity(ProfileActivity.class);
        list = activity.findViewById(R.id.recyclerview_profile);
    }

    @Test
    public void ownProfileShowsTheSessionUserAndOpensItsRows() {
        assertEquals("Minh Anh", ((TextView) activity.findViewById(R.id.textview_name_profile)).getText().toString());
        ImageView avatar = activity.findViewById(R.id.imageview_icon_profile);
        // The avatar is loaded after the screen is set up, so the test waits for a drawable.
        idleUntil(() -> avatar.getDrawable() != null);

        row(list, text(R.string.profile_my_story_web_title)).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(RemoteUrls.getWebUrl()), web.getData());
        // The download history row opens UserHistoryActivity with KEY_TYPE 2, the type the history
        // tests use for downloads.
        row(list, text(R.string.person_history_download_title)).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(2, history.getIntExtra("KEY_TYPE", -1));
    }

    @Test
    public void editDescription() {
        row(list, text(R.string.profile_description_title)).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's own view is the text field, pre-filled with the description the server
        // holds.
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals("Mê truyện kiếm hiệp và huyền huyễn.", field.getText().toString());
        field.setText("Thích truyện trinh thám.");
        tapDialogButton(BUTTON_POSITIVE);
        // Saving runs through the server, so the test waits for the success toast before reading
        // the stored description.
        idleUntil(() -> text(R.string.save_success_message).equals(ShadowToast.getTextOfLatestToast()));
        // The profile is read without a token, so this reflects what the server stores rather than
        // the app's cache.
        assertEquals("Thích truyện trinh thám.",
                server("GET", "profiles/u1", null).optJSONObject("data").optString("description"));
    }

    @Test
    public void logoutEndsTheTokenAndThePremiumAndRegistersTheDeviceAgain() {
        // A subscription is registered for u1 and ExternalLinks refreshed, so premium is on before
        // logout.
        TestSupport.registerSubscription("tok-1");
        ExternalLinks.getInstance().refresh();
        idleUntil(() -> ExternalLinks.getInstance().isPremium());

        row(list, text(R.string.logout)).performClick();
        tapDialogButton(BUTTON_POSITIVE);
        // The session, the header and finishing change at once on confirmation; the server work
        // after them is awaited below.
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(ApiClient.getInstance().getHeaders().containsKey("Authorization"));
        assertTrue(activity.isFinishing());
        // The old token is refused with 401 once the logout request has reached the server.
        idleUntil(() -> server("POST", "users/account", "token-u1").optInt("code") == 401);
        idleUntil(() -> DeviceTokenUtils.getTokenTime(activity) > 0);
        signIn("u2", "Thu Hà");
        // After another user signs in, premium stays off, so it did not carry over from u1's
        // subscription.
        assertFalse(ExternalLinks.getInstance().isPremium());
    }

    @Test
    public void deleteAccountAfterTwoConfirmations() {
        Toolbar toolbar = activity.findViewById(R.id.top_navigation_profile).findViewById(R.id.toolbar);
        // The toolbar menu action starts the first of two confirmation dialogs.
        toolbar.getMenu().performIdentifierAction(R.id.delete_menu_account, 0);
        tapDialogButton(BUTTON_POSITIVE);
        // After the first confirmation the user is still signed in; only the second one deletes.
        assertTrue(UserSession.getInstance().isLoggedIn());
        tapDialogButton(BUTTON_POSITIVE);
        idleUntil(activity::isFinishing);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(text(R.string.delete_account_success_message), ShadowToast.getTextOfLatestToast());
        // The deleted profile is gone from the server, which answers 404.
        assertEquals(404, server("GET", "profiles/u1", null).optInt("code"));
    }

    private static String text(int id) {
        // Reads a string resource from the application, so row texts follow the app's own strings.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
