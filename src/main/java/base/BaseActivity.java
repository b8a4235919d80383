package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.norvolor.login.LoginActivity;

import session.UserSession;

/**
 * Base of the app's screens: leaves through the fragment back stack, and sends a user who is not
 * signed in to the login screen before screens and actions that need an account.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Pops the top fragment off the back stack, or finishes the screen when the stack is empty.
     */
    public void navigateBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, so the top fragment is still present right after this
            // call.
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Returns true, after opening the login screen, when no user is signed in.
     */
    public boolean isActionBlocked() {
        if (UserSession.getInstance().isLoggedIn()) {
            return false;
        }
        // This only opens login. The caller must stop its own action when this returns true.
        LoginActivity.start(this);
        return true;
    }

    /**
     * Screens that need an account call this right after setContentView and finish when it
     * returns true; the login screen has then been opened in their place.
     */
    protected boolean shouldFinish() {
        return isActionBlocked();
    }
}
