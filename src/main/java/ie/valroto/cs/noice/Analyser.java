package ie.valroto.cs.noice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

public class Analyser {
    private static String TAG = Analyser.class.getSimpleName();
    private Context currentContext;
    /**
     * Ten times the minimum record buffer at the native output rate; getFrequency recomputes the
     * same expression and indexes audio_data up to it, so both must stay equal.
     */
    int buffer_size = AudioRecord.getMinBufferSize(
            AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM),
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT)*10;
    short[] audio_data = new short[buffer_size]; //short array that pcm data is put into.

    public Analyser(Context context){
        this.currentContext = context;
    }

    /**
     * Blocks the calling thread for sampleSize seconds; threshold, in dB, is passed through to
     * AudioAnalysis.isSilent.
     */
    public boolean isSilent(long threshold, int sampleSize) {
        // Collect sample
        AudioRecord recorder = createRecorder();
        collectSample(recorder,sampleSize);

        // Return analysis
        return analyseSample(threshold);
    }

    /**
     * Create an audio recorder to collect the sample
     * @return AudioRecord
     */
    private AudioRecord createRecorder() {
        // A fresh recorder is built on every call because collectSample releases it.
        return new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
                AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM),
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                buffer_size);
    }

    /**
     * Collect sampleSize seconds of audio
     * @param recorder
     * @param sampleSize
     */
    private void collectSample(AudioRecord recorder, int sampleSize) {
        //a recorder that failed to initialize never will
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED)
            throw new IllegalStateException("The audio recorder failed to initialize");

        //start recording if the recorder is stopped
        if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
            recorder.startRecording();

        Log.i(TAG, "Collecting audio sample for " + sampleSize + " seconds...");

        // The recorder keeps capturing during this wait, but only one read follows, so audio_data
        // holds at most buffer_size samples whatever sampleSize is.
        double startTime = System.currentTimeMillis();
        double currentTime = 0;

        // Collect sample for sampleSize seconds
        while (currentTime < sampleSize * 1000) { // In milliseconds (ms)
            currentTime = System.currentTimeMillis() - startTime;
        }

        //read data given from recorder
        recorder.read(audio_data, 0, buffer_size);

        //stop recording
        recorder.stop();
        // Once released, this recorder cannot be restarted.
        recorder.release();

        Log.i(TAG, "Finished audio sample...");
    }

    /**
     * Analyse sample to determine if it's silent or not
     * @return true if the sample is silent
     */
    private boolean analyseSample(long threshold) {
        boolean isSilent = false;

        // The constructor writes static fields, so the analysis always reads the most recently
        // supplied audio and threshold.
        AudioAnalysis audio_analysis = new AudioAnalysis(currentContext, audio_data, threshold);

        // Data collected
        double soundRms = audio_analysis.getRMS();
        double soundFrequency = audio_analysis.getFrequency();
        double soundDb = audio_analysis.getdB();
        isSilent = audio_analysis.isSilent(soundDb);

        Log.i(TAG, "All data: soundRms: " + soundRms +
                " soundDb: " + soundDb +
                " isSilent: " + isSilent);

        return isSilent;
    }
}
