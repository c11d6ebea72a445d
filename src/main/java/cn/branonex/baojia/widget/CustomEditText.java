/*
 * An EditText that reports each key-down event to an optional listener before the input method
 * handles it.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    public KeyEventListener listener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener only observes: its callback returns nothing, and the event always continues to
     * the normal pre-IME dispatch, so it cannot be consumed here. Key-up events and a null
     * listener are skipped.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && listener != null) {
            listener.onKeyEvent(event);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public KeyEventListener getListener() {
        return listener;
    }

    public void setListener(KeyEventListener listener) {
        this.listener = listener;
    }

    public interface KeyEventListener {
        void onKeyEvent(KeyEvent event);
    }
}
