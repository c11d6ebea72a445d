/*
 * Masks phone-like text for display. The unmasked value is kept in the view's
 * R.id.view_privacy_tag tag, and getUnmaskedText recovers it while the shown text still equals its
 * mask. For an EditText it also attaches a PrivacyTextWatcher that clears the field once the
 * masked part is edited. Watchers are tracked per EditText so a repeat call can detach the earlier
 * one.
 */
package com.dratetia.libraries.clui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 隐私文本帮助器，提供文本的部分遮挡显示功能
 */
public final class PrivacyTextHelper {
    

    public static final PrivacyTextHelper INSTANCE = new PrivacyTextHelper();

    /**
     * Weak keys let an EditText be collected without being removed here; the watcher itself stays
     * reachable through the EditText's listener list while attached.
     */
    private final Map<EditText, WeakReference<TextWatcher>> watchers = new WeakHashMap<>();

    private PrivacyTextHelper() {}

    public final String maskMiddleText(String text) {
        // Strings longer than 6 have characters 3 and 4 replaced, so "abcdefg" becomes "abc**fg".
        // Shorter strings are returned unchanged, and null becomes "".
        return text != null && text.length() > 6 ? StringsKt.replaceRange((CharSequence)text, 3, 5, (CharSequence)"**").toString() : text != null ? text : "";
    }

    public final String maskPhoneNumber(String phone) {
        // "13812345678" becomes "138****5678", and a 7-character "1234567" becomes "123****".
        // Shorter strings are returned unchanged, and null becomes "".
        return phone != null && phone.length() >= 7 ? StringsKt.replaceRange((CharSequence)phone, 3, 7, (CharSequence)"****").toString() : phone != null ? phone : "";
    }

    public final void setMaskedText(EditText edit, String text) {
        Intrinsics.checkNotNullParameter(edit, "edit");
        boolean isEmpty;
        // isEmpty is true for null or zero-length text; blank text still gets masked here.
        check: {
            CharSequence sequence = (CharSequence)text;
            if (sequence != null) {
                if (sequence.length() != 0) {
                    isEmpty = false;
                    break check;
                }
            }
            isEmpty = true;
        }

        if (!isEmpty) {
            String masked = this.maskPhoneNumber(text);
            WeakReference<TextWatcher> previous = this.watchers.get(edit);
            // The old watcher must be removed before setText. Otherwise it would see the new mask,
            // which contains '*' but differs from its own, and would clear the field.
            if (previous != null && previous.get() != null) {
                edit.removeTextChangedListener(previous.get());
            }
            edit.setText((CharSequence)masked);
            // The tag keeps the unmasked text for getUnmaskedText.
            edit.setTag(R.id.view_privacy_tag, text);
            // A new watcher is added on every call, replacing the one added by an earlier call.
            TextWatcher watcher = (TextWatcher)(new PrivacyTextWatcher(masked, edit));
            // The watcher receives the masked string, not the original, as the text it compares
            // against.
            this.watchers.put(edit, new WeakReference<>(watcher));
            edit.addTextChangedListener(watcher);
        }
    }

    public final void setMaskedText(TextView view, String text) {
        Intrinsics.checkNotNullParameter(view, "view");
        boolean isBlank;
        check: {
            CharSequence sequence = (CharSequence)text;
            // Unlike the EditText overload, whitespace-only text is also skipped, and no watcher
            // is attached.
            if (sequence != null && !StringsKt.isBlank(sequence)) {
                isBlank = false;
                break check;
            }

            isBlank = true;
        }

        if (!isBlank) {
            view.setText(maskPhoneNumber(text));
            view.setTag(R.id.view_privacy_tag, text);
        }
    }

    public final String getUnmaskedText(TextView edit) {
        Intrinsics.checkNotNullParameter(edit, "edit");
        CharSequence shownText = edit.getText();
        String shownString = shownText != null ? shownText.toString() : null;
        String currentText = shownString;
        if (shownString != null) {
            // Only the phone mask "****" triggers recovery; text masked by maskMiddleText is
            // returned as shown.
            if (StringsKt.contains((CharSequence)shownString, (CharSequence)"****", false)) {
                String originalText = (String)edit.getTag(R.id.view_privacy_tag);
                // If the user changed any unmasked character, the mask of the tag no longer
                // matches and the shown text is returned. A missing tag masks to "", which never
                // matches text containing "****".
                if (Intrinsics.areEqual((Object) this.maskPhoneNumber(originalText), currentText)) {
                    return originalText;
                }
            }

        }
        return currentText;
    }

    public final String getUnmaskedText(EditText edit) {
        Intrinsics.checkNotNullParameter(edit, "edit");

        // Delegates to the TextView overload, so both share the same tag logic.
        return getUnmaskedText((TextView) edit);
    }


}
