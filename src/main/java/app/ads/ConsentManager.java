package app.ads;

import android.app.Activity;
import android.content.Context;

import o8.d_2;
import consent.ConsentError;
import o8.f_2;

/**
 * Wraps the consent information object obtained from f_2 and reports its result through one
 * callback.
 */
public class ConsentManager {

    public interface ConsentCallback {
        void onResult(ConsentError formError);
    }

    private static ConsentManager instance;
    private final o8.c_2 consentInformation;

    private ConsentManager(Context context) {
        consentInformation = f_2.a(context);
    }

    /**
     * Lazily creates one shared instance; the context passed on later calls is ignored, and the
     * check is not synchronized.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public void requestConsent(Activity activity, ConsentCallback callback) {
        d_2 params = new d_2.a_2().a();
        // Both the success path (after f_2.b finishes) and the failure path end in the same
        // callback, so callers must treat a null or non-null error uniformly.
        consentInformation.a(activity, params,
                () -> f_2.b(activity, new o8.b_2.a_2() {
                    @Override
                    public void a(ConsentError formError) {
                        callback.onResult(formError);
                    }
                }),
                new o8.c_2.a_2() {
                    @Override
                    public void a(ConsentError error) {
                        callback.onResult(error);
                    }
                });
    }

    /**
     * Called by the caller's callback once it has acted on the result. A request leaves nothing
     * behind in this manager (the SDK keeps the consent state), so there is nothing to end here.
     */
    public void finishConsentFlow() {
    }

    public boolean canRequestAds() {
        return consentInformation.c();
    }

    public boolean isConsentRequired() {
        return consentInformation.b() == o8.c_2.c_3.REQUIRED;
    }
}
