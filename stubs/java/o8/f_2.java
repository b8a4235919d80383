package o8;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the User Messaging Platform's entry point. Consent here needs no form, so showing
 * the form when required tells the listener at once that it is done, with no error.
 */
public class f_2 {
    private static final c_2 consentInformation = new c_2();

    /**
     * getConsentInformation.
     */
    public static c_2 a(Context context) {
        return consentInformation;
    }

    /**
     * loadAndShowConsentFormIfRequired.
     */
    public static void b(Activity activity, b_2.a_2 onDismissed) {
        onDismissed.a(null);
    }
}
