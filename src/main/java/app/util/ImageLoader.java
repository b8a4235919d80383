package app.util;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.ImageView;

import app.dialog.RoundedCornersTransformation;

import com.squareup.picasso.Picasso;

/**
 * Loads remote images into ImageViews with Picasso, either as they are or as a square that is
 * scaled, center-cropped and given rounded corners. An invalid URL clears the view instead, so a
 * reused view does not keep showing an earlier image.
 */
public abstract class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        // isValidUrl is false for null or empty strings, so these also clear the view.
        if (URLUtil.isValidUrl(url)) {
            Picasso.get()
                    .load(url)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    public static void loadImageScaled(Context context, String url, ImageView imageView, int sizeDp) {
        // The size is converted from dp to pixels through DisplayUtils, then used for both the
        // width and the height.
        int sizePx = DisplayUtils.dpToPx(context, sizeDp);
        loadRoundedImage(url, imageView, sizePx);
    }

    public static void loadRoundedImage(String url, ImageView imageView, int sizePx) {

        if (URLUtil.isValidUrl(url)) {
            // Resized to sizePx by sizePx and center-cropped before RoundedCornersTransformation
            // receives sizePx and 0.
            Picasso.get()
                    .load(url)
                    .resize(sizePx, sizePx)
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(sizePx,0))
                    .into(imageView);

        } else {
            imageView.setImageDrawable(null);
        }
    }
}
