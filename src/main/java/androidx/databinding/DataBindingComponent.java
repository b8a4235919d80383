package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler generates for each app. It holds
 * one getter per class with instance binding adapters; the app's adapters
 * (app.subscription.PremiumBindingAdapters) are all static, so it has none.
 */
public interface DataBindingComponent {
}
