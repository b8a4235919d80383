/*
 * Renders the header row of a read list from a ReadList: the title, the owner's avatar and name, a
 * line joining the relative update time and the visibility, the like count, and a like button
 * whose icon follows the liked flag. The like button shares the row's primary click listener, and
 * updateLikeButton can be called on its own to change the icon after a like is toggled.
 */
package app.readlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

public class ReadListFirstViewHolder extends BaseViewHolder {
    private TextView title;
    private TextView subTitle;
    private TextView thirdTitle;
    private ImageView cover;
    private ImageButton likeButton;
    private TextView likeTitle;

    public ReadListFirstViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.textview_readlist_first_title);
        subTitle = itemView.findViewById(R.id.textview_readlist_first_sub_title);
        thirdTitle = itemView.findViewById(R.id.textview_readlist_first_three_title);
        cover = itemView.findViewById(R.id.imageview_readlist_first_cover);
        likeButton = itemView.findViewById(R.id.imagebutton_readlist_first_like_button);
        likeTitle = itemView.findViewById(R.id.textview_readlist_first_like_title);
    }

    public static ReadListFirstViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_readlist_first, parent, false);
        return new ReadListFirstViewHolder(view);
    }

    @Override
    public void bind(Object object) {
        ReadList readList = (ReadList) object;
        Context context = itemView.getContext();
        title.setText(readList.getTitle());
        // Here the cover view shows the owner's avatar, not the list cover, loaded at the small
        // image size.
        ImageLoader.loadRoundedImage(readList.getAvatar(), cover,
                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.small_image_width));
        subTitle.setText(readList.getUserName());

        // Example: a published list updated two hours ago gives the relative time, then the
        // separator string, then the read_list_global label, joined by single spaces. If both
        // timestamps are zero, the line starts with a space.
        String format = "%s %s %s";
        String thirdTitleText = String.format(format,
                readList.getRelativeUpdateTime(),
                context.getString(R.string.separator),
                readList.getVisibilityLabel());
        thirdTitle.setText(thirdTitleText);

        likeTitle.setText(String.valueOf(readList.getLikeCount()));

        updateLikeButton(readList.isLiked());
    }

    @Override
    public void setPrimaryClickListener(View.OnClickListener onClickListener) {
        super.setPrimaryClickListener(onClickListener);
        // The like button gets the same listener as the row, so the handler receives the clicked
        // view and can tell the two apart by it.
        likeButton.setOnClickListener(onClickListener);
    }

    public void updateLikeButton(boolean liked) {
        if (liked) {
            likeButton.setImageResource(R.drawable.ic_round_favorite_24);
        } else {
            likeButton.setImageResource(R.drawable.ic_round_favorite_border_24);
        }
    }
}
