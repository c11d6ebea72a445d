/*
 * A plain subclass of the library's PtrFrameLayout that adds no behaviour; its three constructors
 * pass straight to the base, so it can be created in code or from layout XML.
 */
package cn.branonex.violationqueryverycool.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PullRefreshFrameLayout extends PtrFrameLayout{

    public PullRefreshFrameLayout(Context context) {
        super(context);
    }

    public PullRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
