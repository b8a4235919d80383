/*
 * Binds a ChapterTextItem to a row with a header and a content text. The header shows the item's
 * name. The content shows the item's thumb, rendered from HTML when the item's id is 3 and shown
 * as plain text otherwise.
 */
package app.mystory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.util.HtmlUtils;

public class ChapterTextViewHolder extends BaseViewHolder {

    private TextView headerView;
    private TextView contentView;

    public ChapterTextViewHolder(final View itemView) {
        super(itemView);

        headerView = itemView.findViewById(R.id.textview_my_chapter_header);
        contentView = itemView.findViewById(R.id.textview_my_chapter_content);
    }

    /**
     * Inflated without attaching to the parent, because the RecyclerView attaches rows itself.
     */
    public static ChapterTextViewHolder create(final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.view_item_my_chapter_text,
                parent, false);
        return new ChapterTextViewHolder(itemView);
    }

    @Override
    public void bind(final Object item) {
        // Items of any other type leave the row showing whatever it was last bound to.
        if (!(item instanceof ChapterTextItem)) return;

        ChapterTextItem chapterTextItem = (ChapterTextItem) item;
        headerView.setText(chapterTextItem.getName());

        if (chapterTextItem.getId() == 3) {
            contentView.setText(HtmlUtils.toSpanned(contentView.getContext(),
                    chapterTextItem.getThumb()));
        } else {
            contentView.setText(chapterTextItem.getThumb());
        }
    }

}
