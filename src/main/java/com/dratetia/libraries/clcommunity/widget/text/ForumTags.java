/*
 * Rebuilds the rounded tag labels near the start of a post title from a numeric flag string.
 * applyTags first removes existing tag spans together with their text, then adds one tag per set
 * bit through RichTextView.addTag. The public show methods each add a single tag and can be called
 * on their own.
 */
package com.dratetia.libraries.clcommunity.widget.text;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.text.span.RoundRectTextSpan;

/**
 * 论坛的一些常用标签
 */
public class ForumTags {

    /**
     * 添加标签
     *
     * @param tv    文字
     * @param flags flags
     * @param postType  帖子分类
     */
    public static void applyTags(RichTextView tv, String flags, int postType) {
        if (!TextUtils.isEmpty(tv.getText())) {
            SpannableStringBuilder content = SpannableStringBuilder.valueOf(tv.getText());
            // Only spans overlapping the first 15 characters are found, so tags further into the
            // text are kept.
            int max = Math.min(content.length(), 15);
            for (RoundRectTextSpan span : content.getSpans(0, max, RoundRectTextSpan.class)) {
                // Start and end are read for each span after earlier deletions have shifted the
                // text. Deleting the covered text along with the span keeps repeated calls from
                // stacking duplicate tags.
                int spanStart = content.getSpanStart(span);
                int spanEnd = content.getSpanEnd(span);
                content.removeSpan(span);
                content.replace(spanStart, spanEnd, "");
            }
            tv.setText(content);
            int tags = 0;
            try {
                // A null, empty or non-numeric string leaves tags at 0, so no tag is added.
                tags = Integer.parseInt(flags);
            } catch (Exception ignored) {
            }
            // Bits are checked in this fixed order: 2, 0x40, 0x800, 8, 0x100, 1. For example,
            // flags "9" sets bits 8 and 1, which adds the essence tag and then the top tag.
            if ((tags & 2) == 2) {
                showGod(tv);
            }
            if ((tags & 0x40) == 0x40) {
                showVote(tv);
            }
            if ((tags & 0x800) == 0x800) {
                showActive(tv);
            }
            if ((tags & 8) == 8) {
                showEssence(tv);
            }
            if ((tags & 0x100) == 0x100) {
                showQuestion(tv,postType);
            }
            if ((tags & 1) == 1) {
                showTop(tv);
            }
        }
    }

    private static void showVote(RichTextView tv) {
        tv.addTag("投票", tv.getResources().getColor(R.color.cl_cyan), Color.WHITE);
    }

    /**
     * 显示置顶标签
     */
    public static void showTop(RichTextView tv) {
        tv.addTag("顶", 0xff4bbdfc, Color.WHITE);
    }

    /**
     * 显示提问标签
     */
    public static void showQuestion(RichTextView tv,int postType) {
        int bgColor;
        // postType 1 picks a fixed ARGB color; any other value uses the cl_cyan resource, the same
        // background as the vote tag.
        if (postType == 1) {
            bgColor = 0xff6dce4d;
        }else {
            bgColor = tv.getResources().getColor(R.color.cl_cyan);
        }
        tv.addTag("提问", bgColor, Color.WHITE);
    }

    /**
     * 显示精华标签
     */
    private static void showEssence(RichTextView tv) {
        tv.addTag("精", tv.getResources().getColor(R.color.cl_orange), Color.WHITE);
    }

    /**
     * 显示活动标签
     */
    public static void showActive(RichTextView tv) {
        tv.addTag("活", 0xff4bbdfc, Color.WHITE);
    }

    /**
     * [神]
     */
    private static void showGod(RichTextView tv) {
        tv.addTag("神", 0xfff22b21, Color.WHITE);
    }

    /**
     * [新人帖]
     */
    public static void showNewPost(RichTextView tv, int status) {
        // Only status 1 adds the tag; applyTags never calls this method.
        if (status == 1) {
            tv.addTag("新人帖", 0xff31d100, Color.WHITE);
        }
    }

}
