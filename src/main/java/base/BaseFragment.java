package base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

/**
 * Base of the app's fragment screens: goBack leaves the screen, handleError shows a request's
 * error.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Pops this screen off the back stack, or finishes the activity when nothing is under it. A
     * fragment that is no longer added (a late request callback) does nothing.
     */
    public void goBack() {
        // A late callback can reach a fragment no longer added, and getParentFragmentManager and
        // requireActivity would throw there.
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            requireActivity().finish();
        }
    }

    /**
     * Shows the error of a request other than a list page load; an empty message falls back to the
     * text for the code.
     */
    protected void handleError(int code, String message) {
        // A null message is treated like an empty one.
        if (message != null && !message.isEmpty()) {
            ToastUtils.showToast(message);
        } else {
            ToastUtils.showToast(ApiErrorUtils.getErrorString(code));
        }
    }
}
