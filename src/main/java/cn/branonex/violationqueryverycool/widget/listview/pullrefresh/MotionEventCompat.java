package cn.branonex.violationqueryverycool.widget.listview.pullrefresh;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Provides backward-compatible access to information about MotionEvents.
 * <p/>
 * Helper for accessing features in {@link MotionEvent}introduced after
 * API level 4 in a backwards compatible fashion.
 */
public class MotionEventCompat {
    /**
     * Interface for the full API.
     */
    interface MotionEventImpl {

        /**
         * Returns -1 when the pointer id is not in the event.
         */
        int getPointerIndex(MotionEvent event, int pointerId);

        int getPointerId(MotionEvent event, int pointerIndex);

        float getPointerY(MotionEvent event, int pointerIndex);
    }

    /**
     * Interface implementation that doesn't use anything about v5 APIs.
     */
    static class BaseImpl implements MotionEventImpl {

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            // Without multi-touch only pointer index 0 exists; any other index throws.
            if (pointerIndex != 0) {
                throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
            }
            return 0;
        }

        @Override
        public float getPointerY(MotionEvent event, int pointerIndex) {
            if (pointerIndex != 0) {
                throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
            }
            return event.getY();
        }

        @Override
        public int getPointerIndex(MotionEvent event, int pointerId) {
            // Only id 0 can exist here, so every other id maps to -1.
            return pointerId == 0 ? 0 : -1;
        }
    }

    /**
     * Interface implementation for Eclair and later.
     */
    static class EclairImpl implements MotionEventImpl {
        @Override
        public int getPointerIndex(MotionEvent event, int pointerId) {
            return EclairMotionEvent.getPointerIndex(event, pointerId);
        }

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            return EclairMotionEvent.getPointerId(event, pointerIndex);
        }

        @Override
        public float getPointerY(MotionEvent event, int pointerIndex) {
            return EclairMotionEvent.getPointerY(event, pointerIndex);
        }
    }

    static MotionEventImpl sImpl;

    static {
        final int version = Build.VERSION.SDK_INT;
        // API level 5 is the first with multi-pointer MotionEvent methods.
        if (version >= 5) {
            sImpl = new EclairImpl();
        } else {
            sImpl = new BaseImpl();
        }
    }

    /**
     * Return the index of the pointer with the given id.
     * If the given id is not in the event, returns -1.
     */
    public static int getPointerIndex(MotionEvent event, int pointerId) {
        return sImpl.getPointerIndex(event, pointerId);
    }

    /**
     * Return the pointer identifier associated with a particular pointer
     * data index in this event.  The identifier tells you the actual pointer
     * number associated with the data, accounting for individual pointers
     * going up and down since the start of the current gesture.
     *
     * @param pointerIndex Raw index of pointer to retrieve.  Value may be from
     *                     0 (the first pointer that is down) to {@link MotionEvent#getPointerCount()}-1.
     */
    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return sImpl.getPointerId(event, pointerIndex);
    }

    public static int getActionIndex(MotionEvent event) {
        // Pulls the pointer index packed into the action bits, used for pointer down and up.
        return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /**
     * 函数说明：得到指定触点索引的 Y 坐标
     *
     * @param event
     * @param pointerIndex
     * @return
     */
    public static float getPointerY(MotionEvent event, int pointerIndex) {
        return sImpl.getPointerY(event, pointerIndex);
    }
}
