/*
 * Plays one video full screen from the "path" intent extra and closes on a tap on either the video
 * or the back icon, stopping playback when destroyed.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.NoStatusBarActivity;

import com.dratetia.support.clmedia.video.ClVideoView;

public class FullScreenPlayerActivity extends NoStatusBarActivity {
    private ClVideoView playerView;
    private ImageView backButton;
    private String videoPath;
    private String postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_layout);
        videoPath = getIntent().getStringExtra("path");
        getIntent().getBooleanExtra("show", false);
        postId = getIntent().getStringExtra("tid");
        playerView = findViewById(R.id.player_surface);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this::onBackClick);
        // Playback starts right away in onCreate with the url from the intent; a null extra is
        // passed on unchecked.
        playerView.setVideoUrl(videoPath);
        playerView.play();
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerView is only assigned partway through onCreate, so the null check covers a destroy
        // before that point.
        if (playerView != null) {
            playerView.stop();
        }
    }
}
