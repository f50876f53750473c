/*
 * Runs MainActivity and Analyser under Robolectric, with ShadowAudioRecord reading from a
 * Microphone built from generated samples. Each test checks one result: the verdict MainActivity
 * logs, how Analyser uses its threshold and length arguments, the IllegalStateException it throws
 * when the recorder fails to start, and the magnitude that AudioAnalysis.getFrequency returns.
 */
package ie.valroto.cs.noice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.os.Parcel;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NoiceTest {
    /**
     * That is five seconds at 44100 Hz.
     */
    private static final int SAMPLES = 220500; // Analyser's buffer at 44100 Hz

    /** A sine of the given peak, with whole cycles over the buffer. */
    private static short[] tone(double peak) {
        short[] samples = new short[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            // The buffer holds exactly 1000 cycles, so the tone repeats seamlessly; at 44100 Hz
            // that is 200 Hz.
            samples[i] = (short) Math.round(peak * Math.sin(2 * Math.PI * 1000 * i / SAMPLES));
        }
        return samples;
    }

    private static String launchWith(short[] samples) {
        ShadowAudioRecord.setSource(new Microphone(samples));
        Robolectric.buildActivity(MainActivity.class).setup();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        // Only the last message under the "MainActivity" tag is returned, which is the verdict of
        // this launch.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void mainActivityLogsWhetherTheSampleIsSilent() {
        // A peak of 16384 sits about 6 dB below full scale and a peak of 5 about 76 dB below it.
        assertEquals("Is Silent? false", launchWith(tone(16384)));
        assertEquals("Is Silent? true", launchWith(tone(5)));
    }

    @Test
    public void analyserTakesTheCallersThresholdAndLength() {
        Analyser analyser = new Analyser(null);
        short[] loud = tone(16384);
        ShadowAudioRecord.setSource(new Microphone(loud));
        long start = System.currentTimeMillis();
        // The loud tone is about 6.02 dB below full scale, so it is silent at threshold 6 but not
        // at 7. The second argument must hold the recording for at least one second.
        assertTrue(analyser.isSilent(6, 1));
        assertTrue(System.currentTimeMillis() - start >= 1000);
        // A fresh Microphone makes the second call read from the start of the tone again.
        ShadowAudioRecord.setSource(new Microphone(loud));
        assertFalse(analyser.isSilent(7, 1));
    }

    /** Fails to initialize, as without the audio permission. */
    @Implements(AudioRecord.class)
    public static class FailingRecorder {
        /**
         * A fixed, positive minimum buffer size lets construction go on until native setup fails.
         */
        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            return 4096;
        }

        @Implementation
        protected int native_setup(Object a, Object b, int[] c, int d, int e, int f, int g, int[] h,
                Parcel i, long j, int k, int l) {
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void analyserFailsWhenTheRecorderCannotInitialize() throws Exception {
        // The call runs on a daemon thread with a 30-second limit, so a hang fails the test
        // instead of stalling the run.
        FutureTask<Boolean> task = new FutureTask<>(() -> new Analyser(null).isSilent(75, 1));
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        ExecutionException e = assertThrows(ExecutionException.class, () -> task.get(30, TimeUnit.SECONDS));
        assertTrue(e.getCause() instanceof IllegalStateException);
    }

    @Test
    public void frequencyIsTheLargestCoefficientMagnitude() {
        // The samples are scaled to ±1, so the peak is 0.5. A whole-cycle sine of amplitude A over
        // N samples gives a coefficient of magnitude A·N/2, which here is 0.5·220500/2 = 55125.
        float magnitude = new AudioAnalysis(null, tone(16384), 0).getFrequency();
        assertEquals(0.5 * SAMPLES / 2, magnitude, 1);
    }
}
