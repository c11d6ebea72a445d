/*
 * Shows the user's saved cars as a list, fetches plate details one page at a time as the list
 * scrolls, and offers delete and pin or unpin actions on long press. init wires views, the adapter
 * and the view model, then asks the view model for the car list. The view model's LiveData streams
 * drive the adapter and the loading dialog. EventBus carries car changes to and from other
 * screens. A plate lookup result triggers a fresh car list load.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Vibrator
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.event.AddCarEvent
import cn.branonex.violationqueryverycool.event.DeleteCarEvent
import cn.branonex.violationqueryverycool.event.IntValue
import cn.branonex.violationqueryverycool.event.TopCarEvent
import cn.branonex.violationqueryverycool.model.PlatformCarInfo
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory
import cn.branonex.violationqueryverycool.ui.BaseActivity
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.adpter.CarGarageAdapter
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager
import cn.branonex.violationqueryverycool.utils.ListDialogUtils
import cn.branonex.violationqueryverycool.viewModel.mycar.CarGarageViewModel
import com.dratetia.architecture.state.Result
import com.dratetia.architecture.livedata.NonNullObserver
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.tips.PageAlertView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.courier.ClbaojiaCourierClient
import com.dratetia.support.courier.CourierManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.min

/**
 * @desc cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.CarGarageActivity	我的车库
 */
class CarGarageActivity : BaseActivity() {

    /**
     * These are all assigned in bindViews, so init must call it before setupRecyclerView or
     * observerViewModel touches them.
     */
    private lateinit var carGarage: RecyclerView
    private lateinit var adapter: CarGarageAdapter
    private lateinit var alertView: PageAlertView
    private lateinit var viewModel: CarGarageViewModel

    /**
     * longClick relies on the dialog's item order: which 0 is always delete, and any other index
     * is the pin or unpin toggle.
     */
    private val MENU_ITEMS_NORMAL = arrayOf("删除车辆", "置顶到首页")
    private val MENU_ITEMS_TOP = arrayOf("删除车辆", "取消置顶")

    /**
     * The order matters: the adapter and view model must exist before the RecyclerView is bound
     * and observers attached, and observers must be attached before the first load.
     */
    override fun init() {
        bindViews()

        setupRecyclerView()

        observerViewModel()

        refreshCarList()
        
    }

    private fun refreshCarList() {
        // 加载车库列表
        viewModel.loadMainCars()
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        carGarage.apply {
            layoutManager = linearLayoutManager
            // 关联适配器
            adapter = this@CarGarageActivity.adapter

            // Every scroll event passes the last visible position to loadPage, so plate queries
            // follow the user's scrolling.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    loadPage(linearLayoutManager.findLastVisibleItemPosition())
                }
            })
        }
    }

    /**
     * Counts adapter items whose plates have already been sent to searchPlate. It only grows and
     * is capped at the adapter's item count.
     */
    private var loadedCount = 0
    private val pageSize = 20

    // 滚动到下一页范围内时，按页查询这些车牌的信息
    private fun loadPage(lastVisibleItemPosition: Int) {
        // Paging window: only scroll positions strictly past loadedCount trigger a query, one page
        // at a time. With loadedCount 0 and pageSize 20, positions 1 and above fire and 0 does not,
        // so a fast fling that jumps past the window still loads the next page.
        if (lastVisibleItemPosition <= loadedCount) {
            return
        }
        // With 45 items and loadedCount 40, this takes items 40 to 44, since min(20 + 40, 45) is
        // 45.
        val subList = with(adapter) {
            if (loadedCount > itemCount) {
                return@loadPage
            }
            items.subList(loadedCount, min(pageSize + loadedCount, itemCount))
        }
        // The page's plates go to the view model as one comma-separated string of full car
        // numbers. Every item is cast to BisCarInfo.
        viewModel.searchPlate(subList.joinToString(separator = ",") {
            it as BisCarInfo
            it.fullCarNum
        })

        // The count moves forward by at most one page. Near the end it stops at the item count,
        // for example min(45, 60) gives 45.
        loadedCount = min(adapter.itemCount, loadedCount + pageSize)
    }

    private fun observerViewModel() {
        // The list is rebuilt in a new MultiTypeList on each emission, so the adapter never shares
        // the view model's list.
        viewModel.mainCarList.observe(this, Observer<List<BisCarInfo>> {
            if (!it.isNullOrEmpty()) {
                alertView.hideAlert()
                val list = MultiTypeList().apply { addAll(it) }
                adapter.items = list // 观察车辆列表
            } else {
                // For a null or empty list, the adapter is cleared, the no-vehicles alert is
                // shown, and any stored car type id and name on the courier module are reset.
                adapter.items = MultiTypeList()
                alertView.visibility = View.VISIBLE
                alertView.showAlert("暂无车辆", R.drawable.clui_alert_no_record)
                CourierManager.getInstance().getModule(ClbaojiaCourierClient::class.java)?.apply {
                    setCarTypeId(null)
                    setCarTypeName(null)
                }
            }
        })
        viewModel.vehicleMessages.observe(this, Observer<HashMap<String, PlatformCarInfo>> {
            adapter.setCarSummaries(it)
        })
        // Plate results also update the summaries. They then reload the car list, which sends a
        // new list through the mainCarList observer.
        viewModel.plateMessages.observe(this, Observer<HashMap<String, PlatformCarInfo>> {
            adapter.setCarSummaries(it)

            viewModel.loadMainCars() // 再拉取一遍车库，获取最新的车
        })
        // The car the view model reports is announced as deleted to other screens and removed from
        // the adapter.
        viewModel.currentCar.observe(this, NonNullObserver {
            EventBus.getDefault().post(DeleteCarEvent(it))
            adapter.removeItem(it)
        })
        // Message shows the spinner and Idle hides it. Error shows the server message, or the
        // generic network text when that message is null or blank.
        viewModel.carState.observe(this, NonNullObserver {
            when (it) {
                is Result.Message -> {
                    // 转圈
                    tipDialog.showLoading("")
                }
                is Result.Idle -> {
                    // 结束转圈
                    tipDialog.hide()
                }
                is Result.Error -> {
                    // 显示错误信息
                    tipDialog.showFail(it.message.takeIf { !it.isNullOrBlank() } ?: "网络异常, 请稍后重试")
                }
            }
        })
    }

    private fun bindViews() {
        viewModel = ViewModelProviders.of(this).get(CarGarageViewModel::class.java)

        carGarage = findViewById<RecyclerView>(R.id.car_garage_rl)
        alertView = findViewById(R.id.alert)

        // The adapter calls back into goToSelectCarType on a car-type click and into longClick on
        // a long press.
        adapter = CarGarageAdapter(
                viewModel,
                this@CarGarageActivity::goToSelectCarType,
                this@CarGarageActivity::longClick)

        setTitle("我的车库")

        getToolbar().addActionText("添加车辆")
                .setIcon(R.drawable.svg_navigationbar_icon_add)
                .setOnMenuItemClickListener {
                    startActivity(Intent(this, AddNewCarActivity::class.java))
                    overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_nothing)
                    true
                }
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_garaage
    }

    override fun onResume() {
        super.onResume()
        // The adapter is refreshed on every return to this screen, including after the car-type
        // picker or the add-car screen closes.
        adapter.notifySelectedCar()
    }

    /**
     * Remembers which car opened the car-type picker so onActivityResult can apply the chosen
     * category to it.
     */
    private var currentBangCarInfo: BisCarInfo? = null

    private fun goToSelectCarType(bisCarInfo: BisCarInfo) {
        this.currentBangCarInfo = bisCarInfo
        // Request code 101 is the one onActivityResult checks for.
        startActivityForResult(Intent(this, CarTypeListActivity::class.java).apply {
            putExtra("tag_join_type", 2)
        }, 101)
    }

    private fun longClick(position: Int, bisCarInfo: BisCarInfo): Boolean {
        // Cars with an id of zero or below get no menu. Returning false leaves the long press
        // unconsumed.
        if (bisCarInfo.id <= 0) {
            return false
        }
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)

        ListDialogUtils.showListDialog(
                this,
                if (bisCarInfo.isTop == 1 || bisCarInfo.isTop == 2) {
                    MENU_ITEMS_TOP
                } else {
                    MENU_ITEMS_NORMAL
                },
                DialogInterface.OnClickListener { dialog, which ->
                    if (which == 0) {
                        // Delete goes through the view model's selection. The event is also posted
                        // here, and again when currentCar emits.
                        viewModel.selectCar(bisCarInfo)
                        EventBus.getDefault().post(DeleteCarEvent(bisCarInfo))
                    } else {
                        // Pinned cars are unpinned through saveCar, while unpinned cars go through
                        // moveToTop.
                        if (bisCarInfo.isTop == 1 || bisCarInfo.isTop == 2) {
                            viewModel.saveCar(bisCarInfo)
                        } else {
                            moveToTop(bisCarInfo)
                        }
                        // TopCarEvent is posted for both pin and unpin.
                        EventBus.getDefault().post(TopCarEvent(bisCarInfo))
                    }
                })
        return true
    }

    private fun moveToTop(bisCarInfo: BisCarInfo) {

        // The adapter's items are cast to a BisCarInfo list to count existing pins.
        if (isTopLimitReached(adapter.items as List<BisCarInfo>)) {
            Tips.show(this@CarGarageActivity, "置顶车辆数不能超过10个")
            return
        }

        // The car is marked pinned. If a car with isTop 2 exists, this one moves to that car's
        // index; otherwise only its row is redrawn in place.
        bisCarInfo.isTop = 1
        (adapter.items.find { (it as BisCarInfo).isTop == 2 }
                ?.let { it ->
                    val index = adapter.items.indexOf(it)
                    adapter.items.remove(bisCarInfo)
                    adapter.items.add(index, bisCarInfo)
                    return@let
                } ?: adapter.notifyItemChanged(adapter.items.indexOf(bisCarInfo)))
        // After the local reorder, the view model is given the car, and the whole list is redrawn.
        viewModel.removeCar(bisCarInfo)
        adapter.notifyDataSetChanged()
    }

    /**
     * 判断是否达到置顶上限
     */
    private fun isTopLimitReached(items: List<BisCarInfo>?): Boolean {
        // A null or empty list never reaches the limit.
        if (items.isNullOrEmpty()) {
            return false
        }
        var count = 0
        for (item in items) {
            // The count stops at 10. For example, with 10 cars whose isTop is 1 or 2, it returns
            // true and the pin is refused.
            if ((item.isTop == 1 || item.isTop == 2) && ++count >= 10) break
        }
        return count >= 10
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the car list reloads only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 101) {
            val chooseCarType = data?.getSerializableExtra("entity") as? CarCategory
            // The category change is queued only when a CarCategory came back. The null check
            // makes the !! below hold. The list reloads either way.
            currentBangCarInfo.takeIf { chooseCarType != null }?.let {
                CarSyncManager.INSTANCE.enqueueCarCategoryChange(it, chooseCarType!!)
            }
            viewModel.loadMainCars()
        }
    }

    @Subscribe
    fun onEvent(event: IntValue) {
        // Only the value 8 reloads the list; all other values are ignored.
        if (8 == event.value) {
            viewModel.loadMainCars()
        }
    }

    @Subscribe
    fun onCarAdded(event: AddCarEvent) {
        // 添加车辆后，刷新该车牌的信息
        viewModel.refreshPlate(event.carInfo.fullCarNum)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The activity is launched with no extras.
            context.startActivity(Intent(context, CarGarageActivity::class.java))
        }
    }
}
