package app.subscription;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.norvolor.R;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.purchase.PurchaseUtils;
import app.util.ImageLoader;

/**
 * Binding adapters of the premium screen (ui.premium.FragmentSubscriptionsBinding): the account's
 * subscriptions with their dates, the loading spinner, the store's plans with their prices and the
 * promo content of premium users.
 */
public abstract class PremiumBindingAdapters {

    /**
     * One row per subscription: running until its end, ended, or not registered to this account;
     * a single "no subscription" row when none runs.
     */
    public static void setDates(LinearLayout view, List subscriptions) {
        Context context = view.getContext();
        // Cleared first, so a rebind replaces the rows instead of appending to them.
        view.removeAllViews();
        boolean premium = false;
        if (subscriptions != null) {
            for (Object item : subscriptions) {
                // Every element must be a Subscription, or the cast throws ClassCastException.
                Subscription subscription = (Subscription) item;
                // Seconds are turned into milliseconds; for example, an expiry of 86,400 becomes
                // 86,400,000 ms.
                String date = android.text.format.DateFormat.getDateFormat(context)
                        .format(new Date(subscription.getExpires() * 1000));
                String text;
                // A record not registered to the account is listed without its date.
                if (subscription.getRegistered() == 0) {
                    text = context.getString(R.string.premium_date_unregistered, subscription.getProductId());
                } else if (PurchaseUtils.hasSubscription(Collections.singletonList(subscription),
                        subscription.getProductId())) {
                    premium = true;
                    text = context.getString(R.string.premium_date_active, subscription.getProductId(), date);
                } else {
                    text = context.getString(R.string.premium_date_expired, subscription.getProductId(), date);
                }
                addText(view, text);
            }
        }
        // The "none" row also follows any ended or unregistered rows, since only a running one
        // sets premium.
        if (!premium) {
            addText(view, context.getString(R.string.premium_none));
        }
    }

    public static void setProgressVisible(ProgressBar view, boolean visible) {
        // GONE frees the spinner's space in the layout instead of only hiding it.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The plans the store offers for the product, with their prices, in the plans line of the main
     * card.
     */
    public static void setPausedState(LinearLayout view, ProductDetails productDetails) {
        TextView plans = view.findViewById(R.id.premium_plans);
        // With no details, only the unavailable text is shown and the rest of the card is left
        // alone.
        if (productDetails == null || productDetails.f() == null) {
            plans.setText(R.string.premium_plans_unavailable);
            return;
        }
        // The price digits are grouped as that locale groups them, whatever the device locale is.
        NumberFormat format = NumberFormat.getInstance(new Locale("vi", "VN"));
        StringBuilder text = new StringBuilder();
        for (ProductDetails.SubscriptionOfferDetails offer : productDetails.f()) {
            String plan = offer.a().isEmpty() ? productDetails.d() : TextUtils.join(", ", offer.a());
            // Each pricing phase gets its own line, so one offer can give several lines.
            for (ProductDetails.PricingPhase phase : offer.c().a()) {
                // Lines are separated by newlines, with none before the first.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(view.getContext().getString(R.string.premium_plan_price, plan,
                        format.format(phase.b() / 1000000)));
            }
        }
        plans.setText(text);
    }

    /**
     * Shown only with promo content, which the server gives premium users.
     */
    public static void setPromoInfo(LinearLayout view, PromoInfo promo) {
        // With no promo, the whole block is hidden and its views keep their old contents.
        if (promo == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.premium_promo_title)).setText(promo.title);
        ((TextView) view.findViewById(R.id.premium_promo_description)).setText(promo.description);
        ImageLoader.loadImage(promo.getCover(), (ImageView) view.findViewById(R.id.premium_promo_cover));
    }

    private static void addText(LinearLayout view, String text) {
        TextView textView = new TextView(view.getContext());
        textView.setText(text);
        view.addView(textView);
    }
}
