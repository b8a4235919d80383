/*
 * Drives the home list, where each entry is either a ChapterGroup shown as a story section or a
 * FeatureSection shown by one of three holder types. getItemViewType picks a code from the item's
 * class and section type, and onCreateViewHolder builds the holder for that code. onBindViewHolder
 * casts back by the same code, binds, and wires header and item clicks to the listener. The list
 * is held by reference, so the owner changes it in place and then notifies.
 */
package app.home.feature;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.dialog.SectionStoryViewHolder;

import app.model.ChapterGroup;

public class HomeFeatureAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list, not a copy; a null list reports zero rows.
     */
    private ArrayList items;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Header taps report the whole section or group, and item taps report the clicked element,
     * whatever type the inner list holds.
     */
    public interface OnItemClickListener {
        void onSectionClick(Object item);
        void onItemClick(Object item);
    }

    public HomeFeatureAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    // 1: story section; 2: two-column titles; 3: four-column top items; 4: icon list
    @Override
    public int getItemViewType(int position) {
        if (this.items != null) {
            if (position < this.items.size()) {
                Object item = this.items.get(position);
                if (item instanceof ChapterGroup) {
                    return 1;
                }
                if (item instanceof FeatureSection) {
                    // Section types map as 1 to 3, 2 and 4 to 2, and 3 and 5 to 4. Type 0, any
                    // other type, a non-section object or a position past the end all give 0.
                    switch (((FeatureSection) item).getType()) {
                        case 0:
                            return 0;
                        case 1:
                            return 3;
                        case 2:
                            return 2;
                        case 3:
                            return 4;
                        case 4:
                            return 2;
                        case 5:
                            return 4;
                        default:
                            return 0;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type decides the cast, so it matches the holder class that
        // onCreateViewHolder made for that code.
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            final ChapterGroup item = (ChapterGroup) this.items.get(position);
            SectionStoryViewHolder storyHolder = (SectionStoryViewHolder) holder;
            storyHolder.bind(item);
            // The listener is read at bind time, so rows bound before setListener get no click
            // handlers from this bind and pick them up only when bound again.
            if (this.listener != null) {
                storyHolder.setHeaderClickListener(() -> HomeFeatureAdapter.this.listener.onSectionClick(item));
                storyHolder.setItemClickListener(story -> HomeFeatureAdapter.this.listener.onItemClick(story));
            }
        } else if (viewType == 2) {
            final FeatureSection section = (FeatureSection) this.items.get(position);
            GridSectionHolder gridHolder = (GridSectionHolder) holder;
            gridHolder.bind(section);
            if (this.listener != null) {
                gridHolder.setOnHeaderClick(() -> HomeFeatureAdapter.this.listener.onSectionClick(section));
                gridHolder.setOnItemClick(data -> HomeFeatureAdapter.this.listener.onItemClick(data));
            }
        } else if (viewType == 3) {
            final FeatureSection section = (FeatureSection) this.items.get(position);
            WideGridSectionHolder wideGridHolder = (WideGridSectionHolder) holder;
            wideGridHolder.bind(section);
            if (this.listener != null) {
                wideGridHolder.setOnHeaderClick(() -> HomeFeatureAdapter.this.listener.onSectionClick(section));
                wideGridHolder.setOnItemClick(data -> HomeFeatureAdapter.this.listener.onItemClick(data));
            }
        } else if (viewType == 4) {
            final FeatureSection section = (FeatureSection) this.items.get(position);
            IconSectionHolder iconHolder = (IconSectionHolder) holder;
            iconHolder.bind(section);
            if (this.listener != null) {
                iconHolder.setOnHeaderClick(() -> HomeFeatureAdapter.this.listener.onSectionClick(section));
                iconHolder.setOnItemClick(data -> HomeFeatureAdapter.this.listener.onItemClick(data));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Code 1 makes a story-section holder; 0 and any unknown code fall to the base
        // FeatureSectionViewHolder, which no branch of onBindViewHolder binds.
        if (viewType != 1) {
            switch (viewType) {
                case 3:
                    return WideGridSectionHolder.newInstance(this.context, parent);
                case 2:
                    return GridSectionHolder.newInstance(this.context, parent);
                case 4:
                    return IconSectionHolder.newInstance(this.context, parent);
                default:
                    return FeatureSectionViewHolder.create(this.context, parent);
            }
        }
        return SectionStoryViewHolder.create(this.context, parent);
    }
}
