/*
 * Abstract base binding that holds the views found in the premium subscription layout, plus the
 * two bound model variables. A generated subclass resolves the views from its bindings array,
 * passes them to this constructor, and implements the two setters. Views are public final fields,
 * so callers read them directly, while the models are protected and are set through the abstract
 * setters.
 */
package ui.premium;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.subscription.BillingViewModel;
import app.subscription.SubscriptionViewModel;

public abstract class PremiumFragmentBinding extends ViewDataBinding {
  public final Button cancelButton;
  public final TextView graceMessageText;
  public final Button learnMoreButton;
  public final LinearLayout mainLayout;
  public final CardView mainCard;
  public final Button manageButton;
  public final TextView paywallDescriptionText;
  public final ImageView premiumImage;
  public final TextView premiumText;
  public final LinearLayout pausedLayout;
  public final TextView pausedMessageText;
  public final Button restoreButton;
  public final LinearLayout restoreLayout;
  public final TextView retryButton;
  public final Button sixMonthButton;
  public final LinearLayout smallCardLayout;
  public final CardView smallCard;
  public final Button subscribeButton;
  /**
   * Both models start null. The subclass's click handler and binding pass check for null before
   * using them, so views can be bound before either model is set.
   */
  protected SubscriptionViewModel premiumState;

  protected BillingViewModel viewModel;
  public final Button upgradeButton;
  public final LinearLayout upgradeLayout;
  public final LinearLayout upgradeMessageLayout;
  public final TextView accountHoldMessageText;
  public final TextView titleText;

  /**
   * Arguments are positional, and their order differs from the field declaration order, so a
   * subclass must pass each view in exactly this sequence. _localFieldCount is handed to
   * ViewDataBinding to size its observable slots.
   */
  protected PremiumFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
    , Button cancelButton
    , Button manageButton
    , TextView titleText
    , Button restoreButton
    , LinearLayout restoreLayout
    , Button subscribeButton
    , LinearLayout pausedLayout
    , TextView pausedMessageText
    , TextView graceMessageText
    , CardView mainCard
    , TextView paywallDescriptionText
    , LinearLayout mainLayout
    , TextView accountHoldMessageText
    , LinearLayout upgradeLayout
    , ImageView premiumImage
    , TextView premiumText
    , TextView retryButton
    , CardView smallCard
    , Button upgradeButton
    , LinearLayout smallCardLayout
    , LinearLayout upgradeMessageLayout
    , Button sixMonthButton
    , Button learnMoreButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.manageButton = manageButton;
    this.titleText = titleText;
    this.restoreButton = restoreButton;
    this.restoreLayout = restoreLayout;
    this.subscribeButton = subscribeButton;
    this.pausedLayout = pausedLayout;
    this.pausedMessageText = pausedMessageText;
    this.graceMessageText = graceMessageText;
    this.mainCard = mainCard;
    this.paywallDescriptionText = paywallDescriptionText;
    this.mainLayout = mainLayout;
    this.accountHoldMessageText = accountHoldMessageText;
    this.upgradeLayout = upgradeLayout;
    this.premiumImage = premiumImage;
    this.premiumText = premiumText;
    this.retryButton = retryButton;
    this.smallCard = smallCard;
    this.upgradeButton = upgradeButton;
    this.smallCardLayout = smallCardLayout;
    this.upgradeMessageLayout = upgradeMessageLayout;
    this.sixMonthButton = sixMonthButton;
    this.learnMoreButton = learnMoreButton;
  }

  /**
   * The shown implementation stores the model, sets its dirty bit, notifies the property change
   * and requests a rebind.
   */
  public abstract void setPremiumState(SubscriptionViewModel premiumState);

  public abstract void setViewModel(BillingViewModel viewModel);
}
