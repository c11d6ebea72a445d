/*
 * Shows a question's title and its answer count, the count taken from the pair's second value with
 * "个回答" appended, for example "3" becomes "3个回答".
 */
package com.dratetia.libraries.clcommunity.widget;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.libraries.clcommunity.R;

public final class ForumQuestionHeadView extends ConstraintLayout {

    private final TextView titleView;
    private final TextView answerView;

    public void setQuestion(Pair<String, String> pair) {
        titleView.setText(pair.getFirst());
        answerView.setText(pair.getSecond() + "个回答");
    }

    public ForumQuestionHeadView(Context context, AttributeSet attributeSet, int param) {
        super(context, attributeSet, param);
        inflate(context, R.layout.cc_question_detail_head, this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        answerView = (TextView) findViewById(R.id.tvAnswer);
    }

    public ForumQuestionHeadView(Context context, AttributeSet attributeSet, int param, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask replaces the attributes with null and bit 4 replaces the style with 0.
        this(context, (i & 2) != 0 ? null : attributeSet, (i & 4) != 0 ? 0 : param);
    }
}
