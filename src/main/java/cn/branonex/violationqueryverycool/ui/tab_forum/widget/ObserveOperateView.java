/*
 * Announces every visibility change of this OperationView on the default EventBus.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.branonex.violationqueryverycool.ui.tab_forum.event.FlagBuilder;

import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.clutils.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class ObserveOperateView extends OperationView {

    public ObserveOperateView(Context context) {
        super(context);
    }

    public ObserveOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Posts a FlagBuilder carrying whether the view is now VISIBLE and its height from
        // ViewUtils, on every call even when the visibility is unchanged.
        EventBus.getDefault().post(new FlagBuilder().setEnabled(visibility == VISIBLE).setMode(ViewUtils.getViewHeight(this)));
    }
}
