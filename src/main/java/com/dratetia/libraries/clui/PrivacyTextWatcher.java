/*
 * Watches an EditText showing masked text. After any change, it clears the field and its stored
 * original if the text still contains '*' but no longer equals the mask. Text without '*' is left
 * as typed. Only afterTextChanged acts.
 */
package com.dratetia.libraries.clui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 隐私文本监听器

 */
public final class PrivacyTextWatcher implements TextWatcher {
    /**
     * Holds the masked string handed in by PrivacyTextHelper, not the unmasked value.
     */
    final  String originalText;
    final  EditText edit;

    PrivacyTextWatcher(String originalText, EditText edit) {
        this.originalText = originalText;
        this.edit = edit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (Intrinsics.areEqual(this.originalText, s != null ? s.toString() : null)) {
            // 文本没有改变，不做处理
        } else if (s != null && StringsKt.contains((CharSequence)s, (CharSequence)"*", false)) {
            // 文本包含星号但不等于原始文本，说明隐私文本已损坏，清空所有
            edit.setText((CharSequence)null);
            // Clearing the tag makes getUnmaskedText return the shown text. The setText(null)
            // above runs this method again with empty text, which has no '*', so it stops there.
            edit.setTag(R.id.view_privacy_tag, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
