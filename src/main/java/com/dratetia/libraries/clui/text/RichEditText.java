/*
 * Converts emoji codes in the edited text into emoji spans through EmojiHelper each time text is
 * inserted. The emoji size is taken from the text size at construction unless it is set
 * explicitly. Each constructor captures that size and then re-sets the current text, so that text
 * supplied at inflation also passes through onTextChanged.
 */
package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dratetia.libraries.clui.text.emoji.EmojiHelper;

/**
 * <p>Title: RichEditText</p>
 * <p>
 * <p>Description:  可以选择性加载表情的EditText</p>
 */

public class RichEditText extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Size handed to EmojiHelper; it holds the text size read at construction until
     * setEmojiconSize replaces it.
     */
    private int emojiSize;
    private boolean useSystemDefault = false;

    public RichEditText(Context context) {
        super(context);
        initEmojiSize(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmojiSize(context);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEmojiSize(context);
    }

    private void initEmojiSize(Context context) {
        emojiSize=(int)getTextSize();
        // Re-setting the same text fires onTextChanged over the whole existing content, so emoji
        // codes present before construction finished are converted too.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Only insertions are scanned, because a pure deletion (lengthAfter 0) adds nothing new to
        // convert.
        if (lengthAfter > 0) {
            updateEmoji(start, lengthAfter);
        }
    }

    private void updateEmoji(int start, int lengthAfter) {
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        EmojiHelper.replaceEmojis(getContext(), getText(), emojiSize, start, lengthAfter, useSystemDefault);
    }

    public CharSequence getOriginalText() {
        return getText();
    }

    public void setEmojiconSize(int emojiSize) {
        this.emojiSize = emojiSize;
        // Re-runs replacement on the current text so the new size takes effect; the -1 length is
        // passed to EmojiHelper unchanged.
        updateEmoji(0, -1);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Affects only later replacements; emoji already converted keep their earlier rendering.
        this.useSystemDefault = useSystemDefault;
    }
}
