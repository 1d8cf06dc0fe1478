/*
 * Wraps MediaRecorder to record one note's audio as AMR narrow-band into a fixed file under the
 * book's folder. start creates the folder and begins recording, stop ends it and frees the
 * recorder, and getAmplitude can be polled in between to show the level.
 */
package com.elnelio.reader.note;

import android.media.MediaRecorder;

import com.obnerio.database.service.UserService;

import java.io.File;
import java.io.IOException;

/**
 * Records a note's audio from the microphone into Root/bookId/note_audio/uuid.amr, where the note
 * views look for it.
 */
public class AudioRecorder {
    private final File file;
    private MediaRecorder recorder;

    public AudioRecorder(String bookId, String uuid) {
        file = new File(UserService.getInstance().getRootPath() + "/" + bookId + "/note_audio/" + uuid + ".amr");
    }

    public void start() throws IOException {
        // Creates the book's note_audio folder if needed; the recorder cannot write into a
        // directory that does not exist.
        file.getParentFile().mkdirs();
        MediaRecorder r = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start.
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            // On failure the half-set recorder is freed and not stored, so a later stop() does
            // nothing.
            r.release();
            throw e;
        }
        recorder = r;
    }

    public void stop() throws IOException {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for instance right after start. It is rethrown as an IOException, and the
                // finally block still frees the recorder.
                throw new IOException(e);
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    /** The loudness since the last call, 0..32767. */
    public double getAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    /** Drops the recorded file. */
    public void cancelRecorder() {
        // Deletes only the file at the constructor's path, which makes the note views hide the
        // audio mark.
        file.delete();
    }
}
