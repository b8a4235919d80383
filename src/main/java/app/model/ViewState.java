package app.model;

/**
 * One chapter range of the download screen: its label, first and last chapter number, and whether
 * it is downloaded, checked and downloading; checked and downloading start out false.
 */
public class ViewState {
    private long endChapter;
    private boolean checked;
    private String label;
    private boolean downloaded;
    private long startChapter;
    private boolean downloading;

    public ViewState(String label, long startChapter, long endChapter, boolean downloaded) {
        this.label = label;
        this.startChapter = startChapter;
        this.endChapter = endChapter;
        this.downloaded = downloaded;
    }

    public long getEndChapter() {
        return endChapter;
    }

    public long getStartChapter() {
        return startChapter;
    }
    public String getLabel() {
        return label;
    }
    public boolean isChecked() {
        return checked;
    }
    public boolean isDownloaded() {
        return downloaded;
    }
    public boolean isDownloading() {
        return downloading;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
