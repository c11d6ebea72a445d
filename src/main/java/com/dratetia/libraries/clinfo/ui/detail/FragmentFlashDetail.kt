/*
 * Shows a flash-news detail screen: a top image scaled to the screen width, a RecyclerView of
 * detail content and related topics, and a reply/share bar. onCreateView inflates the layout once,
 * wires the views, attaches LiveData observers to CIInfoFlashViewModel and then starts loading
 * with loadTopic. The type code in flashState decides whether to finish, open an external URL, or
 * load detail and flash data into the adapter. When detail arrives, bindPostInfo wires the reply
 * and share buttons; sharing renders a hidden screenshot view to a bitmap, writes it to a cache
 * file on a background task, then opens the share dialog. EventBus registration in onCreateView is
 * paired with the unregister in onDestroy.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.InfoManager
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse
import com.dratetia.libraries.clinfo.share.ImageOnlyShareContent
import com.dratetia.libraries.clinfo.ui.ContainerActivity
import com.dratetia.libraries.clinfo.ui.detail.adapter.CIFlashInfoDetailAdapter
import com.dratetia.libraries.clinfo.ui.detail.helper.ShareDialogHelper
import com.dratetia.libraries.clinfo.ui.detail.provider.RecommendTopicProvider
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoFlashViewModel
import com.dratetia.libraries.clinfo.ui.detail.widget.ClInfoFlashScreenshotView
import com.dratetia.libraries.clinfo.ui.detail.widget.ClReplyFollowShareView
import com.dratetia.libraries.clinfo.utils.OfNullObserver
import com.dratetia.libraries.clcommunity.utils.UrlOpener
import com.dratetia.libraries.clinfo.utils.ViewCapture
import com.dratetia.libraries.clinfo.widget.divider.DetailDecoration
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.clshare.impl.ShareCallbacks
import com.dratetia.clshare.impl.ShareTarget
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.user.UserEvent
import com.dratetia.support.clchelunhelper.util.NullSafeKt.letBoth
import com.dratetia.support.clutils.util.StorageUtils
import com.dratetia.support.clutils.util.LifecycleUtils
import com.branonex.libries.topic.util.ImageUrls
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FragmentFlashDetail : Fragment() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var rootView: RelativeLayout
    private lateinit var rfsView: ClReplyFollowShareView
    private lateinit var mAdapter: CIFlashInfoDetailAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var viewModel: CIInfoFlashViewModel
    private lateinit var pbView: ProgressBar
    /**
     * Keeps the inflated tree for the fragment's whole life, so a repeated onCreateView call
     * returns the same views instead of building new ones.
     */
    protected lateinit var mRootView: ViewGroup
    private var imageUrl: String? = null
    private var flashId: String? = null
    /**
     * Built on first use; onDestroy calls clearListener on it, so it is created there even if
     * sharing never happened.
     */
    private val mShareHelper: ShareDialogHelper by lazy { ShareDialogHelper(activity) }
    protected var tipDialog: TipDialog? = null

    companion object {
        /**
         * Either value may be null; initViews reads both back under the same
         * FlashInfoDetailActivity keys.
         */
        fun newInstance(flashId: String?, imageUrl: String?): FragmentFlashDetail {
            val bundle = Bundle()
            bundle.putString(FlashInfoDetailActivity.Companion.getTopicIdKey(), flashId)
            bundle.putString(FlashInfoDetailActivity.Companion.getTopImgKey(), imageUrl)
            val fragment = FragmentFlashDetail()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Setup, observers and EventBus registration run only for the first view creation of this
        // fragment instance, so they are never duplicated when the view is requested again.
        if (!::mRootView.isInitialized) {
            mRootView = inflater.inflate(R.layout.clinfo_fragment_img_detail, null) as ViewGroup
            initViews()
            setupViewModel()
            EventBus.getDefault().register(this)
        }
        return mRootView
    }

    private fun initViews() {
        tipDialog = TipDialog(activity)
        imageUrl = arguments?.getString(FlashInfoDetailActivity.Companion.getTopImgKey())
        flashId = arguments?.getString(FlashInfoDetailActivity.Companion.getTopicIdKey())

        mRootView.findViewById<ImageView>(R.id.close_view).setOnClickListener {
            activity?.onBackPressed()
        }

        pbView = mRootView.findViewById(R.id.pb_view)
        rfsView = mRootView.findViewById(R.id.rfs_view)
        rootView = mRootView.findViewById(R.id.root)

        // Must come after imageUrl is read from the arguments above, because it sizes and loads
        // the image from that URL.
        loadBigImage()

        mRecyclerView = mRootView.findViewById(R.id.information_reply_listview)
        mLayoutManager = LinearLayoutManager(activity)
        activity?.let {
            mAdapter = CIFlashInfoDetailAdapter(it)
        }
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.addItemDecoration(DetailDecoration())
        mRecyclerView.adapter = mAdapter
        // Casts the context to FlashInfoDetailActivity, so this fragment must be hosted there; the
        // activity's close gesture is enabled only while the app bar is fully expanded (offset 0)
        // and disabled once it scrolls up (negative offset).
        mRootView.findViewById<AppBarLayout>(R.id.center_appbar_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val activity = mRootView.context as FlashInfoDetailActivity
                if (verticalOffset < 0) {
                    activity.touchCloseLayout.closeEnabled = false
                } else {
                    activity.touchCloseLayout.closeEnabled = true
                }
            })
    }

    private fun loadBigImage() {
        activity?.let { activity ->
            val screenWidth = activity.resources.displayMetrics.widthPixels
            val bigView = mRootView.findViewById<SimpleDraweeView>(R.id.ivBig)

            // 计算出图片宽高
            val size = ImageUrls.parseSize(imageUrl)
            // Example: parseSize gives 750x1000 and the screen is 1080 wide, so scale is 1.44 and
            // the height becomes 1440; if either size is not positive, the layout's own size is
            // kept.
            if (size.x > 0 && size.y > 0) {
                val scale = screenWidth * 1.0f / size.x
                val layoutParams = bigView.layoutParams
                layoutParams.width = screenWidth
                layoutParams.height = (scale * size.y).toInt()
                bigView.layoutParams = layoutParams
            }

            bigView.setImageURI(imageUrl)
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(CIInfoFlashViewModel::class.java)

        // Type codes: 1001 is an unsupported type (toast, then finish); 1002 opens src_url and
        // finishes; 1003 loads detail by the topic tid and flash data by flashId, then binds the
        // template and items; 1005 shows any items it has plus an error dialog. Any other type is
        // ignored.
        viewModel.flashState.observe(this, OfNullObserver { infoAction ->
            when (infoAction.type) {
                1001 -> {
                    Tips.show(activity, "暂不支持此类型的资讯展示")
                    activity?.finish()
                }
                1002 -> {
                    UrlOpener.openUrl(rootView.context, infoAction.info.src_url)
                    activity?.finish()
                }
                1003 -> {
                    // 加载详情信息
                    val topic = infoAction.info

                    viewModel.loadDetail(topic.tid)
                    viewModel.loadFlash(flashId)

                    infoAction.templateResolver?.let { templateResolver ->
                        mAdapter.bindTemplate(templateResolver) { pbView.visibility = View.GONE }
                    }
                    infoAction.list?.let { list ->
                        mAdapter.setItems(list)
                    }
                }
                1005 -> {
                    infoAction.list?.let { list ->
                        mAdapter.setItems(list)
                    }
                    tipDialog?.showMessage("加载资讯失败", true)
                }
            }
        })

        // letBoth runs the block only when both the wrapper and its model are non-null.
        viewModel.detail.observe(this, Observer { wrapper ->
            letBoth(wrapper, wrapper?.model) { _, data ->
                bindPostInfo(data)
            }
        })

        viewModel.relatedList.observe(this, Observer {
            // The related topics are inserted at list.size, directly after the items set from
            // flashState; nothing is added if flashState or its list is null.
            viewModel.flashState.value?.let { infoAction ->
                infoAction.list?.let { list ->
                    val topicListModel = RecommendTopicProvider.TopicListModel(it)
                    mAdapter.addItem(topicListModel, list.size)
                }
            }
        })

        // Called after all observers are attached, so every state the load produces reaches them.
        viewModel.loadTopic(flashId, null)
    }

    /**
     * Runs on each detail emission and re-sets the click listeners; does nothing when data or its
     * topic is null.
     */
    private fun bindPostInfo(data: PostResponse.PostData?) {
        data?.topic?.let { topic ->
            rfsView.setTopic(topic)
            rfsView.setViewModel(this)
            val ivScreen: ClInfoFlashScreenshotView =
                rootView.findViewById(R.id.iv_screen)
            ivScreen.setOnClickListener { ivScreen.visibility = View.GONE }
            // The screenshot view is filled with the top image, title and ctime of the current
            // flashState info and centred horizontally.
            viewModel.flashState.value?.let { infoAction ->
                infoAction.info?.let {
                    ivScreen.bind(imageUrl, it.title, it.ctime)
                    val params = ivScreen.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    ivScreen.layoutParams = params
                }
            }
            // Opens FragmentInfoReply inside ContainerActivity, passing the topic id under
            // "keyTid".
            rfsView.mReplyLayout.setOnClickListener {
                EventTracker.trackEvent(it.context, "804_flashnews_detail", "评论")
                val bundle = Bundle()
                bundle.putString("keyTid", topic.tid)
                ContainerActivity.launch(this, FragmentInfoReply::class.java, bundle)
            }

            // The screenshot view is visible only around the capture: captureScreenshot is
            // evaluated synchronously as the execute argument, before visibility is set back to
            // GONE.
            rfsView.ivShare.setOnClickListener {
                EventTracker.trackEvent(it.context, "804_flashnews_detail", "转发")
                ivScreen.visibility = View.VISIBLE
                shareScreenshot(ivScreen)
                ivScreen.visibility = View.GONE
            }
        }
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        // posts is held as a string, so it is parsed, incremented and written back; e.g. "12"
        // becomes "13". A non-numeric value throws before the assignment and runCatching leaves it
        // unchanged.
        viewModel.detail.value?.model?.topic?.let { topic ->
            kotlin.runCatching {
                topic.posts = (topic.posts?.toInt()?.plus(1)).toString()
            }
        }
    }

    @Subscribe
    fun onEvent(event: UserEvent) {
        // Only user events of type 3002 are passed on to the view model.
        if (event.type == 3002) {
            viewModel.postEvent(event)
        }
    }

    override fun onDestroy() {
        tipDialog?.cancel()
        mShareHelper.clearListener()
        // Registration happens only inside the onCreateView guard, so the check avoids
        // unregistering an object that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * 分享顶图
     */
    private fun shareScreenshot(view: ClInfoFlashScreenshotView) {
        // The captured bitmap arrives as params[0]; saving runs off the main thread, and
        // onPostExecute runs on the main thread.
        object : AsyncTask<Bitmap, Void, File?>() {
            override fun doInBackground(vararg params: Bitmap): File? {
                return saveScreenshot(params[0])
            }

            override fun onPostExecute(file: File?) {
                // Skips all dialog and share UI once the host activity is destroyed.
                if (LifecycleUtils.isActivityDestroyed(activity)) {
                    return
                }
                tipDialog?.dismiss()
                if (file == null) {
                    Tips.show(InfoManager.context, "分享失败")
                    return
                }
                // A null file means saveScreenshot hit an IOException; otherwise its absolute path
                // is handed to the share dialog.
                shareText(file.absolutePath)
            }
        }.execute(captureScreenshot(view))
    }

    /**
     * The view is measured to its currentWidth and currentHeight first, since it is GONE before
     * sharing and has no layout size of its own.
     */
    private fun captureScreenshot(view: ClInfoFlashScreenshotView): Bitmap {
        ViewCapture.measure(view, view.currentWidth, view.currentHeight)
        return ViewCapture.capture(view)
    }

    /**
     * Writes to one fixed file name in the disk cache directory, so each share overwrites the
     * previous image. The bitmap is encoded as PNG at quality 100, and an IOException returns
     * null.
     */
    private fun saveScreenshot(bitmap: Bitmap): File? {
        // 存储
        val storageDir = StorageUtils.getDiskCacheDir(InfoManager.context)
        val file = File(storageDir, "flash_detail.jpg")
        try {
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            return file
        } catch (e: IOException) {
        }
        return null
    }

    private fun shareText(path: String) {
        mShareHelper.setDataSource(ImageOnlyShareContent(path))
        // TYPE_CHEYOU gets an image dialog on success and no start, error or cancel feedback.
        // Other channels show loading on start, a failure message posted to the UI thread on
        // error, and close the dialog on cancel.
        mShareHelper.setListener(object : ShareCallbacks.ShareListener {
            override fun onShareSuccess(channel: ShareTarget) {
                if (channel == ShareTarget.TYPE_CHEYOU) {
                    tipDialog?.showImage("分享成功", R.drawable.clinfo_widget_tips_dialog_success_icon)
                } else {
                    tipDialog?.showSuccess("分享成功")
                }
            }

            override fun onShareError(channel: ShareTarget) {
                if (channel != ShareTarget.TYPE_CHEYOU) {
                    activity?.runOnUiThread {
                        tipDialog?.showFail("分享失败")
                    }
                }
            }

            override fun onShareStart(channel: ShareTarget) {
                if (channel != ShareTarget.TYPE_CHEYOU) {
                    tipDialog?.showLoading("准备分享..")
                }
            }

            override fun onShareCancel(channel: ShareTarget) {
                if (channel != ShareTarget.TYPE_CHEYOU) {
                    tipDialog?.cancel()
                }
            }
        })
        // Shown only after the data source and listener are set, so callbacks from this share
        // reach the listener above.
        mShareHelper.show()
    }
}
