/*
 * Computes level and spectrum figures over one block of 16-bit PCM samples. The constructor writes
 * the samples, context and threshold into static fields, so each new instance replaces the data
 * that every instance reads. getdB gives how far the peak sits below full scale as a positive
 * number, and isSilent compares such a value with the stored threshold.
 */
package ie.valroto.cs.noice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

public class AudioAnalysis {
    private static short[] audio_data;
    private static Context context;
    private static long threshold;

    public AudioAnalysis(Context c, short[] audio, long threshold) {
        AudioAnalysis.context = c;
        AudioAnalysis.audio_data = audio;
        AudioAnalysis.threshold = threshold;
    }

    /*
    Root Mean Square (RMS)
     */
    public double getRMS() {
        double sum = 0;
        for (short data : audio_data) {
            sum += data;
        }
        // An empty array gives NaN here, since 0.0/0 in double arithmetic is NaN.
        double average = sum / audio_data.length;
        double sumMeanSquare = 0d;
        for (short data : audio_data) {
            sumMeanSquare += Math.pow(data - average, 2d);
        }
        double averageMeanSquare = sumMeanSquare / audio_data.length;

        return Math.sqrt(averageMeanSquare);
    }

    public boolean isSilent(double db) {
        // if the peak is at least threshold dB below full scale, then it is considered 'silent'
        // Else, it's 'noisy'
        return db >= threshold; // In decibels (dB)
    }

    public float getFrequency() {
        int buffer_size = AudioRecord.getMinBufferSize(
                AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM),
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT)*10;

        //setup fft
        double[] fft_data = new double[buffer_size];
        // audio_data must hold at least buffer_size samples, or this indexing throws.
        for (int i = 0; i < buffer_size; i++) {
            // Scales each sample into [-1, 1); for example -32768 becomes -1.0.
            fft_data[i] = audio_data[i] / 32768.0;
        }

        RealDoubleFFT transformer = new RealDoubleFFT(buffer_size);
        transformer.ft(fft_data);

        //get largest absolute fft value
        double freq = 0;
        // The result is the largest absolute value among the transformed coefficients.
        for (double val : fft_data) {
            if (Math.abs(val) > freq) {
                freq = Math.abs(val);
            }
        }

        return (float) freq;
    }

    /*
    Decibel
    */
    public double getdB() {
        if (audio_data.length == 0) {
            return Double.POSITIVE_INFINITY;
        }

        //get maximum amp
        double amp = -1d;
        for (short data : audio_data) {
            if (amp < Math.abs(data)) {
                amp = Math.abs(data);
            }
        }
        // All-zero input returns infinity, which isSilent treats as silent for any threshold.
        if (amp == 0) {
            return Double.POSITIVE_INFINITY;
        }
        // For a peak of 3277: 3277/32768 ≈ 0.1, and 20·log10(0.1) = -20, so 20 is returned.
        double decibels = 20d * Math.log10(amp / 32768d);
        return Math.abs(decibels);
    }

}
