package cn.branonex.violationqueryverycool.ui.tab_forum.widget.richtext;

import android.text.SpannableString;
import android.text.TextUtils;

import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.text.span.RoundRectTextSpan;

public class RichTextStyler {

    public static void applyTags(RichTextView content, String tag_str, int status) {
        if (!TextUtils.isEmpty(content.getText())) {
            SpannableString sp = SpannableString.valueOf(content.getText());
            RoundRectTextSpan[] roundSpans = (RoundRectTextSpan[]) sp.getSpans(0, Math.min(sp.length(), 15), RoundRectTextSpan.class);
            for (int i = 0; i < roundSpans.length; i++) {
                sp.removeSpan(roundSpans[i]);
            }
            int flag = 0;
            try {
                flag = Integer.parseInt(tag_str);
            } catch (Exception e) {
            }
            if ((flag & 2) == 2) {
                applyHotTag(content);
            }
            if ((flag & 64) == 64) {
                applyEssenceTag(content);
            }
            if ((flag & 2048) == 2048) {
                applyNewTag(content);
            }
            if ((flag & 8) == 8) {
                applyRecommendTag(content);
            }
            if ((flag & 256) == 256) {
                applyStatusTag(content, status);
            }
            if ((flag & 1) == 1) {
                applyPinnedTag(content);
            }
        }
    }

    private static void applyHotTag(RichTextView content) {
        content.addTag("", -906463, -1);
    }

    private static void applyEssenceTag(RichTextView content) {
        content.addTag("", -12397910, -1);
    }

    public static void applyNewTag(RichTextView content) {
        content.addTag("", -11813380, -1);
    }

    public static void applyPinnedTag(RichTextView content) {
        content.addTag("", -11813380, -1);
    }

    private static void applyRecommendTag(RichTextView content) {
        content.addTag("", -885641, -1);
    }

    public static void applyStatusTag(RichTextView content, int status) {
        content.addTag("", status == 1 ? -9580979 : -742558, -1);
    }

    public static void applyOfficialTag(RichTextView content, int status) {
        if (status == 1) {
            content.addTag("", -13512448, -1);
        }
    }

    public static void applyNoticeTag(RichTextView content) {
        content.addTag("", -479705, -1);
    }

    public static void applyAnnouncementTag(RichTextView content) {
        content.addTag("", -479705, -1);
    }
}
