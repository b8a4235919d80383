/*
 * Binds a StoryTextItem to a row with a header and a content text. For the item with id 6, the
 * thumb is inserted into a format string resource and rendered as HTML. Every other item shows its
 * thumb as plain text. Items of other types leave the row unchanged.
 */
package app.mystory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.util.HtmlUtils;

public class StoryTextViewHolder extends BaseViewHolder {

    private TextView headerView;
    private TextView contentView;

    public StoryTextViewHolder(final View itemView) {
        super(itemView);

        headerView = itemView.findViewById(R.id.textview_my_story_header);
        contentView = itemView.findViewById(R.id.textview_my_story_content);
    }

    public static StoryTextViewHolder create(final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.view_item_my_story_text,
                parent, false);
        return new StoryTextViewHolder(itemView);
    }

    @Override
    public void bind(final Object item) {
        if (!(item instanceof StoryTextItem)) return;

        StoryTextItem storyTextItem = (StoryTextItem) item;
        headerView.setText(storyTextItem.getName());

        if (storyTextItem.getId() == 6) {
            Context context = contentView.getContext();
            // String.format inserts the raw thumb into the resource's format, so any HTML markup
            // in the description becomes part of the rendered text.
            String htmlContent = String.format(context.getString(R.string.story_description_html_format),
                    storyTextItem.getThumb());

            contentView.setText(HtmlUtils.toSpannable(htmlContent));
        } else {
            contentView.setText(storyTextItem.getThumb());
        }
    }

}
