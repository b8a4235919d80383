package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's ConsentForm. Consent here needs no form, so only its
 * dismissed listener is used.
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /**
         * The error is null when the form was not needed or was completed.
         */
        void onConsentFormDismissed(FormError formError);
    }
}
