/*
 * Holds one dialog entry: its text, a numeric type and priority, a position index and the TextView
 * it is shown in; only the text, index and view can change after construction.
 */
package com.dratetia.libraries.clui.dialog.item;

import android.widget.TextView;

public class DialogItem {
    private int type;
    private String text;
    private int priority;
    private TextView textView;
    /**
     * No setter exists for this flag and every constructor leaves it true, so isEnabled always
     * returns true.
     */
    private boolean enabled = true;
    private int index;

    public DialogItem() {
    }

    public DialogItem(int type, String text, int priority) {
        this.type = type;
        this.text = text;
        this.priority = priority;
        this.enabled = true;
    }

    /**
     * Type and priority keep their default of 0.
     */
    public DialogItem(String text) {
        this.text = text;
    }

    /**
     * Delegates with type 0.
     */
    public DialogItem(String text, int priority) {
        this(0, text, priority);
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPriority() {
        return priority;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
