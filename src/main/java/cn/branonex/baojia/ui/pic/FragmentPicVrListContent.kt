/*
 * Shows a car series' VR page in a web view, with the series name, an ask-price button and a
 * bottom service bar. newInstance stores the series id in the arguments, onCreateView reads it
 * back, and initView binds the views, requests the VR info and observes the view model's LiveData.
 * Each emitted model loads its outer_url, sets the title and rewires the ask-price click to its
 * inquiry URL. The web view keeps http(s) navigation inside itself and stops parents from
 * intercepting its touches.
 */
package cn.branonex.baojia.ui.pic

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.baojia.R
import cn.branonex.baojia.model.VrInfoModel
import cn.branonex.baojia.ui.BaseFragment
import cn.branonex.baojia.ui.pic.widget.BottomServiceView
import cn.branonex.baojia.utils.UrlRouter
import cn.branonex.baojia.viewModel.CarPicViewModel

class FragmentPicVrListContent : BaseFragment() {
    companion object Factory {
        /**
         * The id travels in the arguments Bundle so it survives fragment recreation; the
         * "seriesId" key must match the one read in onCreateView.
         */
        fun newInstance(seriesId: String): FragmentPicVrListContent {
            val fragment = FragmentPicVrListContent()
            val args = Bundle()
            args.putString("seriesId", seriesId)
            fragment.arguments = args
            return fragment
        }

    }

    private lateinit var mainView: View;
    /**
     * Scoped to this fragment and created on first access, which is the loadVrInfo call in
     * initView.
     */
    private val viewModel: CarPicViewModel by lazy {
        ViewModelProviders.of(this).get(CarPicViewModel::class.java)
    }
    private var seriesId: String? = null;
    private lateinit var mCarVrWebView: WebView;
    private lateinit var askPriceView: TextView;
    private lateinit var carTitleView: TextView;
    private lateinit var bsView: BottomServiceView;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater!!.inflate(R.layout.bj_fragment_vr_pic, null)
        // This is null when the fragment is built without newInstance, and then no VR info is
        // requested.
        seriesId = arguments?.getString("seriesId")
        initView()
        return mainView
    }

    private fun initView() {
        carTitleView = mainView.findViewById(R.id.title) as TextView;
        askPriceView = mainView.findViewById(R.id.ask_price) as TextView;
        mCarVrWebView = mainView.findViewById(R.id.car_img_web) as WebView;
        bsView = mainView.findViewById(R.id.bs_view) as BottomServiceView;

        seriesId?.let { viewModel.loadVrInfo(it) }
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // registers a fresh one and the old one is dropped.
        viewModel.getVrInfo().observe(viewLifecycleOwner, Observer {
            mCarVrWebView.loadUrl(it?.outer_url);
            carTitleView.text = it?.series_name;
            // The listener is replaced on every emission, so a click always uses the latest
            // model's inquiry_url.
            askPriceView.setOnClickListener { view ->
                UrlRouter.openUrl(view.context, it?.inquiry_url, null)
            }
        })

        mCarVrWebView.webViewClient = object : WebViewClient() {

            // Only http(s) URLs are loaded inside the web view; other schemes are not handled here.
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                var targetUrl = url;
                if (targetUrl == null) {
                    targetUrl = "";
                }
                // A null URL becomes "", which fails the check, so the method returns true and the
                // navigation is cancelled.
                return !targetUrl.startsWith("http")
            }
        }
        mCarVrWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mCarVrWebView.settings.useWideViewPort = true
        mCarVrWebView.settings.javaScriptEnabled = true
        mCarVrWebView.settings.setDomStorageEnabled(true);
        mCarVrWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT;
        if (Build.VERSION.SDK_INT >= 21) {
            // This setting only exists from API 21; https pages load no http resources.
            mCarVrWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        }

        mCarVrWebView.setOnTouchListener(NoInterceptTouchListener);

        if (activity is PicMainListActivity) {
            bsView.setDataToView((activity as PicMainListActivity).commonList)
        }
    }


    // Keeps the parent from intercepting touches so the web view receives the gestures.
    private object NoInterceptTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            v.parent.requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event unconsumed, so the WebView still handles it itself.
            return false;
        }
    }
}
