/*
 * Adapts the paged list to one row type built by UserProfileViewHolder.create, and hands the
 * stored action listener to each such holder after the base class has bound it.
 */
package profile;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedAdapter;

import java.util.List;

public class ProfileAdapter extends PagedAdapter {
	private UserProfileViewHolder.ProfileActionListener actionListener;

	public ProfileAdapter(List list, RecyclerView recyclerView) {
		super(list, recyclerView);
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int type) {
		return UserProfileViewHolder.create(viewGroup);
	}

	@Override
	public int getItemType(Object item) {
		// Every item maps to type 0, so createItemViewHolder can ignore its type argument.
		return 0;
	}

	@Override
	public void onBindItem(RecyclerView.ViewHolder holder, Object item) {
		super.onBindItem(holder, item);
		if (holder instanceof UserProfileViewHolder) {
			((UserProfileViewHolder) holder).setClickListeners(this.actionListener);
		}
	}

	public void setActionListener(UserProfileViewHolder.ProfileActionListener clickListener) {
		this.actionListener = clickListener;
	}
}
