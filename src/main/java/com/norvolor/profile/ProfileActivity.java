/*
 * Shows the signed-in user's profile screen: the avatar and name come from UserSession, a
 * single-column RecyclerView holds the menu, and a toolbar menu offers logout and account
 * deletion. Taps on list items are routed by item type to history screens, a web page, the logout
 * dialog or the description editor. The editor path runs loadProfile to fetch the profile, then
 * showDescriptionDialog to prefill it, then saveDescription to send the edited text. The shared
 * isRequesting flag stops a new profile load, description save or confirmed deletion from starting
 * while another of them is pending, and tagged requests are cancelled in onDestroy.
 */
package com.norvolor.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.MainApplication;
import com.norvolor.R;
import com.norvolor.history.ReviewHistoryActivity;
import com.norvolor.history.UserHistoryActivity;
import com.norvolor.layout.TopNavigation;

import api.ApiClient;
import api.JsonCallback;
import api.ProfileApi;
import api.SessionApi;

import base.BaseActivity;

import app.dialog.InputTextDialogBuilder;

import app.model.User;

import api.ApiRequest;

import profile.UserProfile;

import app.profile.ProfileAdapter;
import app.profile.ProfileItem;
import app.profile.ProfileMenu;

import session.UserSession;

import app.util.ApiErrorUtils;
import app.util.DeviceTokenUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.Navigator;
import app.util.RemoteUrls;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ProfileAdapter adapter;
    private List<ProfileItem> items = new ArrayList<>();
    /**
     * True while a profile load, description save or account deletion is pending; each of those
     * sets it before sending and clears it in both its success and failure callbacks.
     */
    private Boolean isRequesting = false;
    /**
     * Holds the profile parsed by the most recent successful loadProfile call.
     */
    private UserProfile userProfile;

    /**
     * Takes no extras; everything shown comes from UserSession and the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * First of two confirmations for deleting the account: the delete button opens
     * confirmDeleteAccount's second dialog, while the negative choice passes no listener.
     */
    public void showDeleteAccountDialog() {
        DialogUtils.showDialog(this,
                getString(R.string.confirm),
                getString(R.string.confirm_delete_account_dialog_message),
                getString(R.string.delete_account),
                new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       confirmDeleteAccount();
                   }
                },
                getString(R.string.no),
                null);
    }

    /**
     * Asks for confirmation before logout(); the cancel choice passes no listener.
     */
    public void showLogoutDialog() {
        DialogUtils.showDialog(this,
                getString(R.string.confirm),
                getString(R.string.confirm_logout_dialog_message),
                getString(R.string.logout),
                new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       logout();
                   }
                },
                getString(R.string.cancel),
                null);
    }

    /**
     * Sends the deletion without checking isRequesting, because confirmDeleteAccount makes that
     * check before calling here. On success the local session is cleared and the screen closes; on
     * failure the flag is reset so the user can try again, and the server's error message is shown
     * for longer.
     */
    public void deleteAccount() {
        isRequesting = true;
        SessionApi.deleteAccount(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                isRequesting = false;
                // The session is cleared before finish(), so it is already empty when this screen
                // closes.
                UserSession.getInstance().clear();
                ToastUtils.showToast(R.string.delete_account_success_message);
                finish();
            }

            @Override
            public void onFailure(int httpStatusCode, JSONObject jsonResponse) {
                isRequesting = false;
                ToastUtils.showToast(ApiErrorUtils.getErrorMessage(httpStatusCode, jsonResponse), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Logs out without waiting for the server: the request goes out with a null callback, the
     * session is cleared at once, and the screen closes whatever the request's outcome.
     * isRequesting is neither checked nor set here.
     */
    public void logout() {
        SessionApi.logout(null);
        UserSession.getInstance().clear();
        // The application context is passed instead of this activity, which finish() is about to
        // close.
        DeviceTokenUtils.fetchAndRegisterToken(MainApplication.getAppContext());
        finish();
    }

    /**
     * Sends the edited description and returns early while another guarded request is pending.
     * Success only shows a toast, so the cached userProfile keeps its old description text.
     */
    void saveDescription(String description) {
        if (isRequesting) return;
        isRequesting = true;

        // request server
        ApiRequest call = ProfileApi.updateProfileDescription(description, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                isRequesting = false;
                ToastUtils.showToast(R.string.save_success_message);
            }

            @Override
            public void onFailure(int httpStatusCode, JSONObject jsonResponse) {
                isRequesting = false;
                ToastUtils.showToast(ApiErrorUtils.getErrorMessage(httpStatusCode, jsonResponse), Toast.LENGTH_LONG);
            }
        });
        // The tag is the same "ProfileActivity" string that onDestroy cancels by; the null check
        // covers a call that returned no request object.
        if (call != null) {
            call.setTag("ProfileActivity");
        }
    }

    /**
     * Second confirmation before deletion; if a request is already pending, it shows a requesting
     * message instead of starting another deletion.
     */
    public void confirmDeleteAccount() {
        DialogUtils.showDialog(this,
                getString(R.string.delete_account),
                getString(R.string.reconfirm_delete_account_dialog_message),
                getString(R.string.delete_account),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isRequesting) {
                            ToastUtils.showToast(R.string.requesting_message);
                            return;
                        }

                        deleteAccount();
                    }
                },
                getString(R.string.no),
                null);
    }

    /**
     * Fetches the current user's profile so the description dialog can be prefilled. It returns
     * silently, and no dialog appears, when a request is pending or the session has no user.
     */
    void loadProfile() {
        if (isRequesting) return;
        UserSession session = UserSession.getInstance();
        User user = session.getUser();
        if (user == null) return;
        isRequesting = true;

        // request server
        ApiRequest call = ProfileApi.getProfile(user.getUserId(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The flag is cleared before the dialog opens, so the saveDescription call made
                // from that dialog is not blocked by this finished load.
                isRequesting = false;
                try {
                    // org.json's getJSONObject throws when "data" is missing or not an object, so
                    // that case ends in the catch block, as does any exception from parsing. Both
                    // then fall through to the reload error toast; only the early return after the
                    // dialog opens skips it.
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        userProfile = UserProfile.fromJson(data);
                        showDescriptionDialog(userProfile);
                        return;
                    }
                } catch (Exception e) {
                    Log.e("ProfileActivity", e.getMessage());
                }
                ToastUtils.showToast(R.string.reload_error_message);
            }

            @Override
            public void onFailure(int httpStatusCode, JSONObject jsonResponse) {
                isRequesting = false;
                ToastUtils.showToast(ApiErrorUtils.getErrorMessage(httpStatusCode, jsonResponse), Toast.LENGTH_LONG);
            }
        });
        if (call != null) {
            call.setTag("ProfileActivity");
        }
    }

    /**
     * Opens a text input dialog prefilled with the profile's description, or an empty string when
     * the profile is null. The entered text goes to saveDescription, and any exception from that
     * call is caught inside the dialog callback.
     */
    void showDescriptionDialog(UserProfile userProfile) {
        String text = userProfile != null ? userProfile.getDescription() : "";

        String title = getString(R.string.profile_description_title);
        InputTextDialogBuilder dialogBuilder = new InputTextDialogBuilder(this, new InputTextDialogBuilder.OnTextInputListener() {
             @Override
             public void onInput(String input) {
                 try {
                     saveDescription(input);
                 } catch (Exception e) {
                 }
             }
        });
        dialogBuilder.withText(text)
                .setTitle(title)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Final reference that the anonymous listeners below use to call back into this activity.
        final ProfileActivity activity = this;
        TopNavigation topNavigation = findViewById(R.id.top_navigation_profile);
        topNavigation.setTitle(getString(R.string.profile_navigation_title));
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The toolbar menu opens the same dialogs as the list: delete_menu_account starts the
        // two-step delete confirmation and logout_menu_account starts the logout confirmation,
        // while other ids do nothing.
        topNavigation.setMenuWithListener(R.menu.account_menu, new Toolbar.OnMenuItemClickListener() {
              @Override
              public boolean onMenuItemClick(MenuItem item) {
                  int id = item.getItemId();

                  if (id == R.id.delete_menu_account) {
                      activity.showDeleteAccountDialog();
                  } else if (id == R.id.logout_menu_account) {
                      activity.showLogoutDialog();
                  }

                  return false;
              }
        });

        // profile info
        UserSession session = UserSession.getInstance();
        User user = session.getUser();
        // Without a session user, the avatar and name views keep their layout defaults; the avatar
        // is loaded only when its string is non-empty.
        if (user != null) {
            String avatar = user.getAvatar();
            if (!avatar.isEmpty()) {
                ImageView imageView = findViewById(R.id.imageview_icon_profile);
                ImageLoader.loadImageScaled(this, avatar, imageView, 70);
            }
            TextView usernameTextView = findViewById(R.id.textview_name_profile);
            usernameTextView.setText(user.getName());
        }

        // data
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_profile);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        // Rows appear in this order: type 28 titled profile_description_title, type 27 titled
        // profile_my_story_web_title, a type 1 row titled profile_history_header, whatever
        // ProfileMenu.buildHistoryReviewItems returns, a type 1 row with an empty title, and type
        // 25 for logout. These type numbers must match the cases in the click switch below.
        items.add(new ProfileItem(28, "ic_round_create_24", getString(R.string.profile_description_title), null));
        items.add(new ProfileItem(27, "outline_library_books_24", getString(R.string.profile_my_story_web_title), null));
        items.add(new ProfileItem(1, null, getString(R.string.profile_history_header), null));
        items.addAll(ProfileMenu.buildHistoryReviewItems(this));
        items.add(new ProfileItem(1, null, "", null));
        items.add(new ProfileItem(25, "ic_round_close_24", getString(R.string.logout), null));
        adapter = new ProfileAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // events
        adapter.setItemClickListener(new ProfileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProfileItem item) {
                // Types 6, 7 and 9 open UserHistoryActivity with 0, 1 and 2, type 8 opens
                // ReviewHistoryActivity, and a type with no case, such as 1, does nothing. Type 28
                // does not open the dialog directly: it calls loadProfile, which opens the dialog
                // only after the fetch succeeds.
                switch (item.type) {
                    case 6:
                        UserHistoryActivity.start(activity, 0);
                        break;
                    case 7:
                        UserHistoryActivity.start(activity, 1);
                        break;
                    case 9:
                        UserHistoryActivity.start(activity, 2);
                        break;
                    case 8:
                        ReviewHistoryActivity.start(ProfileActivity.this);
                        break;
                    case 27:
                        Navigator.openUrl(ProfileActivity.this, RemoteUrls.getWebUrl());
                        break;
                    case 28:
                        // show description dialog
                        loadProfile();
                        break;
                    case 25:
                        // show logout dialog
                        showLogoutDialog();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "ProfileActivity", which is the tag set in saveDescription and
        // loadProfile; the deletion and logout requests are not tagged here.
        ApiClient.getInstance().cancelRequests("ProfileActivity");
    }
}
