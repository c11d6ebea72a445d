package cn.branonex.violationqueryverycool.ui.sellCar

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.module.mycar.ui.selectcity.CityListActivity
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews.CarServiceItemsContainer
import cn.branonex.violationqueryverycool.viewModel.sellCar.SellCarViewModel
import com.dratetia.support.toolsbox.ToolsBoxModel

/**
 * The sell-car page (高价卖车), the first page of FragmentSellUsedCar: the seller's city, phone and
 * intention go to the used-car platform (SellCarViewModel); below them the operate tools.
 * Written from its callers: FragmentSellUsedCar and this package's listeners.
 */
class FragmentSellCar : BaseFragment() {

    companion object {
        /** Where the next city pick was started from (4: the sell-used-car toolbar); 0: this page. */
        private var homeToSelectCity = 0

        fun setHomeToSelectCity(from: Int) {
            homeToSelectCity = from
        }
    }

    lateinit var viewModel: SellCarViewModel
    lateinit var intentTextView: TextView
    /** Tells the host whether its own city text should show (true while this page has none). */
    var showCityCallback: ((Boolean) -> Unit)? = null
    /** Whether this page shows its own city selector (the host hides its city text then). */
    var citySelectShow = true
    /** Operate tools with a badge not yet opened; each opening counts one down. */
    var selectedTab = 0

    private var scrollCallback: ((Int) -> Unit)? = null
    private lateinit var cityView: TextView
    private lateinit var phoneView: EditText
    private lateinit var descView: TextView
    private lateinit var operateLayout: LinearLayout
    private lateinit var submitView: TextView

    fun setScrollCallback(callback: ((Int) -> Unit)?) {
        scrollCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sell_car, group, false)
        view.setPadding(0, arguments?.getInt("toolbar_height") ?: 0, 0, 0)
        (view as NestedScrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            scrollCallback?.invoke(-scrollY)
        }
        cityView = view.findViewById(R.id.sell_car_city)
        phoneView = view.findViewById(R.id.sell_car_phone)
        intentTextView = view.findViewById(R.id.sell_car_intention)
        descView = view.findViewById(R.id.sell_car_valuation_desc)
        operateLayout = view.findViewById(R.id.sell_car_operate)
        submitView = view.findViewById(R.id.sell_car_submit)
        cityView.setOnClickListener {
            homeToSelectCity = 0
            CityListActivity.start(context)
        }
        submitView.setOnClickListener { submit() }
        return view
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        viewModel = ViewModelProviders.of(this).get(SellCarViewModel::class.java)
        viewModel.cityName.observe(viewLifecycleOwner, Observer { city ->
            cityView.text = city
            // A city picked from the host's toolbar is sent at once with the phone given.
            val phone = phoneView.text.toString()
            if (homeToSelectCity != 0 && city != null && phone.isNotEmpty()) {
                viewModel.requestCity(phone, city)
            }
            homeToSelectCity = 0
        })
        viewModel.intention.observe(viewLifecycleOwner, Observer { intention ->
            val items = intention?.intention.orEmpty().toTypedArray()
            intentTextView.visibility = if (intention?.show == 1) View.VISIBLE else View.GONE
            intentTextView.setOnClickListener {
                AlertDialog.Builder(requireContext()).setItems(items, ChoiceClickListener(items, this)).show()
            }
        })
        viewModel.typeOneData.observe(viewLifecycleOwner, Observer { config ->
            val desc = config?.valuationDesc
            descView.visibility = if (desc != null && desc.show == 1) View.VISIBLE else View.GONE
            if (desc != null) {
                descView.text = desc.title
                descView.setOnClickListener(ShowDialogClickListener(desc, this))
            }
            citySelectShow = true
            showCityCallback?.invoke(!citySelectShow)
        })
        viewModel.buttonText.observe(viewLifecycleOwner, Observer { text ->
            if (!TextUtils.isEmpty(text)) submitView.text = text
        })
        viewModel.operateList.observe(viewLifecycleOwner, Observer { list -> bindOperateList(list.orEmpty()) })
        val submitObserver = Observer<Any?> { result ->
            Toast.makeText(context, if (result != null) "提交成功" else "提交失败", Toast.LENGTH_SHORT).show()
        }
        viewModel.submitResult.observe(viewLifecycleOwner, submitObserver)
        viewModel.cityResult.observe(viewLifecycleOwner, submitObserver)
        viewModel.loadCityName()
        viewModel.reloadAll()
    }

    private fun submit() {
        val phone = phoneView.text.toString()
        val city = cityView.text.toString()
        if (phone.length != 11) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        EventLogger.logEventWithKey(context, "708_gaojiamaiche", "提交")
        viewModel.submitSell(phone, "", "", city, 0L, intentTextView.text.toString(), "")
    }

    private fun bindOperateList(list: List<ToolsBoxModel>) {
        operateLayout.removeAllViews()
        selectedTab = list.count { (it.badge ?: 0) > 0 }
        list.forEach { model ->
            val row = layoutInflater.inflate(R.layout.row_car_service_item, operateLayout, false)
            operateLayout.addView(row)
            row.setOnClickListener(PurchaseClickListener(model, this))
            bindOperateItem(model, CarServiceItemsContainer.ServiceItemHolder(row))
        }
    }

    fun bindOperateItem(model: ToolsBoxModel, holder: CarServiceItemsContainer.ServiceItemHolder) {
        CarServiceItemsContainer.fillItem(holder, model)
    }
}
