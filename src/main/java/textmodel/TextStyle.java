package textmodel;

/**
 * How a piece of text is set.
 */
public enum TextStyle {
    NORMAL,
    BOLD,
    ITALIC,
    BOLD_ITALIC
}
