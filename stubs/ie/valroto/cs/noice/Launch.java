/*
 * The start, not a test: plays a WAV file into the stand-in microphone and launches MainActivity
 * under Robolectric, printing the app's log.  mvn -q test -Dtest=Launch -Dwav=FILE.wav
 */
package ie.valroto.cs.noice;

import java.io.File;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws IOException {
        String wav = System.getProperty("wav");
        if (wav == null) {
            throw new IllegalArgumentException("Name the WAV file to play: -Dwav=FILE.wav");
        }
        ShadowAudioRecord.setSource(Microphone.fromWav(new File(wav)));
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
