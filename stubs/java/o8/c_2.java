package o8;

import android.app.Activity;

import consent.ConsentError;

/**
 * Stand-in for the User Messaging Platform's ConsentInformation. Consent here is not required: an
 * update succeeds at once, ads may be requested, and no privacy options are needed.
 */
public class c_2 {

    /**
     * requestConsentInfoUpdate.
     */
    public void a(Activity activity, d_2 params, b_2 onSuccess, a_2 onFailure) {
        onSuccess.a();
    }

    /**
     * canRequestAds.
     */
    public boolean c() {
        return true;
    }

    /**
     * getPrivacyOptionsRequirementStatus.
     */
    public c_3 b() {
        return c_3.NOT_REQUIRED;
    }

    /**
     * OnConsentInfoUpdateFailureListener.
     */
    public interface a_2 {
        void a(ConsentError formError);
    }

    /**
     * OnConsentInfoUpdateSuccessListener.
     */
    public interface b_2 {
        void a();
    }

    /**
     * PrivacyOptionsRequirementStatus.
     */
    public enum c_3 {
        REQUIRED,
        NOT_REQUIRED
    }
}
