package cn.branonex.violationqueryverycool.ui.tab_user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The load-more footer of PullRefreshListView, which adds only the first one it is given.
 */
public class PullUpFooter extends LinearLayout {

    public PullUpFooter(Context context) {
        super(context);
    }

    public PullUpFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
