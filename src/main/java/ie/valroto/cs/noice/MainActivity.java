/*
 * Runs one silence check on a short recorded sample when the activity is created and logs the
 * result.
 */
package ie.valroto.cs.noice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class MainActivity extends AppCompatActivity {
    private final static String TAG = MainActivity.class.getSimpleName();
    private final static int SAMPLE_SIZE = 3;
    /**
     * At 75, a peak of 5 (about 76.3 dB below full scale) counts as silent, while a peak of 6
     * (about 74.7) does not.
     */
    private final static long NOISE_THRESHOLD = 75; // In decibels (dB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Test out one analyse to listen to one 3s sample
        Analyser an = new Analyser(this);
        // Blocks this thread for SAMPLE_SIZE seconds before onCreate returns.
        Log.i(TAG, "Is Silent? "+an.isSilent(NOISE_THRESHOLD, SAMPLE_SIZE));
    }
}
