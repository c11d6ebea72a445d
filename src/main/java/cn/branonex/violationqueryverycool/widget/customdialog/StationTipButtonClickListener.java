/*
 * Click handler for a link line in the station tip dialog. It passes the link's callback tag to
 * the dialog's click function when one is set, then dismisses the dialog.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.view.View;
import android.widget.LinearLayout;

import cn.branonex.violationqueryverycool.model.StationTipLink;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

final class StationTipButtonClickListener
        implements View.OnClickListener {

    final StationTipLink link;

    final CarStationTipDialog dialog;

    final LinearLayout layout;

    final Ref.IntRef maxEnableTime;

    @Override
    public final void onClick(View view) {
        Function1<String, Unit> click = this.dialog.getClick();
        if (click != null) {
            click.invoke(this.link.getCallbackTag());
        }

        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state is saved.
        this.dialog.dismissAllowingStateLoss();
    }

    StationTipButtonClickListener
    (StationTipLink link, CarStationTipDialog dialog, LinearLayout layout, Ref.IntRef maxEnableTime) {
        this.link = link;
        this.dialog = dialog;
        this.layout = layout;
        this.maxEnableTime = maxEnableTime;
    }
}
