/*
 * Wraps an inflated toolbar layout in an app bar and lets screens set its title, navigation button
 * and menus. Every method looks up the toolbar by R.id.toolbar afresh. inflateMenu appends items
 * to the current menu, so a screen that switches menus should call clearMenu first or the items
 * pile up. The toolbar keeps a single menu click listener, so the last listener set handles every
 * item, including items from earlier inflations. The show methods return one item for the caller
 * to configure, or null if that menu resource lacks the id.
 */
package com.norvolor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.norvolor.R;

public class TopNavigation extends AppBarLayout {

    /**
     * Only this attribute-set constructor is declared, and the layout is inflated during
     * construction.
     */
    public TopNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, attrs);
    }

    private void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views to this app bar, so R.id.toolbar is
        // found among its children.
        inflater.inflate(R.layout.view_top_navigation, this);
    }

    public void clearMenu() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        // Removes every item from any earlier inflation but leaves the click listener in place.
        menu.clear();
    }

    public MenuItem showDeleteMenu() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.delete_menu);
        Menu menu = toolbar.getMenu();
        return menu.findItem(R.id.delete_menu);
    }

    /**
     * Generic form of the menu listener setters below; setStoryDetailMenuListener uses it
     * directly.
     */
    public void setMenuWithListener(int menuID, Toolbar.OnMenuItemClickListener listener){
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(menuID);
        toolbar.setOnMenuItemClickListener(listener);
    }

    public MenuItem showSearchMenu() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.search_activity_menu);
        Menu menu = toolbar.getMenu();
        return menu.findItem(R.id.action_search);
    }

    public MenuItem showSortMenu() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.sort_menu);
        Menu menu = toolbar.getMenu();
        return menu.findItem(R.id.sort_menu);
    }

    /**
     * Back and close share the toolbar's single navigation slot, so whichever is set last decides
     * both the icon and the listener.
     */
    public void setBackOnClickListener(View.OnClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_round_arrow_back_24);
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setCategoryStoriesActivityMenuListener(Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.category_stories_activity_menu);
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setChapterListMenuListener(Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.chapter_list_menu);
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setCloseOnClickListener(View.OnClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_close);
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setFilterActivityMenuListener(Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.filter_activity_menu);
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setMyReadListMenuListener(Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.my_readlist_menu);
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setReaderSettingMenuListener(Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.reader_setting_activity_menu);
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setReviewMenuListener(Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.review_menu);
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setStoryDetailMenuListener(Toolbar.OnMenuItemClickListener listener) {
        setMenuWithListener(R.menu.story_detail_menu, listener);
    }

    /**
     * An empty or null title removes the toolbar's title text.
     */
    public void setTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
    }

    /**
     * Like the other listener setters, this replaces any listener set before.
     */
    public void setUserHistoryMenuListener(Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.user_history_menu);
        toolbar.setOnMenuItemClickListener(listener);
    }

}
