/*
 * A two-button panel that records a voice note for the NoteBean it is given. The record button
 * toggles. With no recorder it starts one for the note's book id and uuid. With a recorder it
 * stops it, and if stopping worked and a listener is set, it stamps the note's audioTime and calls
 * recordComplete. Cancel stops and discards the recording. Every stop hides the panel, and show
 * resets the button label and makes the panel visible again. setNoteBean must come before a tap,
 * or taps do nothing.
 */
package com.rw.learning.zengzhi.reader.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnelio.reader.note.AudioRecorder;
import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.reader.NoteBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import java.io.IOException;

/**
 * The note's voice recorder: the first tap on the record button starts recording the note's audio
 * (kept under its book and uuid), the second ends it and stamps the note; cancel drops it.
 */
public class AudioRecordView extends LinearLayout {
    private NoteBean noteBean;
    private AudioRecorderListener listener;
    private AudioRecorder recorder;
    private Button btnStart;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and then added as the only child of this layout.
        View layoutView = inflate(context, R.layout.view_audio_record, null);
        btnStart = (Button) layoutView.findViewById(R.id.tv_record);
        btnStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noteBean == null) {
                    return;
                }
                if (recorder == null) {
                    startRecording();
                } else {
                    // audioTime is stamped only when a listener is set, so without one the
                    // recording is kept but the note gets no time.
                    if (stopRecording(false) && listener != null) {
                        noteBean.audioTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
                        listener.recordComplete();
                    }
                }
            }
        });
        layoutView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecording(true);
            }
        });
        addView(layoutView);
    }

    public void setListener(AudioRecorderListener listener) {
        this.listener = listener;
    }

    public void setNoteBean(NoteBean noteBean) {
        this.noteBean = noteBean;
    }

    public void show() {
        btnStart.setText(R.string.start);
        setVisibility(View.VISIBLE);
    }

    private void startRecording() {
        AudioRecorder audioRecorder = new AudioRecorder(noteBean.mBookId, noteBean.uuid);
        try {
            audioRecorder.start();
            // recorder is set only after start succeeds, so a failed start leaves the button in
            // its start state, and the next tap tries again.
            recorder = audioRecorder;
            btnStart.setText(R.string.end);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean stopRecording(boolean discard) {
        // Starts true, so stopping when nothing is recording counts as success.
        boolean stopped = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IOException e) {
                e.printStackTrace();
                stopped = false;
            }
            // Discarding happens after stop, even if stop threw. The recorder is cleared in both
            // cases, so the next tap starts a new one.
            if (discard) {
                recorder.cancelRecorder();
            }
            recorder = null;
        }
        // The panel hides on every call, including when nothing was recording.
        setVisibility(View.GONE);
        return stopped;
    }

    public interface AudioRecorderListener {
        void recordComplete();
    }
}
