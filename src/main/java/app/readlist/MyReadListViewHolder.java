/*
 * Renders one of the user's read lists as a rounded cover and a title. create inflates the row
 * layout, the constructor caches the two views, and bind fills them from a ReadList.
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

public class MyReadListViewHolder extends BaseViewHolder {
    private ImageView cover;
    private TextView title;

    public MyReadListViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.textview_my_readlist_title);
        cover = itemView.findViewById(R.id.imageview_my_readlist_cover);
    }

    public static MyReadListViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_my_readlists, parent, false);
        return new MyReadListViewHolder(view);
    }

    @Override
    public void bind(Object object) {
        // Items must be ReadList objects, because any other object makes this cast throw
        // ClassCastException.
        ReadList readList = (ReadList) object;
        // Unlike the community row, this row shows no owner name, only the cover and the title.
        ImageLoader.loadRoundedImage(readList.getCover(), cover,
                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.medium_image_width));
        title.setText(readList.getTitle());
    }
}
