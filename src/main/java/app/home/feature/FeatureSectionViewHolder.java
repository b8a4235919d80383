/*
 * Binds a FeatureSection to a row that holds a clickable header, with a title and an arrow, and a
 * nested RecyclerView of items. bind hides the header when the title is empty and hides the arrow
 * once the section is expanded. It does not touch the item list. The two setters forward header
 * and item clicks to small listener interfaces. setOnItemClick takes effect only if the nested
 * list already has a BaseListAdapter.
 */
package app.home.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;

import com.norvolor.R;

public class FeatureSectionViewHolder extends BaseViewHolder
{
    protected View header;
    protected TextView titleView;
    protected ImageView arrowView;
    protected RecyclerView itemsList;

    public FeatureSectionViewHolder(View itemView)
    {
        super(itemView);
        header = itemView.findViewById(R.id.layout_section_feature_header);
        titleView = itemView.findViewById(R.id.textview_section_feature_header);
        arrowView = itemView.findViewById(R.id.imageview_section_feature_header);
        itemsList = itemView.findViewById(R.id.recyclerview_section_feature_items);
    }

    /**
     * The context argument is not used; inflation uses the parent's context. attachToRoot is false
     * because the RecyclerView adds the row itself.
     */
    public static FeatureSectionViewHolder create(Context context, ViewGroup parent)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_section_feature, parent, false);
        return new FeatureSectionViewHolder(v);
    }

    @Override
    public void bind(Object item)
    {
        // Throws ClassCastException for anything other than a FeatureSection. The title must not
        // be null, or isEmpty throws.
        FeatureSection section = (FeatureSection) item;
        if (section.getTitle().isEmpty())
        {
            header.setVisibility(View.GONE);
        }
        else
        {
            header.setVisibility(View.VISIBLE);
            titleView.setText(section.getTitle());
        }
        if (section.isExpanded())
        {
            arrowView.setVisibility(View.GONE);
        }
        else
        {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any earlier header listener. Each click calls onHeaderClick, which receives no
     * section or position.
     */
    public void setOnHeaderClick(FeatureSectionViewHolder.OnHeaderClickListener listener)
    {
        header.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onHeaderClick();
            }
        });
    }

    public void setOnItemClick(FeatureSectionViewHolder.OnItemClickListener listener)
    {
        // The nested adapter must be a BaseListAdapter. If it is not set yet, the listener is
        // silently dropped, so call this after setting the adapter.
        BaseListAdapter adapter = (BaseListAdapter) itemsList.getAdapter();
        if (adapter != null)
        {
            adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(Object item)
                {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Receives the clicked element exactly as BaseListAdapter reports it.
     */
    public interface OnItemClickListener
    {
        void onItemClick(Object item);
    }

    public interface OnHeaderClickListener
    {
        void onHeaderClick();
    }

}
