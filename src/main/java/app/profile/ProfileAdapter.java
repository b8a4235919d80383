/*
 * Shows the profile menu list in a RecyclerView using four row layouts: header, account, subtitle
 * and default. Each ProfileItem's type code and subtitle choose the layout in getItemViewType.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the views by holder
 * class. The items list is the caller's own list, which it rebuilds before notifying the adapter.
 * Clicks reach the single OnItemClickListener if one was set before binding.
 */
package app.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

import java.util.List;

import app.util.ImageLoader;

public class ProfileAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Holds the list passed to the constructor rather than a copy, so changes the owner makes show
     * up after a notify call.
     */
    private List items;

    /**
     * The view types used by the adapter are 0=default, 1=account, 2=subtitle and 3=header,
     * matching the cases in onCreateViewHolder below.
     */
    private final int typeDefault = 0;
    private final int typeAccount = 1;
    private final int typeSubtitle = 2;
    private final int typeHeader = 3;

    public interface OnItemClickListener {
        public void onItemClick(ProfileItem item);
    }

    /**
     * Read at bind time, so only rows bound after setItemClickListener get a click handler.
     */
    private OnItemClickListener itemClickListener;

    public class AccountViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView titleView;
        TextView subtitleView;

        AccountViewHolder(View view) {
            super(view);
            avatarView = (ImageView)view.findViewById(R.id.imageview_person_account_avatar);
            titleView = (TextView)view.findViewById(R.id.textview_person_account_title);
            subtitleView = (TextView)view.findViewById(R.id.textview_person_account_subtitle);
        }
    }

    public class SubtitleViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        TextView subtitleView;

        SubtitleViewHolder(View view) {
            super(view);
            iconView = (ImageView)view.findViewById(R.id.imageview_person_icon);
            titleView = (TextView)view.findViewById(R.id.textview_person_title);
            subtitleView = (TextView)view.findViewById(R.id.textview_person_subtitle);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.textview_person_header_title);
        }
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;

        DefaultViewHolder(View view) {
            super(view);
            iconView = (ImageView)view.findViewById(R.id.imageview_person_default_icon);
            titleView = (TextView)view.findViewById(R.id.textview_person_default_title);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed in was null.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 becomes a header row, and types 2 and 3 become the account row. Any other type
        // uses the subtitle layout only when subtitle is non-null. For example, a read-list item
        // that has a subtitle gets typeSubtitle, while the create-story item, whose subtitle is
        // null, gets typeDefault.
        ProfileItem item = (ProfileItem)items.get(position);
        switch (item.type) {
            case 1:
                return typeHeader;
            case 2:
            case 3:
                return typeAccount;
            default:
                return item.subtitle != null ? typeSubtitle : typeDefault;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProfileItem item = (ProfileItem)items.get(position);

        if (viewHolder instanceof AccountViewHolder) {
            AccountViewHolder holder = (AccountViewHolder)viewHolder;
            holder.titleView.setText(item.title);
            holder.subtitleView.setText(item.subtitle);

            // Account rows treat iconName as an image source for ImageLoader, with 56 passed as
            // the scale size, instead of as a drawable name.
            ImageLoader.loadImageScaled(this.context, item.iconName, holder.avatarView, 56);
        } else if (viewHolder instanceof DefaultViewHolder) {
            DefaultViewHolder holder = (DefaultViewHolder) viewHolder;
            holder.titleView.setText(item.title);
            // The drawable is looked up by its resource name at bind time. An unknown name makes
            // getIdentifier return 0.
            int resourceId = context.getResources().getIdentifier(item.iconName, "drawable",
                                                                  context.getPackageName());
            holder.iconView.setImageResource(resourceId);
        } else if (viewHolder instanceof SubtitleViewHolder) {
            SubtitleViewHolder holder = (SubtitleViewHolder) viewHolder;
            holder.titleView.setText(item.title);
            int resourceId = context.getResources().getIdentifier(item.iconName, "drawable",
                                                                  context.getPackageName());
            holder.iconView.setImageResource(resourceId);
            holder.subtitleView.setText(item.subtitle);
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.titleView.setText(item.title);
        }

        // A recycled row gets a new listener that captures the item bound at this position.
        if (this.itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases are the four view-type constants, so this covers every value getItemViewType
        // returns.
        switch (viewType) {
            case typeDefault:
                View defaultView = LayoutInflater.from(this.context)
                        .inflate(R.layout.view_item_person_default, parent, false);
                return new DefaultViewHolder(defaultView);
            case typeAccount:
                View accountView = LayoutInflater.from(this.context)
                        .inflate(R.layout.view_item_person_account, parent, false);
                return new AccountViewHolder(accountView);
            case typeSubtitle:
                View subtitleView = LayoutInflater.from(this.context)
                        .inflate(R.layout.view_item_person_subtitle, parent, false);
                return new SubtitleViewHolder(subtitleView);
            case typeHeader:
                View headerView = LayoutInflater.from(this.context)
                        .inflate(R.layout.view_item_person_header, parent, false);
                return new HeaderViewHolder(headerView);
        }
        // Reached only for a view type outside the four constants.
        return null;
    }

    public ProfileAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
