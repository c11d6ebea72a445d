/*
 * Displays insurance record rows. A single binder is registered for InsuranceRecordItemModel, and
 * the car number and extra info given to the constructor are passed on to it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.adpter;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.model.InsuranceRecordItemModel;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.adpter.provider.InsuranceRecordBinder;

public final class InsuranceRecordListAdapter extends SimpleMultiAdapter {

  private final String carNumber;
  private final String extraInfo;

  public InsuranceRecordListAdapter(String carNumber, String extraInfo) {
    this.carNumber = carNumber;
    this.extraInfo = extraInfo;

    // Rows whose model type has no registered binder have nothing to render them.
    this.register(InsuranceRecordItemModel.class, new InsuranceRecordBinder(carNumber, extraInfo));
  }
}
