/*
 * Pairs a TextStyle with its text; both are set in the constructor, and no setter changes them.
 */
package textmodel;

public class StyledText {
    private TextStyle style;
    private String text;

    public StyledText(TextStyle style, String text) {
        this.style = style;
        this.text = text;
    }

    public TextStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }
}
