/*
 * Builds the home screen's section list once per view and fills it from one request. onCreateView
 * runs setupViews, which hands the shared sections list to the adapter, then buildSections, which
 * fills that list and keeps the story, tag and group sections in fields. Then loadFeatures runs,
 * and its callback writes into those same objects and notifies the adapter. The loading flag links
 * refresh and loadFeatures, so a pull during a request shows a toast instead of sending another.
 * Clicks come back through the adapter's listener and open the screen chosen by the option's
 * action code or the section's kind.
 */
package app.home.feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvolor.FragmentContainerActivity;
import com.norvolor.R;
import com.norvolor.category.CategorySettingActivity;
import com.norvolor.category.CategoryStoriesActivity;
import com.norvolor.feature.FeatureActivity;
import com.norvolor.filter.FilterActivity;
import com.norvolor.readlist.CommunityReadListsActivity;
import com.norvolor.review.UserReviewsActivity;
import com.norvolor.story.StoryDetailActivity;
import com.norvolor.trending.TrendingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import api.JsonCallback;
import base.BaseFragment;
import app.model.ChapterGroup;
import app.model.Genre;
import app.model.NovelInfo;
import app.filter.ViewUtils;
import app.util.ApiErrorUtils;
import app.util.ToastUtils;

/**
 * Home "feature" screen: a fixed list of sections is built with each view, then the story lists,
 * tag list and story-group list are filled from the "features" endpoint.
 */
public class HomeFeatureFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Owned here and shared by reference with the adapter; the order in this list is the order on
     * screen.
     */
    private ArrayList sections = new ArrayList();
    private RecyclerView recyclerView;
    /**
     * These four are the same objects that sit in sections, so loadFeatures can update them in
     * place.
     */
    private ChapterGroup newSection;
    private ChapterGroup updatedSection;
    private FeatureSection tagSection;
    private FeatureSection storyGroupSection;
    /**
     * True from the start of a features request until its success or failure callback runs.
     */
    private boolean loading;

    private void buildSections() {
        // A view made again on the same fragment starts from an empty list, not the old sections.
        sections.clear();
        // Action codes 1 to 4 form a type 1 section with no header text, which the adapter shows
        // as the four-column grid.
        List options = new ArrayList();
        options.add(new FilterOption(1, "ic_round_star_24", getString(R.string.title_tab_review), ""));
        options.add(new FilterOption(2, "ic_round_favorite_24", getString(R.string.title_tab_like), ""));
        options.add(new FilterOption(3, "outline_visibility_24", getString(R.string.title_tab_view), ""));
        options.add(new FilterOption(4, "outline_trending_up_24", getString(R.string.trending), ""));
        sections.add(new FeatureSection(1, "", new ArrayList(options)));
        // Both story groups start empty and are filled from the new and updated arrays of the
        // response.
        this.newSection = new ChapterGroup(getString(R.string.title_tab_new), new ArrayList(), "created");
        sections.add(this.newSection);
        this.updatedSection = new ChapterGroup(getString(R.string.title_tab_updated), new ArrayList(), "updated");
        sections.add(this.updatedSection);
        // Codes 5 to 8 open FeatureActivity with true as the fourth argument, and type 2 shows
        // them as a two-column grid.
        List fullOptions = new ArrayList();
        fullOptions.add(new FilterOption(8, "", getString(R.string.update_full_title), ""));
        fullOptions.add(new FilterOption(5, "", getString(R.string.review_full_title), ""));
        fullOptions.add(new FilterOption(6, "", getString(R.string.like_full_title), ""));
        fullOptions.add(new FilterOption(7, "", getString(R.string.view_full_title), ""));
        sections.add(new FeatureSection(2, getString(R.string.full_feature_header), new ArrayList(fullOptions)));
        List discoverOptions = new ArrayList();
        // Type 3 shows these as icon rows; codes 9 to 11 open the filter, review and read-list
        // screens.
        discoverOptions.add(new FilterOption(9, "ic_round_filter_list_24", getString(R.string.discover_filter_title), ""));
        discoverOptions.add(new FilterOption(10, "outline_rate_review_24", getString(R.string.discover_review_title), ""));
        discoverOptions.add(new FilterOption(11, "outline_library_books_24", getString(R.string.discover_read_list_title), ""));
        FeatureSection discoverSection = new FeatureSection(3, getString(R.string.discover_feature_header), new ArrayList(discoverOptions));
        // The discover, tag and group sections are marked expanded; the first two feature sections
        // are not.
        discoverSection.setExpanded(true);
        sections.add(discoverSection);
        List tagOptions = new ArrayList();
        // These default tags show until a response carries suggest_tags, which replaces the whole
        // list. The title text is also what code 12 sends to the category screen.
        tagOptions.add(new FilterOption(12, "", "TYT", ""));
        tagOptions.add(new FilterOption(12, "", "TYT Đoản Văn", ""));
        tagOptions.add(new FilterOption(12, "", "Ngôn Tình", ""));
        tagOptions.add(new FilterOption(12, "", "Đam Mỹ", ""));
        tagOptions.add(new FilterOption(12, "", "Ngược", ""));
        tagOptions.add(new FilterOption(12, "", "Sủng", ""));
        tagOptions.add(new FilterOption(12, "", "Xuyên Không", ""));
        tagOptions.add(new FilterOption(12, "", "Niên Đại", ""));
        this.tagSection = new FeatureSection(4, getString(R.string.tag_feature_header), new ArrayList(tagOptions));
        this.tagSection.setExpanded(true);
        sections.add(this.tagSection);
        List groupItems = new ArrayList();
        // Starts with no rows; only the story_group array of the response fills it.
        this.storyGroupSection = new FeatureSection(5, getString(R.string.story_group_feature_header), new ArrayList(groupItems));
        this.storyGroupSection.setExpanded(true);
        sections.add(this.storyGroupSection);
    }

    private void handleItemClick(FilterOption option) {
        // Codes 1 to 3 and 5 to 7 pair the same three keys, star, like_count and view_count, with
        // false and true respectively.
        switch (option.action) {
            case 1:
                FeatureActivity.start(getContext(), "star", "", Boolean.valueOf(false), ViewUtils.loadSavedNinNames(getContext()));
                return;
            case 2:
                FeatureActivity.start(getContext(), "like_count", "", Boolean.valueOf(false), ViewUtils.loadSavedNinNames(getContext()));
                return;
            case 3:
                FeatureActivity.start(getContext(), "view_count", "", Boolean.valueOf(false), ViewUtils.loadSavedNinNames(getContext()));
                return;
            case 4:
                TrendingActivity.start(getContext());
                return;
            case 5:
                FeatureActivity.start(getContext(), "star", "", Boolean.valueOf(true), ViewUtils.loadSavedNinNames(getContext()));
                return;
            case 6:
                FeatureActivity.start(getContext(), "like_count", "", Boolean.valueOf(true), ViewUtils.loadSavedNinNames(getContext()));
                return;
            case 7:
                FeatureActivity.start(getContext(), "view_count", "", Boolean.valueOf(true), ViewUtils.loadSavedNinNames(getContext()));
                return;
            // Code 8 exists only with true and uses the updated key.
            case 8:
                FeatureActivity.start(getContext(), "updated", "", Boolean.valueOf(true), ViewUtils.loadSavedNinNames(getContext()));
                return;
            case 9:
                FilterActivity.start(getContext());
                return;
            case 10:
                UserReviewsActivity.start(getContext());
                return;
            case 11:
                CommunityReadListsActivity.start(getContext());
                return;
            case 12:
                // For tags the category field is the tag title itself, passed on unchanged.
                CategoryStoriesActivity.start(getContext(), option.category);
                return;
            case 13:
                // For code 13 the groupId field carries the id set in loadFeatures, and
                // category carries its title.
                FragmentContainerActivity.startStoryGroup(getContext(), option.groupId, option.category);
                return;
            default:
                return;
        }
    }

    /**
     * A ChapterGroup header opens FeatureActivity with its url. Of the feature sections only type
     * 2 reacts, and every other header tap does nothing.
     */
    private void handleSectionClick(Object object) {
        if (object instanceof ChapterGroup) {
            FeatureActivity.start(getContext(), ((ChapterGroup) object).getUrl(), "", Boolean.valueOf(false), ViewUtils.loadSavedNinNames(getContext()));
        } else if ((object instanceof FeatureSection) && ((FeatureSection) object).type == 2) {
            // The type 2 header opens FeatureActivity with an empty first key and true.
            FeatureActivity.start(getContext(), "", "", Boolean.valueOf(true), ViewUtils.loadSavedNinNames(getContext()));
        }
    }

    private void refresh() {
        // The spinner stops at once; the list shows new data only when the callback notifies the
        // adapter.
        this.swipeRefresh.setRefreshing(false);
        // A pull while a request is running only shows a toast, so two responses do not race to
        // fill the sections.
        if (this.loading) {
            ToastUtils.showToast(R.string.loading);
        } else {
            loadFeatures();
        }
    }

    private void loadFeatures() {
        // Set before the call so that a refresh during the request sees it.
        this.loading = true;
        Map params = new HashMap();
        // The names saved by ViewUtils go in as genre_nin on every request, refreshes included.
        params.put("genre_nin", ViewUtils.loadSavedNinNames(getContext()));
        ApiClient.getInstance().get("features", params, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, JSONObject response) {
                HomeFeatureFragment.this.loading = false;
                // On failure the sections keep whatever they showed before.
                ToastUtils.showToast(ApiErrorUtils.getErrorMessage(statusCode, response));
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Cleared first, so even a response that cannot be read still allows another
                // refresh.
                HomeFeatureFragment.this.loading = false;
                try {
                    JSONObject data = response.getJSONObject("data");
                    int i;
                    // Each key is optional: a missing array leaves its section as it was. For
                    // example, the default tags stay if suggest_tags is absent.
                    if (data.has("new")) {
                        JSONArray items = data.getJSONArray("new");
                        int size = items.length();
                        List list = new ArrayList();
                        for(i = 0; i < size; ++i) {
                            JSONObject item = items.getJSONObject(i);
                            list.add(NovelInfo.fromJson(item));
                        }
                        // The ChapterGroup object the adapter already holds is updated; no new
                        // section is added.
                        HomeFeatureFragment.this.newSection.setStories(new ArrayList(list));
                    }
                    if (data.has("updated")) {
                        JSONArray items = data.getJSONArray("updated");
                        int size = items.length();
                        List list = new ArrayList();
                        for(i = 0; i < size; ++i) {
                            JSONObject item = items.getJSONObject(i);
                            list.add(NovelInfo.fromJson(item));
                        }
                        HomeFeatureFragment.this.updatedSection.setStories(new ArrayList(list));
                    }
                    if (data.has("suggest_tags")) {
                        JSONArray suggestTags = data.getJSONArray("suggest_tags");
                        int size = suggestTags.length();
                        List list = new ArrayList();
                        for (i = 0; i < size; ++i) {
                            String text = suggestTags.getString(i);
                            // Server tags get action code 12, so they open the category screen
                            // just like the defaults.
                            list.add(new FilterOption(12, "", text, ""));
                        }
                        HomeFeatureFragment.this.tagSection.setItems(new ArrayList(list));
                    }
                    if (data.has("story_group")) {
                        JSONArray groups = data.getJSONArray("story_group");
                        int size = groups.length();
                        List items = new ArrayList();
                        for (i = 0; i < size; ++i) {
                            JSONObject item = groups.getJSONObject(i);
                            Genre genre = Genre.fromJson(item);
                            // Entries for which Genre.fromJson returns null are skipped, so the
                            // group list can be shorter than the array.
                            if (genre != null) {
                                FilterOption option = new FilterOption(13, "ic_round_menu_24", genre.getTitle(), "");
                                // For code 13 the option carries the group id, and every group
                                // uses the same menu drawable.
                                option.setGroupId(genre.getId());
                                items.add(option);
                            }
                        }
                        HomeFeatureFragment.this.storyGroupSection.setItems(new ArrayList(items));
                    }
                    // One full refresh redraws every section, since any of the four may have
                    // changed.
                    HomeFeatureFragment.this.recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    // the response could not be read
                    ToastUtils.showToast(ApiErrorUtils.getErrorMessage(780, null));
                }
            }
        });
    }

    private void setupViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar_home_feature_fragment);
        toolbar.inflateMenu(R.menu.home_feature_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (R.id.tag_setting_menu == item.getItemId()) {
                    CategorySettingActivity.start(HomeFeatureFragment.this.getContext());
                }
                // Returning false after the settings screen opens reports the menu event as not
                // handled.
                return false;
            }
        });
        this.swipeRefresh = view.findViewById(R.id.swipe_home_feature);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HomeFeatureFragment.this.refresh();
            }
        });
        this.recyclerView = view.findViewById(R.id.recyclerview_home_feature);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter gets the sections list itself, still empty here; buildSections fills it
        // right after.
        HomeFeatureAdapter adapter = new HomeFeatureAdapter(sections, getContext());
        this.recyclerView.setAdapter(adapter);
        adapter.setListener(new HomeFeatureAdapter.OnItemClickListener() {
            @Override
            public void onSectionClick(Object item) {
                HomeFeatureFragment.this.handleSectionClick(item);
            }

            @Override
            public void onItemClick(Object item) {
                // FilterOption clicks go to the action-code switch and NovelInfo clicks open the
                // story's detail page; any other type is ignored.
                if (item instanceof FilterOption) {
                    HomeFeatureFragment.this.handleItemClick((FilterOption) item);
                } else if (item instanceof NovelInfo) {
                    StoryDetailActivity.start(HomeFeatureFragment.this.getContext(), (NovelInfo) item);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_feature, container, false);
        // Order matters: setupViews creates recyclerView and the adapter, and buildSections sets
        // the section fields. Only then may loadFeatures start, because its callback uses all of
        // them.
        setupViews(view);
        buildSections();
        loadFeatures();
        return view;
    }
}
