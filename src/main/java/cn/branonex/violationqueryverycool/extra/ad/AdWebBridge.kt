/*
 * Connects a CLWebView page to the ad SDK wrappers. handleUri dispatches page requests by URI host
 * and last path segment; the bridge loads ad ids through AdManager and the Pangolin, GDT and Ks
 * loaders, shows reward videos, download-reward screens, banners and tip dialogs, and answers each
 * request by sending a CLWebViewCallbackMsg through deliverCallback. Loaded ads live in loadedAds
 * keyed by id, and pendingAds keeps the AdData descriptor so a later play request can pair a
 * loaded SDK object with its descriptor. Play and download requests look ids up in loadedAds, so a
 * check request must fill it first. Results from launched activities return through
 * onActivityResult, which the host must forward, and are matched to the stored pendingCallback or
 * downloadCallback.
 */
package cn.branonex.violationqueryverycool.extra.ad

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.CarStationTipModel
import cn.branonex.violationqueryverycool.widget.customdialog.CarGuardianDialog
import cn.branonex.violationqueryverycool.widget.customdialog.CarStationTipDialog
import cn.branonex.violationqueryverycool.widget.customdialog.MixedSingleAdController
import com.bykv.vk.openvk.TTRdVideoObject
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataImpl
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.OpenType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.gdt.listener.AdsLoadCallback
import com.dratetia.support.ad.gdt.listener.GDTViewListener
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GdtAdLoader
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.ks.data.callback.KsRewardVideoCallback
import com.dratetia.support.ad.ks.data.callback.KsRewardVideoStateListener
import com.dratetia.support.ad.ks.data.KsAdLoader
import com.dratetia.support.ad.loader.LoadState
import com.dratetia.support.ad.loader.ResourceLoadListener
import com.dratetia.support.ad.pangolin.callback.PangolinRewardVideoCallback
import com.dratetia.support.ad.pangolin.callback.PangolinStateListener
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader
import com.dratetia.support.ad.ui.activity.DownloadRewardActivity
import com.dratetia.support.ad.ui.activity.FullScreenVideoActivity
import com.dratetia.support.ad.view.ListAdBannerView
import com.dratetia.support.clutils.util.LifecycleUtils
import com.dratetia.support.clwebview.CLWebView
import com.dratetia.support.clwebview.CLWebViewCallbackMsg
import com.google.gson.Gson
import com.kwad.sdk.export.i.KsRewardVideoAd

/**
 * webView receives every reply. fragment supplies the context, activity, child fragment manager
 * and root view, and its destroyed state decides whether asynchronous load results are still used.
 */
class AdWebBridge(
    private val webView: CLWebView,
    private val fragment: Fragment
) {

    /**
     * Position in the list walked by showAdsSequentially. requestAdsByIds resets it to 0 before
     * each walk, and it is advanced before the ad at that position is loaded, so a retry moves on
     * to the next ad.
     */
    private var adIndex = 0
    /**
     * Reply for the current play request. It is set in handleEncourageVideoUri and again in
     * playRewardAd, and most result paths clear it after one reply, so later SDK events for the
     * same show send nothing.
     */
    private var pendingCallback: CLWebViewCallbackMsg? = null
    /**
     * Reply for the download-reward screen; onActivityResult answers it for rewardReqCode and then
     * clears it.
     */
    private var downloadCallback: CLWebViewCallbackMsg? = null

    /**
     * Built on first use with requireActivity, so the first use needs the fragment attached to an
     * activity; NONE skips lazy synchronization. The same controller instance loads the ad and is
     * handed to each tip dialog.
     */
    private val carStationHelper: MixedSingleAdController by lazy(LazyThreadSafetyMode.NONE) {
        MixedSingleAdController(fragment.requireActivity())
    }

    /**
     * Passed to FullScreenVideoActivity.startForResult in playRewardAd; onActivityResult answers
     * pendingCallback when this code comes back.
     */
    private val downloadReqCode = 52313
    /**
     * Passed to DownloadRewardActivity.startForResult; onActivityResult answers downloadCallback
     * when this code comes back.
     */
    private val rewardReqCode = 55312

    //ids -> ads
    private val loadedAds = HashMap<String, Any>()
    /**
     * Descriptor for each requested or loaded id. playRewardAd reads it to pass the PangolinAdData
     * or KsAdData along with the SDK object stored under the same id in loadedAds, whose values
     * are of mixed types (CLAdData, GDTAdData, TTRdVideoObject, KsRewardVideoAd), so every reader
     * type-checks them.
     */
    private val pendingAds = HashMap<String, AdData>()

    /**
     * The single banner on screen. showBannerAds destroys and detaches the previous one before
     * adding another, and hideBannerAds clears it.
     */
    private var currentAdView: ListAdBannerView? = null
    /**
     * Loader of the most recent GDT load. playRewardAd shows GDT ads with it, and each GDT load
     * replaces it.
     */
    private var gdtLoader: GdtAdLoader? = null

    /**
     * Used only by deliverCallback to move sends onto the main thread.
     */
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

    /**
     * Returns true when the URI was handled, so the caller can treat any other host itself. For
     * example, host "encourageVideo" with last segment "check" goes to handleEncourageVideoUri,
     * and an unknown host returns false.
     */
    fun handleUri(uri: Uri): Boolean {
        return when(uri.host) {
            "rewardDownload" -> handleRewardDownloadUri(uri)
            "encourageVideo" -> handleEncourageVideoUri(uri)
            else -> false
        }
    }

    /**
     * The URI fragment names an acknowledgement callback, which is sent with no params before any
     * work starts; the real result goes to the callback named by a query parameter. Returns false
     * when there is no path or the last segment is neither "check" nor "play".
     */
    private fun handleEncourageVideoUri(uri: Uri): Boolean {
        val lastPathSegment = uri.lastPathSegment ?: return false
        val callbackId = uri.fragment

        if (lastPathSegment == "check") {
            val callback = CLWebViewCallbackMsg.build(callbackId)
            deliverCallback(callback)
            val checkIdsCallbackId = uri.getQueryParameter("checkIdsCallback")
            val ids = uri.getQueryParameter("ids")
            val requestCallback = CLWebViewCallbackMsg.build(checkIdsCallbackId)
            // When the ids parameter is absent, no load runs and the checkIdsCallback message is
            // never sent.
            ids?.let { requestAdsByIds(it, requestCallback) }
        } else if (lastPathSegment == "play") {
            val callback = CLWebViewCallbackMsg.build(callbackId)
            deliverCallback(callback)
            val playEncCallbackId = uri.getQueryParameter("playEncourageVideoCallback")
            val id = uri.getQueryParameter("")
            // Stored even when the id is missing. When an id is present, playRewardAd replaces it
            // with callback1, a second message built from the same callback id.
            pendingCallback = CLWebViewCallbackMsg.build(playEncCallbackId)
            id?.let {
                val callback1 = CLWebViewCallbackMsg.build(playEncCallbackId)
                playRewardAd(it, callback1)
            }
        } else {
            return false
        }
        return true
    }

    /**
     * "download" opens DownloadRewardActivity for an already loaded CLAdData that has a non-blank
     * download url and open type Download or GDTApk; "check" filters ids through loadAdsRecursive.
     * Any other segment, or a missing path, returns false.
     */
    private fun handleRewardDownloadUri(uri: Uri): Boolean {

        val lastPathSegment = uri.lastPathSegment ?: return false
        val callbackId = uri.fragment

        if (lastPathSegment == "download") {
            val callback = CLWebViewCallbackMsg.build(callbackId)
            deliverCallback(callback)
            val downloadCallbackId = uri.getQueryParameter("downloadCallback")
            val id = uri.getQueryParameter("")
            val rewardContent = uri.getQueryParameter("rewardContent")
            val stepContent = uri.getQueryParameter("stepContent")
            val buttonContent = uri.getQueryParameter("buttonContent")
            // Stored before the ad checks. If the ad does not qualify, nothing is launched and the
            // stored callback waits until it is replaced or a rewardReqCode result arrives.
            downloadCallback = CLWebViewCallbackMsg.build(downloadCallbackId)
            id?.let { adId ->
                val adData = loadedAds[adId]
                if (adData is CLAdData && !adData.getDownloadUrl().isNullOrBlank() &&
                    (adData.getOpenType() == OpenType.Download || adData.getOpenType() == OpenType.GDTApk)) {
                    // The launch goes through the fragment, so the result reaches onActivityResult
                    // with rewardReqCode only if the host forwards it there.
                    DownloadRewardActivity.startForResult(
                        fragment,
                        adData,
                        rewardContent,
                        rewardReqCode,
                        stepContent,
                        buttonContent
                    )
                }
            }

        } else if (lastPathSegment == "check") {
            val callback = CLWebViewCallbackMsg.build(callbackId)
            deliverCallback(callback)
            val checkIdsCallbackId = uri.getQueryParameter("checkIdsCallback")
            val ids = uri.getQueryParameter("ids")
            val requestCallback = CLWebViewCallbackMsg.build(checkIdsCallbackId)
            // Starts at round 0 with an empty map that collects blocked ads across rounds;
            // insertion order fixes the order of the ids in the reply.
            ids?.let { loadAdsRecursive(it, LinkedHashMap(), requestCallback, 0) }
        } else {
            return false
        }
        return true
    }

    /**
     * Gson throws on malformed JSON before any dialog exists. The dialog is shown only once
     * carStationHelper's loadAd completion runs and only if the fragment is not destroyed by then;
     * requestCallback is answered in either case.
     */
    fun showCarStationTip(json: String, requestCallback: CLWebViewCallbackMsg?, clickCallback: CLWebViewCallbackMsg?) {
        val tipModel = Gson().fromJson(json, CarStationTipModel::class.java)
        val carStationTipDialog = CarStationTipDialog.companion.newInstance(tipModel)
        // Each click adds the dialog's tag to the same clickCallback message and sends it.
        carStationTipDialog.click = { tag ->
            clickCallback?.let {
                it.addParam("tag", tag)
                deliverCallback(it)
            }
        }
        carStationTipDialog.setHelper(carStationHelper)
        carStationHelper.loadAd(tipModel.zoneId) {
            requestCallback?.let { deliverCallback(it) }
            if (!LifecycleUtils.isFragmentDestroyed(fragment)) {
                carStationTipDialog.showIn(fragment.childFragmentManager)
            }
        }
    }

    /**
     * Hands the JSON string to loadAd as its zone argument with no completion, so nothing is shown
     * or answered here.
     */
    fun showDialogMessage(json: String) {
        carStationHelper.loadAd(json, null)
    }

    /**
     * Follows the same steps as showCarStationTip: parse, build the dialog, share the helper, and
     * show it after the ad loads if the fragment is still alive.
     */
    fun showCarStationTipAlt(json: String, requestCallback: CLWebViewCallbackMsg?, clickCallback: CLWebViewCallbackMsg?) {
        val tipModel = Gson().fromJson(json, CarStationTipModel::class.java)
        val carStationTipDialog = CarStationTipDialog.companion.newInstance(tipModel)
        carStationTipDialog.click = { tag ->
            clickCallback?.let {
                it.addParam("tag", tag)
                deliverCallback(it)
            }
        }
        carStationTipDialog.setHelper(carStationHelper)
        carStationHelper.loadAd(tipModel.zoneId) {
            requestCallback?.let { deliverCallback(it) }
            if (!LifecycleUtils.isFragmentDestroyed(fragment)) {
                carStationTipDialog.showIn(fragment.childFragmentManager)
            }
        }
    }

    /**
     * Returns true right after showing the dialog; the callback is sent later, when the dialog's
     * onClosed runs.
     */
    fun showCarGuardianDialog(adId: String, title: String, message: String, cancelText: String, okText: String, callback: CLWebViewCallbackMsg): Boolean {
        val dialog = (CarGuardianDialog.Companion).newInstance(adId, title, message, cancelText, okText)
        dialog.onClosed = {
            deliverCallback(callback)
        }
        dialog.show(fragment.childFragmentManager)
        return true
    }

    /**
     * Loads the comma-separated ids and replies with the ids that ended up in loadedAds. If the
     * first loaded item is an AdDataImpl, its inner list is walked one ad at a time until one
     * loads. Otherwise items are grouped by network, CL ads are stored at once, and only the first
     * non-empty group among Pangolin, GDT and Ks is loaded. Example: with "a,b", where a is
     * Pangolin and b is GDT, only a is loaded; b is in pendingAds but not in loadedAds.
     */
    fun requestAdsByIds(ids: String, callback: CLWebViewCallbackMsg) {
        EventLogger.logEventWithKey(fragment.activity, "", "$ids")
        if (!TextUtils.isEmpty(ids) && ids.split(",").isNotEmpty()) {
            AdManager.loadAds(ids.split(",").toTypedArray(), object : ResourceLoadListener {
                override fun onResourcesLoaded(ad: List<AdData>) {
                    if (LifecycleUtils.isFragmentDestroyed(fragment)) {
                        EventLogger.logEventWithKey(fragment.activity, "", "")
                        return
                    }

                    // Cleared only after a successful load with the fragment alive, so an error
                    // reply leaves the earlier set in place.
                    loadedAds.clear()
                    adIndex = 0

                    // Builds the reply from the keys of loadedAds once loading finishes; an empty
                    // map gives an "ids" value of "".
                    fun use() {
                        val stringBuilder = StringBuilder()
                        loadedAds.entries.forEach {
                            stringBuilder.append(it.key).append("")
                        }
                        if (stringBuilder.isNotEmpty()) {
                            EventLogger.logEventWithKey(fragment.activity, "", "")
                            callback.addParam("ids", stringBuilder.substring(0, stringBuilder.length - 1))
                        } else {
                            EventLogger.logEventWithKey(fragment.activity, "", "")
                            callback.addParam("ids", "")
                        }
                        deliverCallback(callback)
                    }

                    // The type of the first item alone decides between the sequential walk and the
                    // grouped load.
                    val first = ad[0]
                    if (first is AdDataImpl) {
                        first.getAdList()?.run {
                            showAdsSequentially(this) {
                                use()
                            }
                        }
                    } else {
                        val pangolinAds = arrayListOf<PangolinAdData>()
                        val gdtAds = arrayListOf<GDTAdData>()
                        val ksAds = arrayListOf<KsAdData>()
                        val clAds = arrayListOf<CLAdData>()

                        ad.forEach {
                            when(it) {
                                is PangolinAdData -> pangolinAds.add(it)
                                is GDTAdData -> gdtAds.add(it)
                                is KsAdData -> ksAds.add(it)
                                is CLAdData -> {
                                    EventLogger.logEventWithKey(fragment.activity, "", "${it.getId()}")
                                    clAds.add(it)
                                }
                            }
                            // Every item is recorded, including ones that match no group.
                            pendingAds[it.getId()] = it
                        }

                        // CL ads need no SDK load, so they are playable as soon as this reply is
                        // sent.
                        clAds.forEach {
                            loadedAds[it.getId()] = it
                        }

                        if (pangolinAds.isEmpty() && gdtAds.isEmpty() && ksAds.isEmpty()) {
                            EventLogger.logEventWithKey(fragment.activity, "", "$ids")
                        }

                        // Pangolin comes first, then GDT, then Ks; whichever group is loaded here,
                        // the other two groups are not loaded in this request.
                        if (pangolinAds.isNotEmpty()) {
                            PangolinAdLoader.loadRewardVideo(fragment.requireContext(), pangolinAds, object :
                                PangolinRewardVideoCallback {
                                override fun onAdsLoaded(map: Map<String, TTRdVideoObject>) {
                                    // A destroyed fragment ends the load without any reply.
                                    if (LifecycleUtils.isFragmentDestroyed(fragment)) {
                                        return
                                    }
                                    if (map.isNotEmpty()) {
                                        // SDK objects are stored under the map's keys, which
                                        // playRewardAd later matches against pendingAds.
                                        loadedAds.putAll(map)
                                    }
                                    use()
                                }
                            })
                        } else if (gdtAds.isNotEmpty()) {
                            // Kept in gdtLoader because playRewardAd needs the same loader to show
                            // these ads.
                            gdtLoader = GdtAdLoader().apply {
                                loadAds(fragment.requireContext(), gdtAds, object :
                                    AdsLoadCallback {
                                    override fun onAdsLoaded(adsList: List<GDTAdData>) {
                                        if (LifecycleUtils.isFragmentDestroyed(fragment)) {
                                            return
                                        }
                                        if (adsList.isNotEmpty()) {
                                            adsList.forEach {
                                                loadedAds[it.getId()] = it
                                            }
                                        }
                                        use()
                                    }
                                })
                            }
                        } else if (ksAds.isNotEmpty()) {
                            KsAdLoader.loadRewardVideo(fragment.requireContext(), ksAds, object :
                                KsRewardVideoCallback {
                                override fun onAdsLoaded(ads: Map<String, KsRewardVideoAd>) {
                                    if (LifecycleUtils.isFragmentDestroyed(fragment)) {
                                        return
                                    }
                                    if (ads.isNotEmpty()) {
                                        loadedAds.putAll(ads)
                                    }
                                    use()
                                }
                            })
                        } else {
                            // With only CL ads, or none, the reply goes out at once.
                            use()
                        }
                    }

                }

                // A failed load answers with empty ids and leaves loadedAds unchanged.
                override fun onLoadError(
                    ids: Array<String>,
                    message: String?,
                    throwable: Throwable?
                ) {
                    EventLogger.logEventWithKey(fragment.activity, "", "")
                    callback.addParam("ids", "")
                    deliverCallback(callback)
                }

                // Also answers with empty ids and does not touch loadedAds.
                override fun onLoadComplete() {
                    EventLogger.logEventWithKey(fragment.activity, "", "")
                    callback.addParam("ids", "")
                    deliverCallback(callback)
                }

            }, LoadState.ReadyState.INSTANCE, true)
        } else {
            EventLogger.logEventWithKey(fragment.activity, "", "")
            callback.addParam("ids", "")
            deliverCallback(callback)
        }
    }

    /**
     * Tries ads[adIndex] and advances adIndex. The first ad that loads is stored in loadedAds and
     * pendingAds, and then callback runs; an empty result retries with the next ad; running past
     * the end runs callback with nothing new stored. Example: for [P, G], if P returns an empty
     * map, adIndex goes 0→1→2 and G is loaded; if G loads, callback runs with G in loadedAds.
     */
    private fun showAdsSequentially(ads: List<AdData>, callback: (() -> Unit)?) {
        if (adIndex >= ads.size) {
            callback?.invoke()
        } else {
            val ad = ads[adIndex]
            adIndex++
            if (ad is PangolinAdData) {
                PangolinAdLoader.loadRewardVideo(fragment.requireContext(),
                    listOf(ad),
                    object : PangolinRewardVideoCallback {
                        override fun onAdsLoaded(map: Map<String, TTRdVideoObject>) {
                            if (LifecycleUtils.isFragmentDestroyed(fragment)) {
                                // A destroyed fragment stops the walk and callback never runs.
                                return
                            }
                            if (map.isNotEmpty()) {
                                loadedAds.putAll(map)
                                pendingAds[ad.getId()] = ad
                                callback?.invoke()
                            } else {
                                showAdsSequentially(ads, callback)
                            }
                        }
                    })
            } else if (ad is GDTAdData) {
                // Each GDT attempt replaces gdtLoader, so the loader that produced the stored ad
                // is the one kept.
                gdtLoader = GdtAdLoader().apply {
                    loadAds(fragment.requireContext(), listOf(ad), object :
                        AdsLoadCallback {
                        override fun onAdsLoaded(adsList: List<GDTAdData>) {
                            if (LifecycleUtils.isFragmentDestroyed(fragment)) {
                                return
                            }
                            if (adsList.isNotEmpty()) {
                                adsList.forEach {
                                    loadedAds[it.getId()] = it
                                }
                                pendingAds[ad.getId()] = ad
                                callback?.invoke()
                            } else {
                                showAdsSequentially(ads, callback)
                            }
                        }
                    })
                }
            } else if (ad is KsAdData) {
                KsAdLoader.loadRewardVideo(fragment.requireContext(), listOf(ad), object :
                    KsRewardVideoCallback {
                    override fun onAdsLoaded(map: Map<String, KsRewardVideoAd>) {
                        if (LifecycleUtils.isFragmentDestroyed(fragment)) {
                            return
                        }
                        if (map.isNotEmpty()) {
                            loadedAds.putAll(map)
                            pendingAds[ad.getId()] = ad
                            callback?.invoke()
                        } else {
                            showAdsSequentially(ads, callback)
                        }
                    }
                })
            } else if (ad is CLAdData) {
                // A CL ad needs no SDK load, so it succeeds at once and ends the walk.
                EventLogger.logEventWithKey(fragment.activity, "", "${ad.getId()}")
                loadedAds[ad.getId()] = ad
                pendingAds[ad.getId()] = ad
                callback?.invoke()
            }
        }
    }

    /**
     * Looks up the id in loadedAds and does nothing further for unknown ids. The branch is chosen
     * by the type of the stored object. GDT answers through the listener, CL answers later through
     * onActivityResult, and Pangolin and Ks also need a matching descriptor in pendingAds.
     */
    fun playRewardAd(id: String, callback: CLWebViewCallbackMsg) {
        EventLogger.logEventWithKey(fragment.activity, "", "$id")
        if (id.isEmpty()) {
            EventLogger.logEventWithKey(fragment.activity, "", "")
        }
        if (!loadedAds.containsKey(id)) {
            return
        }
        // Replacing the field means only the latest play request receives the result.
        pendingCallback = callback
        val ad = loadedAds[id]
        when {
            ad is GDTAdData -> {
                // A null gdtLoader sends "-2" at once.
                gdtLoader?.run {
                    showAd(ad, fragment.requireActivity(), object : GDTViewListener {
                        override fun onError(message: String) {
                            pendingCallback?.run {
                                addParam("result", "-2")
                                deliverCallback(this)
                            }
                            // Cleared after the first event, so whichever of onError and
                            // onExposure fires first decides the result.
                            pendingCallback = null
                        }

                        override fun onExposure() {
                            pendingCallback?.run {
                                addParam("result", "1")
                                deliverCallback(this)
                            }
                            pendingCallback = null
                        }

                        // Closing sends nothing; the reply was already sent on error or exposure.
                        override fun onClose() {

                        }
                    })
                } ?: run {
                    pendingCallback?.run {
                        addParam("result", "-2")
                        deliverCallback(this)
                    }
                }
            }
            ad is CLAdData -> {
                EventLogger.logEventWithKey(fragment.activity, "", "")
                // The reply comes later, from onActivityResult with downloadReqCode.
                FullScreenVideoActivity.startForResult(fragment, ad, downloadReqCode)
            }
            // Both the loaded SDK object and a PangolinAdData under the same id are needed;
            // without the descriptor the else branch only logs.
            ad is TTRdVideoObject && pendingAds[id] is PangolinAdData -> {
                val adData = pendingAds[id] as PangolinAdData
                adData.run {
                    PangolinAdLoader.showRewardVideo(ad, this, fragment.requireActivity(), object : PangolinStateListener {
                        override fun onShow() {
                            // Whichever of onShow and onClick fires first answers, onShow with
                            // "-2" and onClick with "1"; the cleared field turns the other into a
                            // no-op.
                            pendingCallback?.run {
                                addParam("result", "-2")
                                deliverCallback(this)
                            }
                            pendingCallback = null
                        }

                        override fun onClick() {
                            pendingCallback?.run {
                                addParam("result", "1")
                                deliverCallback(this)
                            }
                            pendingCallback = null
                        }

                        override fun onClose() {

                        }
                    })
                }
            }
            // Same pairing rule as Pangolin: a KsRewardVideoAd is shown only with a KsAdData
            // descriptor stored under the same id.
            ad is KsRewardVideoAd && pendingAds[id] is KsAdData -> {
                val ksAdData = pendingAds[id] as KsAdData
                ksAdData.run {
                    KsAdLoader.showRewardVideo(ad, this, fragment.requireActivity(), object : KsRewardVideoStateListener {
                        override fun onShow() {
                            // Same mapping as the Pangolin listener: the first of onShow ("-2")
                            // and onClick ("1") answers, and clearing the field blocks a second
                            // reply.
                            pendingCallback?.run {
                                addParam("result", "-2")
                                deliverCallback(this)
                            }
                            pendingCallback = null
                        }

                        override fun onClick() {
                            pendingCallback?.run {
                                addParam("result", "1")
                                deliverCallback(this)
                            }
                            pendingCallback = null
                        }

                        override fun onClose() {

                        }
                    })
                }
            }
            else -> {
                // An unmatched type is only logged; pendingCallback stays set and no reply is
                // sent.
                EventLogger.logEventWithKey(fragment.activity, "", "")
            }
        }
    }

    // True for a download ad whose app can neither be opened by its link nor found by its package name
    private fun isAdBlocked(ad: AdData): Boolean {
        // Only CL ads with open type GDTApk or Download can count as blocked; every other ad
        // returns false.
        if (ad is CLAdData) {
            if (ad.getOpenType() == OpenType.GDTApk || ad.getOpenType() == OpenType.Download) {
                val url = ad.getDeepLink()
                // A non-blank deep link decides alone: the ad counts as blocked when no installed
                // activity resolves the ACTION_VIEW intent, and the package name is checked only
                // when there is no link. A blank package name returns false.
                if (!url.isNullOrBlank()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    if (intent.resolveActivity(fragment.requireContext().packageManager) == null) {
                        return true
                    }
                } else {
                    ad.getPackageName()?.run {
                        if (this.isNotBlank()) {
                            try {
                                val packageInfo = fragment.requireContext().packageManager.getPackageInfo(
                                    ad.getPackageName(),
                                    0
                                )
                                packageInfo ?: return true
                            } catch (e: Exception) {
                                // getPackageInfo throws NameNotFoundException for a package that
                                // is not installed; that and any other exception count as blocked.
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    // Reloads the ids that did not qualify, for at most three rounds
    private fun loadAdsRecursive(ids: String, blockedMap: MutableMap<String, AdData>, callback: CLWebViewCallbackMsg, index: Int) {
        // index counts rounds; at the third round the reply carries empty ids and nothing more is
        // loaded.
        if (index >= 3) {
            callback.addParam("ids", "")
            deliverCallback(callback)
            return
        }
        AdManager.loadAds(ids.split(",").toTypedArray(), object : ResourceLoadListener {
            override fun onLoadComplete() {
                callback.addParam("ids", "")
                deliverCallback(callback)
            }

            override fun onLoadError(ids: Array<String>, message: String?, throwable: Throwable?) {
                callback.addParam("ids", "")
                deliverCallback(callback)
            }

            // Blocked ads build up in blockedMap, and the unblocked ids are loaded again in the
            // next round. Example: for "a,b" where a is blocked, round 1 loads "b"; if b is then
            // blocked too, the reply is "a,b". If b stays unblocked, the rounds repeat until index
            // reaches 3 and the reply is empty.
            override fun onResourcesLoaded(ad: List<AdData>) {
                val unBlockedList = arrayListOf<String>()
                ad.forEach {
                    if (isAdBlocked(it)) {
                        blockedMap[it.getId()] = it
                    } else {
                        unBlockedList.add(it.getId())
                    }
                }
                if (unBlockedList.isEmpty()) {
                    // Replaces loadedAds with the blocked ads from every round, so only those ids
                    // can be downloaded afterwards.
                    loadedAds.clear()
                    loadedAds.putAll(blockedMap)
                    callback.addParam("ids", loadedAds.keys.joinToString(separator = ","))
                    deliverCallback(callback)
                } else {
                    loadAdsRecursive(unBlockedList.joinToString(separator = ","), blockedMap, callback, index + 1)
                }

            }

        }, LoadState.ReadyState.INSTANCE, true)
    }

    /**
     * Keeps only CLAdData with show type Image or Mixed and a non-blank image url. These are added
     * to loadedAds without clearing it, and the reply lists their ids joined by commas. Example: a
     * qualifying CL ad "x" and a GDT ad "y" give "x".
     */
    fun queryImageAds(ids: String, callback: CLWebViewCallbackMsg) {
        AdManager.loadAds(ids.split(",").toTypedArray(), object : ResourceLoadListener {
            override fun onLoadComplete() {
                callback.addParam("ids", "")
                deliverCallback(callback)
            }

            override fun onLoadError(ids: Array<String>, message: String?, throwable: Throwable?) {
                callback.addParam("ids", "")
                deliverCallback(callback)
            }

            override fun onResourcesLoaded(ad: List<AdData>) {
                val list = arrayListOf<String>()
                ad.forEach {
                    if (it !is CLAdData) return@forEach
                    if (it.getShowType() == ShowType.Image || it.getShowType() == ShowType.Mixed) {
                        if (!it.getImgUrl().isNullOrBlank()) {
                            list.add(it.getId())
                            loadedAds[it.getId()] = it
                        }
                    }
                }
                callback.addParam("ids", list.joinToString(separator = ","))
                deliverCallback(callback)
            }

        })
    }

    /**
     * Collects the ids whose stored value is an AdData, so SDK objects that are not AdData are
     * skipped. Unknown ids are ignored. With nothing collected, the current banner stays and the
     * reply carries result 0.
     */
    fun showBannerAds(ids: String, callback: CLWebViewCallbackMsg) {
        val ads = arrayListOf<AdData>()
        for (id in ids.split(",")) {
            (loadedAds[id] as? AdData)?.run {
                ads.add(this)
            }
        }
        if (ads.isNotEmpty()) {
            currentAdView?.run {
                onDestroy()
                (parent as? ViewGroup)?.removeView(this)
            }
            val adView = ListAdBannerView(fragment.requireContext(), null, 0)
            adView.setScale(0.25f)
            // The banner is attached only when the fragment's root view is a RelativeLayout;
            // otherwise it is still kept as currentAdView and the reply still carries "1".
            val root = fragment.view as? RelativeLayout
            root?.run {
                addView(adView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                adView.bindLifecycle(fragment)
                adView.setAds(ads)
            }
            currentAdView = adView
            callback.addParam("result", "1")
        } else {
            callback.addParam("result", 0)
        }
        deliverCallback(callback)
    }

    /**
     * Replies "1" when a banner was removed and "0" when there was none; currentAdView ends up
     * null in both cases.
     */
    fun hideBannerAds(callback: CLWebViewCallbackMsg) {
        currentAdView?.run {
            onDestroy()
            (parent as? ViewGroup)?.removeView(this)
            callback.addParam("result", "1")
        } ?: run {
            callback.addParam("result", "0")
        }
        currentAdView = null
        deliverCallback(callback)
    }

    /**
     * sendCallback always runs on the main thread. A thread without a looper gets null from
     * myLooper, which differs from the main looper, so its sends are posted too.
     */
    private fun deliverCallback(callback: CLWebViewCallbackMsg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                webView.sendCallback(callback)
            }
        } else {
            webView.sendCallback(callback)
        }
    }

    /**
     * The host must forward results here; other request codes are ignored. For downloadReqCode,
     * pendingCallback is answered, so a resultCode of 63 falls to the else branch and sends "-1".
     * For rewardReqCode, downloadCallback is answered, so 101 sends "2". Each field is cleared
     * afterwards, so one launch gives one reply.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == downloadReqCode) {
            pendingCallback?.run {
                when (resultCode) {
                    61 -> addParam("result", "1")
                    62 -> addParam("result", "0")
                    64 -> addParam("result", "-2")
                    else -> addParam("result", "-1")
                }
                deliverCallback(this)
            }
            pendingCallback = null
        } else if (requestCode == rewardReqCode) {
            downloadCallback?.let {
                when(resultCode) {
                    100 -> it.addParam("result", "1")
                    102 -> it.addParam("result", "3")
                    103 -> it.addParam("result", "4")
                    104 -> it.addParam("result", "5")
                    else -> it.addParam("result", "2")
                }
                deliverCallback(it)
            }
            downloadCallback = null
        }
    }
}
