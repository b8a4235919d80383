package app.callback;

import android.view.View;

/**
 * Click listener of the premium screen's binding: hands each click to the binding with the id of
 * the view's click expression.
 */
public class PremiumClickListener implements View.OnClickListener {

    public interface PremiumClickHandler {
        void onClick(int sourceId, View view);
    }

    private final PremiumClickHandler handler;
    private final int sourceId;

    /**
     * One handler can serve every clickable view; the sourceId says which view's click expression
     * fired.
     */
    public PremiumClickListener(PremiumClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }
}
