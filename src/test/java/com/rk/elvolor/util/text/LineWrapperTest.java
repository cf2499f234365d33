/*
 * Checks LineWrapper with a measurer that counts characters. One case fills the given line widths
 * and ends the last line in an ellipsis when words are left over; the other checks how wrapBest
 * chooses between width sets.
 */
package com.rk.elvolor.util.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class LineWrapperTest {

    /** One unit a character, so widths are plain lengths. */
    private static final TextMeasurer LENGTH = new TextMeasurer() {
        @Override
        public float measure(String text) {
            return text.length();
        }
    };

    @Test
    public void wrapsWordsOntoTheLinesAndEllipsizesWhatIsLeft() {
        // "one two" is 7 wide and fills the first line, and the second line takes "three". "four"
        // is left over, so that line gets an ellipsis and reports itself truncated.
        List<TextLine> lines = new LineWrapper("one two three four", 1f, LENGTH, false)
                .wrap(new float[]{7, 5});

        assertEquals(2, lines.size());
        assertEquals("one two", lines.get(0).toString());
        assertEquals("three\u2026", lines.get(1).toString());
        assertTrue(lines.get(1).isTruncated());
    }

    @Test
    public void bestFitPrefersALineSetAtLeastAsWideAsTheText() {
        // Text 10 wide: 12 is kept over the closer 9, whatever their order.
        List<TextLine> lines = new LineWrapper("abcdefghij", 1f, LENGTH, false)
                .wrapBest(Arrays.asList(new float[]{12}, new float[]{9}));

        assertEquals("abcdefghij", lines.get(0).toString());
        assertFalse(lines.get(0).isTruncated());
    }
}
