/*
 * Holds one row of ButtonListDialog: an icon resource, label text, optional text colour resource
 * and a visibility flag. It also keeps the TextView that the dialog builds for it, which the
 * adapter reads back through getView.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.widget.TextView;

public class DialogItem {
    private int iconRes;
    private String text;
    private TextView view;
    private int textColorRes;
    /**
     * Starts true, and this class offers no setter, so only isVisible reads it.
     */
    private boolean visible = true;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public boolean isVisible() {
        return visible;
    }
}
