/*
 * An EditText for an oil card number that regroups the digits into blocks of four separated by
 * spaces as the user types, keeping the cursor in step. The TextWatcher's three callbacks share
 * state: beforeTextChanged records the old length and space count, onTextChanged copies the new
 * text into a buffer and decides whether to reformat, and afterTextChanged rebuilds the spaced
 * text, writes it back and calls the OnChangeListener. getTextWithoutSpace returns the number with
 * the spaces stripped.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 加油卡 EditText
 */
public class InputOilCardEditText extends AppCompatEditText {
    private OnChangeListener changeListener;

    public InputOilCardEditText(Context context) {
        super(context);
        addFormatWatcher();
    }

    public InputOilCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFormatWatcher();

    }

    /**
     * 添加监听
     */
    private void addFormatWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            int preTextLength = 0;
            int index = 0;
            boolean resetText = false;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                //每四个数字,填充一个空格
                index = s.length();
                buffer.append(s.toString().toString());
                // No reformat happens when the length is unchanged, when three or fewer characters
                // remain, or when this callback comes from the watcher's own setText; that last
                // case clears the flag, so the nested afterTextChanged does not reformat again.
                if (index == preTextLength || index <= 3 || resetText) {
                    resetText = false;
                    return;
                }
                resetText = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                preTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }

                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (resetText) {
                    int cursorlocation = getSelectionEnd();
                    // All spaces are stripped first so the grouping starts from digits only; i
                    // advances only when nothing was deleted at that position.
                    for (int i = 0; i < buffer.length(); ) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    //compute cursor
                    int newSpaceCount = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        // The positions count the spaces already inserted, so 4, 9, 14 and 19 give
                        // groups of four: "12345678" becomes "1234 5678", and the loop stops once
                        // i reaches the growing length.
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, ' ');
                            newSpaceCount++;
                        }
                    }

                    // The cursor moves right by the number of added spaces: typing "5" after
                    // "1234" puts the cursor at 5, one space is added, and it lands at 6 after
                    // "1234 5". With fewer spaces it stays where it was and is then clamped to the
                    // new text.
                    if (newSpaceCount > spaceCount)
                        cursorlocation += (newSpaceCount - spaceCount);

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);

                    String afterStr = buffer.toString();

                    if (cursorlocation > afterStr.length()) {
                        cursorlocation = afterStr.length();
                    } else if (cursorlocation < 0) {
                        cursorlocation = 0;
                    }

                    // setText re-enters this watcher, and its beforeTextChanged clears the shared
                    // buffer; afterStr was taken before that happens.
                    setText(afterStr);
                    Selection.setSelection(getText(), cursorlocation);
                    resetText = false;
                }
                if (changeListener != null) {
                    changeListener.onFormatChanged();
                }
            }
        });

    }

    public String getTextWithoutSpace() {
        String content = super.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content.replace(" ", "");
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public interface OnChangeListener {
        void onFormatChanged();
    }
}
