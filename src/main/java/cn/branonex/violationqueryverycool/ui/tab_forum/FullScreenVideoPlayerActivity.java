/*
 * Plays one video full screen. Callers start it with either a TopicVideo parcelable under "video"
 * or a plain string under "url"; onCreate prefers the video extra. From the chosen URL it builds a
 * cover image URL and a number parsed from the URL through VersionParser, then passes all three to
 * the player view. The back button finishes the activity, and onDestroy stops the player.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import cn.branonex.violationqueryverycool.ui.NoStatusBarActivity;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.support.clmedia.video.ClVideoPlayerView;

public class FullScreenVideoPlayerActivity extends NoStatusBarActivity {

    private ImageView backButton;
    ClVideoPlayerView playerView;

    public static void startWithVideo(Context context, TopicVideo video) {
        Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_layout);

        playerView = findViewById(R.id.player_video);
        backButton = findViewById(R.id.ivBack);

        TopicVideo topicVideo = getIntent().getParcelableExtra("video");
        String url = getIntent().getStringExtra("url");

        String videoUrl;
        String coverUrl;
        if (topicVideo != null) {
            videoUrl = topicVideo.getUrl();
        } else if (!TextUtils.isEmpty(url)) {
            videoUrl = url;
        } else {
            // With neither extra, onCreate returns here, so the player gets no source and the back
            // button gets no click listener.
            return;
        }
        // Every ".mp4" in the URL becomes ".jpg", e.g. "v/a.mp4" gives "v/a.jpg"; a URL without
        // ".mp4" yields a cover equal to the video URL.
        coverUrl =  videoUrl.replace(".mp4", ".jpg");
        String[] split = VersionParser.splitLongVersion(videoUrl);
        int videoSize = 0;
        if (split != null && split.length > 0) {
            try {
                // A first part of "15" gives 15000; a non-numeric part makes Integer.valueOf
                // throw, and the catch keeps 0.
                videoSize = Integer.valueOf(split[0]) * 1000;
            } catch (Throwable e) {
                // keep 0 when the value is not a number
            }
        }

        playerView.setVideoWithDuration(videoUrl, coverUrl, videoSize, false);

        backButton.setOnClickListener(this::onBackClicked);
    }


    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            // The null check covers a layout lacking R.id.player_video.
            playerView.stop();
        }
    }
}
