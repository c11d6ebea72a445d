/*
 * Click handler for one attainment item that opens the attainment's link in CommonBrowserActivity,
 * started from the owning row's context.
 */
package cn.branonex.violationqueryverycool.ui.profile.widget;

import android.view.View;

import cn.branonex.violationqueryverycool.model.profile.PersonalAttainment;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

final class LinkClickListener implements View.OnClickListener {
    final  PersonalAttainment attainment;
    final  PersonalAttainmentView view;

    LinkClickListener(PersonalAttainment attainment, PersonalAttainmentView view) {
        super();
        this.attainment = attainment;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        // The link is read when the click happens, not when the listener is built.
        CommonBrowserActivity.startWithUrl(view.getContext(), attainment.getLink());
    }
}
