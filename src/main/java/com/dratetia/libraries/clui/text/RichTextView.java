package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libraries.clui.text.span.RoundRectTextSpan;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Text of posts and replies: coloured tags in front (addTag), the @-mentioned names
 * (setAtSpan: a map of user id to the name as it stands in the text) and highlighted links
 * (setLinkModel) in the link colour, and web addresses as links (setLinkUrlStyle 1 or 2; 0, the
 * default, leaves them plain), and the keywords of a search (setHighlightKeyword) in the link
 * colour. Mentions, links, keywords and the url style apply to every text set after.
 */
public class RichTextView extends AppCompatTextView {

    private static final int LINK_COLOR = 0xff718fba;

    private Map<String, String> atSpan;
    private List<RichLinkModel> linkModels;
    private int linkUrlStyle;
    private List<String> highlightKeywords;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text) || (atSpan == null && linkModels == null && highlightKeywords == null && linkUrlStyle == 0)) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (atSpan != null) {
            for (String name : atSpan.values()) {
                colorAll(builder, name);
            }
        }
        if (linkModels != null) {
            for (RichLinkModel model : linkModels) {
                if (model != null) {
                    colorAll(builder, model.getText());
                }
            }
        }
        if (highlightKeywords != null) {
            for (String keyword : highlightKeywords) {
                colorAll(builder, keyword);
            }
        }
        if (linkUrlStyle != 0) {
            Matcher matcher = Patterns.WEB_URL.matcher(builder);
            while (matcher.find()) {
                builder.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        super.setText(builder, BufferType.SPANNABLE);
    }

    private static void colorAll(SpannableStringBuilder builder, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        String content = builder.toString();
        for (int index = content.indexOf(part); index >= 0; index = content.indexOf(part, index + part.length())) {
            builder.setSpan(new ForegroundColorSpan(LINK_COLOR), index, index + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Puts a tag (its text on a rounded background) in front of the current text. */
    public void addTag(String tag, int backgroundColor, int textColor) {
        if (!TextUtils.isEmpty(tag)) {
            prepend(tag, " ", backgroundColor, textColor);
        }
    }

    /** Puts a label on a rounded background right in front of the current text. */
    public void setLabel(String label, int backgroundColor, int textColor) {
        prepend(label, "", backgroundColor, textColor);
    }

    private void prepend(String tag, String separator, int backgroundColor, int textColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        builder.insert(0, tag + separator);
        float density = getResources().getDisplayMetrics().density;
        builder.setSpan(new RoundRectTextSpan(tag, backgroundColor, textColor, getTextSize() * 0.75f, 2 * density, 2 * density),
                0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(builder, BufferType.SPANNABLE);
    }

    public void setAtSpan(Map<String, String> atSpan) {
        this.atSpan = atSpan;
        setText(getText());
    }

    public void setLinkModel(List<RichLinkModel> linkModels) {
        this.linkModels = linkModels;
        setText(getText());
    }

    public void setHighlightKeyword(List<String> highlightKeywords) {
        this.highlightKeywords = highlightKeywords;
        setText(getText());
    }

    public void setLinkUrlStyle(int linkUrlStyle) {
        this.linkUrlStyle = linkUrlStyle;
        setText(getText());
    }
}
