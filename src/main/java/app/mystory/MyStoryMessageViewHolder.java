/*
 * Shows one reader message as a list row: create inflates the row layout and wraps it, the
 * constructor looks up the name, time and content views once, and bind fills them from a Message.
 */
package app.mystory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvolor.R;

import app.adapter.BaseViewHolder;
import mystory.Message;

/**
 * Message row: the sender, when it was sent, and the text.
 */
public class MyStoryMessageViewHolder extends BaseViewHolder {

    private TextView nameView;
    private TextView timeView;
    private TextView contentView;

    public MyStoryMessageViewHolder(final View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.textview_my_story_message_name);
        timeView = itemView.findViewById(R.id.textview_my_story_message_time);
        contentView = itemView.findViewById(R.id.textview_my_story_message_content);
    }

    public static MyStoryMessageViewHolder create(final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves the RecyclerView to attach it.
        View itemView = inflater.inflate(R.layout.view_item_my_story_message, parent, false);
        return new MyStoryMessageViewHolder(itemView);
    }

    @Override
    public void bind(final Object item) {
        // Any other item returns here and leaves the views with whatever text they already held.
        if (!(item instanceof Message)) return;

        Message message = (Message) item;
        nameView.setText(message.getUserName());
        timeView.setText(message.getRelativeCreated());
        contentView.setText(message.getContent());
    }

}
