package host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The host's recorder writes, when it stops, what it recorded to its output file (setOutputFile's path, File or
 * FileDescriptor), as a device's does: silent frames covering the time it ran (the host's clock), at least one, in
 * its output format: AAC_ADTS (AAC-LC frames of 1024 samples, each an ADTS header and a raw block of silent
 * channel elements), AMR_NB ("#!AMR\n", 12.2 kbit/s frames of 20 ms) or AMR_WB ("#!AMR-WB\n", 12.65 kbit/s frames).
 * Other formats (the containers THREE_GPP, MPEG_4, ...), which no recorder of the app uses, write nothing, as
 * Robolectric's recorder. Named in src/test/resources/robolectric.properties, so every runner has it.
 */
@Implements(MediaRecorder.class)
public class ShadowMediaRecorderFile extends ShadowMediaRecorder {
    private static final int[] AAC_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    @RealObject
    private MediaRecorder recorder;
    private long startedAt;

    @Override
    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        boolean recording = getState() == STATE_RECORDING;
        super.stop();
        byte[] audio = recording ? audio(Math.max(1, SystemClock.uptimeMillis() - startedAt)) : null;
        if (audio == null) {
            return;
        }
        File file = getOutputPath() != null ? new File(getOutputPath()) : ReflectionHelpers.getField(recorder, "mFile");
        FileDescriptor fd = getOutputFileDescriptor();
        try {
            if (file != null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(audio);
                }
            } else if (fd != null) {
                new FileOutputStream(fd).write(audio); // the caller's descriptor, which the caller closes
            }
        } catch (IOException e) {
            throw new IllegalStateException("stop failed: " + e.getMessage(), e);
        }
    }

    /** The file's bytes for millis of silence, in the output format; null for a format not written. */
    private byte[] audio(long millis) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB || getOutputFormat() == MediaRecorder.OutputFormat.AMR_WB) {
            boolean wide = getOutputFormat() == MediaRecorder.OutputFormat.AMR_WB;
            out.writeBytes((wide ? "#!AMR-WB\n" : "#!AMR\n").getBytes(StandardCharsets.US_ASCII));
            // a frame: its header (frame type 7, 12.2 kbit/s narrow; 2, 12.65 kbit/s wide; quality bit set) and
            // its speech bits (244 / 253), zeros, padded to whole bytes
            byte[] frame = new byte[wide ? 33 : 32];
            frame[0] = (byte) ((wide ? 2 : 7) << 3 | 0x04);
            for (long i = 0; i < (millis + 19) / 20; i++) {
                out.writeBytes(frame);
            }
        } else if (getOutputFormat() == MediaRecorder.OutputFormat.AAC_ADTS) {
            int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 8000; // a device's default, mono
            // the AAC rate at or below it
            int index = 0;
            while (index < AAC_RATES.length - 1 && AAC_RATES[index] > rate) {
                index++;
            }
            int channels = getAudioChannels() == 2 ? 2 : 1;
            Bits raw = new Bits();
            raw.put(channels == 2 ? 1 : 0, 3).put(0, 4); // a channel pair (no common window) or a single channel, tag 0
            if (channels == 2) {
                raw.put(0, 1);
            }
            for (int c = 0; c < channels; c++) {
                // global gain; ics_info: reserved, long window, window shape, no scale factor bands, no prediction;
                // no pulse, TNS or gain control data; no spectral data: silence
                raw.put(100, 8).put(0, 1).put(0, 2).put(0, 1).put(0, 6).put(0, 1).put(0, 3);
            }
            byte[] block = raw.put(7, 3).bytes(); // END
            int length = 7 + block.length;
            // ADTS: sync word, MPEG-4, layer 0, no CRC, AAC LC, rate index, channels, frame length, VBR fullness, 1 block
            byte[] header = new Bits().put(0xFFF, 12).put(0, 1).put(0, 2).put(1, 1).put(1, 2).put(index, 4)
                    .put(0, 1).put(channels, 3).put(0, 4).put(length, 13).put(0x7FF, 11).put(0, 2).bytes();
            for (long i = 0; i < (millis * AAC_RATES[index] / 1000 + 1023) / 1024; i++) {
                out.writeBytes(header);
                out.writeBytes(block);
            }
        } else {
            return null;
        }
        return out.toByteArray();
    }

    /** Bits written most significant first, padded with zeros to whole bytes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits put(int value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        byte[] bytes() {
            if (count > 0) {
                put(0, 8 - count);
            }
            return out.toByteArray();
        }
    }
}
