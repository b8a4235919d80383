package session;

import com.norvolor.MainApplication;

import api.ApiClient;
import app.model.User;
import app.subscription.SubscriptionCache;
import app.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept in the app preferences so the session survives restarts; null when
 * signed out.
 */
public class UserSession {
    private static final String KEY_USER = "userSession";

    private static UserSession instance;

    private User user;

    private UserSession() {
        // A missing or unparsable saved value leaves user null, which means signed out.
        String saved = PrefsUtils.getString(MainApplication.getAppContext(), KEY_USER, null);
        if (saved != null) {
            try {
                user = User.fromJson(new JSONObject(saved));
            } catch (JSONException e) {
                user = null;
            }
        }
    }

    /**
     * Synchronized so that two first calls cannot read the preferences into two instances.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * Stored with the field names User.fromJson reads back.
     */
    public void setUser(User user) {
        this.user = user;
        String saved = null;
        if (user != null) {
            try {
                // JSONObject.put with a null value removes the key, so a null avatar is simply
                // absent from the stored text.
                saved = new JSONObject()
                        .put("user_id", user.getUserId())
                        .put("name", user.getName())
                        .put("avatar", user.getAvatar())
                        .put("access_token", user.getAccessToken())
                        .toString();
            } catch (JSONException e) {
                // If the text cannot be built, null is stored, so the next start sees no user.
                saved = null;
            }
        }
        // Storing null overwrites the previous user, which is how clear forgets them across
        // restarts.
        PrefsUtils.putString(MainApplication.getAppContext(), KEY_USER, saved);
    }

    /**
     * Signs out: forgets the user and the subscriptions cached for them, and drops the auth headers
     * of later requests.
     */
    public void clear() {
        // The user is forgotten before the cache and headers are cleared, so isLoggedIn is already
        // false while they are being dropped.
        setUser(null);
        SubscriptionCache.getInstance().clearCache();
        ApiClient.getInstance().removeAuthHeaders();
    }
}
