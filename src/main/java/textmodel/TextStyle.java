package textmodel;

/**
 * The style a StyledText carries.
 */
public class TextStyle {
}
