/*
 * Inflates view_item_notification, caches its title, body and time views, and in bind fills them
 * from an app.model.Notification.
 */
package notifications;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.BaseViewHolder;
import app.model.Notification;

import com.norvolor.R;

/**
 * Notification row: title, body and relative time; the title of one not seen yet is bold.
 */
public class NotificationViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView bodyView;
    private TextView timeView;

    public NotificationViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.textview_notification_title);
        bodyView = view.findViewById(R.id.textview_notification_body);
        timeView = view.findViewById(R.id.textview_notification_time);
    }

    public static NotificationViewHolder create(ViewGroup viewGroup) {
        return new NotificationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_notification, viewGroup, false));
    }

    @Override
    public void bind(Object obj) {
        // The item must be a Notification, or the cast throws.
        Notification notification = (Notification) obj;
        titleView.setText(notification.getTitle());
        // Set on every bind, to normal as well as bold, because a recycled row keeps the typeface
        // of its previous item; null keeps the current font family with the given style.
        titleView.setTypeface(null, notification.isSeen() ? Typeface.NORMAL : Typeface.BOLD);
        bodyView.setText(notification.getBody());
        timeView.setText(notification.getRelativeTime());
    }
}
