package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The service box of the mine page's service row (UserServiceViewHolder's ms_box): a plain row that
 * holds the service entries laid into it.
 */
public class MineServiceView extends LinearLayout {

    public MineServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
