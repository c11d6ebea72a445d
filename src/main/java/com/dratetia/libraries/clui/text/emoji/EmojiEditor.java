package com.dratetia.libraries.clui.text.emoji;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

/** What the emoji panel does to the text being written: put an emoji at the cursor, or delete back. */
public final class EmojiEditor {

    private EmojiEditor() {
    }

    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getCode());
    }

    /** As the delete key: removes the character (or whole emoji) before the cursor. */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }
}
