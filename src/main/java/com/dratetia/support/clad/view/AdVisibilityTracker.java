/*
 * Decides whether an ad container view is within the screen and tells a listener each time that
 * state flips between visible and hidden. The constructor registers the tracker as a
 * scroll-changed listener on the group's ViewTreeObserver, so every scroll runs checkVisibility,
 * which can also be called directly. A check reads the view's window position and does the edge
 * tests only when that position differs from the cached one. onScreen keeps the last reported
 * state, so onVisible and onHidden fire only on transitions, and reset clears both the cache and
 * the state.
 */
package com.dratetia.support.clad.view;

import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

/**
 * 跟踪页面上view的可见性
 */
public class AdVisibilityTracker implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * checkVisibility does nothing unless this is true; the constructor sets it once the scroll
     * listener is registered.
     */
    private boolean active;

    /**
     * Screen size in pixels, read once in the constructor, so later size changes are not seen.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * Pulls the bottom edge of the visible area up by this many pixels; package-private and 0
     * unless another class sets it.
     */
    int bottomFixHeight;
    int topFixHeight;

    private AdBaseGroup adGroup;
    private VisibilityListener listener;
    /**
     * Last window position checked; -1 at start and after reset, so the next check normally does
     * the full edge test.
     */
    private int curWindowY = -1;
    private int curWindowX = -1;
    /**
     * Last state reported to the listener; compared before each callback so repeats are
     * suppressed.
     */
    boolean onScreen;

    public AdVisibilityTracker(AdBaseGroup adGroup) {
        this.adGroup = adGroup;
        // The raw Pair holds the width in first and the height in second, hence the Integer casts.
        Pair screenSize = DeviceInfo.getScreenSizePair(adGroup.getContext());
        screenHeight = (Integer) screenSize.second;
        screenWidth = (Integer) screenSize.first;
        topFixHeight = DensityUtils.dpToPx(48);

        adGroup.getViewTreeObserver().addOnScrollChangedListener(this);
        active = true;
    }

    @Override
    public void onScrollChanged() {
        checkVisibility();
    }

    public void checkVisibility() {
        boolean isAttachedToWindow = ViewCompat.isAttachedToWindow(adGroup);
        if (active && isAttachedToWindow && adGroup.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            adGroup.getLocationInWindow(location);
            final int viewWindowY = location[1];
            final int viewWindowX = location[0];
            final int height = adGroup.getHeight();
            final int width = adGroup.getWidth();

            // A change in size or show percent alone is not re-evaluated until the view moves or
            // reset is called.
            if (viewWindowY != curWindowY || viewWindowX != curWindowX) {
                this.curWindowY = viewWindowY;
                this.curWindowX = viewWindowX;
                // Top edge: hidden once less than topFixHeight of the view remains below the
                // window top, e.g. height 200 and topFixHeight 144px leave it
                // visible until its top passes y = -56.
                boolean outOfTop = viewWindowY + height - topFixHeight < 0;
                // Part of the height that must be above the bottom edge, from the ad's integer
                // percent, e.g. height 300 and "50" give 150, so with screenHeight 1920 and
                // bottomFixHeight 0 the view counts only once y <= 1770; a missing or non-numeric
                // percent falls back to 0.
                int showHeight = 0;
                Advert mAd = adGroup.getCurrentAd();
                if (mAd != null) {
                    Advert supplierAdvert = mAd.getSupplierAdvert();
                    if (supplierAdvert != null) {
                        try {
                            showHeight = (int) (height * Integer.parseInt(supplierAdvert.getReportShowPercent()) / 100f);
                        } catch (Throwable e) {
                            showHeight = 0;
                        }
                    }
                }
                boolean outOfBottom = viewWindowY + showHeight > screenHeight - bottomFixHeight;
                // Left and right use the full width, so the view is hidden only when it lies
                // entirely past either side.
                boolean outOfLeft = viewWindowX + width <= 0;
                boolean outOfRight = viewWindowX >= screenWidth;
                AdLog.log(getClass().getSimpleName() + "=======onScrollChanged===outOfTop====" + outOfTop + "====outOfBottom===" + outOfBottom);
                AdLog.log(getClass().getSimpleName() + "bottomFixHeight===" + bottomFixHeight + "topFixHeight ==" + topFixHeight);
                if (outOfTop || outOfBottom || outOfLeft || outOfRight) {
                    if (onScreen) {
                        onScreen = false;
                        if (AdLog.isEnabled()) {
                            AdLog.log("isOnScreen: " + onScreen + " ==curWindowY==: " + curWindowY);
                        }

                        if (null != listener) {
                            listener.onHidden();
                        }
                    }
                } else {
                    if (!onScreen) {
                        onScreen = true;
                        if (AdLog.isEnabled()) {
                            AdLog.log("isOnScreen: " + onScreen + " ==curWindowY==: " + curWindowY);
                        }
                        if (null != listener) {
                            listener.onVisible();
                        }
                    }
                }
            }

        } else if (active && View.GONE == adGroup.getVisibility()) {
            if (onScreen) {
                onScreen = false;
                if (AdLog.isEnabled()) {
                    AdLog.log("isOnScreen: " + onScreen + " ==curWindowY==: " + curWindowY);
                }

                if (null != listener) {
                    listener.onHidden();
                }
            }
        }

    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the listener; the next check re-evaluates and fires onVisible again if the
     * view is in range.
     */
    public void reset() {
        this.curWindowY = -1;
        this.curWindowX = -1;
        this.onScreen = false;
    }

    public interface VisibilityListener {
        void onVisible();

        void onHidden();
    }
}
