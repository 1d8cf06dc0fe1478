package com.elnelio.reader.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a book's video file that its caller has already decrypted ("video_url", the file's path;
 * "title" is the screen's title) and hands the path back as "videoPath", so that the caller can
 * encrypt the file again.
 */
public class VideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("video_url");
        setTitle(getIntent().getStringExtra("title"));
        setResult(RESULT_OK, new Intent().putExtra("videoPath", url));
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        video.setOnCompletionListener(player -> finish());
        setContentView(video);
        if (url != null) {
            video.setVideoURI(Uri.parse(url));
            video.start();
        }
    }
}
