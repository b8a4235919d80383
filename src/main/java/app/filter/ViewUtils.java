/*
 * Builds and holds, in one process-wide instance, the filter groups that FilterAdapter shows. It
 * also turns their current selections into the query values FilterFragment passes on: a sort key,
 * a status id, chapter bounds and comma-joined names. loadGroups must run before the getters,
 * since the group list stays empty until then and each getter falls back to its default when its
 * group id is not found. The adapter changes selection flags on these same items, so the getters
 * see the latest taps. Only the id 5 group's selection is stored in default shared preferences,
 * saved by saveNinCategory and restored when the groups are built.
 */
package app.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvolor.R;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * Groups in display order; adapter row positions index into this list.
     */
    private List groups = new ArrayList();

    private static ViewUtils instance;

    /**
     * Preference key under which the id 5 group's selected names are stored as one comma-joined
     * string.
     */
    private static String CATEGORY_KEY = "GLOBAL_CATEGORY_NIN_ID_KEY";

    /**
     * Item ids are array positions and nothing starts selected. setMultiSelect makes FilterAdapter
     * treat the group as multi-select.
     */
    private FilterGroup createNinCategory(Context context) {
        FilterGroup group = new FilterGroup(5, context.getString(R.string.filter_category_nin_header));

        String[] category = context.getResources().getStringArray(R.array.filter_category_nin_array);
        for (int i = 0; i < category.length; i++) {
            group.addItem(new FilterItem(i, category[i], false));
        }
        group.setMultiSelect(true);

        return group;
    }

    /**
     * Returns an empty string when nothing has been saved under the key.
     */
    public static String loadSavedNinNames(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(CATEGORY_KEY, "");
    }

    /**
     * Builds a fresh id 5 group and reselects the items whose names appear in the saved list.
     * Saved names that match no item are ignored, and an empty saved value leaves every item
     * unselected.
     */
    public static FilterGroup getNinCategoryFilter(Context context) {
        String savedNames = loadSavedNinNames(context);

        FilterGroup group = ViewUtils.getInstance().createNinCategory(context);
        if (savedNames != null && !savedNames.isEmpty()) {
            String[] names = savedNames.split(",");

            // Re-select the items whose names were saved before
            for (FilterItem item : (List<FilterItem>) group.getItems()) {
                for (String name : names) {
                    // Names must match exactly, character for character.
                    if (item.getName().compareTo(name) == 0) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        }

        return group;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ViewUtils getInstance() {
        if (instance == null) {
            instance = new ViewUtils();
        }
        return instance;
    }


    /**
     * Stores the selected names in item order. apply() writes asynchronously. An empty selection
     * stores "", which loadSavedNinNames returns and getNinCategoryFilter treats as nothing saved.
     */
    public static void saveNinCategory(Context context, FilterGroup group) {
        // Overwrites any previously saved value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CATEGORY_KEY, group.getSelectedItemsCsv());
        editor.apply();
    }

    /**
     * Comma-joined names selected in the id 2 group, or an empty string if none are selected or
     * the group is not loaded.
     */
    public String getCategorySelection() {
        String categoryString = "";
        FilterGroup categoryGroup = findGroupById(2);
        if (categoryGroup != null) {
            categoryString = categoryGroup.getSelectedItemsCsv();
        }
        return categoryString;
    }

    public String getNinSelection() {
        String categoryString = "";
        FilterGroup categoryGroup = findGroupById(5);
        if (categoryGroup != null) {
            categoryString = categoryGroup.getSelectedItemsCsv();
        }
        return categoryString;
    }

    public FilterGroup getGroup(int position) {
        return (FilterGroup) groups.get(position);
    }

    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Linear scan that returns the first group with the id, or null.
     */
    public FilterGroup findGroupById(int id) {
        for (FilterGroup group : (List<FilterGroup>) groups) {
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }

    // Upper chapter bound of the selected chapter range; the last selected item wins
    public int getChapterMaxCount() {
        // Worked example: with item id 3 selected this returns 200 and getChapterMinCount returns
        // 100; item id 0, which loadGroups preselects, matches no case and keeps 7776.
        FilterGroup group = findGroupById(3);
        // Returned unchanged when the group is missing or no selected item has a matching id.
        int maxValue = 7776;
        if (group != null) {
            for (FilterItem i : (List<FilterItem>) group.getItems()) {
                if (i.isSelected()) {
                    switch (i.getId()) {
                        case 1:
                            maxValue = 50;
                            break;
                        case 2:
                            maxValue = 100;
                            break;
                        case 3:
                        case 4:
                            maxValue = 200;
                            break;
                        case 5:
                        case 6:
                            maxValue = 500;
                            break;
                        case 7:
                        case 8:
                            maxValue = 1000;
                            break;
                        default:
                            // Ids 9 to 12 only set a lower bound, so with one of them selected the
                            // upper bound stays at 7776.
                            break;
                    }
                }
            }
        }

        return maxValue;
    }

    // Lower chapter bound of the selected chapter range; the last selected item wins
    public int getChapterMinCount() {
        FilterGroup group = findGroupById(3);
        // Default lower bound: item id 9 gives 50 here and 7776 from getChapterMaxCount, while ids
        // 1 and 2 leave it at 1.
        int minValue = 1;
        if (group != null) {
            for (FilterItem i : (List<FilterItem>) group.getItems()) {
                if (i.isSelected()) {
                    switch (i.getId()) {
                        case 3:
                            minValue = 100;
                            break;
                        case 5:
                            minValue = 200;
                            break;
                        case 7:
                            minValue = 500;
                            break;
                        case 9:
                            minValue = 50;
                            break;
                        case 11:
                            minValue = 200;
                            break;
                        case 12:
                            minValue = 1000;
                            break;
                        case 10:
                            minValue = 100;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return minValue;
    }


    public String getSortOrder() {
        // Returns the key for the first selected item whose id is 0 to 5, or an empty string if
        // there is none; loadGroups preselects item 0, so the default is "updated".
        FilterGroup group = findGroupById(4);
        if (group != null) {
            for (FilterItem i : (List<FilterItem>) group.getItems()) {
                if (i.isSelected()) {
                    switch (i.getId()) {
                        case 0:
                            return "updated";
                        case 1:
                            return "created";
                        case 2:
                            return "view_count";
                        case 3:
                            return "like_count";
                        case 4:
                            return "chapter_count";
                        case 5:
                            return "star";
                        default:
                            break;
                    }
                }
            }
        }
        return "";
    }

    public int getStatus() {
        // The status is the id, which is also the array position, of the first selected item in
        // group 1; it is 0 when nothing is selected or the group is missing.
        FilterGroup group = findGroupById(1);
        if (group != null) {
            for (FilterItem i : (List<FilterItem>) group.getItems()) {
                if (i.isSelected()) {
                    return i.getId();
                }
            }
        }
        return 0;
    }

    /**
     * Appends five groups in the order status (1), chapter (3), sort (4), category (2) and the
     * saved-selection group (5); the getters look groups up by these ids, not by position. Each
     * call appends another set rather than replacing the list.
     */
    public void loadGroups(Context context) {

        FilterGroup statusGroup = new FilterGroup(1, context.getString(R.string.filter_status_header));

        String[] status = context.getResources().getStringArray(R.array.filter_status_array);
        for (int i = 0; i < status.length; i++) {
            // The first entry of the status, chapter and sort groups starts selected, so each of
            // these single-choice groups begins with one choice.
            boolean isSelected = (i == 0) ? true : false;
            statusGroup.addItem(new FilterItem(i, status[i], isSelected));
        }

        groups.add(statusGroup);


        FilterGroup chapterGroup = new FilterGroup(3, context.getString(R.string.filter_chapter_header));

        String[] chapter = context.getResources().getStringArray(R.array.filter_chapter_array);

        for (int i = 0; i < chapter.length; i++) {
            boolean isSelected = (i == 0) ? true : false;
            chapterGroup.addItem(new FilterItem(i, chapter[i], isSelected));
        }

        groups.add(chapterGroup);


        FilterGroup sortGroup = new FilterGroup(4, context.getResources().getString(R.string.filter_sort_header));

        String[] sort = context.getResources().getStringArray(R.array.filter_sort_array);
        for (int i = 0; i < sort.length; i++) {
            boolean isSelected = (i == 0) ? true : false;
            sortGroup.addItem(new FilterItem(i, sort[i], isSelected));
        }

        groups.add(sortGroup);

        FilterGroup category = new FilterGroup(2, context.getString(R.string.filter_category_header));

        String[] categoryNames = context.getResources().getStringArray(R.array.category_array);
        for (int i = 0; i < categoryNames.length; i++) {
            category.addItem(new FilterItem(i, categoryNames[i], false));
        }
        // Multi-select groups need no preselected item, so categories start with none
        // selected.
        category.setMultiSelect(true);

        groups.add(category);

        // Comes back with its selection restored from preferences.
        FilterGroup nin = getNinCategoryFilter(context);
        groups.add(nin);

    }
}
