/*
 * Plays voice clips bound to views and keeps those views in step with playback. A click on a bound
 * view calls play, which stops whatever is playing and records the new media and view as current.
 * A local path plays at once; a remote URL is downloaded first and plays when the download
 * completes. Recorder events are posted to the handler to count down the remaining seconds and to
 * reset the clip on end or error. Views can be recycled, so every view update first asks isCurrent
 * whether that view is still bound to that media.
 */
package com.dratetia.support.clchelunhelper.voice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.common.voice.listener.VoicePlayListener;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.R;
import com.dratetia.support.clchelunhelper.util.NumberUtils;
import com.dratetia.support.clchelunhelper.util.VoiceSettings;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.EmptyDownloadListener;
import com.branonex.libries.send.model.Media;

import java.io.File;

/**
 * 语音条播放管理器
 * <p>
 * 用法：
 * 1、获取播放器实例
 * VoicePlayer player = VoicePlayer.obtain(context);
 * <p>
 * 2、绑定需要播放声音视图
 * player.bindView(viewType, clInfoMediaModel, View, playCallback);
 */
public final class VoicePlayer {

    /**
     * Holds the one lazily created player; obtain is the way in.
     */
    public static final Companion companion = new Companion();

    /**
     * The application context, because obtain passes getApplicationContext. It is used for tips
     * and voice settings.
     */
    private final Context context;

    /**
     * Bound to the looper of the thread that first calls obtain. Download and recorder callbacks
     * post their view changes through it, and clear drops everything still queued.
     */
    private final Handler handler;

    /**
     * Used for views whose isReusable is false. Maps the media hash code to a "hash-viewId" key,
     * which isCurrent compares with the key built from the view it is asked about.
     */
    private final SparseArray<String> viewKeys;

    /**
     * Used for views whose isReusable is true. Maps the media hash code to the view object itself,
     * and isCurrent checks the asked view against it by identity.
     */
    private final SparseArray<VoiceView> viewsByMedia;

    /**
     * Incremented on every play request that gets past the toggle-off branch, and passed to
     * startPlay as its first argument.
     */
    private int playSerial;

    /**
     * Media of the latest play request. A download that completes starts playback only if its
     * media is still this one.
     */
    private Media currentMedia;

    private VoiceView currentView;

    /**
     * Remaining seconds while a clip plays. showPlaying sets it to the media's sound time, each
     * progress event lowers it by one down to a floor of 1, and reset or stop sets it to 0.
     */
    private int voiceTime;

    private VoicePlayer(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.viewKeys = new SparseArray<>();
        this.viewsByMedia = new SparseArray<>();
    }

    public final Media getCurrentMedia() {
        return currentMedia;
    }

    public final void setCurrentView(VoiceView voiceView) {
        currentView = voiceView;
    }

    public final VoiceView getCurrentView() {
        return currentView;
    }

    public final void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public final int getVoiceTime() {
        return voiceTime;
    }

    /**
     * 获取 VoicePlayer 单例
     */
    public static VoicePlayer obtain(Context context) {
        return companion.obtain(context);
    }

    public final boolean isPlaying() {
        VoiceRecorder voiceRecorder = VoiceRecorder.getInstance();
        return voiceRecorder.isPlaying();
    }

    /**
     * 播放录音
     */
    public final void play(final Media media, final VoiceView view, final PlayCallback callback) {
        // Does nothing when media or view is null.
        if (media != null && view != null) {
            // 状态 4：正在播放，再次点击则停止
            if (media.getState() == 4) {
                // Clicking the item already in state 4 toggles it off. It restores the full sound
                // time as temp time, repaints the view, stops the recorder and returns, leaving
                // currentMedia unchanged.
                media.setState(0);
                media.setTempTime(media.getSound_time());
                updateView(media, view);
                VoiceRecorder.getInstance().stopPlay();
                return;
            }
            // A different clip is still playing, so the previous media is reset and its view
            // repainted before switching.
            if (isPlaying()) {
                Media lastMedia = currentMedia;
                if (lastMedia != null) {
                    lastMedia.setState(0);
                    lastMedia.setTempTime(lastMedia.getSound_time());
                }
                VoiceView lastView = currentView;
                updateView(lastMedia, lastView);
                VoiceRecorder.getInstance().stopPlay();
            }
            // From here the new media and view are current. Callbacks of earlier requests now see
            // a different currentMedia and skip playback.
            currentMedia = media;
            currentView = view;
            playSerial++;

            // A URL starting with "http" counts as remote, which also covers "https". Anything
            // else is read as a local file path. A null URL throws here.
            boolean isOnline;
            String url = media.getUrl();
            if (!url.startsWith("http")) {
                String mediaUrl = media.getUrl();
                isOnline = mediaUrl.startsWith("https");
            } else {
                isOnline = true;
            }
            // Local path: the media goes to state 2 and shows ready. Because it was just made
            // current, it then moves to state 4, shows playing if its view is still bound, and
            // plays straight from the path.
            if (!isOnline) {
                media.setState(2);
                if (isCurrent(media, view)) {
                    view.showReady();
                }

                Media currentMedia = this.currentMedia;
                if (currentMedia != null) {
                    if (!(media == currentMedia)) {
                        currentMedia = null;
                    }
                    if (currentMedia != null) {
                        currentMedia.setState(4);
                        VoiceView vv = currentView;
                        if (vv != null) {
                            if (!isCurrent(this.currentMedia, vv)) {
                                vv = null;
                            }
                            if (vv != null) {
                                vv.showPlaying();
                            }
                        }

                        startPlayback(currentView, this.currentMedia, new File(media.getUrl()), callback);
                    }
                }
            } else {
                // Remote: the URL is downloaded. Each view change is posted to the handler and
                // rechecks isCurrent, because the view may have been rebound by the time the post
                // runs.
                DownloadManager.getInstance().download(media.getUrl(), new EmptyDownloadListener() {

                    @Override
                    public void onStart(DownloadInfo info) {
                        media.setState(0);
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (isCurrent(media, view)) {
                                    view.showReady();
                                }
                            }
                        });
                    }

                    @Override
                    public void onPause(DownloadInfo info) {
                        media.setState(1);
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (isCurrent(media, view)) {
                                    view.setIdle();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(DownloadInfo info, DownloadException e) {
                        media.setState(0);
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (isCurrent(media, view)) {
                                    view.showReady();
                                }
                            }
                        });
                        // The exception code chooses one of three tips; a null exception falls to
                        // the last branch.
                        if (e != null && e.getCode() == 12) {
                            Tips.show(context, "");
                        } else if (e != null && e.getCode() == 14) {
                            Tips.show(context, "");
                        } else {
                            Tips.show(context, "");
                        }
                    }

                    @Override
                    public void onComplete(final DownloadInfo info, final File file) {
                        Log.i("=======================", "onLoadingComplete");
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                media.setState(2);
                                if (isCurrent(media, view)) {
                                    view.showReady();
                                }
                                // Starts playback only if no later play call has replaced
                                // currentMedia during the download. Otherwise the clip is simply
                                // left in state 2 showing ready.
                                if (media == currentMedia) {
                                    Media currentMedia = getCurrentMedia();
                                    if (currentMedia != null) {
                                        currentMedia.setState(4);
                                    }
                                    VoiceView vv = currentView;
                                    if (vv != null) {
                                        if (!isCurrent(currentMedia, currentView)) {
                                            vv = null;
                                        }
                                        if (vv != null) {
                                            vv.showPlaying();
                                        }
                                    }
                                    if (file != null) {
                                        startPlayback(currentView, currentMedia, file, callback);
                                    }
                                }
                            }
                        });
                    }

                });
            }
        }
    }


    /**
     * Starts the shared recorder on the file, tagged with the current serial. Begin marks the
     * media as playing, progress counts down voiceTime, and both end and error go through
     * resetPlayback, but only end calls the callback's onEnd. If startPlay returns false, a tip is
     * shown and the clip is reset immediately.
     */
    private final void startPlayback(final VoiceView view, final Media media, File file, final PlayCallback callback) {
        boolean startResult = VoiceRecorder.getInstance().startPlay(playSerial, file.getAbsolutePath(), new VoicePlayListener() {

            @Override
            public void OnPlayBeginEvent(int i) {
                showPlaying(view, media);
            }

            @Override
            public void OnPlayProcessEvent(int i) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Countdown with a floor of 1. For a 3-second clip, begin sets 3, progress
                        // events then show 2 and 1, and any further events stay at 1 until a reset
                        // sets 0.
                        if (getVoiceTime() > 1) {
                            setVoiceTime(getVoiceTime() - 1);
                        }
                        final Media media = getCurrentMedia();
                        if (media != null) {
                            VoiceView view = getCurrentView();
                            if (view != null) {
                                if (!isCurrent(getCurrentMedia(), getCurrentView())) {
                                    view = null;
                                }
                                if (view != null) {
                                    view.setVoiceTime(getVoiceTime());
                                    Log.i("------------------", "isCurrentView");
                                } else {
                                    Log.i("------------------", "view not exist");
                                }
                            } else {
                                Log.i("------------------", "view not exist");
                            }
                            Log.i("------------------", "time");
                            // Temp time is written as voiceTime times 1000 in string form, so 2
                            // becomes "2000". Reset writes back the raw sound time instead.
                            media.setTempTime("" + getVoiceTime() * 1000);
                        }
                    }
                });
            }

            @Override
            public void OnPlayEndEvent(int i, int j) {
                resetPlayback();
                if (callback != null) {
                    callback.onEnd();
                }
            }

            @Override
            public void OnPlayErrEvent(int i, int j) {
                resetPlayback();
            }
        });

        if (!startResult) {
            Tips.show(context, "");
            resetPlayback();
        }
    }

    /**
     * Sets the countdown to zero at once. Then, on the handler, it stops the recorder, restores
     * the current media's full sound time and state 0, and repaints its view as stopped with that
     * time if the view is still bound. currentMedia and currentView stay set.
     */
    private final void resetPlayback() {
        voiceTime = 0;
        handler.post(new Runnable() {
            @Override
            public final void run() {
                VoiceRecorder.getInstance().stopPlay();
                final Media media = getCurrentMedia();
                if (media != null) {
                    media.setTempTime(media.getSound_time());
                    VoiceView view = getCurrentView();
                    if (view != null) {
                        if (!isCurrent(media, getCurrentView())) {
                            view = null;
                        }
                        if (view != null) {
                            view.showStopped();
                            view.setVoiceTime(NumberUtils.parseInt(media.getSound_time()));
                        } else {
                            Log.i("------------------", "");
                        }
                    } else {
                        Log.i("------------------", "");
                    }
                    media.setState(0);
                }
            }
        });
    }


    /**
     * Sets state 4 and loads the countdown from the sound time right away, but repaints the view
     * only through the handler, and only if it still matches the media.
     */
    private final void showPlaying(final VoiceView view, final Media media) {
        if (media != null) {
            media.setState(4);
            voiceTime = NumberUtils.parseInt(media.getSound_time());
        }
        if (view != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (isCurrent(media, view)) {
                        view.showPlaying();
                    }
                }
            });
        }
    }


    /**
     * Shows the media's full sound time on the view and calls showReady, then showStopped. A null
     * view or null media leaves everything untouched.
     */
    private final void updateView(Media media, VoiceView view) {
        VoiceView shownView = view;
        if (shownView != null) {
            if (media == null) {
                shownView = null;
            }
            if (shownView != null) {
                shownView.setVoiceTime(NumberUtils.parseInt(media.getSound_time()));
                shownView.showReady();
                shownView.showStopped();
            }
        }
    }

    /**
     * 绑定显示需要声音条视图
     *
     * @param mediaType 区分界面类型
     * @param media     clInfoMediaModel
     * @param view      需要播放声音视图
     * @param callback  播放声音回调
     */
    public final void bindView(final int mediaType, final Media media, final VoiceView view, final PlayCallback callback) {
        if (media != null) {
            if (view.isReusable()) {
                viewsByMedia.put(media.hashCode(), view);
            } else {
                String key = buildKey(media, view);
                viewKeys.put(media.hashCode(), key);
            }
            view.setState(0);
            view.bind(mediaType, media, this);
            view.setClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    if (view.isReusable()) {
                        viewsByMedia.put(media.hashCode(), view);
                    } else {
                        String key = buildKey(media, view);
                        viewKeys.put(media.hashCode(), key);
                    }
                    play(media, view, callback);
                    // Only while VoiceSettings still reports the first voice change: a dialog
                    // shows one of two images chosen by isVoiceModeOpen, then the flag is cleared
                    // so the dialog does not appear again.
                    if (VoiceSettings.isFirstVoiceChange(context)) {
                        Context context = v.getContext();
                        TipDialog tipDialog = new TipDialog(context);
                        if (VoiceSettings.isVoiceModeOpen(VoicePlayer.this.context)) {
                            tipDialog.showImage("", R.drawable.ch_voice_ear_mode_cion);
                        } else {
                            tipDialog.showImage("", R.drawable.ch_voice_speaker_mode_cion);
                        }
                        VoiceSettings.setFirstVoiceChange(VoicePlayer.this.context, false);
                    }
                }

            });
        } else {
            // Without media the view gets state 8 and no click listener.
            view.setState(8);
        }
    }

    public final void bindView(int mediaType, Media media, VoiceView view) {
        bindView(mediaType, media, view, null);
    }

    /**
     * Tells whether the view is still bound to the media. A reusable view must be the very object
     * stored under the media's hash code. Any other view is matched by key, and a null view yields
     * a null key, so the answer is false. For example, media hash 42 bound to view id "a" stores
     * "42-a"; asking with a recycled view whose id is now "b" builds "42-b" and returns false.
     */
    public final boolean isCurrent(Media media, VoiceView view) {
        boolean current = false;
        if (media != null) {
            String key = null;
            if (view != null) {
                VoiceView reusableView = view.isReusable() ? view : null;
                if (reusableView != null) {
                    VoiceView viewByMedia = this.viewsByMedia.get(media.hashCode());
                    if (viewByMedia != null && viewByMedia == view) {
                        current = true;
                    }
                    return current;
                }
            }
            String existKey = this.viewKeys.get(media.hashCode());
            if (view != null) {
                key = buildKey(media, view);
            }
            if (existKey != null && existKey.equals(key)) {
                current = true;
            }
            return current;
        }
        return false;
    }

    /**
     * 停止播放
     */
    public final void stop() {
        voiceTime = 0;
        VoiceRecorder.getInstance().stopPlay();
        final Media currentMedia = this.currentMedia;
        if (currentMedia != null) {
            currentMedia.setTempTime(currentMedia.getSound_time());
            VoiceView vv = currentView;
            if (vv != null) {
                if (!isCurrent(this.currentMedia, vv)) {
                    vv = null;
                }
                if (vv != null) {
                    vv.showStopped();
                    vv.showReady();
                    vv.setVoiceTime(NumberUtils.parseInt(currentMedia.getSound_time()));
                }
            }
            currentMedia.setState(0);
        }
        AdLog.d("clear", new Object[0]);
    }

    /**
     * Forgets all bindings and the current media and view, and removes any pending handler posts.
     * It does not stop the recorder.
     */
    public final void clear() {
        viewKeys.clear();
        viewsByMedia.clear();
        currentMedia = null;
        currentView = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the key used for non-reusable views: media hash 42 and view id "a" give "42-a".
     */
    private final String buildKey(Media media, VoiceView view) {
        return String.valueOf(media.hashCode()) + "-" + view.getViewId();
    }

    /**
     * 播放监听回调
     */
    public interface PlayCallback {

        /**
         * Called from the click listener before play runs.
         */
        void onStart();

        /**
         * Called only after playback ends normally; error, stop and toggle-off do not call it.
         */
        void onEnd();
    }

    public static final class Companion {

        private volatile VoicePlayer instance;

        public final VoicePlayer getInstance() {
            return instance;
        }

        public final void setInstance(VoicePlayer voicePlayer) {
            instance = voicePlayer;
        }

        /**
         * Double-checked lazy creation. The volatile field is read without a lock, then read again
         * under the class lock so only one player is built. Later calls ignore their context
         * argument.
         */
        public final VoicePlayer obtain(Context context) {
            VoicePlayer player = getInstance();
            if (player == null) {
                synchronized (VoicePlayer.class) {
                    VoicePlayer existing = instance;
                    if (existing == null) {
                        Context applicationContext = context.getApplicationContext();
                        player = new VoicePlayer(applicationContext);
                        instance = player;
                    }
                }
            }
            final VoicePlayer voicePlayer = getInstance();
            return voicePlayer;
        }

        private Companion() {
        }

    }

}
