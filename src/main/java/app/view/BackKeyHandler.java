/*
 * Turns a back-key release into a click on a stored listener, passing the stored root view as the
 * clicked view.
 */
package app.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class BackKeyHandler {
    private View.OnClickListener clickListener;
    private ViewGroup root;

    public BackKeyHandler(ViewGroup viewGroup, View.OnClickListener onClickListener) {
        this.root = viewGroup;
        this.clickListener = onClickListener;
    }

    /**
     * Returns a three-state result: null for anything other than a back-key release, including a
     * null event. It returns true after calling the listener and false when no listener is set.
     */
    public Boolean handleKeyEvent(KeyEvent keyEvent) {
        if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK ||
            keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return null;
        }

        if (this.clickListener != null) {
            this.clickListener.onClick(this.root);
            return true;
        }

        return false;
    }
}
