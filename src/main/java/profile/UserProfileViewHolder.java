/*
 * Renders a UserProfile into the profile row: avatar, name, follower and following counts,
 * description, and a follow button whose text and colors show the follow state. create inflates
 * the row layout, bind fills it from the item, and setClickListeners routes taps on the two counts
 * and the button to a ProfileActionListener.
 */
package profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.norvolor.R;

public class UserProfileViewHolder extends BaseViewHolder {
	private ImageView avatarView;
	private TextView descriptionView;
	private Button followButton;
	private TextView followerCountView;
	private TextView followingCountView;
	private TextView nameView;

	/**
	 * Callbacks for the three tappable parts of the row; the holder only forwards taps and leaves
	 * the work to the implementer.
	 */
	public interface ProfileActionListener {
		void onFollowClick();

		void onFollowersClick();

		void onFollowingClick();
	}

	public UserProfileViewHolder(View view) {
		super(view);
		this.avatarView = (ImageView) view.findViewById(R.id.imageview_user_profile_avatar);
		this.nameView = (TextView) view.findViewById(R.id.textview_user_profile_name);
		this.followerCountView = (TextView) view.findViewById(R.id.textview_user_profile_follower_count);
		this.followingCountView = (TextView) view.findViewById(R.id.textview_user_profile_following_count);
		this.followButton = (Button) view.findViewById(R.id.button_user_profile_follow);
		this.descriptionView = (TextView) view.findViewById(R.id.textview_profile_description);
	}

	private void bindFollowButton(boolean followed) {
		Context context = this.itemView.getContext();
		int backgroundColor = context.getResources().getColor(R.color.mainBackground);
		int primaryColor = context.getResources().getColor(R.color.colorPrimary);
		// The two colors swap roles: followed shows primary-colored text on the background color,
		// and not followed shows background-colored text on the primary color.
		if (followed) {
			this.followButton.setText(R.string.following);
			this.followButton.setTextColor(primaryColor);
			this.followButton.setBackgroundColor(backgroundColor);
			return;
		}
		this.followButton.setText(R.string.follow);
		this.followButton.setTextColor(backgroundColor);
		this.followButton.setBackgroundColor(primaryColor);
	}

	public static UserProfileViewHolder create(ViewGroup viewGroup) {
		return new UserProfileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_profile_home, viewGroup, false));
	}

	@Override
	public void bind(Object item) {
		// The cast assumes only UserProfile items are bound to this holder.
		UserProfile userProfile = (UserProfile) item;
		Context context = this.itemView.getContext();
		ImageLoader.loadImageScaled(context, userProfile.getAvatar(), this.avatarView, 56);
		this.nameView.setText(userProfile.getName());
		// The count is passed as a format argument to the string resource, so the resource text
		// decides how it reads.
		this.followerCountView.setText(context.getResources().getString(R.string.follower_count_title, userProfile.getFollowerCount()));
		this.followingCountView.setText(context.getResources().getString(R.string.following_count_title, userProfile.getFollowingCount()));
		bindFollowButton(userProfile.isFollowed());
		// The button is re-enabled on every bind, whatever state a previous bind or click left it
		// in.
		this.followButton.setEnabled(true);
		this.descriptionView.setText(userProfile.getDescription());
	}

	public void setClickListeners(final ProfileActionListener profileActionListener) {
		// A null listener returns early, so listeners set by an earlier call stay attached.
		if (profileActionListener == null) {
			return;
		}
		this.followerCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				profileActionListener.onFollowersClick();
			}
		});
		this.followingCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				profileActionListener.onFollowingClick();
			}
		});
		this.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				profileActionListener.onFollowClick();
			}
		});
	}
}
