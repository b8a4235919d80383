/*
 * Shows one story's details, starting from the NovelInfo passed in the intent, merging the locally
 * stored copy and then fetching the server's detail and, for logged-in users, the subscription
 * state. Loading runs in a fixed order: onResume starts LocalStoryTask when needsReload is set,
 * its callback merges local data and then fires both network requests, and a successful detail
 * response refills the story, rebinds the views and upserts it to the database. The bind methods
 * each copy one part of the shared story field into its views, and bindStory runs most of them
 * together. Opening chapters, the chapter list, the author or downloads sets needsReload so the
 * data is refreshed on return. The detail, status and subscription requests are tagged with the
 * activity so onDestroy can cancel them.
 */
package com.norvolor.story;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.norvolor.R;
import com.norvolor.author.AuthorStoriesActivity;
import com.norvolor.category.CategoryStoriesActivity;
import com.norvolor.chapter.ChapterDetailActivity;
import com.norvolor.chapter.ChapterDownloadActivity;
import com.norvolor.chapter.ChapterListActivity;
import com.norvolor.feedback.StoryFeedbackActivity;
import com.norvolor.layout.TopNavigation;
import com.norvolor.profile.UserProfileActivity;
import com.norvolor.readlist.AddStoryToReadListActivity;
import com.norvolor.review.StoryReviewActivity;

import com.android.volley.Request;

import app.util.ApiErrorUtils;
import app.util.HtmlUtils;
import app.util.ImageLoader;
import util.LinkMovement;
import app.util.Navigator;
import app.util.PermissionUtils;
import app.util.RemoteUrls;
import app.util.ToastUtils;

import api.ApiClient;
import api.HistoryApi;
import api.JsonCallback;
import api.StoryApi;

import org.json.JSONObject;

import app.links.ExternalLinks;
import session.UserSession;

import app.model.NovelInfo;

import app.ads.RewardedAdManager;

import app.stories.StoryUpdateTask;
import app.stories.StoryUpsertTask;

import base.BaseActivity;

public class StoryDetailActivity extends BaseActivity {
    /**
     * Shared model that every bind method reads; it is assigned only from the intent and
     * afterwards changed in place by mergeFrom, fillFromJson and the setters.
     */
    private NovelInfo story;

    private TopNavigation topNavigation;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView coverImage;
    private TextView nameText;
    private TextView authorText;
    private TextView chapterCountText;
    private TextView viewCountText;
    private ChipCloud tagChipCloud;

    private TextView statusText;
    private ImageView fullIcon;
    private TextView sourceText;
    private TextView descriptionText;

    private ChipCloud latestChaptersCloud;
    private TextView latestChaptersTitle;
    /**
     * Number of latest-chapter chips; latestChapterNumbers is sized from it so chip index i maps
     * to latestChapterNumbers[i].
     */
    private int latestCount = 5;
    private int[] latestChapterNumbers = new int[latestCount];
    /**
     * Starts true so the first onResume runs loadLocalStory; the navigation helpers set it again
     * so returning to this screen triggers a fresh load.
     */
    private boolean needsReload = true;
    /**
     * Set while a detail request is in flight so loadStoryDetail and swipe refresh do not start a
     * second one; both callbacks clear it.
     */
    private Boolean loading = false;

    private TextView likeText;
    private ImageView likeIcon;
    private ImageButton subscribeButton;

    private RelativeLayout ownerLayout;
    private ImageView ownerAvatar;
    private TextView ownerNameText;
    private TextView ownerSubtitleText;

    private LocalStoryTask localStoryTask;
    /**
     * Genre names in chip order, kept so the tag chip listener can turn a selected index back into
     * a name.
     */
    private String[] tagNames;

    // The permission result is not used here
    private androidx.activity.result.ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), (result) -> {
            });

    private void toggleSubscription() {
        if (isActionBlocked()) {
            return;
        }

        // The icon flips and the button is disabled before the request so the tap shows at once
        // and cannot be repeated; story.isSubscribed changes only on success, so a failure
        // restores the icon from the unchanged flag.
        setSubscribeIcon(!story.isSubscribed());
        subscribeButton.setClickable(false);

        Request call = null;
        // The branch follows the state before the tap: a subscribed story is unsubscribed and an
        // unsubscribed one is subscribed.
        if (story.isSubscribed()) {
            call = StoryApi.unsubscribeStory(story.getNovelId(), new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    ToastUtils.showToast(R.string.unsubcribe_success_message);
                    story.setSubscribed(false);
                    subscribeButton.setClickable(true);
                }

                @Override
                public void onFailure(int errorCode, JSONObject error) {
                    ToastUtils.showToast(R.string.api_default_error_title);
                    setSubscribeIcon(story.isSubscribed());
                    subscribeButton.setClickable(true);
                }
            });
        } else {
            call = StoryApi.subscribeStory(story.getNovelId(), new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    ToastUtils.showToast(R.string.subcribe_success_message);
                    story.setSubscribed(true);
                    subscribeButton.setClickable(true);
                    // Notification permission is asked for only after a successful subscribe, not
                    // after an unsubscribe.
                    requestPermission();
                }

                @Override
                public void onFailure(int errorCode, JSONObject error) {
                    ToastUtils.showToast(R.string.api_default_error_title);
                    setSubscribeIcon(story.isSubscribed());
                    subscribeButton.setClickable(true);
                }
            });
        }

        // Tagging with the activity lets onDestroy cancel this request through
        // ApiClient.cancelRequests.
        if (call != null) {
            call.setTag(this);
        }
    }

    private void readStoryFromIntent(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The key matches the one start puts in the intent; without extras story stays null and
        // onCreate finishes.
        if (bundle != null)
            this.story = bundle.getParcelable("KEY_STORY");
    }

    private void setupViews() {
        topNavigation = findViewById(R.id.top_navigation_story_detail);
        // Default title; bindToolbarTitle replaces it only for story types 2 and 3.
        topNavigation.setTitle(getString(R.string.story_detail));
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topNavigation.setStoryDetailMenuListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.feedback_menu_story_detail) {
                    openFeedback();
                } else if (itemId == R.id.share_menu_story_detail) {
                    shareStory();
                }
                return false;
            }
        });

        swipeRefresh = findViewById(R.id.swipe_story_detail);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a detail request is running, a pull only stops the spinner instead of
                // starting another request.
                if (loading) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    loadStoryDetail();
                    loadSubscriptionState();
                }
            }
        });
        coverImage = findViewById(R.id.imageview_story_detail_cover);
        coverImage.setClipToOutline(true);

        nameText = findViewById(R.id.textview_story_detail_name);

        authorText = findViewById(R.id.textview_story_detail_author);
        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAuthor();
            }
        });

        chapterCountText = findViewById(R.id.textview_story_detail_chapter_count);

        viewCountText = findViewById(R.id.textview_story_detail_view_count);

        tagChipCloud = findViewById(R.id.chip_cloud_story_tag);
        tagChipCloud.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int i) {
                // Guards against an index past the genres stored by bindTags, including when
                // bindTags stored null.
                if (tagNames != null && i < tagNames.length) {
                    CategoryStoriesActivity.start(StoryDetailActivity.this, tagNames[i]);
                }
            }

            @Override
            public void chipDeselected(int i) {
            }
        });

        statusText = findViewById(R.id.textview_story_detail_status);
        fullIcon = findViewById(R.id.imageview_story_detail_full);
        sourceText = findViewById(R.id.textview_story_detail_source);
        descriptionText = findViewById(R.id.textview_story_detail_description);

        latestChaptersTitle = findViewById(R.id.textview_lastest_chapters_title);
        latestChaptersCloud = findViewById(R.id.chip_cloud_lastest_chapters);
        latestChaptersCloud.setChipListener(new ChipListener() {

            @Override
            public void chipSelected(int i) {
                // Entries past the filled chips hold 0 after bindLatestChapters; this check only
                // keeps i inside the array.
                if (i < latestChapterNumbers.length) {
                    openChapter(latestChapterNumbers[i]);
                }
            }

            @Override
            public void chipDeselected(int i) {
            }

        });
        TextView readText = findViewById(R.id.textview_read_story_detail);
        readText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading waits until the local merge finishes, so chapters are opened with the
                // merged story.
                if (isLocalLoading()) {
                    ToastUtils.showToast(R.string.local_story_loading);
                    return;
                }
                // Restricted stories need a stored age confirmation; the warning only records it,
                // so the reader taps read again afterwards.
                if (story != null && story.isRestricted() && !ExternalLinks.getInstance().isAgeConfirmed()) {
                    showAgeWarning();

                    return;
                }

                // When rewards are eligible and an ad is loaded, the dialog lets the reader choose
                // between watching an ad and reading; otherwise reading starts at index 0.
                if (isRewardAdAvailable()) {
                    showRewardDialog();
                } else {
                    readFromStart();
                }
            }
        });

        likeText = findViewById(R.id.textview_like_story_detail);
        likeIcon = findViewById(R.id.imageview_like_story_detail);
        LinearLayout likeLinearLayout = findViewById(R.id.view_like_story_detail);
        likeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local flag toggles on every tap, but only a like, never an unlike, can be
                // reported to the server.
                story.setLiked(!story.isLiked());
                bindLikeIcon();

                // Report a like to the server at most once every five minutes
                if (story.isLiked() && story.getLikedAt() + 300000L < System.currentTimeMillis()) {
                    // Stamps the report time so a relike inside the window is skipped; e.g.
                    // reported at t, a relike at t plus 60000 ms sends nothing because t plus
                    // 300000 is still ahead of now.
                    story.setLikedAt(System.currentTimeMillis());
                    StoryApi.likeStory(story.getNovelId());
                    HistoryApi.likeStory(story.getNovelId());
                }

                // Persists the like flag and stamp on every tap, whether or not the server was
                // told.
                new StoryUpdateTask().execute(new NovelInfo[]{story});
            }
        });

        LinearLayout downloadLinearLayout = findViewById(R.id.view_download_story_detail);
        downloadLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDownload();
            }
        });

        ImageButton listImageButton = findViewById(R.id.button_chapter_list);
        listImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before opening the list so returning from it reloads local and remote data.
                needsReload = true;
                openChapterList();
            }
        });

        ImageButton reviewImageButton = findViewById(R.id.button_story_review);
        reviewImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoryReviewActivity.start(StoryDetailActivity.this, story);
            }
        });

        ImageButton addReadlistImageButton = findViewById(R.id.button_story_add_readlist);
        addReadlistImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddStoryToReadListActivity.start(StoryDetailActivity.this, story);
            }
        });

        subscribeButton = findViewById(R.id.button_story_subcribe);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSubscription();
            }
        });

        // Hidden until loadSubscriptionState gets a status, and that method runs only for
        // logged-in users, so logged-out users never see the button.
        subscribeButton.setVisibility(View.GONE);

        ownerLayout = findViewById(R.id.layout_story_owner);
        ownerAvatar = findViewById(R.id.imageview_story_owner_avatar);
        ownerNameText = findViewById(R.id.textview_story_owner_name);
        ownerSubtitleText = findViewById(R.id.textview_story_owner_subtitle);

        ownerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOwnerProfile();
            }
        });
    }

    private void loadLocalStory() {
        // The callback starts both network loads whether or not a local copy exists, so a story
        // opened by id alone still gets filled.
        localStoryTask = new LocalStoryTask(new LocalStoryTask.LocalStoryCallback() {
            @Override
            public void onStoryLoaded(NovelInfo localStory) {
                if (localStory != null) {
                    Log.d("StoryDetailActivity", "loadLocalStory localStory != null");
                    // The story reference is not replaced; local values are merged into it before
                    // binding, so later callbacks see the same object.
                    story.mergeFrom(localStory);
                    bindStory();
                    bindLikeIcon();
                    bindDescription();
                }
                loadStoryDetail();
                loadSubscriptionState();
            }
        });

        // The id becomes objects[0] in doInBackground, which LocalStoryTask casts back to String.
        localStoryTask.execute(new String[]{story.getNovelId()});
    }

    /**
     * True only while the background work is RUNNING; a finished or never-started task counts as
     * idle.
     */
    private boolean isLocalLoading() {
        if (localStoryTask != null) {
            return localStoryTask.getStatus() == AsyncTask.Status.RUNNING;
        }
        return false;
    }

    /**
     * Starts with a story holding only its id; title, cover and the rest arrive from the local and
     * remote loads.
     */
    public static void start(Context context, String key) {
        NovelInfo story = new NovelInfo();
        story.setNovelId(key);
        start(context, story);
    }

    public static void start(Context context, NovelInfo story) {
        Intent intent = new Intent(context, StoryDetailActivity.class);
        intent.putExtra("KEY_STORY", story);
        context.startActivity(intent);
    }

    private void openAuthor() {
        needsReload = true;
        AuthorStoriesActivity.start(this, story.getAuthor());
    }

    private void readFromStart() {
        openChapter(0);
    }

    /**
     * The index is passed to ChapterDetailActivity as given: readFromStart passes 0 and the
     * latest-chapter chips pass chapter numbers.
     */
    private void openChapter(long index) {
        needsReload = true;
        ChapterDetailActivity.start(this, story, index);
    }

    private void openDownload() {
        needsReload = true;
        ChapterDownloadActivity.start(this, story);
    }

    private void openChapterList() {
        ChapterListActivity.startChapterList(this, story);
    }

    private void openFeedback() {
        StoryFeedbackActivity.start(this, story.getNovelId(), story.getTitle());
    }

    private void requestPermission() {
        PermissionUtils.requestNotificationPermission(this, permissionLauncher);
    }

    private void loadStoryDetail() {
        // Skips the call while one is in flight; the flag is cleared in both callbacks so a failed
        // request does not block later refreshes.
        if (!this.loading) {
            this.loading = true;
            Request call = StoryApi.getStoryDetail(story.getNovelId(), new JsonCallback() {
                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    loading = false;
                    try {
                        swipeRefresh.setRefreshing(false);

                        // A missing data object throws JSONException, caught below, which leaves
                        // the views and the database as they were.
                        final JSONObject data = jsonObject.getJSONObject("data");
                        story.fillFromJson(data);

                        bindStory();
                        bindDescription();
                        bindOwner();

                        // The refreshed story is written back so the next LocalStoryTask read
                        // returns it.
                        new StoryUpsertTask().execute(new NovelInfo[]{story});

                    } catch (Exception e) {
                        Log.e("StoryDetailActivity", e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, final JSONObject error) {
                    loading = false;
                    swipeRefresh.setRefreshing(false);

                    // Errors appear only as a toast; the data already bound stays on screen.
                    ToastUtils.showToast(ApiErrorUtils.getErrorMessage(errorCode, error));
                }
            });

            if (call != null) {
                call.setTag(this);
            }
        }
    }

    private void loadSubscriptionState() {
        // Only logged-in users get a status request, so for anyone else the subscribe button stays
        // hidden.
        if (UserSession.getInstance().isLoggedIn()) {
            Request call = StoryApi.getStoryStatus(story.getNovelId(), new JsonCallback() {

                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    try {
                        final JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // A missing key throws JSONException, which is caught and leaves the
                            // button in its current visibility.
                            boolean subcribed = data.getBoolean("subcribed");
                            story.setSubscribed(subcribed);
                            subscribeButton.setVisibility(View.VISIBLE);
                            setSubscribeIcon(story.isSubscribed());
                        }
                    } catch (Exception e) {
                        Log.e("StoryDetailActivity", e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, final JSONObject error) {
                }
            });

            if (call != null) {
                call.setTag(this);
            }
        }
    }

    private void shareStory() {
        // Joins the web base URL, the path segment and the story id, then shares title, link and
        // the two store links as plain text.
        String storyURL = String.format("%struyen/%s", RemoteUrls.getWebUrl(), story.getNovelId());
        String content = String.format("%s\n%s\niOS: %s\nAndroid: %s",
                story.getTitle(),
                storyURL,
                "https://itunes.apple.com/app/idAPP_STORE_ID?mt=8",
                "https://play.google.com/store/apps/details?id=PLAY_STORE_APP_ID");

        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle(getString(R.string.app_full_name))
                .setText(content)
                .startChooser();
    }

    private void showAgeWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StoryDetailActivity.this);
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(getString(R.string.warning_age_16_popup_message));

        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExternalLinks.getInstance().setAgeConfirmed(true);
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    private void showRewardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StoryDetailActivity.this);
        builder.setTitle(getString(R.string.reward_no_ad_title));
        builder.setMessage(getString(R.string.reward_no_ad_content));

        builder.setPositiveButton(getString(R.string.reward_no_ad_watch),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RewardedAdManager.getInstance().show(StoryDetailActivity.this, null, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem reward) {
                                // Grants 30 * 60 * 1000 = 1800000 ms, thirty minutes, of ad-free
                                // time from the moment the reward is earned; this path does not
                                // open a chapter.
                                ExternalLinks.getInstance().setAdFreeUntil(System.currentTimeMillis() + 30 * 60 * 1000);

                                ToastUtils.showToast(R.string.reward_no_ad_earned_message, Toast.LENGTH_LONG);
                            }
                        });
                    }
                });

        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining raises the count that isRewardEligible compares with 2, so the
                        // dialog stops being offered once getCount reaches 2; reading then starts.
                        RewardedAdManager.getInstance().incrementCount();

                        readFromStart();
                    }
                });

        builder.show();
    }

    private void bindAuthor() {
        authorText.setText(story.getAuthor());
    }

    private void bindChapterCount() {
        String format = getString(R.string.chapter_count_format);
        // The view count is added only when positive; e.g. 120 chapters and 0 views use the plain
        // format, 120 chapters and 5000 views the view format.
        String value = String.format(format, story.getChapterCount());
        if (story.getViewCount() > 0) {
            String viewFormat = getString(R.string.chapter_count_view_format);
            value = String.format(viewFormat, story.getChapterCount(), story.getViewCount());
        }
        chapterCountText.setText(value);
    }

    private void bindCover() {
        ImageLoader.loadImage(story.getCover(), coverImage);
    }

    private void bindStory() {
        bindToolbarTitle();
        bindTitle();
        bindAuthor();
        bindCover();
        bindChapterCount();
        bindCounts();
        bindStatus();
        bindTags();
        bindLatestChapters();
        bindSource();
    }

    private void bindDescription() {
        String format = getString(R.string.story_description_html_format);
        // The description is placed into an HTML template and rendered as styled text.
        String value = String.format(format, story.getDescription());
        descriptionText.setText(HtmlUtils.toSpannable(value));
    }

    private void bindLatestChapters() {
        // The array is never null here, so each bind starts with a fresh zeroed array and an
        // emptied cloud.
        if (latestChapterNumbers != null) {
            latestChapterNumbers = new int[latestCount];

            latestChaptersCloud.removeAllViews();
        }
        for (int i = 0; i < latestCount; i++) {
            // Counts down from the newest; e.g. 3 chapters give chips 3, 2, 1 at indexes 0 to 2,
            // while indexes 3 and 4 stay 0 with no chip.
            int latestNumber = story.getChapterCount() - i;
            if (latestNumber >= 1) {
                latestChapterNumbers[i] = latestNumber;
                latestChaptersCloud.addChip(String.valueOf(latestNumber));
            }
        }
    }

    private void bindLikeIcon() {
        if (story.isLiked()) {
            likeIcon.setImageResource(R.drawable.ic_round_favorite_24);
        } else {
            likeIcon.setImageResource(R.drawable.ic_round_favorite_border_24);
        }
    }

    private void bindTitle() {
        nameText.setText(story.getTitle());
    }

    private void bindOwner() {
        // Owner views are filled only when an owner exists; otherwise they keep whatever they
        // showed before.
        if (story.getOwner() != null) {

            ImageLoader.loadImageScaled(this, story.getOwnerAvatar(), ownerAvatar, 44);
            ownerNameText.setText(story.getOwnerName());
            ownerSubtitleText.setText(story.getRelativeTime());
        }
    }

    private void bindSource() {
        // getSource must be non-null here; an empty source hides the line with GONE.
        if (story.getSource().isEmpty()) {
            sourceText.setText("");
            sourceText.setVisibility(View.GONE);
        } else {
            String format = getString(R.string.story_source_format);
            sourceText.setText(String.format(format, story.getSource()));
            // Taps on links in the formatted source open through Navigator; long presses do
            // nothing.
            sourceText.setMovementMethod(new LinkMovement(
                    new LinkMovement.LinkListener() {
                        @Override
                        public void onLinkClicked(String url, LinkMovement.LinkTarget linkTarget) {
                            Log.d("StoryDetailActivity", "onLinkClicked: " + url);
                            Navigator.openUrl(StoryDetailActivity.this, url);
                        }

                        @Override
                        public void onLinkLongPressed(String url) {
                        }
                    }, this
            ));

            sourceText.setVisibility(View.VISIBLE);
        }
    }

    private void bindStatus() {
        CharSequence updateString = story.getRelativeTime();
        String statusString = getString(R.string.status_format);
        // A non-empty relative time switches to the format that shows it; both formats receive the
        // completion text and the time.
        if (updateString.length() > 0) {
            statusString = getString(R.string.status_time_ago_format);
        }
        String completionText = getString(R.string.not_full);
        // Full takes precedence over dropped, so a story flagged both shows as full; INVISIBLE
        // keeps the icon's space reserved.
        if (story.isFull()) {
            fullIcon.setVisibility(View.VISIBLE);
            completionText = getString(R.string.full);
        } else {
            fullIcon.setVisibility(View.INVISIBLE);

            if (story.isDropped()) {
                completionText = getString(R.string.dropped);
            }
        }
        statusText.setText(String.format(statusString, completionText, updateString));
    }

    /**
     * Shows the given flag, which can differ from story.isSubscribed while a toggle request is
     * pending.
     */
    private void setSubscribeIcon(boolean subscribed) {
        if (subscribed) {
            subscribeButton.setImageResource(R.drawable.round_notifications_24);
        } else {
            subscribeButton.setImageResource(R.drawable.outline_notification_add_24);
        }
    }

    private void bindTags() {
        tagChipCloud.removeAllViews();
        // The same array backs tagNames so chip indexes map back to genres; null or empty leaves
        // the cloud empty.
        String[] array = story.splitGenres();
        tagNames = array;

        if (array != null && array.length > 0) {
            tagChipCloud.addChips(array);
        }
    }

    private void bindToolbarTitle() {
        // Other types keep the title set last, by default the one from setupViews.
        switch (story.getType()) {
            case 2:
                topNavigation.setTitle(getString(R.string.story_creative_title));
                break;
            case 3:
                topNavigation.setTitle(getString(R.string.story_convert_title));
                break;
            default:
                break;
        }
    }

    private void bindCounts() {
        String viewFormattedString = story.formatViewCount(this);
        String likeFormattedString = story.formatLikeCount(this);

        // Likes come first, then views, separated by four spaces in a single TextView.
        String countString = likeFormattedString + "    " + viewFormattedString;
        viewCountText.setText(countString);
    }

    private boolean isRewardEligible() {
        // Every check must pass: a story that is not an official owner's, rewards enabled in both
        // ExternalLinks and RewardedAdManager, no active ad-free period, and a count below 2.
        return story != null
                && !story.isOfficialOwner()
                && ExternalLinks.getInstance().isRewardEnabled()
                && RewardedAdManager.getInstance().isRewardAdEnabled()
                && !ExternalLinks.getInstance().isAdFree()
                && RewardedAdManager.getInstance().getCount() < 2L;
    }

    private boolean isRewardAdAvailable() {
        // Eligibility alone drives preloading in onCreate; showing the dialog additionally needs
        // an ad that is ready.
        return isRewardEligible() && RewardedAdManager.getInstance().isAdReady();
    }

    private void openOwnerProfile() {
        if (isActionBlocked()) {
            return;
        }

        // Without an owner id the tap does nothing.
        if (story.getOwnerId() != null) {
            UserProfileActivity.start(this, story.getOwnerId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_story_detail);

        readStoryFromIntent(savedInstanceState);
        // With no story in the intent there is nothing to show, so the activity closes before
        // views are set up.
        if (story == null) {
            finish();
            return;
        }

        setupViews();

        // Binds whatever the intent carried, possibly only the id, before onResume starts the
        // loads.
        bindStory();

        // Preloads the rewarded ad so it may be ready by the time read is tapped.
        if (isRewardEligible()) {
            RewardedAdManager.getInstance().loadAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("StoryDetailActivity", "onDestroy");

        // A running local task is cancelled so its callback does not touch the views of a
        // destroyed activity.
        if (isLocalLoading()) {
            localStoryTask.cancel(true);
            localStoryTask = null;
        }

        // Cancels every request tagged with this activity in toggleSubscription, loadStoryDetail
        // and loadSubscriptionState.
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("StoryDetailActivity", "onResume");

        // Skipped while a local load is running, which leaves needsReload set so a later resume
        // can start the load.
        if (needsReload && !isLocalLoading()) {
            needsReload = false;

            loadLocalStory();
        }
    }
}
