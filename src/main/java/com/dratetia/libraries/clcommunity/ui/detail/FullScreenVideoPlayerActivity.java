/*
 * Plays a single video in a full-screen screen. start puts the URL into the Intent, and initViews
 * reads it back to derive a cover image URL and a duration for the player view; if the URL is null
 * or empty, initViews finishes the activity instead. Orientation changes are passed to the player
 * and switch the window's full-screen flags, and onDestroy stops playback.
 */
package com.dratetia.libraries.clcommunity.ui.detail;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;
import com.dratetia.support.clutils.util.StatusBarUtils;

public final class FullScreenVideoPlayerActivity extends BaseActivity {

    /**
     * Gives static-style access to start through the Companion field.
     */
    public static final class FullScreenVideoPlayerCompanion {
        private FullScreenVideoPlayerCompanion() {
        }

        public final void start(Context context, String url) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    public static final FullScreenVideoPlayerCompanion Companion = new FullScreenVideoPlayerCompanion();
    /**
     * Assigned in initViews; the other methods throw an uninitialized-property exception if they
     * run before it is set.
     */
    private ClVideoPlayerView playerView;

    @Override
    protected void initViews() {
        // Colour 0 is fully transparent, and full-screen mode is set before the player view is
        // looked up.
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setFullScreen(this, true);
        View playerVideo = findViewById(R.id.player_video);
        Intrinsics.checkExpressionValueIsNotNull(playerVideo, "findViewById(R.id.player_video)");
        playerView = (ClVideoPlayerView) playerVideo;
        String urlExtra = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(urlExtra)) {
            Intrinsics.checkExpressionValueIsNotNull(urlExtra, "urlExtra");
            // The cover image URL comes from a case-sensitive string replacement on the video URL.
            String imgUrl = StringsKt.replace(urlExtra, "", ".jpg", false);
            String[] splitParts = ImageUrlUtils.splitSizeParts(urlExtra);
            int duration = 0;
            // The first size part is read as whole seconds and converted to milliseconds: "15"
            // gives 15000, while a non-numeric part or no parts gives 0.
            if (!(splitParts == null || (((Object[]) splitParts).length == 0))) {
                Integer sec = StringsKt.toIntOrNull(splitParts[0]);
                duration = (sec != null ? sec.intValue() : 0) * 1000;
            }
            ClVideoPlayerView clVideoPlayerView = playerView;
            if (clVideoPlayerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
            }
            clVideoPlayerView.setVideoWithDuration(urlExtra, imgUrl, duration, false);
            setupNavigationBar();
            return;
        }
        // Reached only when the URL extra is null or empty, so the screen closes instead of
        // showing a blank player.
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_activity_full_screen_video_layout;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkParameterIsNotNull(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        ClVideoPlayerView clVideoPlayerView = playerView;
        if (clVideoPlayerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
        }
        // The player adjusts its own layout before the window flags are changed for the new
        // orientation.
        clVideoPlayerView.applyOrientation(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older devices get only
            // the force-not-fullscreen flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClVideoPlayerView clVideoPlayerView = playerView;
        if (clVideoPlayerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
        }
        // Playback is stopped after super.onDestroy, so the video does not keep playing once the
        // activity is gone.
        clVideoPlayerView.stop();
    }

    /**
     * Delegates to the companion so Java callers can use FullScreenVideoPlayerActivity.start
     * directly.
     */
    public static final void start(Context context, String url) {
        Companion.start(context, url);
    }

}
