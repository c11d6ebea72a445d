package q.rorbin.badgeview;

import android.view.View;

/**
 * Setters that return a Badge can be chained. The boolean flags state whether a size or offset is
 * given in sp or dp.
 */
public interface Badge {

    /**
     * Callback invoked when the drag state of a badge has changed.
     */
    interface DragListener {
        /**
         * The state was changed
         *
         * @param dragState  the new state
         * @param badge      the badge view.
         * @param targetView the owner view of badge
         */
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }

    public Badge setBadgeTextSize(float size, boolean isSpValue);

    public Badge setBadgeNumber(int badgeNumber);

    public Badge setExactMode(boolean exactMode);

    public Badge setGravityOffsetX(float gravityOffsetX, boolean isDpValue);

    public Badge setBadgeBackgroundColor(int badgeBgColor);

    /**
     * This setter returns nothing, so it ends a chain.
     */
    public void setDraggable(boolean dragable);

    public Badge setGravityOffsetY(float gravityOffsetY, boolean isDpValue);

    public Badge setBadgePadding(float padding, boolean isDpValue);

    public Badge setShowShadow(boolean showShadow);

    public Badge setBadgeGravity(int gravity);

    public Badge setGravityOffset(float offset, boolean isDpValue);

    /** Hides the badge (number 0), bursting it into particles when animate. */
    public void hide(boolean animate);
}
