package cn.branonex.violationqueryverycool.utils;

import android.os.CountDownTimer;

/**
 * A count-down that tells its listener each tick (the time left in milliseconds and in whole
 * seconds) and when it ends.
 */
public class MyCount extends CountDownTimer {

    private CountListener listener;

    public MyCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished, millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface CountListener {
        void onTick(long millis, long second);

        void onFinish();
    }
}
