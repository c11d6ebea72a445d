/*
 * Dialog button handler that reads what was typed into the field and asks the activity's garage
 * view model to save a copy of the car with that text as its remark.
 */
package com.dratetia.module.maintain.ui.home

import android.content.DialogInterface
import android.widget.EditText
import com.dratetia.module.garage.model.CLGarageCarModel

private class CarNameSaveListener(
    private val editText: EditText,
    private val model: CLGarageCarModel,
    private val activity: CLOSMaintenanceHomeActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val text = editText.text.toString()
        activity.garageViewModel.editCar(model.copy(remark = text))
    }
}
