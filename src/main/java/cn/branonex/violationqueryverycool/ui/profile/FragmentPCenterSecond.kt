/*
 * Shows a user's profile page: header details, a follow button, a cover wallpaper the owner can
 * replace, and a pager of that user's content tabs. The views are inflated once in onCreateView,
 * and the toolbar menu depends on whether the host activity reports the profile as the viewer's
 * own. Nothing is filled in until bindPersonInfo supplies a PersonUserInfo, which is kept in
 * personModel and read later by the click and menu handlers. Following and unfollowing call the
 * community API and, on success, update the bound model, the button, shared follow counters and an
 * EventBus broadcast. A new wallpaper goes through picker, crop, file upload and then a profile
 * save, and the returned URL is shown and stored in preferences.
 */
package cn.branonex.violationqueryverycool.ui.profile

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.api.DratetiaApi
import cn.branonex.violationqueryverycool.api.CommunityUserApi
import cn.branonex.violationqueryverycool.app.CustomApplication
import cn.branonex.violationqueryverycool.extra.NullSafeKt
import cn.branonex.violationqueryverycool.model.BaseResponse
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs
import cn.branonex.violationqueryverycool.model.profile.OldDriverDataModel
import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo
import cn.branonex.violationqueryverycool.ui.profile.utils.ToolbarStyler
import cn.branonex.violationqueryverycool.ui.profile.widget.PersonalAskView
import cn.branonex.violationqueryverycool.ui.profile.widget.PersonalAttainmentView
import cn.branonex.violationqueryverycool.ui.profile.widget.PersonalIdentityView
import cn.branonex.violationqueryverycool.ui.tab_forum.ForumShowPhotoActivity
import cn.branonex.violationqueryverycool.ui.tab_forum.ProfileInfoMoreActivity
import cn.branonex.violationqueryverycool.ui.tab_forum.question.FragmentMyAnswer
import cn.branonex.violationqueryverycool.ui.tab_forum.util.ForumPermissions
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.PublishEntryController
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.utils.VersionParser
import cn.branonex.violationqueryverycool.widget.OldDriverView
import cn.branonex.violationqueryverycool.widget.customdialog.ButtonListDialog
import cn.branonex.violationqueryverycool.widget.customdialog.DialogItem
import com.dratetia.libraries.clcommunity.CommunityLiveData
import com.dratetia.libraries.clcommunity.event.FollowEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.clchelunhelper.model.forum.ImageModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.http.ApiClient
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.photomaster.CLPMPhotoFragment
import com.branonex.libries.send.api.FileApi
import com.branonex.libries.send.courier.SendManager
import cn.branonex.violationqueryverycool.app.EventLogger
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * Extends the photo-picking fragment, so takePhoto() and the onPhoto callbacks drive the wallpaper
 * change. It also acts as the click listener for the follow button and the avatar.
 */
class FragmentPCenterSecond : CLPMPhotoFragment(), View.OnClickListener {
    private lateinit var attentionBtnTv: TextView
    private lateinit var mIssuedHelper: PublishEntryController
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var mainView: View
    private lateinit var mIssueView: ImageView
    private lateinit var personHead: PersonHeadImageView
    private lateinit var nameTv: TextView
    private lateinit var uLevel: TextView
    private lateinit var userInfo: TextView
    private lateinit var nameSign: TextView
    private lateinit var personIdentity: PersonalIdentityView
    private lateinit var ivCarLogo: SimpleDraweeView
    private lateinit var wallpaper: ImageView
    private lateinit var personalAttainment: PersonalAttainmentView
    private lateinit var personalAsk: PersonalAskView
    private lateinit var takeView: View
    private lateinit var mTabs: TabLayout
    private lateinit var tipsBaseDialog: TipDialog
    private lateinit var mViewPager: ViewPager
    private lateinit var mAppBar: AppBarLayout
    private lateinit var oldDriverContainer: FrameLayout

    /**
     * Last profile passed to bindPersonInfo. It is null until then, and every click and menu
     * handler returns early or does nothing while it or its base_info is null.
     */
    private var personModel: PersonUserInfo? = null
    /**
     * Created on the first bind that has base_info and an activity. Its uid and tab count
     * therefore come from that first profile and are not revised by later binds.
     */
    private lateinit var mPagerAdapter: ContentAdapter
    /**
     * Built on first use with the fragment's context and reused afterwards, so every bind re-adds
     * the same instance after the container has been cleared.
     */
    private val oldDriverLazy = lazy {
        OldDriverView(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and released in onDestroy, so NickEvent delivery spans the fragment's
        // whole lifetime and not only the time its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check keeps unregister from being called on an instance that the bus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in mainView and returned again whenever the view is recreated.
        // As a result, view lookups, listener setup and toolbar menu items run once, and a second
        // onCreateView adds no duplicate menu entries.
        if (!this::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.fragment_personal_second_layout, null)
            initViews()
            // Shared by the follow, unfollow, upload and save callbacks for their loading, success
            // and failure messages.
            tipsBaseDialog = TipDialog(activity)
        }
        return mainView
    }

    /**
     * True only when the host is PersonCenterActivity and it reports isSelf(). Under any other
     * host the guest menu and the follow button are used.
     */
    private fun isSelfProfile(): Boolean {
        val activity = activity
        return activity is PersonCenterActivity && activity.isSelf()
    }

    private fun initViews() {
        attentionBtnTv = mainView.findViewById(R.id.attention_btn_tv)
        attentionBtnTv.setOnClickListener(this)

        wallpaper = mainView.findViewById(R.id.user_wallpaper)
        personHead = mainView.findViewById(R.id.person_head)
        nameTv = mainView.findViewById(R.id.name_tv)
        uLevel = mainView.findViewById(R.id.uLevel)
        personalAttainment = mainView.findViewById(R.id.personal_attainment)
        personalAsk = mainView.findViewById(R.id.personalAsk)
        userInfo = mainView.findViewById(R.id.user_info)
        nameSign = mainView.findViewById(R.id.name_sign)
        personIdentity = mainView.findViewById(R.id.identityView)
        ivCarLogo = mainView.findViewById(R.id.ivCarLogo)
        personHead.setOnClickListener(this)

        mAppBar = mainView.findViewById(R.id.app_bar_layout)
        mTabs = mainView.findViewById(R.id.tabs)
        mTabs.setIndicatorWidth(DensityUtils.dpToPx(20f))
        mTabs.setTextBoldOnSelected(true)
        mViewPager = mainView.findViewById(R.id.viewPager)
        oldDriverContainer = mainView.findViewById(R.id.old_driver_container)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Collapses the header with animation whenever another page is selected.
                mAppBar.setExpanded(false, true)
            }
        })
        mTabs.setupWithViewPager(mViewPager)

        toolbar = mainView.findViewById(R.id.toolbar)
        toolbarTitle = mainView.findViewById(R.id.toolbar_title)
        toolbarTitle.text = "个人主页"

        takeView = mainView.findViewById(R.id.take_wallpaper)
        // The cover dialog lists two entries, album at position 0 and camera at position 1. Any
        // position other than 0 opens the camera.
        takeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialogItems = mutableListOf<DialogItem>()
                dialogItems.add(DialogItem().apply {
                    textColorRes = R.color.light_blue
                    text = "相册"
                })
                dialogItems.add(DialogItem().apply {
                    textColorRes = R.color.light_blue
                    text = "拍照"
                })

                ButtonListDialog(context, "更换封面", R.color.cl_999_color, dialogItems).apply {
                    setButtonListener(object : ButtonListDialog.ButtonClickListener {
                        override fun onCancel() {}

                        override fun onItemClick(position: Int) {
                            if (position == 0) {
                                // Picks one image and crops it to a 375:159 ratio, so a crop 375
                                // px wide is 159 px tall. The result arrives in onPhotoCompleted
                                // or one of the other onPhoto callbacks.
                                takePhoto().album().count(1).done().crop().aspectRatio(
                                    375.0f,
                                    159.0f
                                ).start()
                            } else {
                                takePhoto().camera().count(1).done().crop().aspectRatio(
                                    375.0f,
                                    159.0f
                                ).start()
                            }
                            // Dismisses the dialog after either choice, once the picker has been
                            // started.
                            dismiss()
                        }
                    })
                }.show()
            }
        })

        // Decided once, while the views are built, from the host activity. The owner gets the
        // cover changer, the publish entry and the edit and draft items; others get only the more
        // item.
        if (isSelfProfile()) {
            setupOwnerMenu()
        } else {
            setupGuestMenu()
        }
        // Typed nullable so a lookup that finds nothing is passed to the styler as null, together
        // with the app bar, the avatar and the title.
        val toolbarRight: View? = mainView.findViewById(R.id.navigation_custom_img_menu)
        ToolbarStyler.INSTANCE.setupToolbar(toolbar, mAppBar, personHead, toolbarTitle, toolbarRight, activity)
    }

    private fun setupOwnerMenu() {
        mIssueView = mainView.findViewById(R.id.iv_issue_11)
        // The publish entry controller gets the activity's decor view and the screen height. Its
        // init is skipped when the fragment has no context, but showEntry and bindPubish still
        // run.
        val iPCenterParent = requireActivity().window.decorView as ViewGroup
        mIssuedHelper = PublishEntryController()
        context?.let {
            val height = DeviceInfo.getScreenHeight(it)
            mIssuedHelper.init(mIssueView, iPCenterParent, height, it, null)
        }
        mIssuedHelper.showEntry("7")
        mIssuedHelper.bindPubish(null, false, true, true)

        takeView.visibility = View.VISIBLE
        // The edit item opens ProfileActivity with request code 10000, and only after a profile
        // with base_info has been bound. It returns false in every case.
        toolbar.menu.add(0, R.id.navigation_custom_img_menu, 1, "设置").setIcon(R.drawable.icon_edit_white)
            .setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
                    val userInfo = personModel
                    if (userInfo != null) {
                        if (userInfo.base_info != null) {
                            val intent = Intent(activity, ProfileActivity::class.java)
                            startActivityForResult(intent, 10000)
                        }
                    }
                    return false
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Draft box item with order 0, so it is placed before the edit item (order 1). It logs an
        // event, opens SendManager's draft box intent with a type array extra, and consumes the
        // click.
        toolbar.menu.add(0, 0, 0, "草稿箱").setIcon(R.drawable.icon_draft_white)
            .setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    EventLogger.logEvent(context, "send_topic", "草稿箱")

                    val intent =
                        SendManager.getInstance().shareInfoProvider.getDraftBoxIntent(requireContext()).apply {
                            putExtra(
                                "type",
                                intArrayOf(1, 3, 11)
                            )
                        }

                    requireContext().startActivity(intent)
                    return true
                }
            })
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    private fun setupGuestMenu() {
        takeView.visibility = View.GONE
        // Visitors get no cover changer and a single more item. That item sends the bound
        // base_info as a Parcelable to ProfileInfoMoreActivity with request code 10001; before any
        // bind it returns false without starting anything.
        toolbar.menu.add(0, R.id.navigation_custom_img_menu, 0, "更多")
            .setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    val userInfo = personModel
                    val baseInfo = userInfo?.base_info ?: return false

                    val intent2 = Intent(activity, ProfileInfoMoreActivity::class.java)
                    intent2.putExtra("extra_user", baseInfo as Parcelable)
                    startActivityForResult(intent2, 10001)

                    return false
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * Fills the header views from info and must run after onCreateView, because it uses the
     * lateinit views directly. personModel is stored before the base_info check, so a profile
     * without base_info is still kept while the views stay as they were.
     */
    fun bindPersonInfo(info: PersonUserInfo) {
        // For admins, the name first shows the uid in parentheses and gets a long-press copier.
        // When base_info is present, the text is later replaced by getBeizName(), but the
        // long-press listener stays.
        if (ForumPermissions.isAdmin(activity)) {
            nameTv.text = String.format("(%s)", info.base_info?.uid)
            nameTv.setOnLongClickListener(UidCopyListener(info))
        }

        personModel = info
        val baseUserInfo = info.base_info ?: return
        if (activity == null) {
            return
        }

        // For example, if the first bound profile has an identity of type 2, the pager gets three
        // tabs. Any later bind keeps three tabs, whatever that profile holds.
        if (!this::mPagerAdapter.isInitialized) {
            mPagerAdapter = ContentAdapter(childFragmentManager, baseUserInfo.uid, hasExpertIdentity(baseUserInfo.label_identity))
            mViewPager.adapter = mPagerAdapter
        }

        // vip is compared as a string, so only the exact value "1" shows the VIP badge. Any other
        // value, null included, hides it.
        if (TextUtils.equals(baseUserInfo.vip, "1")) {
            personHead.setVipImageUrl(baseUserInfo.getVipLogo())
            personHead.setVipImgVisible(true)
        } else {
            personHead.setVipImgVisible(false)
        }
        personHead.loadAvatar(baseUserInfo.avatar, true)
        personIdentity.setIdentities(baseUserInfo.label_identity, null)
        personalAttainment.setAttainments(info.total_attainment)
        val oldDriverDataModel: OldDriverDataModel? = info.old_driver_data
        // Cleared on every bind so the shared lazy view is never added twice. When the new profile
        // has no old-driver data, the container is left empty and its visibility is not changed.
        oldDriverContainer.removeAllViews()
        if (oldDriverDataModel != null) {
            oldDriverContainer.visibility = View.VISIBLE
            oldDriverContainer.addView(getOldDriverView())
            getOldDriverView().updateInfo(oldDriverDataModel, 0)
        }
        nameTv.text = baseUserInfo.getBeizName()
        uLevel.text = "${baseUserInfo.level}级"
        userInfo.text = baseUserInfo.personal_info
        nameSign.text = baseUserInfo.sign
        // Hidden when sign is null, empty or only whitespace, because isNotBlank() != true covers
        // both the null and the false case.
        nameSign.visibility = if (baseUserInfo.sign?.isNotBlank() != true) View.GONE else View.VISIBLE
        ivCarLogo.setImageURI(baseUserInfo.small_logo)
        // Runs only when both size strings parse as integers. The height is fixed at 12 dp and the
        // width keeps the logo's ratio using integer arithmetic: with w=60, h=20 and
        // dpToPx(12f)=36, the width is 36*60/20 = 108 px.
        NullSafeKt.letBoth<Int, Int, Unit>(baseUserInfo.small_logo_w.toIntOrNull(), baseUserInfo.small_logo_h.toIntOrNull()) { w: Int, h: Int ->
            val layoutParams = ivCarLogo.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = DensityUtils.dpToPx(12f)
            layoutParams.width = layoutParams.height * w / h
            ivCarLogo.layoutParams = layoutParams
        }
        val wallpaperUrl = info.base_info?.wallpaper
        // An empty or missing URL shows the bundled default header image instead of loading
        // anything. A loaded image uses the same image as its placeholder.
        if (!wallpaperUrl.isNullOrEmpty()) {
            ImageLoader.displayImage(
                activity,
                ImageRequest.ImageRequestBuilder().url(wallpaperUrl).into(wallpaper).centerCrop()
                    .placeholder(R.drawable.bg_person_head).build()
            )
        } else {
            wallpaper.setImageResource(R.drawable.bg_person_head)
        }
        // The viewer's own profile hides the follow button. Other profiles show it in the state
        // given by base_info.
        if (isSelfProfile()) {
            attentionBtnTv.visibility = View.GONE
        } else {
            attentionBtnTv.visibility = View.VISIBLE
            updateAttentionButton(baseUserInfo)
        }
    }

    /**
     * Returns true as soon as any identity has type 2. A null or empty list gives false.
     */
    private fun hasExpertIdentity(identity: List<UserInfo.UserIdentity>?): Boolean {
        identity?.forEach {
            if (it.type == 2) {
                return true
            }
        }
        return false
    }

    /**
     * Toggles by the current is_following flag: 1 unfollows, and any other value follows. The
     * bound UserInfo itself is passed on, so the callbacks update personModel in place.
     */
    private fun onAttentionClicked() {
        personModel?.run {
            base_info?.run {
                if (is_following == 1) {
                    unfollowUser(this)
                } else {
                    followUser(this)
                }
            }
        }
    }

    private fun unfollowUser(uModel: UserInfo) {
        tipsBaseDialog.showLoading("提交中...")
        ApiClient.createService(CommunityUserApi::class.java)
            .removeFriend(uModel.uid)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    result: Response<BaseResponse>
                ) {
                    // Only body code 1 counts as success. Any other code, or a missing body,
                    // passes the server msg, possibly null, to showFail.
                    if (result.body()?.code == 1) {
                        tipsBaseDialog.showSuccess("取消成功")
                        uModel.is_following = 0
                        updateAttentionButton(uModel)
                        // The second argument carries "0" here and "1" in followUser, with the
                        // target uid third, so subscribers elsewhere can track the new state.
                        EventBus.getDefault().post(FollowEvent("", "0", uModel.uid))
                        // Marks the host activity's result as OK, so the screen that started it
                        // can tell the follow state may have changed.
                        activity?.setResult(Activity.RESULT_OK)
                        // Lowers the cached following total and sets this uid's community count to
                        // 0. followUser raises the total and sets the count to 1.
                        UserInfoPrefs.followingTotalReduced(CustomApplication.getAppContext())
                        CommunityLiveData.INSTANCE.setUidCount(uModel.uid, 0)
                    } else {
                        tipsBaseDialog.showFail(result.body()?.msg)
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    // A transport failure only closes the loading dialog, with no message, and the
                    // button and model keep their previous state.
                    tipsBaseDialog.dismiss()
                }
            })
    }

    private fun followUser(uModel: UserInfo) {
        tipsBaseDialog.showLoading("提交中...")
        // Same flow as unfollowUser, with the opposite flag, counter direction and event value.
        ApiClient.createService(CommunityUserApi::class.java).addFriend(uModel.uid)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    result: Response<BaseResponse>
                ) {
                    if (result.body()?.code == 1) {
                        tipsBaseDialog.showSuccess("关注成功")
                        UserInfoPrefs.followingTotalAdded(CustomApplication.getAppContext())
                        CommunityLiveData.INSTANCE.setUidCount(uModel.uid, 1)
                        uModel.is_following = 1
                        updateAttentionButton(uModel)
                        EventBus.getDefault().post(FollowEvent("", "1", uModel.uid))
                        activity?.setResult(Activity.RESULT_OK)
                    } else {
                        tipsBaseDialog.showFail(result.body()?.msg)
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    tipsBaseDialog.dismiss()
                }
            })
    }

    /**
     * Any is_following of 1 shows the followed text, with no icon and the selected state, whether
     * is_follower is 1 or not. Otherwise the follow icon is drawn on the left and the button is
     * unselected.
     */
    private fun updateAttentionButton(userInfo: UserInfo) {
        if (userInfo.is_following == 1 && userInfo.is_follower == 1) {
            attentionBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            attentionBtnTv.text = "已关注"
            attentionBtnTv.isSelected = true
        } else if (userInfo.is_following == 1) {
            attentionBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            attentionBtnTv.text = "已关注"
            attentionBtnTv.isSelected = true
        } else {
            attentionBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_attention_icon_wrapper, 0, 0, 0)

            attentionBtnTv.text = "关注"
            attentionBtnTv.isSelected = false
        }
    }

    override fun onClick(v: View) {
        // Both handled views need a bound profile with base_info, so clicks before bindPersonInfo
        // are ignored.
        val model = personModel ?: return
        val userInfo = model.base_info ?: return

        when (v.id) {
            R.id.attention_btn_tv -> {
                // checkLogin must pass with the button's context before the follow toggle runs.
                if (LoginUtils.getInstance().checkLogin(v.context)) {
                    onAttentionClicked()
                }
            }
            R.id.person_head -> {
                // An empty or missing avatar does nothing. Otherwise the viewer opens with a
                // one-item list holding the full avatar URL and a thumbnail URL built by
                // VersionParser at level 4.
                if (!TextUtils.isEmpty(userInfo.avatar)) {
                    val list = arrayListOf(ImageModel().apply {
                        url = userInfo.avatar
                        thumb = VersionParser.buildLevelUrl(4, userInfo.avatar)
                    })

                    val i = Intent(v.context, ForumShowPhotoActivity::class.java)
                    // The list is passed under the key tag_need_photo_model_list and copied into a
                    // new ArrayList first.
                    i.putParcelableArrayListExtra("tag_need_photo_model_list", ArrayList(list))
                    v.context.startActivity(i)
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: NickEvent) {
        val uid = AccountManager.getUid(requireContext())
        val ownerId = personModel?.base_info?.uid
        // Only the viewer's own profile follows nickname changes. The logged-in uid must equal the
        // shown owner's uid, so before any bind a non-null uid never matches.
        if (uid == ownerId) {
            nameTv.text = event.nick
        }
    }

    override fun onPhotoCanceled() {

    }

    /**
     * Uses only the first path from the picker. The upload counts JSON code 0 as success, unlike
     * the profile calls here, which expect code 1. It then reads data.file as the stored image URL
     * and passes it to updateWallpaper.
     */
    override fun onPhotoCompleted(files: MutableList<String>) {
        val path = files[0]
        val file = File(path)
        if (!file.exists()) {
            tipsBaseDialog.showFail("文件不存在")
            return
        }
        // Sent as a multipart form part named file, carrying the file's own name.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val imageBodyPart = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val fileApi = ApiClient.createService(FileApi::class.java)
        fileApi.uploadFile(1, 1, imageBodyPart).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                tipsBaseDialog.showFail("网络错误")
            }

            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                val body = response.body()
                val code: Int? = body?.get("code")?.asInt

                // A missing body or code, or any code other than 0, shows the server msg or a
                // generic upload-failed text and returns before updateWallpaper.
                if (code == null || code != 0) {
                    val msg = body?.get("msg")?.asString ?: "上传失败"
                    tipsBaseDialog.showFail(msg)
                    return
                }

                val url = body!!.getAsJsonObject("data")["file"].asString
                updateWallpaper(url)
            }
        })
    }

    override fun onPhotoFailed(error: Throwable?) {

    }

    /**
     * Saves only the wallpaper field through saveUserInfo. On code 1, the URL is written to
     * UserInfoPrefs and loaded into the header; other codes show the server msg or a network-error
     * text, and a transport failure shows the no-network tip.
     */
    private fun updateWallpaper(url: String) {
        val map = hashMapOf<String, String>()
        map["wallpaper"] = url
        ApiClient.createService(DratetiaApi::class.java)
            .saveUserInfo(map)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    result: Response<BaseResponse>
                ) {
                    if (result.body()?.code == 1) {
                        tipsBaseDialog.showSuccess("更换成功..")
                        UserInfoPrefs.saveStringInfo(activity, UserInfoPrefs.PREFS_WALLPAPER, url)
                        ImageLoader.displayImage(
                            activity,
                            ImageRequest.ImageRequestBuilder().url(url).into(wallpaper).centerCrop()
                                .placeholder(R.drawable.bg_person_head).build()
                        )
                    } else {
                        val msg = result.body()?.msg ?: "网络错误"
                        tipsBaseDialog.showFail(msg)
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    tipsBaseDialog.showNoNet()
                }
            })
    }

    /**
     * Every caller gets the single view created by oldDriverLazy.
     */
    private fun getOldDriverView(): OldDriverView = oldDriverLazy.value

    /**
     * Holds the profile passed at bind time and copies its uid as plain text labelled uid, then
     * shows a confirmation tip. It returns false, so the long press is not reported as consumed.
     */
    private class UidCopyListener(private val info: PersonUserInfo) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            (view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("uid", info.base_info?.uid))
            Tips.show(view.context, "你已成功复制UID")
            return false
        }
    }

    /**
     * Pages are titled 全部, 精华 and 回答 for positions 0, 1 and 2. Each page fragment is created with
     * the same uid.
     */
    inner class ContentAdapter(
        fm: FragmentManager,
        private val uid: String,
        private val hasThirdTab: Boolean
    ) : FragmentPagerAdapter(fm) {

        /**
         * Two pages, or three when the first bound profile had an identity of type 2. getItem and
         * getPageTitle map any position past 1 to the third page.
         */
        override fun getCount(): Int = if (hasThirdTab) 3 else 2

        override fun getItem(position: Int): Fragment = when (position) {
            0 -> FragmentUserAll.FACTORY.newInstance(uid)
            1 -> FragmentUserPer.newInstance(uid)
            else -> (FragmentMyAnswer.Companion).newInstance(uid)
        }

        override fun getPageTitle(position: Int): CharSequence? = when (position) {
            0 -> "全部"
            1 -> "精华"
            else -> "回答"
        }
    }
}
