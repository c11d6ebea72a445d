/*
 * Builds a dialog from a view, theme and animation style, sizes its width as a share of the
 * screen, and returns it already shown.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class DialogUtils {

    /**
     * 创建弹窗
     *
     * @param context     上下文
     * @param contentView 内容视图
     * @param themeResId  对话框主题
     * @param style       动画样式
     * @param widthRatio  宽度比值
     * @param gravity     显示位置
     * @return 已显示的弹窗
     */
    public static Dialog createDialog(Context context,
                                      final View contentView,
                                      int themeResId,
                                      int style,
                                      float widthRatio,
                                      int gravity) {
        final Dialog dialog = new Dialog(context, themeResId);
        // A null view leaves the dialog with whatever content its theme provides.
        if (contentView != null) {
            dialog.setContentView(contentView);
        }
        dialog.getWindow().setGravity(gravity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A style of 0 keeps the theme's own window animations.
        if (style != 0) {
            dialog.getWindow().setWindowAnimations(style);
        }
        // The width is a fraction of the display width, e.g. a 1080-pixel screen with widthRatio
        // 0.8 gives 864 pixels. The height is not set here.
        dialog.getWindow().getAttributes().width = (int) (dm.widthPixels * widthRatio);
        dialog.show();
        return dialog;
    }
}
