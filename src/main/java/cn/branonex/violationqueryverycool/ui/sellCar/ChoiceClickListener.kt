/*
 * On a click in a choice dialog, puts the entry of items at the clicked index into the sell-car
 * fragment's intent text view.
 */
package cn.branonex.violationqueryverycool.ui.sellCar

import android.content.DialogInterface

internal class ChoiceClickListener(
    private val items: Array<String>,
    private val car: FragmentSellCar
) : DialogInterface.OnClickListener {
    
    override fun onClick(dialog: DialogInterface?, which: Int) {
        car.intentTextView.text = items[which]
    }
}
