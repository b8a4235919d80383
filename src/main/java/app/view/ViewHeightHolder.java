/*
 * Pairs a view with a wrap-content flag and a stored offset, and reports how tall its measured
 * content is. The reported height is 0 when the view is GONE, and for a ScrollView it is the full
 * height of the scrolled content. The view must be measured first, for example through
 * measureAtMost, which uses ViewMeasurer.
 */
package app.view;

import android.view.View;
import android.widget.ScrollView;

public class ViewHeightHolder {
    private View view;
    private boolean wrapContent;
    private int offsetX, offsetY;

    public ViewHeightHolder(View view, boolean wrapContent) {
        this.view = view;
        this.wrapContent = wrapContent;
    }

    public int getContentHeight() {
        // GONE views take no space, so they count as zero height whatever their last measurement
        // was.
        if (view.getVisibility() == View.GONE) {
            return 0;
        }

        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView)view;
            // For a ScrollView, the height is the first child's measured height plus the scroll
            // view's top and bottom padding. This gives the full content height rather than the
            // visible viewport, and it needs at least one child.
            View contentView = scrollView.getChildAt(0);
            return scrollView.getPaddingTop() + contentView.getMeasuredHeight() +
                   scrollView.getPaddingBottom();
        }

        return view.getMeasuredHeight();
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public View getView() {
        return this.view;
    }

    public boolean isWrapContent() {
        return this.wrapContent;
    }

    public void measureAtMost(int maxWidth, int maxHeight) {
        ViewMeasurer.measureAtMost(this.view, maxWidth, maxHeight);
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }
}
