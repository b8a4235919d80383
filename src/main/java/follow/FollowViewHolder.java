/*
 * Row for follower and following lists. create inflates view_item_follow without attaching it, the
 * constructor caches the avatar and name views, and bind fills them from a UserProfile.
 */
package follow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.norvolor.R;

import profile.UserProfile;

/**
 * One user in a follower or following list: avatar and name.
 */
public class FollowViewHolder extends BaseViewHolder {
    private ImageView avatarView;
    private TextView nameView;

    public FollowViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.imageview_follow_avatar);
        nameView = itemView.findViewById(R.id.textview_follow_name);
    }

    public static FollowViewHolder create(ViewGroup parent) {
        // Not attached to the parent, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_follow, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void bind(Object item) {
        // The item must be a UserProfile; any other type throws ClassCastException here.
        UserProfile profile = (UserProfile) item;
        ImageLoader.loadImageScaled(itemView.getContext(), profile.getAvatar(), avatarView, 44);
        nameView.setText(profile.getName());
    }
}
