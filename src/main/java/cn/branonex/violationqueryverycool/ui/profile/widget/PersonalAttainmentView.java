/*
 * Horizontal row that turns a list of attainments into one inflated item each, showing its number
 * and title. Each item opens its attainment's link through LinkClickListener. Each call to
 * setAttainments replaces the previous items.
 */
package cn.branonex.violationqueryverycool.ui.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.profile.PersonalAttainment;

import java.util.List;

public final class PersonalAttainmentView extends LinearLayout {

    public PersonalAttainmentView(Context context) {
        this(context, null);
    }

    public PersonalAttainmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalAttainmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public final void setAttainments(List<PersonalAttainment> attainments) {
        // Clearing first keeps repeated calls from appending duplicates; a null list leaves the
        // row empty.
        this.removeAllViews();
        if (attainments != null)
        for (PersonalAttainment attainment: attainments) {
            // Inflating with attachToRoot false gives the item layout params from this
            // LinearLayout without adding it yet; addView attaches it once its texts and listener
            // are set.
            View view = LayoutInflater.from(this.getContext()).inflate(R.layout.personal_attainment_item, this, false);
            View num = view.findViewById(R.id.personal_attainment_num);
            TextView numView = (TextView) num;
            View content = view.findViewById(R.id.personal_attainment_content);
            TextView contentView = (TextView) content;
            numView.setText(attainment.getNum());
            contentView.setText(attainment.getTitle());
            view.setOnClickListener((OnClickListener) new LinkClickListener(attainment, this));
            addView(view);
        }
    }
}
