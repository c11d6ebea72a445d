/*
 * Shows the device's photos in a four-column grid, with a camera cell at the front and a drop-down
 * list of albums, and lets the user pick up to maxImage photos. initViews reads the intent extras
 * and builds the views, and initData gates loading on runtime permissions. observeViewModel then
 * subscribes to PhotoViewModel's LiveData streams, which drive the grid, the album list, the title
 * and the selection count, and calls loadPhotos. The toolbar's confirm item does one of three
 * things with viewModel.selectList: it uploads through TopicUploader, opens PhotoFilterActivity,
 * or returns the paths in the "photos" extra. The observers use the adapters, menu and titleView
 * that findViews creates, so findViews must have run before observeViewModel.
 */
package com.branonex.libries.topic

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.photomaster.PhotoException
import com.branonex.libries.send.R
import com.branonex.libries.send.courier.PhotoActivity
import com.branonex.libries.topic.adapter.AlbumAdapter
import com.branonex.libries.topic.adapter.PhotoAdapter
import com.branonex.libries.topic.api.Resource
import com.branonex.libries.topic.fragment.BaseSendFragment
import com.branonex.libries.topic.model.PhotoAlbum
import com.branonex.libries.topic.model.PhotoModel
import com.branonex.libries.topic.util.MenuUtils
import com.branonex.libries.topic.util.VideoDividerGridItemDecoration
import com.branonex.libries.topic.viewmodel.PhotoViewModel
import java.io.File

/**
 * 拍照和选择照片类
 */
class SendPhotoActivity : PhotoActivity() {

    /**
     * photoRecyclerView holds the photo grid, and albumRecyclerView is the album list, shown and
     * hidden as a drop-down by tapping the title.
     */
    private lateinit var photoRecyclerView: RecyclerView
    private lateinit var albumRecyclerView: RecyclerView

    private lateinit var titleView: TextView

    private lateinit var viewModel: PhotoViewModel
    private lateinit var tipsView: LoadingDataTipsView

    private lateinit var adapter: PhotoAdapter
    private lateinit var albumAdapter: AlbumAdapter

    /**
     * Each runtime check tests all three permissions, but only the ones still missing are
     * requested.
     */
    private val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * This default is replaced in initViews by the "max_image" extra, which falls back to the same
     * value.
     */
    private var maxImage = BaseSendFragment.maxVideoCount
    /**
     * The filter screen opens only when this flag is true and the remote image-filter switch is
     * not "1".
     */
    private var filterConfig = true

    /**
     * This is the toolbar's first item, whose title shows the selection count; the selectCount
     * observer writes to it, so it must be assigned first.
     */
    lateinit var menu: MenuItem

    /**
     * The uploader is only created when the confirm item runs in upload mode.
     */
    private val helper by lazy {
        TopicUploader()
    }

    /**
     * This is true only when the caller asked for a direct upload, as startUpload does.
     */
    private val uploadBySelf by lazy {
        intent.getBooleanExtra("uploadBySelf", false)
    }

    /**
     * This is null if the extra is missing, and it is passed to the uploader as it is.
     */
    private val sessionId by lazy {
        intent.getStringExtra("sessionId")
    }


    override fun getLayoutId(): Int {
        return R.layout.cs_photo_layout
    }

    /**
     * Permissions are checked each time the screen is created. Below API 23 they are granted at install, so
     * loading begins right away.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions()
        } else {
            observeViewModel()
        }
        tipView.setCancelable(false)
    }

    override fun initViews() {
        findViews()
        // ViewModelProviders keeps the same PhotoViewModel across configuration changes, so the
        // selection survives a rotation.
        viewModel = ViewModelProviders.of(this).get(PhotoViewModel::class.java)

        // The flag defaults to true, so filtering stays allowed unless the caller passes false.
        filterConfig = intent.getBooleanExtra("filterConfig", true)
        maxImage = intent.getIntExtra("max_image", BaseSendFragment.maxVideoCount)
    }


    /**
     * 观察数据变化
     */
    private fun observeViewModel() {
    
        // LOADING hides both lists; SUCCESS shows only the grid. FAILED only shows an alert and
        // leaves the list visibility as LOADING set it.
        viewModel.repoState.observe(this, Observer<Resource> { resource ->
            if (resource != null) {
                when (resource.status) {
                    Resource.Status.LOADING -> {
                        photoRecyclerView.visibility = View.GONE
                        albumRecyclerView.visibility = View.GONE
                        tipsView.showLoading()
                    }
                    Resource.Status.SUCCESS -> {
                        photoRecyclerView.visibility = View.VISIBLE
                        albumRecyclerView.visibility = View.GONE
                        tipsView.hideLoading()
                    }
                    Resource.Status.FAILED -> {
                        tipsView.showAlert(resource.message, R.drawable.cs_alert_no_content)
                    }
                }
            }
        })

        // An empty or null album list is ignored. Otherwise every album fills the drop-down and
        // the first album's photos fill the grid.
        viewModel.albumsLive.observe(this, Observer { albums ->
            if (albums != null && albums.isNotEmpty()) {
                albumAdapter.replaceItems(albums)

                val album = albums[0]
                if (album != null) {
                    adapter.replaceItems(album.photos)
                }
            }
        })
    
        // The "check" payload lets the album adapter rebind only the changed row; negative indexes
        // are skipped.
        viewModel.albumCount.observe(this, Observer { index ->
            if (index != null && index >= 0) {
                albumAdapter.notifyItemChanged(index, "check")
            }
        })
    
        // Picking an album renames the title, swaps the grid contents and closes the drop-down.
        viewModel.albumLive.observe(this, Observer<PhotoAlbum> { album ->
            if (album != null) {
                titleView.text = album.name
                adapter.replaceItems(album.photos)
                albumRecyclerView.visibility = View.GONE
            }
        })
    
        // The title is updated before the limit check, so it briefly shows the count that went
        // over the limit.
        viewModel.selectCount.observe(this, Observer<Int> { count ->
            if (count != null) {
                menu.title = "下一步($count)"
            }
        
            // Going over the limit shows a tip and passes count - 1 to removeSelected; for
            // example, with maxImage 9, a count of 10 passes 9.
            if (count != null && count > maxImage) {
                Tips.show(this@SendPhotoActivity, "最多只能选择 $maxImage 张图片")
                viewModel.removeSelected(count - 1)
            }
        })
    
        // The grid is told which photo lost its check so it can update that cell.
        viewModel.deselectLive.observe(this, Observer { m ->
            if (m != null) {
                adapter.refreshChecked(m)
            }
        })
    
        // Loading starts after every observer is registered, so the LOADING state and the first
        // albums reach the views.
        viewModel.loadPhotos()
    }

    /**
     * 请求码 666 成功返回时带回结果并关闭
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 666) {
                setResult(Activity.RESULT_OK,data)
                finish()
            }
        }
        // This is the return from the app settings page; permissions are checked again whatever
        // the resultCode is.
        if (requestCode == 444) {
            checkPermissions()
        }
    
    }

    private fun findViews() {

        photoRecyclerView = findViewById(R.id.cs_take_photo_list)
        albumRecyclerView = findViewById(R.id.cs_take_cate_list)
        tipsView = findViewById(R.id.cs_tag_tips)

        // The confirm handler reads viewModel.selectList at the moment it is tapped, so it sends
        // the current selection.
        MenuUtils.initToolbar(toolbar, R.menu.cs_select_tag_menu)
        toolbar.setOnMenuItemClickListener {
            
            if (it.itemId == R.id.cs_menu_ok_btn) {
                val photos = viewModel.selectList
                // In upload mode the screen closes only when the upload succeeds; on failure it
                // stays open with the error shown.
                if (uploadBySelf) {
                    tipView.showLoading("正在上传")
                    helper.uploadPhotos(photos, sessionId, object : TopicUploader.UploadCallback {
                        override fun onSuccess() {
                            tipView.showSuccess("")
                            finish()
                        }

                        override fun onFailure(msg: String) {
                            tipView.showFail(msg)
                        }
                    })
                } else {
                    // The filter screen opens only when the config string is not exactly "1" and
                    // filterConfig is true. For example, a config of "1" returns the paths
                    // directly even when filterConfig is true.
                    if (!("1" == ConfigManager.getInstance().getString("sq_open_image_filter")) && filterConfig) {
                        PhotoFilterActivity.launch(this@SendPhotoActivity, photos)
                    } else {
                        // Only the file paths are returned, in the order of selectList, under the
                        // "photos" key.
                        val photoPaths = ArrayList<String>()
                    
                        for (photo in photos) {
                            photoPaths.add(photo.path)
                        }
                    
                        val intent = Intent()
                        intent.putStringArrayListExtra("photos", photoPaths)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            
            }
            
            // The listener returns false for every item, including the confirm item it handles.
            false
        }

        // This requires cs_select_tag_menu to have at least one item, or getItem(0) throws.
        menu = toolbar.menu.getItem(0)
        menu.title = "下一步(0)"

        // The cast requires the root of cs_select_forum_layout to be a TextView.
        titleView = View.inflate(this@SendPhotoActivity, R.layout.cs_select_forum_layout, null) as TextView
        toolbar.addCenterView(titleView, 1)
        titleView.text = "所有照片"
        // Tapping the title toggles the album drop-down; onBackPressed also closes it.
        titleView.setOnClickListener {
            if (albumRecyclerView.visibility == View.VISIBLE) {
                albumRecyclerView.visibility = View.GONE
            } else {
                albumRecyclerView.visibility = View.VISIBLE
            }
        }

        adapter = PhotoAdapter(this@SendPhotoActivity)
        // Four columns match the division by 4 used to size the camera cell below.
        photoRecyclerView.layoutManager = GridLayoutManager(this@SendPhotoActivity, 4)
        photoRecyclerView.adapter = adapter
        // With no item animator, refreshing a cell's checked state does not run a change
        // animation.
        photoRecyclerView.itemAnimator = null
        photoRecyclerView.addItemDecoration(VideoDividerGridItemDecoration())

        albumAdapter = AlbumAdapter(this@SendPhotoActivity)
        albumRecyclerView.layoutManager = LinearLayoutManager(this@SendPhotoActivity)
        albumRecyclerView.adapter = albumAdapter

        val tvCamera = ImageView(this@SendPhotoActivity)
        // The width is the screen width minus three inner gaps and two outer gaps, divided by
        // four. For example, a width of 1080 with spacing and topSpacing of 6 gives (1080 - 18 -
        // 12) / 4 = 262.
        val tvSize = (DeviceInfo.getScreenWidth(this@SendPhotoActivity) - VideoDividerGridItemDecoration.spacing * 3 - VideoDividerGridItemDecoration.topSpacing * 2) / 4
        // A newly built ImageView has no layout params yet, so RelativeLayout params are created;
        // the size is then set in both cases.
        var layoutParams = tvCamera.layoutParams
        if (layoutParams == null) {
            layoutParams = RelativeLayout.LayoutParams(tvSize, tvSize)
        }
        layoutParams.width = tvSize
        layoutParams.height = tvSize
        tvCamera.layoutParams = layoutParams
        tvCamera.setImageResource(R.drawable.cs_svg_take_camera)
        // As a header, the camera cell sits before every photo in the grid.
        adapter.addHeader(tvCamera)
        // The builder asks the inherited photo flow for a single camera shot.
        tvCamera.setOnClickListener {
            takePhoto()
                    .camera()
                    .count(1)
                    .start()
        }
    }

    /**
     * 照相完成
     */
    override fun onPhotoCompleted(files: MutableList<String>) {
        
        // Only the first returned file is used, and only if it exists on disk.
        if (files.isNotEmpty()) {
            
            val file = File(files[0])
            
            if (file.exists()) {
                val contentResolver = contentResolver
    
                // The new photo takes the source of the current first item, or the title text if
                // there is none.
                val firstModel = adapter.getItemAt(0)
                val photoModel = PhotoModel(file.absolutePath, true, firstModel?.source
                        ?: titleView.text.toString(), false)
                // The photo is added to both the grid and the view model so the two stay in step.
                adapter.addFirst(photoModel)
                viewModel.addPhoto(photoModel)
    
                // Inserting a MediaStore row with the path, name and size makes the shot appear in
                // the gallery on later loads.
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                values.put(MediaStore.Images.Media.SIZE, file.length())
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
    
        }
    
    }

    /**
     * 检查权限
     */
    private fun checkPermissions() {
        // Only permissions not yet granted are collected; an empty list means every permission is
        // held and loading can start.
        val NoPermissions = ArrayList<String>()
        for (permission in requiredPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                NoPermissions.add(permission)
            }
        }
        if (!NoPermissions.isEmpty()) {
            // Request code 5050 is matched in onRequestPermissionsResult.
            requestPermissions(NoPermissions.toTypedArray(), 5050)
        } else {
            observeViewModel()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5050) {
            // Handling stops at the first denied permission. If the system still allows asking,
            // the rationale dialog is shown; otherwise the settings dialog is shown, since no
            // prompt can appear.
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this@SendPhotoActivity, permissions[i])) {
                        showPermissionRationale(permissions[i])
                    } else {
                        showPermissionSettingsDialog(permissions[i])
                    }
                    return
                }
            }
            // Loading starts only when no result was denied.
            observeViewModel()
        }

    }

    private fun showPermissionRationale(permission: String) {
        val builder = AlertDialog.Builder(this@SendPhotoActivity)
        builder.setCancelable(false)
        builder.setTitle(String.format("请允许获取%s", getPermissionName(permission)))
        builder.setMessage(String.format("我们需要获取%s,否则您将无法正常使用。", getPermissionName(permission)))
        // Cancel finishes with result code 4444 and a PhotoException under the "exception" key.
        builder.setNegativeButton("取消") { dialog, which ->
            val intent = Intent()
            intent.putExtra("exception", PhotoException(3, "permission $permission is denied!"))
            setResult(4444, intent)
            finish()
        }
        // Confirm runs the check again, which requests only the permissions still missing.
        builder.setPositiveButton("确认") { dialog, which -> checkPermissions() }
        builder.create().show()
    }

    private fun showPermissionSettingsDialog(permission: String) {
        val builder = AlertDialog.Builder(this@SendPhotoActivity)
        builder.setCancelable(false)
        builder.setTitle(String.format("请允许获取%s", getPermissionName(permission)))
        builder.setMessage(String.format("由于%s无法获取%s，不能正常运行，请开启权限后再使用。\n设置路径：系统设置->%s->权限", getAppLabel(), getPermissionName(permission), getAppLabel()))
        // Refusing closes the screen without setting a result.
        builder.setNegativeButton("拒绝") { dialog, which -> finish() }
        builder.setPositiveButton("去设置") { dialog, which ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            // The screen stays open under the settings page. Permissions are checked again on
            // return with request code 444.
            startActivityForResult(intent, 444)
        }
        builder.create().show()
    }

    private fun getPermissionName(permission: String?): String {
        // READ_EXTERNAL_STORAGE and any other permission fall through to the generic name.
        when (permission) {
            Manifest.permission.CAMERA -> return "相机权限"
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> return "存储权限"
        }
        return "相应权限"
    }

    private fun getAppLabel(): String {
        try {
            // If the app label is a literal string rather than a resource, labelRes is 0 and
            // getString throws. The exception is caught, so the dialog text gets an empty label.
            val info = packageManager.getPackageInfo(packageName, 0)
            val id = info.applicationInfo.labelRes
            return resources.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    override fun onBackPressed() {
        // Back closes the album drop-down first and only leaves the screen when it is already
        // hidden.
        if (albumRecyclerView.visibility == View.VISIBLE) {
            albumRecyclerView.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    companion object LAUNCHER {
        fun start(activity:Activity?,maxImage:Int,filterConfig:Boolean) {
            // A null activity is ignored. The result comes back to the caller's onActivityResult
            // with request code 455.
            if (activity == null) return
            val intent = Intent(activity, SendPhotoActivity::class.java)
            intent.putExtra("max_image",maxImage)
            intent.putExtra("filterConfig",filterConfig)
            activity.startActivityForResult(intent,455)
        }

        fun startFromFragment(fragment: Fragment?,maxImage: Int,filterConfig: Boolean) {
            // The result is delivered to the fragment with request code 455; a null fragment
            // starts nothing.
            fragment?.let {
                val intent = Intent(it.activity,SendPhotoActivity::class.java)
                intent.putExtra("max_image",maxImage)
                intent.putExtra("filterConfig",filterConfig)
                it.startActivityForResult(intent,455)
            }
        }

        /**
         * 直接上传图片
         */
        fun startUpload(context: Context, uploadBySelf: Boolean, sessionId: String) {
            // This uses a plain startActivity, so no result comes back. The cap is fixed at 9, and
            // filterConfig keeps its default, though upload mode never reaches the filter check.
            val intent = Intent(context, SendPhotoActivity::class.java)
            intent.putExtra("uploadBySelf", uploadBySelf)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("max_image", 9)
            context.startActivity(intent)
        }
    }
}
