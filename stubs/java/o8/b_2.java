package o8;

import consent.ConsentError;

/**
 * Stand-in for the User Messaging Platform's ConsentForm. Consent here needs no form, so only its
 * dismissed listener is used.
 */
public interface b_2 {

    /**
     * OnConsentFormDismissedListener.
     */
    interface a_2 {
        /**
         * onConsentFormDismissed: the error is null when the form was not needed or was completed.
         */
        void a(ConsentError formError);
    }
}
