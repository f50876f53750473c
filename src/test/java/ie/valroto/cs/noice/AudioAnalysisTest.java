/*
 * Checks AudioAnalysis's RMS, peak level and silence test on short hand-made sample arrays.
 */
package ie.valroto.cs.noice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AudioAnalysisTest {
    @Test
    public void rmsIsAboutTheMean() {
        // The RMS is taken about the mean: for {1, 3} the mean is 2 and each deviation is 1, so
        // the result is 1.0.
        assertEquals(1.0, new AudioAnalysis(null, new short[] {1, 3}, 0).getRMS(), 1e-9);
    }

    @Test
    public void dbIsThePeaksDistanceBelowFullScale() {
        // The peak is 20000, and 20·log10(32768/20000) ≈ 4.2884; an all-zero buffer has no peak,
        // so the level is infinite.
        assertEquals(4.2884, new AudioAnalysis(null, new short[] {-20000, 16384, 5}, 0).getdB(), 1e-4);
        assertEquals(Double.POSITIVE_INFINITY, new AudioAnalysis(null, new short[4], 0).getdB(), 0.0);
    }

    @Test
    public void silentAtTheThresholdAndFurtherBelowFullScale() {
        // With 75 as the third constructor argument, a threshold of exactly 75 still counts as
        // silent.
        AudioAnalysis analysis = new AudioAnalysis(null, new short[0], 75);
        assertTrue(analysis.isSilent(75));
        assertFalse(analysis.isSilent(74.99));
    }
}
