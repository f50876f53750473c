/*
 * Stand-in for the device's audio output: Robolectric has no audio hardware, so this shadow of
 * AudioTrack gives the output sample rate that a phone would report. Listed in robolectric.properties.
 */
package ie.valroto.cs.noice;

import android.media.AudioTrack;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class OutputRateShadow extends ShadowAudioTrack {
    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return 44100;
    }
}
