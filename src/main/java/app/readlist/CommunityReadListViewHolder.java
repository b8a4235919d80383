/*
 * Renders one ReadList row as a rounded cover, the title and the owner's name. create inflates the
 * row layout, and the constructor looks up the three views once, so bind only fills in values.
 */
package app.readlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.util.ImageLoader;

public class CommunityReadListViewHolder extends BaseViewHolder {
    private ImageView cover;
    private TextView title;
    private TextView subTitle;

    public CommunityReadListViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.imageview_community_readlists_cover);
        title = itemView.findViewById(R.id.textview_community_readlists_title);
        subTitle = itemView.findViewById(R.id.textview_community_readlists_sub_title);
    }

    public static CommunityReadListViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_community_readlists, parent, false);
        return new CommunityReadListViewHolder(view);
    }

    @Override
    public void bind(Object object) {
        // Every item bound here must be a ReadList, because this cast throws ClassCastException
        // for any other object.
        ReadList readList = (ReadList) object;
        ImageLoader.loadRoundedImage(readList.getCover(), cover,
                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.medium_image_width));
        title.setText(readList.getTitle());
        // The subtitle shows the owner's user name rather than a date or a count.
        subTitle.setText(readList.getUserName());
    }
}
