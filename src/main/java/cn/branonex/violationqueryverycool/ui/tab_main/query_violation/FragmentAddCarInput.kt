package cn.branonex.violationqueryverycool.ui.tab_main.query_violation

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.method.NumberKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.cartype.CarTypeInfo

class FragmentAddCarInput : Fragment() {

    class SimpleTextAdapter(private val contextView: View, private val itemList: ArrayList<*>,
                            context: Context, resource: Int, textViewResourceId: Int, objects: List<CarTypeInfo>)
        : ArrayAdapter<CarTypeInfo>(context, resource, textViewResourceId, objects) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView = convertView
                    ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            val textView: TextView = try {
                itemView.findViewById<TextView>(android.R.id.text1)
                        ?: throw RuntimeException("Failed to find view with ID "
                                + contextView.context.resources.getResourceName(android.R.id.text1)
                                + " in item layout")
            } catch (e: ClassCastException) {
                Log.e("ArrayAdapter", "You must supply a resource ID for a TextView")
                throw IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e)
            }

            val item = getItem(position)
            if (item != null) {
                textView.text = item.typeName
            }

            return itemView
        }
    }

    class PlateNumberKeyListener : NumberKeyListener() {

        override fun getAcceptedChars(): CharArray {
            return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

    }

    class AlphanumericKeyListener : NumberKeyListener() {

        override fun getAcceptedChars(): CharArray {
            return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

    }

    class ExitClickListener(private val activity: FragmentActivity, private val input: FragmentAddCarInput) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Add to log event
            EventLogger.logEventWithKey(activity,"","")
            // Then finish the activity.
            input.activity?.finish()
        }

    }
}
