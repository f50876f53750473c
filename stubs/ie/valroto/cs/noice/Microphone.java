/*
 * Stand-in for the device's microphone: feeds AudioRecord.read, through ShadowAudioRecord.setSource,
 * the given 16-bit samples in order, then silence once they have ended.
 */
package ie.valroto.cs.noice;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowAudioRecord;

public class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private final short[] samples;
    private int position;

    public Microphone(short[] samples) {
        this.samples = samples;
    }

    /** Reads a 16-bit mono PCM WAV file. */
    public static Microphone fromWav(File file) throws IOException {
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.remaining() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
            throw new IOException(file + " is not a WAV file");
        }
        boolean pcm16Mono = false;
        wav.position(12);
        while (wav.remaining() >= 8) {
            int id = wav.getInt();
            int size = (int) Math.min(wav.getInt() & 0xFFFFFFFFL, wav.remaining()); // unsigned
            if (id == 0x20746d66) { // "fmt "
                pcm16Mono = size >= 16 && wav.getShort(wav.position()) == 1
                        && wav.getShort(wav.position() + 2) == 1 && wav.getShort(wav.position() + 14) == 16;
            } else if (id == 0x61746164 && pcm16Mono) { // "data"
                short[] samples = new short[size / 2];
                wav.asShortBuffer().get(samples);
                return new Microphone(samples);
            }
            wav.position(wav.position() + size + (size & 1));
        }
        throw new IOException(file + " holds no 16-bit mono PCM data");
    }

    /**
     * isBlocking is ignored, and every call fills and reports all sizeInShorts values at once,
     * whereas a non-blocking AudioRecord.read on a device may return fewer shorts than were asked
     * for.
     */
    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        for (int i = offsetInShorts; i < offsetInShorts + sizeInShorts; i++) {
            audioData[i] = position < samples.length ? samples[position++] : 0;
        }
        return sizeInShorts;
    }
}
