/*
 * Shows one history row with the story's cover, its title and how long ago it was updated. create
 * inflates the row layout and the constructor finds its views once. bind fills them from a
 * UserHistoryItem, and setSecondaryClickListener also attaches the listener to the menu icon.
 */
package app.history;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.MainApplication;
import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

public class UserHistoryViewHolder extends BaseViewHolder {
    public ImageView coverImage;
    public TextView titleView;
    public TextView timeView;

    private ImageView menuButton;

    public UserHistoryViewHolder(View view) {
        super(view);

        coverImage = view.findViewById(R.id.imageview_user_history_cover);
        titleView = view.findViewById(R.id.textview_user_history_title);
        timeView = view.findViewById(R.id.textview_user_history_time);
        menuButton = view.findViewById(R.id.imageview_user_history_menu);
    }

    public static UserHistoryViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_user_history, parent, false);
        return new UserHistoryViewHolder(view);
    }

    @Override
    public void bind(Object object) {
        UserHistoryItem item = (UserHistoryItem) object;
        int imageHeight = 44;

        // Loads the cover with the application context, not the row's context, scaled to height
        // 44.
        ImageLoader.loadImageScaled(MainApplication.getAppContext(), item.getCover(), coverImage, imageHeight);

        titleView.setText(item.getTitle());

        // updated is multiplied by 1000 to get milliseconds, so 60 becomes 60000.
        // getRelativeTimeSpanString then formats that time relative to now.
        CharSequence time = DateUtils.getRelativeTimeSpanString(item.getUpdated() * 1000L);
        timeView.setText(time);
    }

    @Override
    public void setSecondaryClickListener(View.OnClickListener listener) {
        super.setSecondaryClickListener(listener);
        menuButton.setOnClickListener(listener);
    }
}
