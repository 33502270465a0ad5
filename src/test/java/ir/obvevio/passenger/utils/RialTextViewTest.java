/*
 * Checks RialTextView's formatting: digit strings get comma grouping in the shown text while
 * rawText keeps the input, other text is shown as it is, and null shows as empty.
 */
package ir.obvevio.passenger.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RialTextViewTest {

    @Test
    public void groupsDigitsAndLeavesOtherTextAlone() {
        RialTextView view = new RialTextView(RuntimeEnvironment.getApplication());
        view.setText("1500000");
        assertEquals("1,500,000", view.getText().toString());
        assertEquals("1500000", view.rawText);

        view.setText("abc");
        assertEquals("abc", view.getText().toString());
        // An eleven-digit amount comes back from formatAmount without grouping.
        assertEquals("99999999999", view.formatAmount("99999999999").toString());

        view.setText(null);
        assertEquals("", view.getText().toString());
    }
}
