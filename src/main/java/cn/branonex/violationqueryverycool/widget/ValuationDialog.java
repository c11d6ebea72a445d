/*
 * Full-screen dialog built on BaseFullScreenDialog that shows the valuation_spample_dialog layout
 * and closes when its valuation_alert_close view is clicked.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_user.widget.BaseFullScreenDialog;

public final class ValuationDialog extends BaseFullScreenDialog {
   @Override
   protected int getLayoutId() {
      return R.layout.valuation_spample_dialog;
   }

   public ValuationDialog(Context context) {
      super(context);
      // The close view is found through getDialog(). A layout without valuation_alert_close would
      // leave closeView null here.
      View closeView = getDialog().findViewById(R.id.valuation_alert_close);
      closeView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            getDialog().dismiss();
         }
      });
   }
}
