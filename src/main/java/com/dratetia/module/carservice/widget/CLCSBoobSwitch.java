/*
 * Rotates through TicketComment entries in a ViewSwitcher, moving to the next entry every 4
 * seconds and showing its avatar and "name：content" in views inflated from clcs_ticket_boob.
 * setModels stores the list, binds the current entry and starts the timer. Each tick calls
 * showNext, which advances currentIndex and flips to the other view, then binds the entry into the
 * new current view and schedules the next tick. The timer runs on the main looper, is restarted on
 * attach when there are entries, and is cancelled on detach.
 */
package com.dratetia.module.carservice.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.TicketComment;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

public final class CLCSBoobSwitch extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Grows without wrapping in showNext and is reduced modulo the list size only in bindCurrent;
     * with 3 entries, an index of 4 shows entry 1.
     */
    private int currentIndex;
    private List<TicketComment> notices;

    public CLCSBoobSwitch(Context context) {
        super(context);
        initAnimations();
    }

    public CLCSBoobSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    @Override
    public void reset() {
        currentIndex = 0;
        bindCurrent();
    }

    /**
     * models must not be null, since isEmpty is called on it. A new list keeps currentIndex, which
     * bindCurrent wraps into the new size.
     */
    public final void setModels(List<TicketComment> models) {
        notices = models;
        bindCurrent();
        if (!models.isEmpty()) {
            startRotation();
        }
    }

    /**
     * Writes into getCurrentView(), so on each tick it must run after showNext for the incoming
     * view to get the data. A null or empty list leaves the views untouched.
     */
    private final void bindCurrent() {
        List<TicketComment> models = notices;
        if (models != null && !models.isEmpty()) {
            currentIndex %= models.size();
            TicketComment comment = models.get(currentIndex);
            ImageView headIcon = getCurrentView().findViewById(R.id.boob_head);
            TextView name = getCurrentView().findViewById(R.id.boob_name);
            String head = comment.getAvatar();
            // With a null avatar no image is loaded, and the recycled view keeps whatever image it
            // last showed.
            if (head != null) {
                ImageLoader.load(getContext(), new ImageRequest.ImageRequestBuilder()
                        .url(head)
                        .placeholder(new ColorDrawable(0xFFE9E9E9))
                        .into(headIcon)
                        .build()
                );
            }
            name.setText(comment.getUser_name() + "：" + comment.getContent());
        }
    }

    @Override
    public void showNext() {
        currentIndex++;
        super.showNext();
    }

    private final void initAnimations() {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.clcs_view_translate_in_anim);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.clcs_view_translate_out_anim);
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
        // setFactory creates both child views through makeView, which is why getCurrentView() is
        // available to bindCurrent right after construction.
        setFactory(this);
    }

    private final void cancelScheduled() {
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    private final void startRotation() {
        this.scheduleNext();
    }

    private final void scheduleNext() {
        // Clearing pending callbacks first keeps at most one tick queued, so calling startRotation
        // from both setModels and onAttachedToWindow does not speed up the rotation.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The order matters: the view is flipped and currentIndex advanced first, then the
                // entry is bound to the view that just became current, then the next tick is
                // scheduled.
                CLCSBoobSwitch.this.showNext();
                CLCSBoobSwitch.refreshBoob(CLCSBoobSwitch.this);
                CLCSBoobSwitch.scheduleBoob(CLCSBoobSwitch.this);
            }
        }, 4000L);
    }

    @Override
    public View makeView() {
        return View.inflate(getContext(), R.layout.clcs_ticket_boob, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        List<TicketComment> localNotices = notices;
        boolean isEmpty = localNotices == null || localNotices.isEmpty();
        if (!isEmpty) {
            startRotation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so no ticks run while detached; onAttachedToWindow starts it again if
        // there are entries.
        cancelScheduled();
    }

    public static final void refreshBoob(CLCSBoobSwitch brushSwitcher) {
        brushSwitcher.bindCurrent();
    }

    public static final void scheduleBoob(CLCSBoobSwitch brushSwitcher) {
        brushSwitcher.scheduleNext();
    }

}
