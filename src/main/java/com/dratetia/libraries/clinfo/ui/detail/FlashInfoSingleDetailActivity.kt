/*
 * Shows one flash news item as a detail screen: a top image scaled to the screen width, a reply
 * list, and a bottom bar for replying and sharing. initViews binds the views, attaches the
 * ViewModel observers and registers with EventBus, and onDestroy unregisters. The view model's
 * flashState decides the outcome: it may close the screen, open the source URL, or load the detail
 * and related topics into the adapter. When the detail arrives, bindTopic wires reply and share.
 * Sharing renders a hidden screenshot view to a bitmap, writes it to a cache file on a background
 * thread, and opens a share dialog with that file's path.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.InfoManager
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.base.ClInfoShareActivity
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse
import com.dratetia.libraries.clinfo.share.ImageOnlyShareContent
import com.dratetia.libraries.clinfo.ui.ContainerActivity
import com.dratetia.libraries.clinfo.ui.detail.adapter.CIFlashInfoDetailAdapter
import com.dratetia.libraries.clinfo.ui.detail.helper.ShareDialogHelper
import com.dratetia.libraries.clinfo.ui.detail.provider.RecommendTopicProvider
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoFlashViewModel
import com.dratetia.libraries.clinfo.ui.detail.widget.ClInfoFlashScreenshotView
import com.dratetia.libraries.clinfo.ui.detail.widget.ClReplyFollowShareView
import com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview.TouchCloseRelativeLayout
import com.dratetia.libraries.clinfo.utils.OfNullObserver
import com.dratetia.libraries.clcommunity.utils.UrlOpener
import com.dratetia.libraries.clinfo.utils.ViewCapture
import com.dratetia.libraries.clinfo.widget.divider.DetailDecoration
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.user.UserEvent
import com.dratetia.support.clchelunhelper.util.NullSafeKt.letBoth
import com.dratetia.support.clutils.util.LifecycleUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.clutils.util.StorageUtils
import com.dratetia.clshare.impl.ShareCallbacks
import com.dratetia.clshare.impl.ShareTarget
import com.branonex.libries.topic.util.ImageUrls
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.DraweeTransition
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FlashInfoSingleDetailActivity : ClInfoShareActivity() {

    private lateinit var rootView: TouchCloseRelativeLayout
    private lateinit var rfsView: ClReplyFollowShareView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: CIFlashInfoDetailAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var pbView: ProgressBar
    private lateinit var viewModel: CIInfoFlashViewModel

    override fun getLayoutId(): Int {
        return R.layout.clinfo_activity_img_detail
    }

    private var imageUrl: String? = null
    private var topicId: String? = null

    override fun initViews() {
        // Portrait is locked on every API level except 26 (O), where the requested orientation is
        // left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window transitions exist only from API 21. Both entering and returning shared
            // elements use CENTER_CROP at start and end, so the Drawee image keeps its crop while
            // it moves.
            window.sharedElementEnterTransition =
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP)
            window.sharedElementReturnTransition =
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP)
        }

        // Order matters: bindViews reads the intent extras and creates mAdapter and pbView, and
        // the observers set up next use all of them. Calling them the other way round would hit
        // uninitialised lateinit fields.
        this.bindViews()
        this.observeViewModel()
        // Paired with the unregister in onDestroy, so the @Subscribe methods only receive events
        // while this activity is alive.
        EventBus.getDefault().register(this)

        StatusBarUtils.setTranslucentStatusBar(this, true)
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#00ffffff"))
        StatusBarUtils.setFullScreen(this, false)
    }

    private fun bindViews() {
        // Missing extras give null; a null topicId is passed unchanged to loadTopic below.
        imageUrl = intent.getStringExtra(topImgKey)
        topicId = intent.getStringExtra(topicIdKey)

        val btnClose = findViewById<ImageView>(R.id.close_view)
        // Must run after imageUrl is read above, because loadTopImage sizes and loads from that
        // URL.
        loadTopImage()
        btnClose.setOnClickListener {
            this@FlashInfoSingleDetailActivity.onBackPressed()
        }

        this.pbView = findViewById(R.id.pb_view)
        this.rfsView = findViewById(R.id.rfs_view)
        this.rootView = findViewById(R.id.root)
        this.mRecyclerView = findViewById(R.id.information_reply_listview)
        this.mLayoutManager = LinearLayoutManager(this)
        this.mAdapter = CIFlashInfoDetailAdapter(this)
        this.mRecyclerView.layoutManager = this.mLayoutManager
        this.mRecyclerView.addItemDecoration(DetailDecoration())
        this.mRecyclerView.adapter = this.mAdapter

        rootView.setupClose(findViewById(R.id.cl_img), mRecyclerView)

        val appBarLayout = findViewById<AppBarLayout>(R.id.center_appbar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                when {
                    // A negative offset means the app bar is at least partly collapsed. The close
                    // gesture of the root layout is enabled only when the offset is 0 or more,
                    // that is, when the bar is fully expanded.
                    offset < 0 -> rootView.closeEnabled = false
                    else -> rootView.closeEnabled = true
                }
            }
        })
    }

    /**
     * Keeps the image's aspect ratio at full screen width, using the size parsed from the URL. For
     * example, a 1080 px wide screen and a parsed size of 540x720 give k = 2.0, so the height is
     * 1440. If either parsed dimension is 0 or less, the layout params are left as they are and
     * only the URI is set.
     */
    private fun loadTopImage() {
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        val measuredWidth = display.width
        val ivBig = findViewById<SimpleDraweeView>(R.id.ivBig)
        val size = ImageUrls.parseSize(imageUrl)
        if (size.x > 0 && size.y > 0) {
            val k = measuredWidth * 1.0f / size.x
            val params = ivBig.layoutParams
            val height = (k * size.y).toInt()
            params.width = measuredWidth
            params.height = height
            ivBig.layoutParams = params
        }
        ivBig.setImageURI(imageUrl)
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(CIInfoFlashViewModel::class.java)
        // Handles state codes 1001 (unsupported type: show a tip and close), 1002 (open the source
        // URL and close), 1003 (load the detail and related items, then fill the list) and 1005
        // (show any list plus a load-failure message). Any other code is ignored.
        viewModel.flashState.observe(this, OfNullObserver {
            when (it.type) {
                1001 -> {
                    Tips.show(activity, "暂不支持此类型的资讯展示")
                    this@FlashInfoSingleDetailActivity.finish()
                }
                1002 -> {
                    UrlOpener.openUrl(this, it.info.src_url)
                    this@FlashInfoSingleDetailActivity.finish()
                }
                1003 -> {
                    // The detail is loaded by the info's tid, and the related flash list by the
                    // topicId from the intent. Their results arrive through the detail and
                    // relatedList observers below.
                    this.viewModel.loadDetail(it.info.tid)
                    this.viewModel.loadFlash(topicId)

                    it.templateResolver?.let { resolver ->
                        this.mAdapter.bindTemplate(resolver) {
                            // The progress bar is hidden only from the template binding callback.
                            // If templateResolver is null, the bar stays visible.
                            pbView.visibility = View.GONE
                        }
                    }

                    it.list?.let { list ->
                        this.mAdapter.setItems(list)
                    }
                }
                1005 -> {
                    it.list?.let { list ->
                        this.mAdapter.setItems(list)
                    }
                    this.tipsHelper.showMessage("加载资讯失败", true)
                }
            }
        })

        viewModel.detail.observe(this, Observer {
            // letBoth is given the wrapper and its model, and bindTopic receives the model.
            letBoth(it, it?.model) { _, r -> bindTopic(r) }
        })

        // The related topics are inserted at the index equal to the current list size, so they
        // land after the existing rows. With 5 items, they go in at position 5. If flashState has
        // no list yet, the related list is dropped.
        viewModel.relatedList.observe(this, Observer { list ->
            viewModel.flashState.value?.list?.let { model ->
                mAdapter.addItem(RecommendTopicProvider.TopicListModel(list), model.size)
            }
        })

        // Starts the load whose result comes back through the flashState observer above.
        viewModel.loadTopic(topicId, null)
    }

    private fun bindTopic(data: PostResponse.PostData?) {
        // Nothing is wired when the detail has no topic, so the reply and share buttons keep their
        // defaults.
        data?.topic?.let { topic ->
            rfsView.setTopic(topic)
            rfsView.setViewModel(this)
            val iv = findViewById<ClInfoFlashScreenshotView>(R.id.iv_screen)
            // The screenshot view stays hidden except while it is being captured; tapping it hides
            // it.
            iv.setOnClickListener { iv.visibility = View.GONE }

            this.viewModel.flashState.value?.info?.let { info ->
                iv.bind(imageUrl, info.title, info.ctime)

                val layoutParams = iv.layoutParams as RelativeLayout.LayoutParams
                // Centring is added on top of the existing layout params, so the captured card is
                // horizontally centred in the root.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                iv.layoutParams = layoutParams
            }

            rfsView.mReplyLayout.setOnClickListener {
                EventTracker.trackEvent(it.context, "804_flashnews_detail", "评论")
                val b = Bundle()
                b.putString("keyTid", topic.tid)
                ContainerActivity.launch(this, FragmentInfoReply::class.java, b)
            }

            rfsView.ivShare.setOnClickListener {
                EventTracker.trackEvent(it.context, "804_flashnews_detail", "转发")
                // The view is shown only for the capture. captureView runs on this thread as the
                // argument to execute, before the task starts, so hiding it again right after does
                // not affect the bitmap.
                iv.visibility = View.VISIBLE
                captureAndShare(iv)
                iv.visibility = View.GONE
            }
        }
    }

    /**
     * 添加评论成功通知页面更新评论数
     */
    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        this.viewModel.detail.value?.let { wrapper ->
            wrapper.model?.let { model ->
                model.topic?.let {
                    try {
                        // Adds one to the numeric post count stored as a string, so "12" becomes
                        // "13". A non-numeric value throws, the exception is swallowed and the
                        // count stays unchanged.
                        it.posts = it.posts?.toInt()?.plus(1).toString()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: UserEvent) {
        // Only events of type 3002 are forwarded to the view model; all other types are ignored.
        if (event.type != 3002) return
        viewModel.postEvent(event)
    }

    companion object Launcher {

        /**
         * These keys are shared by start, which writes the extras, and bindViews, which reads them
         * back.
         */
        val topicIdKey = "topic_id"
        val topImgKey = "top_img"

        @JvmStatic
        fun start(context: Context, topicId: String?, options: Bundle?, imageUrl: String?) {
            val intent = Intent(context, FlashInfoSingleDetailActivity::class.java)
            intent.putExtra(topicIdKey, topicId)
            intent.putExtra(topImgKey, imageUrl)
            // Options such as a shared-element bundle are applied only through ActivityCompat.
            // Without them, a plain start is used.
            if (options != null) {
                ActivityCompat.startActivity(context, intent, options)
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onClick(view: View?) {

    }

    // *************************************** 分享 ***************************************
    private val helperLazy = lazy {
        ShareDialogHelper(this)
    }
    private val helper: ShareDialogHelper by helperLazy

    private fun captureAndShare(view: ClInfoFlashScreenshotView) {
        // The bitmap is produced on the main thread. doInBackground only writes it to disk, and
        // onPostExecute runs back on the main thread.
        object : AsyncTask<Bitmap, Void, File?>() {

            override fun doInBackground(vararg params: Bitmap): File? {
                val bitmap = params[0]
                return saveBitmap(bitmap)
            }

            override fun onPostExecute(fragmentFile: File?) {
                // The result is dropped if the activity was destroyed while the file was being
                // written, so no tip or dialog touches a dead window.
                if (!LifecycleUtils.isActivityDestroyed(this@FlashInfoSingleDetailActivity)) {
                    tipsHelper.dismiss()
                    if (fragmentFile == null) {
                        // A null file means saving failed, so a failure tip is shown instead of
                        // the dialog.
                        Tips.show(InfoManager.context, "分享失败")
                    } else {
                        val fragmentPath = fragmentFile.absolutePath
                        shareText(fragmentPath)
                    }
                }
            }
        }.execute(captureView(view))
    }

    /**
     * 捕获视图变成bitmap
     */
    private fun captureView(view: ClInfoFlashScreenshotView): Bitmap {
        // The view is measured at its current width and height first, so the capture has the right
        // size even while the view is normally hidden.
        ViewCapture.measure(view, view.currentWidth, view.currentHeight)
        return ViewCapture.capture(view)
    }

    /**
     * 保存图片
     */
    private fun saveBitmap(bitmap: Bitmap): File? {
        // The file name is fixed, so each share overwrites the previous image in the disk cache
        // directory. An IOException returns null, which onPostExecute turns into a failure tip.
        val destDirFile = StorageUtils.getDiskCacheDir(InfoManager.context)
        val destFile = File(destDirFile, "flash_detail.jpg")
        try {
            FileOutputStream(destFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            return destFile
        } catch (ignore: IOException) {
        }

        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clears every pending callback and message on the inherited handler, so none runs after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * For the TYPE_CHEYOU target, only success is reported, with an image tip. The other targets
     * get loading, message, fail and cancel tips. onFailure posts its tip through runOnUiThread.
     */
    private fun shareText(imagePath: String) {
        helper.setDataSource(ImageOnlyShareContent(imagePath))
        helper.setListener(object : ShareCallbacks.ShareListener {
            override fun onSuccess(shareType: ShareTarget) {
                if (shareType == ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.showImage("分享成功", R.drawable.clinfo_widget_tips_dialog_success_icon)
                } else {
                    tipsHelper.showMessage("分享成功")
                }
            }


            override fun onFailure(channel: ShareTarget) {
                if (channel != ShareTarget.TYPE_CHEYOU) {
                    runOnUiThread {
                        tipsHelper.showFail("分享失败")
                    }
                }

            }

            override fun onStart(shareType: ShareTarget) {
                if (shareType != ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.showLoading("准备分享..")
                }
            }

            override fun onCancel(shareType: ShareTarget) {
                if (shareType != ShareTarget.TYPE_CHEYOU) {
                    tipsHelper.cancel()
                }
            }

        })
        helper.show()
    }

}
