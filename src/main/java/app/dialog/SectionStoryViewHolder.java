/*
 * Builds one section row. The constructor finds the header, title and inner list, and gives the
 * list a horizontal layout manager once. bind puts the group's name in the title and a fresh
 * BaseListAdapter over the group's stories into the inner list, whose cells are CoverViewHolder
 * instances. Clicks come from two places: the header, wired by setHeaderClickListener, and the
 * covers, forwarded by setItemClickListener through whichever adapter the latest bind created.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.model.ChapterGroup;
import app.model.NovelInfo;
import app.util.ImageLoader;

import com.norvolor.R;

/**
 * Section row: a header with the group's name over a horizontal list of its stories, each shown
 * as a cover with its title.
 */
public class SectionStoryViewHolder extends RecyclerView.ViewHolder {

    public interface OnHeaderListener {
        void onClick();
    }

    public interface OnItemClickListener {
        void onClick(NovelInfo story);
    }

    private View header;
    private TextView titleView;
    private RecyclerView itemsList;
    private BaseListAdapter adapter;

    public SectionStoryViewHolder(View itemView) {
        super(itemView);
        header = itemView.findViewById(R.id.layout_section_feature_header);
        titleView = itemView.findViewById(R.id.textview_section_feature_header);
        itemsList = itemView.findViewById(R.id.recyclerview_section_feature_items);
        // Set once per holder here rather than in bind, because the layout manager survives
        // rebinds while the adapter is replaced.
        itemsList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
    }

    public static SectionStoryViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_section_feature, parent, false);
        return new SectionStoryViewHolder(view);
    }

    /**
     * Gives the inner list a new adapter, so item clicks must be set after this.
     */
    public void bind(ChapterGroup group) {
        titleView.setText(group.getName());
        // Each bind builds a new adapter over the group's story list, so a recycled row does not
        // keep the previous group's covers.
        adapter = new BaseListAdapter(group.getStories()) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                // Inflated with the inner list as parent but not attached, so the cover cell's
                // layout params fit the horizontal list.
                return new CoverViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_item_section_story, parent, false));
            }
        };
        itemsList.setAdapter(adapter);
    }

    public void setHeaderClickListener(final OnHeaderListener listener) {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
            }
        });
    }

    public void setItemClickListener(final OnItemClickListener listener) {
        // Reaches only the adapter from the latest bind, which is null until bind has run. Its
        // items are the group's stories, so each clicked item is cast to NovelInfo.
        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                listener.onClick((NovelInfo) item);
            }
        });
    }

    /**
     * Cover cell of the inner list. BaseListAdapter passes each story in as an Object, and bind
     * casts it back to NovelInfo.
     */
    private static class CoverViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView titleView;

        CoverViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.imageview_section_story_cover);
            titleView = itemView.findViewById(R.id.textview_section_story_title);
        }

        @Override
        public void bind(Object item) {
            NovelInfo story = (NovelInfo) item;
            titleView.setText(story.getTitle());
            ImageLoader.loadImage(story.getCover(), coverView);
        }
    }
}
