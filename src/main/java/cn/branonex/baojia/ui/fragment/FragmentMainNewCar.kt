/*
 * Builds the new-car home screen: a tab strip bound to a view pager of child pages, a search bar,
 * an optional car-recognition button, and an operation dialog and bottom icon whose ids depend on
 * the host app name. The root view is inflated once and cached in mainView, so setup in initViews
 * runs only on the first onCreateView. Setup then requests replace-car tip data and floating-entry
 * data from the view model, and each observer drops itself after the first value. Lifecycle
 * callbacks forward pause, resume, dismiss and destroy calls to the ad objects.
 */
package cn.branonex.baojia.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.branonex.baojia.BaojiaConfig
import cn.branonex.baojia.R
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.ui.BaseFragment
import cn.branonex.baojia.ui.BaojiaContainerActivity
import cn.branonex.baojia.ui.fragment.extracarlist.adapter.NewCarMainVpAdapter
import cn.branonex.baojia.utils.OperationClickProvider
import cn.branonex.baojia.utils.UrlRouter
import cn.branonex.baojia.viewModel.ReplaceCarViewModel
import cn.branonex.baojia.widget.CLReplaceFloatView
import cn.branonex.baojia.widget.CLReplaceNewCarView
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.support.cloperationview.OperationDialog
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.CourierManager

/**
 * 新车首页
 */
class FragmentMainNewCar : BaseFragment() {

    private lateinit var mainView: View
    private lateinit var vpView: ViewPager
    private lateinit var tabView: TabLayout
    /**
     * Nullable and built in initViews; the lifecycle callbacks reach it through safe calls, so
     * they do nothing if it was never created.
     */
    private var adManager: OperationDialog? = null
    /**
     * Always assigned in initViews, even when no icon is configured, because onPause and onResume
     * call it without a null check.
     */
    private lateinit var adImageView: OperationView

    //替换车
    private val replaceViewModel: ReplaceCarViewModel by lazy {
        // Lazily obtained so the view model is scoped to this fragment and created on first use in
        // encounterReplaceCar.
        ViewModelProviders.of(this)[ReplaceCarViewModel::class.java]
    }
    //悬浮替换车入口
    private lateinit var replaceCarFloat: CLReplaceFloatView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reuses the cached view when the fragment's view is recreated, so listeners, the adapter
        // and observers are not set up twice.
        if (!::mainView.isInitialized) {
            mainView = LayoutInflater.from(activity).inflate(R.layout.bj_fragment_main_new_car, null)
            initViews()
        }
        return mainView
    }

    private fun initViews() {
        tabView = mainView.findViewById(R.id.main_tabsview)
        vpView = mainView.findViewById(R.id.vp_view)
        tabView.setupWithViewPager(vpView)
        vpView.adapter = NewCarMainVpAdapter(childFragmentManager)

        tabView.setIndicatorWidth(DensityUtils.dpToPx(20f))
        tabView.setTextBoldOnSelected(true)

        val ttAppName = activity?.resources?.getString(R.string.bj_tt_app_name)
        val appName = CourierManager.getInstance().appInfo.appName
        // TextUtils.equals treats two nulls as equal, so if activity is null the tt dialog id is
        // chosen only when the host app name is also null.
        adManager = if (TextUtils.equals(ttAppName, appName)) {
            OperationDialog(activity, activity?.resources?.getString(R.string.bj_tt_main_ad_dialog_id), OperationClickProvider())
        } else {
            OperationDialog(activity, activity?.resources?.getString(R.string.bj_main_ad_dialog_id), OperationClickProvider())
        }

        adImageView = mainView.findViewById(R.id.adImageView)
        // Icon url and click provider are set only when the host app name is not "DrivingTest";
        // otherwise the view keeps no icon but still receives pause and resume calls.
        if (!TextUtils.equals("DrivingTest", BaojiaConfig.getCourier().appName)) {
            //考驾照APP不显示
            val ttAppName2 = activity?.resources?.getString(R.string.bj_tt_app_name)
            val appName2 = CourierManager.getInstance().appInfo.appName
            if (TextUtils.equals(ttAppName2, appName2)) {
                adImageView.setIconUrl(getString(R.string.bj_tt_main_bottom_ad_icon_id))
            } else {
                adImageView.setIconUrl(getString(R.string.bj_main_bottom_ad_icon_id))
            }
            adImageView.setProvider(OperationClickProvider())
        }


        val rlTop = mainView.findViewById<RelativeLayout>(R.id.rlTop)
        val carCamera = mainView.findViewById<ImageView>(R.id.iv_car_camera)
        // With no context, visibility is left as the layout defines it.
        if (context != null) {
            val cwzAppName = activity?.resources?.getString(R.string.bj_cwz_app_name)
            val appName3 = CourierManager.getInstance().appInfo.appName
            if (TextUtils.equals(cwzAppName, appName3)) {
                carCamera.visibility = View.VISIBLE
            } else {
                //除了车网站其他的不显示车辆识别
                carCamera.visibility = View.GONE
            }
        }
        rlTop.setOnClickListener {
            EventLogger.logEventWithValue(context, "732_bjnewindexV1.1.0", "搜索点击");
            BaojiaContainerActivity.startSearchCarTypeMain(activity);

        }

        carCamera.setOnClickListener {
            EventLogger.logEventWithValue(context, "732_bjnewindexV1.1.0", "车辆识别");
            UrlRouter.openUrl(context, "autopaiwz://toolkit/identifycartype", null);
        }


        // The listener is written against the material TabLayout interface; only a selection with
        // non-empty text is logged, using that text as the event value.
        tabView.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                if (!TextUtils.isEmpty(tab?.text)) {
                    EventLogger.logEventWithValue(context, "810_newcar_channel", tab?.text.toString());
                }
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
            }
        })

        //置换车
        encounterReplaceCar()
    }

    private fun encounterReplaceCar() {
        val replaceCarView = mainView.findViewById<CLReplaceNewCarView>(R.id.replace_car_tip)

        //悬浮入口
        replaceCarFloat = mainView.findViewById(R.id.cl_replace_float)
        val cityId = BaojiaConfig.currentUser?.cityId
        val cityName = BaojiaConfig.currentUser?.cityName
        // The request is posted before the observer is attached; LiveData still delivers a value
        // already set once the observer becomes active.
        requestReplaceData(cityName, cityId)

        /**
         * 替换缘分车的tab
         */
        replaceViewModel.replaceCarResult.observe(this, Observer {
            // removeObservers(this) removes every observer of this LiveData owned by the fragment,
            // so the tip view is filled from the first result only.
            replaceViewModel.replaceCarResult.removeObservers(this)
            replaceCarView.setViewData(it)
        })
        requestReplaceTip(cityName, cityId)

        /**
         * 悬浮入口接口数据
         */
        replaceViewModel.floatResult.observe(this, Observer {
            // Same one-shot pattern: later float results are ignored after the first value.
            replaceViewModel.floatResult.removeObservers(this)
            replaceCarFloat.setViewData(it)
        })
    }

    private fun requestReplaceData(cityName: String?, cityId: String?) {
        // The second and fourth arguments are fixed values for every call made from this fragment.
        replaceViewModel.postTabValue(cityName, "0", cityId, "tabIndex")

    }

    private fun requestReplaceTip(cityName: String?, cityId: String?) {
        replaceViewModel.postFloatId(cityName)

    }

    override fun onPause() {
        super.onPause()
        adManager?.pauseAd()
        adImageView.pause()
    }

    override fun onResume() {
        super.onResume()
        adManager?.resumeAd()
        adImageView.resume()
    }

    override fun onStop() {
        super.onStop()
        // Dismissed on stop, while destruction waits for onDestroy, matching the cached view that
        // outlives each onDestroyView.
        adManager?.dismissAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager?.destroyAd()
    }

}
