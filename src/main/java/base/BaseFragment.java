package base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's fragment screens; goBack leaves the screen.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Pops this screen off the back stack, or finishes the activity when nothing is under it. A
     * fragment that is no longer added (a late request callback) does nothing.
     */
    public void goBack() {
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
}
