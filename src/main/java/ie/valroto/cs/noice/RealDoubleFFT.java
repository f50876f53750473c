package ie.valroto.cs.noice;

import org.jtransforms.fft.DoubleFFT_1D;

/**
 * Forward real FFT of a fixed length, in place; JTransforms does the transform.
 */
public class RealDoubleFFT {
    private final DoubleFFT_1D fft;

    public RealDoubleFFT(int n) {
        fft = new DoubleFFT_1D(n);
    }

    /**
     * Replaces x with its Fourier coefficients, in JTransforms' realForward layout.
     */
    public void ft(double[] x) {
        fft.realForward(x);
    }
}
