package app.model;

/**
 * Holds a label, a start and end time and three flags; enabled and visible start out false.
 */
public class ViewState {
    private long endTime;
    private boolean enabled;
    private String label;
    private boolean pinned;
    private long startTime;
    private boolean visible;

    public ViewState(String label, long start, long end, boolean pinned) {
        this.label = label;
        startTime = start;
        endTime = end;
        this.pinned = pinned;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }
    public String getLabel() {
        return label;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isPinned() {
        return pinned;
    }
    public boolean isVisible() {
        return visible;
    }
    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void setPinned(boolean b) {
        pinned = b;
    }
    public void setVisible(boolean b) {
        visible = b;
    }
}
