/*
 * Turns matching substrings of any non-empty text into copy spans before the text is displayed.
 * setText wraps the text in a SpannableStringBuilder and collects every match of a regular
 * expression read from the pass_code shared preferences, as well as every match of a second
 * pattern. It then places a CopyCodeSpan or a CopyTextSpan over each match; empty or null text
 * goes to the parent unchanged.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratetia.libraries.clui.text.RichTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MessageRichTextView extends RichTextView {
	public MessageRichTextView(Context context) {
		this(context, null);
	}
	
	public MessageRichTextView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	
	public MessageRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		CharSequence chat = text;
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder=new SpannableStringBuilder(text);
			
			// The pattern is read from preferences and compiled again on every setText call, so a
			// change to the stored value applies from the next text that is set.
			Matcher passCodeMatcher = Pattern.compile(getContext().getSharedPreferences("pass_code", 0)
					                                          .getString("pass_code", "")).matcher(text);
			List<String> passCodeStrings = new ArrayList<>();
			while (passCodeMatcher.find()) {
				String codeStr = passCodeMatcher.group();
				passCodeStrings.add(codeStr);
			}
			Matcher otherMatcher = Pattern.compile("").matcher(text);
			List<String> otherCodeStrings = new ArrayList<>();
			while (otherMatcher.find()) {
				String codeStr = otherMatcher.group();
				otherCodeStrings.add(codeStr);
			}
			
			for (String passCode : passCodeStrings) {
				// Each match is found again by a case-sensitive search of the text from position
				// 0, and its span runs from that index to the index plus the match length.
				int index = kotlin.text.StringsKt.indexOf(text, passCode, 0, false);
				int end = passCode.length() + index;
				
				Context context = getContext();
				builder.setSpan(new CopyCodeSpan(context, passCode), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			for (String passCode : otherCodeStrings) {
				int index = kotlin.text.StringsKt.indexOf(text, passCode, 0, false);
				int end = passCode.length() + index;
				
				Context context = getContext();
				builder.setSpan(new CopyTextSpan(context, passCode), index, end,
				                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			chat = builder;
		}

		super.setText(chat, type);
	}
}
