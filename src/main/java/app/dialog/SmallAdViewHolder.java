/*
 * Shows a native ad in a RecyclerView row using the small template view, colored to match the
 * reader's background and text colors. create inflates the small ad layout and the constructor
 * looks the template up once. bindAd rebuilds the style from the reader settings and attaches the
 * ad on each bind, so recycled rows follow the current colors.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.ReaderSettings;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.norvolor.R;

public class SmallAdViewHolder extends RecyclerView.ViewHolder {
    private TemplateView adTemplate;

    public SmallAdViewHolder(View itemView) {
        super(itemView);

        adTemplate = itemView.findViewById(R.id.ad_template_small);
    }

    public static SmallAdViewHolder create(ViewGroup parent) {
        // Passing false leaves the row unattached, because RecyclerView adds the holder's view to
        // the list itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_template_small, parent, false);

        return new SmallAdViewHolder(itemView);
    }

    public void bindAd(NativeAd nativeAd) {
        final ColorDrawable backgroundColor = new ColorDrawable(ReaderSettings.getBackgroundColor(adTemplate.getContext()));

        final NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
            .withMainBackgroundColor(backgroundColor)
            .withPrimaryTextTypefaceColor(ReaderSettings.getTextColor(adTemplate.getContext()))
            .build();

        // The style is applied on each bind, before the ad is set, rather than once when the
        // holder is created.
        adTemplate.setStyles(styles);

        adTemplate.setNativeAd(nativeAd);
    }
}
