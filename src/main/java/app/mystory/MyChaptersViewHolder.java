/*
 * Binds one Chapter to a row. The row shows the chapter's title and its number as text. A subtitle
 * joins the visibility label, a bullet and the relative update time. Anything that is not a
 * Chapter leaves the row unchanged.
 */
package app.mystory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import app.model.Chapter;

public class MyChaptersViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView numberView;
    private TextView subtitleView;

    public MyChaptersViewHolder(final View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.textview_my_chapters_title);
        numberView = itemView.findViewById(R.id.textview_my_chapters_number);
        subtitleView = itemView.findViewById(R.id.textview_my_chapters_subtitle);
    }

    public static MyChaptersViewHolder create(final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.view_item_my_chapters, parent, false);
        return new MyChaptersViewHolder(itemView);
    }

    @Override
    public void bind(final Object item) {
        if (!(item instanceof Chapter)) return;

        Chapter chapter = (Chapter) item;

        titleView.setText(chapter.getTitle());
        // String.valueOf turns the int into text; passing an int to setText would make Android
        // treat it as a string resource id.
        numberView.setText(String.valueOf(chapter.getNumber()));

        String onlyMeText = itemView.getContext().getString(R.string.only_me);
        // Published chapters are labelled with every_one and others with only_me, the same strings
        // StoryPrivacyFragment puts on its radio buttons.
        String statusText = chapter.isPublished() ?
                itemView.getContext().getString(R.string.every_one) :
                onlyMeText;

        subtitleView.setText(statusText + " • " + chapter.getRelativeUpdated().toString());
    }

}
