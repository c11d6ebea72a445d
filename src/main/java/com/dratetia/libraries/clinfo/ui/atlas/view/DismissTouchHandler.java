package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drag up or down to close: the dismiss view follows the finger; let go past a quarter of its
 * height and the close listener is called, else it springs back. Each move tells the drag listener
 * the drag as a fraction of the height.
 */
public class DismissTouchHandler implements View.OnTouchListener {

    public interface DragListener {
        void onDragScrolled(float fraction, int count);
    }

    private final View dismissView;
    private final CloseListener closeListener;
    private final DragListener dragListener;
    private float downY;

    public DismissTouchHandler(View dismissView, CloseListener closeListener, DragListener dragListener) {
        this.dismissView = dismissView;
        this.closeListener = closeListener;
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = Math.max(dismissView.getHeight(), 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                dismissView.setTranslationY(dy);
                dragListener.onDragScrolled(dy / height, 1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dismissView.getTranslationY()) > height / 4f) {
                    closeListener.onClose();
                } else {
                    dismissView.animate().translationY(0).setDuration(200).start();
                    dragListener.onDragScrolled(0, 1);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
