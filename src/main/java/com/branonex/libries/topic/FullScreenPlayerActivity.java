/*
 * Plays one video full screen from the "path" extra and closes when the player surface is tapped.
 */
package com.branonex.libries.topic;

import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.support.clmedia.video.ClVideoView;
import com.branonex.libries.send.R;

public class FullScreenPlayerActivity extends NoStatusBarActivity {

    private ClVideoView playerView;
    private String videoPath;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.cs_activity_full_screen_layout);
        videoPath = getIntent().getStringExtra("path");
        playerView = (ClVideoView) findViewById(R.id.cs_player_surface);
        playerView.setVideoUrl(videoPath);
        playerView.setOnClickListener(this::onSurfaceClick);

    }

    private void onSurfaceClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreate assigned the player. Stopping here
        // ends playback however the screen closes, by tap or by back.
        if (playerView != null) {
            playerView.stop();
        }
    }
}
