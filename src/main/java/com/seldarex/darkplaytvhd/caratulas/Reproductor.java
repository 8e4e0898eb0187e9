/*
 * Reads EnlaceCapturado from its intent, attaches a MediaController for play and seek controls,
 * and starts VideoView playback of that address at once.
 */
package com.seldarex.darkplaytvhd.caratulas;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.darkplaytvhd.R;

/**
 * Plays the link that a reader in enlaces/ captured from a host's page (extra "EnlaceCapturado").
 */
public class Reproductor extends AppCompatActivity {

    VideoView VideoReproductor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reproductor);
        String EnlaceCapturado = getIntent().getStringExtra("EnlaceCapturado");
        VideoReproductor = findViewById(R.id.VideoReproductor);
        VideoReproductor.setMediaController(new MediaController(this));
        // setVideoURI prepares the media in the background; calling start before that is finished
        // records the request, and playback begins once the video is prepared.
        VideoReproductor.setVideoURI(Uri.parse(EnlaceCapturado));
        VideoReproductor.start();
    }
}
