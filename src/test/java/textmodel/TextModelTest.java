/*
 * Checks that a TextModel built with both fields equals one built with the setters in the other
 * order, and that building without a colour is refused with a set message.
 */
package textmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Running with a plain Application means the app's own start-up code does not run for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextModelTest {

    @Test
    public void textModelNeedsAColourAndComparesBothFields() {
        assertEquals(TextModel.builder().setText("Chương 1").setColor("#000000").build(),
                TextModel.builder().setColor("#000000").setText("Chương 1").build());
        try {
            TextModel.builder().setText("Chương 1").build();
            // Thrown outside the IllegalArgumentException catch, so a build that succeeds fails
            // the test.
            throw new AssertionError("built without a colour");
        } catch (IllegalArgumentException expected) {
            assertEquals("Text model must have a color", expected.getMessage());
        }
    }
}
