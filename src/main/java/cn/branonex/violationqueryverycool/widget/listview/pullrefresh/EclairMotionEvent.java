/*
 * Static forwarders to MotionEvent's pointer lookups; getPointerIndex returns -1 when the id is
 * absent, as findPointerIndex does.
 */
package cn.branonex.violationqueryverycool.widget.listview.pullrefresh;

import android.view.MotionEvent;

class EclairMotionEvent {
    public static int getPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float getPointerY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
