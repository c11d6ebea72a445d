/*
 * Inflates a tag layout into itself when constructed and, through bind, shows a NormalRange's text
 * and sends taps on that text to a callback supplied by the caller, together with the bound range.
 */
package com.dratetia.module.usedcartrader.views;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.NormalRange;

/**
 * 条件筛选标签
 */
public final class ConditionTagView extends LinearLayout {

    private View mainView;
    private TextView tagView;


    public ConditionTagView(Context context) {
        this(context, null);
    }

    public ConditionTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConditionTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so the inner text view is always found before bind
        // can be called.
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns the root, so mainView is this layout itself, not
        // the inflated child.
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.cluct_widget_condition_tag_view, this, true);
        tagView = mainView.findViewById(R.id.tv_tag);
    }


    public final void bind(NormalRange range, Function2<? super View, ? super NormalRange, Unit> onClick) {
        tagView.setText(range.getText());
        // The callback receives the whole tag view, not the inner TextView, plus the range.
        // Calling bind again replaces both the text and the listener.
        tagView.setOnClickListener(view -> onClick.invoke(ConditionTagView.this, range));

    }


}
