/*
 * Binds the premium subscription screen's views to a BillingViewModel and a SubscriptionViewModel.
 * Setting either model, or a change in one of four observed LiveData values, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits and updates
 * only the views whose mask matches. Nine PremiumClickListener instances report clicks back
 * through onClick with an integer id that selects the model method to call. The constructor ends
 * with invalidateAll so that the first pass attaches the listeners and reads every LiveData.
 */
package ui.premium;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.ProductDetails;
import com.norvolor.BR;
import com.norvolor.R;

import java.util.List;

import app.callback.PremiumClickListener;

import app.subscription.BillingViewModel;
import app.subscription.PremiumBindingAdapters;
import app.subscription.PromoInfo;
import app.subscription.SubscriptionViewModel;

public class FragmentSubscriptionsBinding extends PremiumFragmentBinding implements PremiumClickListener.PremiumClickHandler {
  /**
   * Maps layout ids of views with no binding expressions to array slots 14 to 26, so mapBindings
   * can still place them.
   */
  private static final SparseIntArray sViewsWithIds;
  private final LinearLayout datesLayout;
  private final Button closeButton;
  private final View.OnClickListener cancelListener;
  private final View.OnClickListener closeListener;
  // Bits 0-3: observed LiveData fields, 0x10: premiumState, 0x20: viewModel, 0x40: full rebind.
  private long mDirtyFlags;
  private final View.OnClickListener learnMoreListener;
  private final View.OnClickListener manageListener;
  private final ProgressBar progressBar;
  private final View.OnClickListener retryListener;
  private final View.OnClickListener restoreListener;
  private final ScrollView scrollView;
  private final View.OnClickListener subscribeListener;
  private final View.OnClickListener upgradeClickListener;
  private final View.OnClickListener upgradeListener;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(R.id.premium_small_card, 14);
    sparseIntArray.put(R.id.premium_restore_message, 15);
    sparseIntArray.put(R.id.premium_grace_period_message, 16);
    sparseIntArray.put(R.id.premium_main_card, 17);
    sparseIntArray.put(R.id.premium_transfer_message, 18);
    sparseIntArray.put(R.id.premium_account_hold_message, 19);
    sparseIntArray.put(R.id.premium_account_paused_message, 20);
    sparseIntArray.put(R.id.premium_account_paused_message_text, 21);
    sparseIntArray.put(R.id.premium_premium_image, 22);
    sparseIntArray.put(R.id.premium_premium_text, 23);
    sparseIntArray.put(R.id.premium_paywall_title, 24);
    sparseIntArray.put(R.id.premium_paywall_description, 25);
    sparseIntArray.put(R.id.premium_upgrade_message, 26);
  }

  public FragmentSubscriptionsBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a 27-slot array from the view tree. Slots 14 to 26 are located through
    // sViewsWithIds, and the constructor below reads every slot back by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
  }

  private FragmentSubscriptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 reserves four observable slots, one for each LiveData registered in executeBindings: 0
    // productDetails, 1 subscriptions, 2 promo, 3 skuDetails. The casts must follow the superclass
    // parameter order exactly.
    super(bindingComponent, root, 4
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]);
    // invalidateAll below overwrites this with 0x40. Every mask in executeBindings contains 0x40,
    // so the first pass runs all bindings.
    mDirtyFlags = -1L;
    cancelButton.setTag(null);
    ScrollView scrollView = (ScrollView) bindings[0];
    this.scrollView = scrollView;
    scrollView.setTag(null);
    LinearLayout linearLayout = (LinearLayout) bindings[1];
    this.datesLayout = linearLayout;
    linearLayout.setTag(null);
    Button button = (Button) bindings[12];
    this.closeButton = button;
    button.setTag(null);
    ProgressBar progressBar = (ProgressBar) bindings[13];
    this.progressBar = progressBar;
    progressBar.setTag(null);
    manageButton.setTag(null);
    titleText.setTag(null);
    restoreButton.setTag(null);
    subscribeButton.setTag(null);
    mainLayout.setTag(null);
    upgradeLayout.setTag(null);
    upgradeButton.setTag(null);
    sixMonthButton.setTag(null);
    learnMoreButton.setTag(null);
    setRootTag(root);
    // Each listener carries the id that onClick switches on. Which button gets which listener is
    // decided in executeBindings, not here.
    cancelListener = new PremiumClickListener(this, 8);
    retryListener = new PremiumClickListener(this, 6);
    subscribeListener = new PremiumClickListener(this, 4);
    manageListener = new PremiumClickListener(this, 2);
    learnMoreListener = new PremiumClickListener(this, 9);
    upgradeClickListener = new PremiumClickListener(this, 7);
    restoreListener = new PremiumClickListener(this, 5);
    upgradeListener = new PremiumClickListener(this, 3);
    closeListener = new PremiumClickListener(this, 1);
    invalidateAll();
  }

  /**
   * Slot 0 observes viewModel.productDetails, and a change there sets bit 0x1, which belongs to
   * the 0x61 mask. Changes reported with a field id other than 0 are ignored.
   */
  private boolean onChangeLifecycleOwner(MutableLiveData p_lifecycleOwner, int p_idx) {
    if (p_idx != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  /**
   * Slot 2 observes premiumState.promo, and a change sets bit 0x4, which only the 0x54 promo mask
   * and the 0x5e group match.
   */
  private boolean onChangeOfferState(LiveData p_offerState, int p_idx) {
    if (p_idx != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    return true;
  }

  /**
   * Slot 1 observes premiumState.subscriptions, and a change sets bit 0x2, which the 0x52 dates
   * mask matches.
   */
  private boolean onChangeViewModelAlerts(LiveData viewModelAlerts, int p_idx) {
    if (p_idx != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    return true;
  }

  @java.lang.Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((BillingViewModel) variable);
    } else if (BR.premiumState == variableId) {
      setPremiumState((SubscriptionViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  @java.lang.Override
  public void setViewModel(BillingViewModel viewModel) {
    // Bit 0x20 appears only in the 0x61 mask, so a new BillingViewModel re-reads productDetails
    // and the paused state but leaves the premium-state views alone.
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @java.lang.Override
  public void setPremiumState(SubscriptionViewModel premiumState) {
    // Bit 0x10 appears in 0x52, 0x54 and 0x58, so a new SubscriptionViewModel re-registers and
    // re-reads all three of its LiveData.
    this.premiumState = premiumState;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }


  @java.lang.Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning instead of OR-ing drops any pending bits. That loses nothing, because 0x40
      // matches every mask in executeBindings.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }


  /**
   * Each case reads the model field at click time and does nothing while it is null. Ids 3, 4 and
   * 8 all call postProStatus, ids 1 and 5 call openProUpgrade, and id 2 is the only one routed to
   * the SubscriptionViewModel.
   */
  public final void onClick(int p_sourceId, View view) {
    final BillingViewModel modelVm;
    final SubscriptionViewModel premiumVmModel;
    switch (p_sourceId) {
      case 1: {
        modelVm = viewModel;
        if (modelVm != null) {
          modelVm.openProUpgrade();
        }
        break;
      }
      case 2: {
        premiumVmModel = premiumState;
        if (premiumVmModel != null) {
          premiumVmModel.transferSubscriptions();
        }
        break;
      }
      case 3: {
        modelVm = viewModel;
        if (modelVm != null) {
          modelVm.postProStatus();
        }
        break;
      }
      case 4: {
        modelVm = viewModel;
        if (modelVm != null) {
          modelVm.postProStatus();
        }
        break;
      }
      case 5: {
        modelVm = viewModel;
        if (modelVm != null) {
          modelVm.openProUpgrade();
        }
        break;
      }
      case 6: {
        modelVm = viewModel;
        if (modelVm != null) {
          modelVm.buyMonthlyPro();
        }
        break;
      }
      case 7: {
        modelVm = viewModel;
        if (modelVm != null) {
          modelVm.buySixMonthPro();
        }
        break;
      }
      case 8: {
        modelVm = viewModel;
        if (modelVm != null) {
          modelVm.postProStatus();
        }
        break;
      }
      case 9: {
        modelVm = viewModel;
        if (modelVm != null) {
          modelVm.buyPro();
        }
        break;
      }
      default:
        break;
    }
  }

  @java.lang.Override
  protected void executeBindings() {
    long dirtyFlags;
    SubscriptionViewModel premiumVmModel;
    BillingViewModel modelVm;
    // The flags are copied and zeroed under the lock. A change that arrives while the views are
    // updating therefore sets fresh bits and triggers another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    premiumVmModel = premiumState;
    modelVm = viewModel;
    ProductDetails subscriptionStatus = null;
    List subscriptionList;
    PromoInfo promoInfo;
    boolean loading;
    // 0x5e collects every bit that depends on premiumState. For example, a promo change alone
    // (0x4) enters this block, skips the 0x52 and 0x58 reads so subscriptionList stays null and
    // loading stays false, and refreshes only promoInfo.
    if ((dirtyFlags & 0x5eL) != 0L) {
      if ((dirtyFlags & 0x52L) != 0L) {
        LiveData subscriptions;
        if (premiumVmModel != null) {
          subscriptions = premiumVmModel.subscriptions;
        } else {
          subscriptions = null;
        }
        // Registering again on each pass moves the slot-1 observer to whichever subscriptions
        // LiveData the current model exposes.
        updateLiveDataRegistration(1, subscriptions);

        if (subscriptions != null) {
          subscriptionList = (List) subscriptions.getValue();
        } else {
          subscriptionList = null;
        }
      } else {
        subscriptionList = null;
      }
      if ((dirtyFlags & 0x54L) != 0L) {
        LiveData promo;
        if (premiumVmModel != null) {
          promo = premiumVmModel.promo;
        } else {
          promo = null;
        }
        updateLiveDataRegistration(2, promo);

        if (promo != null) {
          promoInfo = (PromoInfo) promo.getValue();
        } else {
          promoInfo = null;
        }
      } else {
        promoInfo = null;
      }
      if ((dirtyFlags & 0x58L) != 0L) {
        LiveData skuDetails;
        if (premiumVmModel != null) {
          skuDetails = premiumVmModel.skuDetails;
        } else {
          skuDetails = null;
        }
        updateLiveDataRegistration(3, skuDetails);

        // safeUnbox turns a null Boolean into false, and a missing skuDetails gives false as well,
        // so loading always has a definite value.
        loading = ViewDataBinding.safeUnbox(skuDetails != null ? (Boolean) skuDetails.getValue() : null);
      } else {
        loading = false;
      }
    } else {
      promoInfo = null;
      subscriptionList = null;
      loading = false;
    }
    // 0x61 combines the productDetails change bit, the viewModel bit and the full-rebind bit. The
    // result is kept so the paused-state update below reuses the same test.
    final long offerStateDirty = (dirtyFlags & 0x61L);
    if (offerStateDirty != 0L) {
      LiveData offerState;
      if (modelVm != null) {
        offerState = modelVm.productDetails;
      } else {
        offerState = null;
      }
      updateLiveDataRegistration(0, offerState);

      if (offerState != null) {
        subscriptionStatus = (ProductDetails) offerState.getValue();
      }
    }
    // Listeners are attached only on a full rebind, since they never change. As wired,
    // cancelButton gets the id-5 listener, which calls openProUpgrade.
    if ((dirtyFlags & 0x40L) != 0L) {
      cancelButton.setOnClickListener(restoreListener);
      closeButton.setOnClickListener(learnMoreListener);
      manageButton.setOnClickListener(closeListener);
      titleText.setOnClickListener(cancelListener);
      restoreButton.setOnClickListener(upgradeListener);
      subscribeButton.setOnClickListener(subscribeListener);
      upgradeButton.setOnClickListener(manageListener);
      sixMonthButton.setOnClickListener(upgradeClickListener);
      learnMoreButton.setOnClickListener(retryListener);
    }
    // Each adapter call repeats the mask of its read above. A view is touched only when its value
    // was actually re-read, so the null or false defaults never overwrite it.
    if ((dirtyFlags & 0x52L) != 0L) {
      PremiumBindingAdapters.setDates(datesLayout, subscriptionList);
    }
    if ((dirtyFlags & 0x58L) != 0L) {
      PremiumBindingAdapters.setProgressVisible(progressBar, loading);
    }
    if (offerStateDirty != 0L) {
      PremiumBindingAdapters.setPausedState(mainLayout, subscriptionStatus);
    }
    if ((dirtyFlags & 0x54L) != 0L) {
      PremiumBindingAdapters.setPromoInfo(upgradeLayout, promoInfo);
    }
  }

  @java.lang.Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the 0x40 left by invalidateAll.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @java.lang.Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration, and ids outside 0 to 3 return
    // false.
    switch (localFieldId) {
      case 0 :
        return onChangeLifecycleOwner((MutableLiveData) object, fieldId);
      case 1 :
        return onChangeViewModelAlerts((LiveData) object, fieldId);
      case 2 :
        return onChangeOfferState((LiveData) object, fieldId);
      case 3 :
        return onChangeAccountStatus((LiveData) object, fieldId);
    }
    return false;
  }
  /**
   * Slot 3 observes premiumState.skuDetails, and a change sets bit 0x8, which the 0x58 progress
   * mask matches.
   */
  private boolean onChangeAccountStatus(LiveData accountStatus, int p_idx) {
    if (p_idx == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
}
