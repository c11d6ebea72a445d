package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.support.clmedia.video.ClVideoView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerActivityTest {

    /** A downloaded topic video, opened as the forum's video view opens it, is handed to the player as progressive media. */
    @Test
    public void downloadedVideoIsPlayed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayerActivity.class);
        intent.putExtra("path", "/data/video/clip.mp4");
        intent.putExtra("show", true);
        intent.putExtra("tid", "7");
        try (ActivityController<FullScreenPlayerActivity> c = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup()) {
            Player player = ((ClVideoView) c.get().findViewById(R.id.player_surface)).getPlayer();
            assertEquals("/data/video/clip.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        }
    }

    /** Switching the view to another clip releases the first clip's player, so the two never play side by side. */
    @Test
    public void switchingClipReleasesFirstPlayer() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayerActivity.class);
        intent.putExtra("path", "/data/video/clip.mp4");
        try (ActivityController<FullScreenPlayerActivity> c = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup()) {
            ClVideoView view = c.get().findViewById(R.id.player_surface);
            Thread firstPlayback = ((ExoPlayer) view.getPlayer()).getPlaybackLooper().getThread();
            view.setVideoUrl("/data/video/other.mp4");
            firstPlayback.join(5000);
            assertFalse(firstPlayback.isAlive());
        }
    }
}
