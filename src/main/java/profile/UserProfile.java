/*
 * Holds one user's public profile as parsed by fromJson, with setFollowed keeping the follower
 * count in step with the follow state.
 */
package profile;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile model built from a JSON object; only the followed flag, and the follower count with it,
 * can change after construction.
 */
public class UserProfile {
	private String userId;
	private String name;
	private String avatar;
	private int followingCount;
	private int followerCount;
	private boolean followed;
	private String description;

	public UserProfile(String userId, String name, String avatar) {
		// These defaults stay in place for profiles built directly rather than through fromJson.
		this.followingCount = 0;
		this.followerCount = 0;
		this.followed = false;
		this.description = "";
		this.userId = userId;
		this.name = name;
		this.avatar = avatar;
	}

	public static UserProfile fromJson(JSONObject json) {
		// getString throws JSONException when name or avatar is absent, and fromJson then returns
		// null instead of a profile; the remaining fields are read with defaults of 0, false and
		// empty text.
		try {
			String userId = JsonUtils.getObjectId(json, "user_id");
			String name = json.getString("name");
			String avatar = json.getString("avatar");
			UserProfile userProfile = new UserProfile(userId, name, avatar);
			userProfile.followingCount = JsonUtils.getInt(json, "following_count", 0);
			userProfile.followerCount = JsonUtils.getInt(json, "follower_count", 0);
			userProfile.followed = JsonUtils.getBoolean(json, "followed", false);
			userProfile.description = JsonUtils.getString(json, "description", "");
			return userProfile;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAvatar() {
		return this.avatar;
	}

	public String getDescription() {
		return this.description;
	}

	public int getFollowerCount() {
		return this.followerCount;
	}

	public int getFollowingCount() {
		return this.followingCount;
	}

	public String getName() {
		return this.name;
	}

	public String getUserId() {
		return this.userId;
	}

	public boolean isFollowed() {
		return this.followed;
	}

	public void setFollowed(boolean followed) {
		// The count moves only on a real change: with followed false and 10 followers,
		// setFollowed(true) gives 11, and a second setFollowed(true) leaves 11.
		if (followed != this.followed) this.followerCount += followed ? 1 : -1;
		this.followed = followed;
	}
}
