/*
 * Wraps an inflated voice-assistant layout and drives the VoiceRhythmView inside it. show and hide
 * change the visibility and start or stop the wave animation. updateVolume passes a new level to
 * the wave. Detaching from the window stops the animators, so they no longer update a view that is
 * off screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.branonex.violationqueryverycool.R;

public final class AssistantVoiceView extends ConstraintLayout {
    private final VoiceRhythmView voiceRhythm;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.voiceRhythm.cancelAnimations();
    }

    public AssistantVoiceView(Context context) {
        // Mask 6 sets bits 2 and 4, so the five-argument constructor passes a null attribute set
        // and a default style of 0.
        this(context, null, 0, 6, null);
    }

    public AssistantVoiceView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and sets only the default style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public AssistantVoiceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        View.inflate(context, R.layout.view_voice_assistant, this);
        // The inflated layout must hold a view with id voiceVolume of type VoiceRhythmView. The
        // null check throws if the id is absent, and the cast fails if the view has another type.
        View findViewById = findViewById(R.id.voiceVolume);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.voiceVolume)");
        this.voiceRhythm = (VoiceRhythmView) findViewById;
    }

    public AssistantVoiceView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void updateVolume(float f) {
        this.voiceRhythm.setPerHeight(f);
        // startAnimations does nothing while the animators are already running, so repeated volume
        // updates only retarget the height animation.
        this.voiceRhythm.startAnimations();
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        this.voiceRhythm.startAnimations();
    }

    public final void hide() {
        setVisibility(View.GONE);
        this.voiceRhythm.cancelAnimations();
    }
}
