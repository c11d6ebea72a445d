package com.dratetia.support.clchelunhelper.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branonex.libries.send.model.Media;
import com.dratetia.support.clchelunhelper.R;
import com.dratetia.support.clchelunhelper.util.NumberUtils;

/**
 * The voice bar of a post or reply: a play/stop icon and the voice's length in seconds. VoicePlayer
 * binds it (bindView gives the widest the bar may be) and drives its states; a tap plays or stops.
 */
public class ForumVoiceView extends LinearLayout implements VoiceView {

    private final ImageView iconView;
    private final TextView timeView;
    private String viewId = "";
    private boolean strongRef;

    public ForumVoiceView(Context context) {
        this(context, null);
    }

    public ForumVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        timeView = new TextView(context);
        addView(iconView);
        addView(timeView);
        showStopped();
    }

    /** Rows of a list tell their bars apart by this id; the player keys its bars by it. */
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /** A bar that is not recycled: the player holds it by its voice instead of by its id. */
    public void setStrongRef(boolean strongRef) {
        this.strongRef = strongRef;
    }

    @Override
    public void bind(int maxWidth, Media media, VoicePlayer player) {
        setVoiceTime(NumberUtils.parseInt(media.getSound_time()));
        // The bar grows with the voice's length: a minute or more takes the whole width.
        int seconds = Math.min(60, Math.max(0, NumberUtils.parseInt(media.getSound_time())));
        setMinimumWidth(maxWidth / 3 + (maxWidth - maxWidth / 3) * seconds / 60);
        if (media.getState() == 4 && player.isCurrent(media, this)) {
            showPlaying();
        } else {
            showStopped();
        }
    }

    @Override
    public void showReady() {
        setEnabled(true);
    }

    @Override
    public void showStopped() {
        iconView.setImageResource(R.drawable.cs_record_voice_player_icon);
    }

    @Override
    public void showPlaying() {
        iconView.setImageResource(R.drawable.cs_record_voice_stop_icon);
    }

    @Override
    public void setState(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void setIdle() {
        showStopped();
    }

    @Override
    public void setVoiceTime(int seconds) {
        timeView.setText(seconds + "\"");
    }

    @Override
    public boolean isReusable() {
        return strongRef;
    }

    @Override
    public String getViewId() {
        return viewId;
    }

    @Override
    public void setClickListener(OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }
}
