/*
 * Compound widget that inflates view_personal_ask into itself and keeps handles to its four number
 * text views. All setup happens in the three-argument constructor, which the shorter constructors
 * reach with null attributes and a zero style.
 */
package cn.branonex.violationqueryverycool.ui.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.branonex.violationqueryverycool.R;

public final class PersonalAskView extends ConstraintLayout {
    private final TextView answerNumView;
    private final TextView adoptNumView;
    private final TextView admireNumView;
    private final TextView allNumView;

    public PersonalAskView(Context context) {
        this(context, null);
    }

    public PersonalAskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalAskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be attached to this view before the lookups, because findViewById
        // searches only this view's own hierarchy.
        inflate(context, R.layout.view_personal_ask, this);
        View answerNum = findViewById(R.id.tvAnswerNum);
        // Each cast assumes the id names a TextView; any other view type makes construction fail
        // with ClassCastException.
        this.answerNumView = (TextView) answerNum;
        View adoptNum = findViewById(R.id.tvAdoptNum);
        this.adoptNumView = (TextView) adoptNum;
        View admireNum = findViewById(R.id.tvAdmireNum);
        this.admireNumView = (TextView) admireNum;
        View allNum = findViewById(R.id.tvAllNum);
        this.allNumView = (TextView) allNum;
    }
}
