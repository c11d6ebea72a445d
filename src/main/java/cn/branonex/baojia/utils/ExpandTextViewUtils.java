/*
 * Animates a TextView open or closed one line per message: each step changes the height by one
 * line and reposts itself until the full or collapsed height is reached, then flips the state and
 * toggle label. One static handler holds both views and the flag, so repeat calls on the same
 * views alternate direction.
 */
package cn.branonex.baojia.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class ExpandTextViewUtils {

    private static ExpandHandler handler;

    /**
     * 重置展开textView
     */
    public static void reset() {
        if (handler != null) {
            // Pending steps are cancelled first so no message touches the views after they are
            // released.
            handler.removeCallbacksAndMessages(null);
            if (handler.contentView != null) {
                handler.contentView = null;
            }
            if (handler.toggleView != null) {
                handler.toggleView = null;
            }
            handler = null;
        }
    }

    /**
     * 展示收起textView
     *
     * @param contentView 详细信息textView
     * @param toggleView  收起展开textView
     */
    public static void expand(TextView contentView, TextView toggleView) {
        // A new pair of views gets a new handler, which re-reads the collapsed height, so the
        // first call should come while the view is collapsed.
        if (handler != null && handler.contentView == contentView && handler.toggleView == toggleView) {
        } else {
            handler = new ExpandHandler(contentView, toggleView);
        }
        handler.sendEmptyMessage(1);
    }

    public static class ExpandHandler extends Handler {
        private TextView contentView;
        private TextView toggleView;

        private int collapsedHeight;     //收缩时候的高度
        private int lineHeight;      //行高
        private int expandedHeight;     //全部展开时候的高度   
        private int lastHeight;          //上次测量的高度

        private boolean expanded;             //是否展开


        /**
         * The implicit Handler() binds to the calling thread's Looper, so this must run on a
         * thread that has one, such as the main thread.
         */
        ExpandHandler(TextView contentView, TextView toggleView) {
            this.contentView = contentView;
            this.toggleView = toggleView;

            collapsedHeight = contentView.getMeasuredHeight();
            lineHeight = this.contentView.getLineHeight();
            // For example lineHeight 40 and 6 lines give 240; from a collapsed 120 the steps are
            // 160, 200, then 240, assuming each new height is measured before the next step.
            expandedHeight = lineHeight * this.contentView.getLineCount();
        }

        @Override
        public void handleMessage(Message msg) {
            int contentViewMeasureHeight = contentView.getMeasuredHeight();
            lastHeight = contentViewMeasureHeight;
            if (!expanded) {
                if (contentViewMeasureHeight < expandedHeight - lineHeight) {
                    contentView.setHeight(contentViewMeasureHeight + lineHeight);
                    sendEmptyMessage(1);
                } else if (contentViewMeasureHeight < expandedHeight) {
                    contentView.setHeight(expandedHeight);
                    expanded = !expanded;
                    toggleView.setText("收起");
                }
            }
            else {
                if (contentViewMeasureHeight > collapsedHeight + lineHeight) {
                    contentView.setHeight(contentViewMeasureHeight - lineHeight);
                    sendEmptyMessage(1);
                } else {
                    contentView.setHeight(collapsedHeight);
                    expanded = !expanded;
                    toggleView.setText("展开");
                }
            }
        }

    }
}
