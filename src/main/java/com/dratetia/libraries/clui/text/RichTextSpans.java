/*
 * Static helpers that decorate Spannable text. They attach RichTextSpan links for key/text pairs
 * or RichLinkModel entries, scale the first character, highlight search terms, and turn URL
 * matches into underline spans or LinkRenderer output. The link styles live in static fields that
 * setStyles fills, so they are null until it is called, and they are shared by every caller.
 */
package com.dratetia.libraries.clui.text;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;

import com.dratetia.libraries.clui.text.font.UrlPatterns;
import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libraries.clui.text.span.ClickableColorSpan;
import com.dratetia.libraries.clui.text.span.RemoteImageSpan;
import com.dratetia.libraries.clui.text.span.RichTextSpan;
import com.dratetia.libraries.clui.text.span.UrlUnderlineSpan;
import com.dratetia.libraries.clui.text.span.factory.TextStyle;
import com.dratetia.libraries.clui.text.span.factory.TextStyles;
import com.dratetia.libraries.clui.text.span.link.LinkRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextSpans {

    private static final Pattern URL_PATTERN = UrlPatterns.URL;
    /**
     * Candidate URL prefixes for normalizePrefix, checked in order; the first entry is also what
     * gets prepended when a URL matches none of them.
     */
    private static final String[] prefixes = new String[]{"", "",
            "", "", "",
            "", ""};

    /**
     * Replaced as a group by setStyles and read by every later link call.
     */
    private static TextStyle urlStyle;
    private static TextStyle linkStyle;
    private static TextStyle mentionStyle;

    public static void setStyles(TextStyles textStyles) {
        urlStyle = textStyles.getUrlStyle();
        linkStyle = textStyles.getLinkStyle();
        mentionStyle = textStyles.getMentionStyle();
    }

    /**
     * serial and rtlMode are only forwarded; rtlMode picks the link mode in processLinks.
     */
    public static void applyLinks(SpannableStringBuilder text, int serial, int rtlMode) {
        if (TextUtils.isEmpty(text)) return;
        processLinks(text, serial, rtlMode);
    }

    public static void applyLinkMap(Spannable ssb, Map<String, String> linkString) {
        linkAllEntries(ssb, linkString);
    }

    private static void linkAllEntries(Spannable ssb, Map<String, String> linkString) {
        // A null or empty map leaves the text untouched.
        if (linkString == null || linkString.isEmpty()) return;
        for (Map.Entry<String, String> next : linkString.entrySet()) {
            linkEntry(ssb, next, 0);
        }
    }

    /**
     * Recurses past each hit so every occurrence of the entry's value from fromIndex onward gets
     * its own span carrying the entry's key; the recursion depth equals the number of occurrences.
     */
    private static void linkEntry(Spannable ssb, Map.Entry<String, String> next, int fromIndex) {
        String currentText = ssb.toString();
        int index = currentText.indexOf(next.getValue(), fromIndex);
        if (index >= 0) {
            RichTextSpan richTextSpan = new RichTextSpan();
            richTextSpan.setKey(next.getKey());
            String rawText = next.getValue();
            // The raw value is stored on the span before the display text is trimmed and adjusted
            // below.
            richTextSpan.setRawValue(rawText);
            rawText = rawText.trim();
            if (rawText.startsWith("")) {
                rawText = rawText.substring(1);
            }
            richTextSpan.setText(rawText);
            richTextSpan.setStyle(linkStyle);
            // The span end and the next search start use the adjusted display text length, which
            // can differ from the length of the raw value that indexOf matched.
            ssb.setSpan(richTextSpan, index, index + richTextSpan.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkEntry(ssb, next, index + richTextSpan.getText().length());
        }
    }

    /**
     * Works like linkEntry but uses the model text unchanged as both raw and display value and
     * applies the mention style; with recycle false only the first occurrence after fromIndex is
     * linked.
     */
    private static void linkModel(Spannable ssb, RichLinkModel model, int fromIndex, boolean recycle) {
        String currentText = ssb.toString();
        // A null model or null model text returns before any search.
        if (model == null || model.getText() == null) return;
        int index = currentText.indexOf(model.getText(), fromIndex);
        if (index >= 0) {
            RichTextSpan richTextSpan = new RichTextSpan(Color.parseColor(""));
            richTextSpan.setKey(model.getKey());
            richTextSpan.setRawValue(model.getText());
            richTextSpan.setText(model.getText());
            richTextSpan.setStyle(mentionStyle);
            ssb.setSpan(richTextSpan, index, index + model.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (recycle) {
                linkModel(ssb, model, index + model.getText().length(), true);
            }
        }
    }

    public static void applyRichLinks(Spannable text, List<RichLinkModel> richLinkModels, boolean recycle) {
        linkAllModels(text, richLinkModels, recycle);
    }

    private static void linkAllModels(Spannable text, List<RichLinkModel> richLinkModels, boolean recycle) {
        if (richLinkModels == null || richLinkModels.isEmpty()) return;
        for (RichLinkModel richLinkModel : richLinkModels) {
            linkModel(text, richLinkModel, 0, recycle);
        }
    }

    public static void setFirstCharSize(Spannable spannable, float size) {
        if (TextUtils.isEmpty(spannable)) {
            return;
        }
        if (size > 0) {
            scaleFirstChar(spannable, size);
        }
    }

    private static void scaleFirstChar(Spannable spannable, float size) {
        // Existing relative-size spans over the first character are removed first, so repeated
        // calls replace the scale instead of stacking it; calling with 2 and then 1.5 leaves 1.5x,
        // not 3x.
        RelativeSizeSpan[] spans = spannable.getSpans(0, 1, RelativeSizeSpan.class);
        for (RelativeSizeSpan span : spans) {
            spannable.removeSpan(span);
        }
        // INCLUSIVE_EXCLUSIVE makes text later inserted at position 0 take the scale as well.
        spannable.setSpan(new RelativeSizeSpan(size), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /** Colors every case-insensitive occurrence of the given strings. */
    public static void colorMatches(Spannable spannable, ArrayList<String> matches, int color) {
        if (TextUtils.isEmpty(spannable)) {
            return;
        }
        if (matches == null || matches.isEmpty()) {
            return;
        }
        colorAllMatches(spannable, matches, color);
    }

    private static void colorAllMatches(Spannable spannable, ArrayList<String> matches, int color) {
        // Every ForegroundColorSpan in the whole text is removed first, including ones not added
        // here, so each call replaces the previous highlighting.
        ForegroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            spannable.removeSpan(span);
        }
        for (String match : matches) {
            // Empty terms are skipped, since an empty pattern would match at every position.
            if (TextUtils.isEmpty(match)) {
                continue;
            }
            // Quoting makes each term literal, so "a.b" matches "A.B" but not "axb".
            Pattern pattern = Pattern.compile(Pattern.quote(match), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannable);
            // Overlapping terms each receive their own span.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                Object colorSpan = new ForegroundColorSpan(color);
                spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    // Mode 0 adds no links, 1 underlines urls, 2 renders urls through LinkRenderer.
    private static void processLinks(SpannableStringBuilder builder, int serial, int rtlMode) {
        boolean isMentionable = rtlMode != 0;
        if (!isMentionable) {
            return;
        }

        // Texts shorter than five characters get no URL processing at all.
        if (builder.length() < 5) {
            return;
        }

        int length = builder.length();

        // Old underline spans are cleared so that reprocessing does not duplicate them.
        UrlUnderlineSpan[] urlSpan = builder.getSpans(0, length, UrlUnderlineSpan.class);
        for (UrlUnderlineSpan aUrlSpan : urlSpan) {
            builder.removeSpan(aUrlSpan);
        }

        ClickableColorSpan[] mentionSpan = builder.getSpans(0, length, ClickableColorSpan.class);
        for (ClickableColorSpan aClickSpan : mentionSpan) {
            int spanStart = builder.getSpanStart(aClickSpan);
            int spanEnd = builder.getSpanEnd(aClickSpan);
            builder.removeSpan(aClickSpan);
            // The covered text is deleted along with the span; positions are read fresh for each
            // span, so earlier deletions do not skew later ones.
            builder.replace(spanStart, spanEnd, "");
        }

        Matcher matcher = URL_PATTERN.matcher(builder);

        // Holds the value returned by the most recent LinkRenderer.render call and offsets the
        // image-span lookup; in mode 1 it stays 0.
        int replaceCount = 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            RemoteImageSpan[] imageSpans = builder.getSpans(start + replaceCount, end + replaceCount, RemoteImageSpan.class);
            for (RemoteImageSpan imageSpan : imageSpans) {
                // Image spans inside the shifted match range are dropped so that the URL text is
                // no longer covered by an image.
                builder.removeSpan(imageSpan);
            }
            boolean allowed = atSignFilter.acceptMatch(builder, start, end);
            if (allowed) {
                String matchGroup = matcher.group(0);
                // Brings a recognised prefix to its listed letter case, or prepends the default
                // prefix.
                matchGroup = normalizePrefix(matchGroup, prefixes);
                if (isMentionable && rtlMode == 2) {
                    replaceCount = LinkRenderer.render(builder, start, end, urlStyle, serial, matchGroup);
                } else if (isMentionable && rtlMode == 1) {
                    UrlUnderlineSpan spanURL = new UrlUnderlineSpan(matchGroup);
                    spanURL.setStyle(urlStyle);
                    builder.setSpan(spanURL, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Scans the prefixes in order, and the first one matching case-insensitively at the start
     * wins. If its case differs, it is rewritten to the listed case. When none matches,
     * prefixes[0] is prepended.
     */
    private static String normalizePrefix(String matchGroup, String[] prefixes) {
        boolean hasDefinedPrefix = false;
        for (String prefix : prefixes) {
            if (matchGroup.regionMatches(true, 0, prefix, 0, prefix.length())) {
                if (!matchGroup.regionMatches(false, 0, prefix, 0, prefix.length())) {
                    matchGroup = prefix + matchGroup.substring(prefix.length());
                }
                hasDefinedPrefix = true;
                break;
            }
        }

        return hasDefinedPrefix ? matchGroup : prefixes[0] + matchGroup;
    }

    private static final Linkify.MatchFilter atSignFilter = new Linkify.MatchFilter() {
        @Override
        public final boolean acceptMatch(CharSequence s, int start, int end) {
            return start == 0 || s.charAt(start - 1) != '@';
        }
    };
}
