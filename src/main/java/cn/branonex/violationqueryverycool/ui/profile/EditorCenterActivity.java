/*
 * Shows a user's profile page for the uid passed in the launch intent: a header with avatar, name,
 * identity badge, sign, wallpaper, attainments and follow buttons, plus a three-tab pager of that
 * user's content lists. initViews reads the uid, binds the views, wires the view model observers
 * and then requests the profile. The info observer calls bindDetail, which caches the profile and
 * share data, creates the pager adapter once and fills the header. Follow clicks go through
 * onClick, a login check and onAttentionClick to the view model, and the follow-state observers
 * write the result back into the cached profile and the buttons. EventBus, registered in onCreate
 * and unregistered in onDestroy, delivers login events (which refetch) and nickname events (which
 * rename the header).
 */
package cn.branonex.violationqueryverycool.ui.profile;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;
import cn.branonex.violationqueryverycool.share.content.LibraryShareContent;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.profile.vm.EditorViewModel;
import cn.branonex.violationqueryverycool.ui.profile.utils.ToolbarStyler;
import cn.branonex.violationqueryverycool.ui.profile.widget.EditorHeadImageView;
import cn.branonex.violationqueryverycool.ui.profile.widget.PersonalAttainmentView;
import cn.branonex.violationqueryverycool.ui.tab_forum.ForumShowPhotoActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.VersionParser;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.clcommunity.CommunityLiveData;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clinfo.base.ClInfoShareActivity;
import com.dratetia.libraries.clinfo.event.ClInfoFollowEvent;
import com.dratetia.libraries.clinfo.ui.detail.helper.ShareDialogHelper;
import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public final class EditorCenterActivity extends ClInfoShareActivity {

    /**
     * Holds the intent extra key and the start helper; loadByUid delegates to it.
     */
    public static final Companion companion = new Companion();

    private View contentView;

    private TextView attentionButton;
    private ImageView wallpaperView;
    private Toolbar pageToolbar;
    private Space menuSpace;

    private EditorHeadImageView personHeadView;
    private TextView nameView;
    private PersonalAttainmentView personalAttainmentView;
    private TextView personIdentityView;
    private EditorHeadImageView headTopView;
    private TextView nameTopView;
    private TextView nameSignView;

    private TextView attentionTopButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ContentAdapter pagerAdapter;

    private AppBarLayout appBarLayout;
    private EditorViewModel viewModel;
    private String uid;

    /**
     * Last profile delivered by the view model, null until the first load; onClick,
     * onAttentionClick and both follow observers do nothing while it is null.
     */
    private PersonUserInfo detail;
    /**
     * Share payload of the latest profile; the share menu item ignores taps while this is null.
     */
    private UserInfo.ShareInfoModel shareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editor_center_new;
    }

    @Override
    protected void initViews() {
        // The uid must be present and non-blank (for example "   " fails); otherwise the activity
        // finishes without binding views or creating the view model.
        String stringExtra = getIntent().getStringExtra(Companion.extraUid);
        if (stringExtra != null && !StringsKt.isBlank(stringExtra)) {
            uid = stringExtra;
            // Views are bound before the observers are attached, so bindDetail and the follow
            // handlers find their views set.
            bindViews();
            initViewModel();
            loadDetail();
        } else {
            finish();
        }
    }

    private void loadDetail() {
        viewModel.requestInfo(uid);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(EditorViewModel.class);
        viewModel.getState().observe(this, new OffNullObserver<>(state -> {
            // A toast appears only for FAILED states that carry a non-blank message; failures
            // without a message stay silent here.
            if (state.status == LoadState.Status.FAILED && state.message != null && !StringsKt.isBlank(state.message)) {
                ViewExtKt.showToast(EditorCenterActivity.this, state.message == null ? "" : state.message, true);
            }
            return null;
        }));
        viewModel.getInfo().observe(this, new OffNullObserver<>(it -> {
            bindDetail(it);
            return null;
        }));
        // Follow result handler: FAILED with a throwable shows the no-network tip, FAILED without
        // one shows the message, SUCCESS applies the follow locally, and any other status
        // dismisses the tip dialog opened by follow().
        viewModel.getFollowState().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                handleState(loadState);
            }

            private void handleState(LoadState state) {
                switch (state.status) {
                    case FAILED:
                        if (state.throwable != null) {
                            tipsHelper.showNoNet();
                        } else {
                            tipsHelper.showFail(state == null ? null : state.message);
                        }
                        break;
                    case SUCCESS:
                        tipsHelper.showSuccess("关注成功");
                        // Bumps the stored following total and records a count of 1 for this
                        // profile's uid in the shared community data, so other screens see the new
                        // state.
                        UserInfoPrefs.followingTotalAdded(CustomApplication.getAppContext());
                        CommunityLiveData.INSTANCE.setUidCount(uid, 1);
                        PersonUserInfo detail = EditorCenterActivity.this.detail;
                        if (detail != null) {
                            UserInfo userInfo = detail.getBase_info();
                            if (userInfo != null) {
                                // Mutating the cached UserInfo matters: onAttentionClick reads
                                // is_following from it, so the next tap on either button
                                // unfollows.
                                userInfo.setIs_following(1);
                                updateFollowButtons(userInfo);
                                String uid = userInfo.getUid();
                                // Broadcasts the change with an empty first argument, state 1 and
                                // the uid from the base info.
                                EventBus.getDefault().post(new ClInfoFollowEvent("", 1, uid));
                            }
                        }
                        break;
                    default:
                        tipsHelper.dismiss();
                        break;
                }
            }
        });


        // Mirrors the follow handler with count 0, a reduced following total and state 0 in the
        // broadcast.
        viewModel.getUnFollowState().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                handleState(loadState);
            }

            private void handleState(LoadState state) {
                switch (state.status) {
                    case FAILED:
                        if (state.throwable != null) {
                            tipsHelper.showNoNet();
                        } else {
                            tipsHelper.showFail(state == null ? null : state.message);
                        }
                        break;
                    case SUCCESS:
                        tipsHelper.showSuccess("取消成功");
                        UserInfoPrefs.followingTotalReduced(CustomApplication.getAppContext());
                        CommunityLiveData.INSTANCE.setUidCount(uid, 0);
                        PersonUserInfo detail = EditorCenterActivity.this.detail;
                        if (detail != null) {
                            UserInfo userInfo = detail.getBase_info();
                            if (userInfo != null) {
                                // Resetting the cached flag to 0 makes the next tap call follow()
                                // again.
                                userInfo.setIs_following(0);
                                updateFollowButtons(userInfo);
                                String uid = userInfo.getUid();
                                EventBus.getDefault().post(new ClInfoFollowEvent("", 0, uid));
                            }
                        }

                        break;
                    default:
                        tipsHelper.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers here so that the @Subscribe methods below receive login and nickname events
        // for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindViews() {
        contentView = findViewById(R.id.editor_center_content);
        attentionButton = findViewById(R.id.attention_btn_tv);
        // The activity itself is the click listener; onClick tells the follow buttons and the
        // avatar apart by view id.
        attentionButton.setOnClickListener(this);
        attentionTopButton = findViewById(R.id.attention_btn_top);
        attentionTopButton.setOnClickListener(this);
        wallpaperView = findViewById(R.id.user_wallpaper);
        personHeadView = findViewById(R.id.person_head);
        nameView = findViewById(R.id.name_tv);
        personalAttainmentView = findViewById(R.id.personal_attainment);
        headTopView = findViewById(R.id.head_top);
        nameTopView = findViewById(R.id.name_top);
        nameSignView = findViewById(R.id.name_sign);
        personIdentityView = findViewById(R.id.identityView);
        personHeadView.setOnClickListener(this);


        appBarLayout = findViewById(R.id.app_bar_layout);
        tabLayout = findViewById(R.id.tabs);
        // The indicator width is 20dp, converted to pixels for the current screen density.
        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20.0f));
        tabLayout.setTextBoldOnSelected(true);
        viewPager = findViewById(R.id.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab collapses the app bar with animation.
                appBarLayout.setExpanded(false, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        pageToolbar = findViewById(R.id.toolbar);
        // On the user's own profile the lower button turns INVISIBLE, keeping its layout space,
        // while the top one turns GONE and frees it.
        attentionButton.setVisibility(isSelf() ? View.INVISIBLE : View.VISIBLE);
        attentionTopButton.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        ToolbarStyler.INSTANCE.setupToolbar(pageToolbar, findViewById(R.id.app_bar_layout), attentionButton, null, null, this, findViewById(R.id.top_content));
        menuSpace = findViewById(R.id.menu_space);


        // shareHelper and tipsHelper are inherited fields; the share dialog is created once here
        // and filled with data only when the menu item is tapped.
        shareHelper = new ShareDialogHelper(this);
        pageToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                int id = it.getItemId();
                // The share content is built from the cached share info's pic, title, desc and
                // link plus this profile's uid; the listener returns false for every item.
                if (id == R.id.menu_share) {
                    UserInfo.ShareInfoModel shareInfoModel = shareInfo;
                    if (shareInfoModel != null) {
                        shareHelper.setDataSource(new LibraryShareContent(shareInfoModel.getPic(), shareInfoModel.getTitle(),
                                shareInfoModel.getDesc(), shareInfoModel.getLink(), uid));
                        shareHelper.show();
                    }
                }
                return false;
            }
        });

        shareHelper.setListener(new ShareCallbacks.ShareListener() {

            @Override
            public void onSuccess(ShareTarget shareType) {
                // Success and cancel only close the loading tip opened in onStart.
                tipsHelper.cancel();
            }

            @Override
            public void onError(ShareTarget shareType) {
                // runOnUiThread routes the failure tip through the main thread.
                runOnUiThread(() -> tipsHelper.showFail("分享失败"));
            }

            @Override
            public void onCancel(ShareTarget shareType) {
                tipsHelper.cancel();
            }

            @Override
            public void onStart(ShareTarget shareType) {
                tipsHelper.showLoading("准备分享..");
            }
        });

    }

    private boolean isSelf() {
        // Intrinsics.areEqual compares without null checks, so a missing stored uid only matches a
        // null profile uid.
        return Intrinsics.areEqual(uid, UserInfoPrefs.getUID(this));
    }


    @Subscribe
    public final void onLoginEvent(LoginEvent event) {
        // Only events whose type is 1 refetch the profile; other types are ignored.
        if (event.type == 1) {
            viewModel.requestInfo(uid);
        }
    }

    public final void bindDetail(final PersonUserInfo info) {
        detail = info;

        // Each bind replaces both caches, so a refetch after login refreshes the share data and
        // follow flags.
        shareInfo = info.getShare();
        boolean isSharable = shareInfo != null;
        // The share menu is inflated only when share info exists and the menu is still empty, so
        // repeated binds never add a second item; the spacer is hidden at the same time.
        if (isSharable && pageToolbar.getMenu().size() == 0) {
            menuSpace.setVisibility(View.GONE);
            pageToolbar.inflateMenu(R.menu.memu_share);
        }
        UserInfo userInfo = info.getBase_info();
        if (userInfo != null) {
            // The adapter is created once, using the uid from the first bound profile; later binds
            // keep the same pager and its fragments.
            if (pagerAdapter == null) {
                FragmentManager mgr = getSupportFragmentManager();
                String uid = userInfo.getUid();
                ContentAdapter contentAdapter = new ContentAdapter(mgr, uid);
                pagerAdapter = contentAdapter;
                viewPager.setAdapter(pagerAdapter);
            }
            personHeadView.setAvatar(userInfo.getAvatar(), true);
            headTopView.setAvatar(userInfo.getAvatar(), true);
            final UserInfo.UserIdentity userIdentity = userInfo.userIdentity;
            // The badge, title and colours change only when an identity is present; otherwise
            // earlier values stay in place.
            if (userIdentity != null) {
                personHeadView.setVipImageUrl(userIdentity.logo);
                headTopView.setVipImageUrl(userIdentity.logo);
                personIdentityView.setText(userIdentity.title);
                personIdentityView.setVisibility(userIdentity.title != null && !StringsKt.isBlank(userIdentity.title) ? View.VISIBLE : View.GONE);
                try {
                    // Color.parseColor throws for an unparseable or missing colour; the catch
                    // stops one bad value from aborting the rest of the binding, and a bad
                    // bg_color still leaves the text colour already applied.
                    personIdentityView.setTextColor(Color.parseColor(userIdentity.title_color));
                    // SRC_IN tints the background drawable with the colour while keeping its
                    // shape.
                    PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.parseColor(userIdentity.bg_color), PorterDuff.Mode.SRC_IN);
                    personIdentityView.getBackground().setColorFilter(filter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            personalAttainmentView.setAttainments(info.getTotal_attainment());
            nameView.setText(userInfo.getBeizName());
            nameTopView.setText(userInfo.getBeizName());
            nameSignView.setText(userInfo.getSign());
            // The sign line is hidden when the sign is null or blank.
            nameSignView.setVisibility(userInfo.getSign() != null && !StringsKt.isBlank(userInfo.getSign()) ? View.VISIBLE : View.GONE);

            String wallpaper = info.getBase_info().getWallpaper();
            // TextUtils.isEmpty is true for both null and "", and both fall back to the default
            // background; the same drawable serves as the placeholder while a remote wallpaper
            // loads.
            if (!TextUtils.isEmpty(wallpaper)) {
                FragmentActivity activity = EditorCenterActivity.this;
                ImageLoader.displayImage(activity, new ImageRequest.Builder()
                        .url(wallpaper).into(wallpaperView).centerCrop().placeholder(R.drawable.bg_person_head).build());
            } else {
                wallpaperView.setImageResource(R.drawable.bg_person_head);
            }
            updateFollowButtons(info.getBase_info());
            // The content appears only once a profile with base info has been bound; a response
            // without base info leaves the page as it was.
            contentView.setVisibility(View.VISIBLE);

        }
    }

    private void onAttentionClick() {
        PersonUserInfo detail = this.detail;
        if (detail != null) {
            UserInfo baseInfo = detail.getBase_info();
            if (baseInfo != null) {
                // A flag of 1 means the profile is already followed, so the tap unfollows; any
                // other value follows.
                if (baseInfo.getIs_following() == 1) {
                    unfollow();
                } else {
                    follow();
                }
            }
        }
    }

    private void follow() {
        TipDialog dialog = tipsHelper;
        // The loading tip stays up until the follow-state observer replaces or dismisses it.
        dialog.showLoading("提交中...");
        viewModel.follow(uid);
    }

    private void unfollow() {
        TipDialog dialog = tipsHelper;
        dialog.showLoading("提交中...");
        this.viewModel.unFollow(uid);
    }

    private void updateFollowButtons(UserInfo info) {
        // Mutual following and one-way following render identically; is_follower makes no visible
        // difference, and any is_following other than 1 shows the icon with the follow label.
        if (info.getIs_following() == 1 && info.getIs_follower() == 1) {
            attentionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            attentionButton.setText("已关注");
            attentionButton.setSelected(true);

            attentionTopButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            attentionTopButton.setText("已关注");
            attentionTopButton.setSelected(true);
        } else if (info.getIs_following() == 1) {
            attentionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            attentionButton.setText("已关注");
            attentionButton.setSelected(true);


            attentionTopButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            attentionTopButton.setText("已关注");
            attentionTopButton.setSelected(true);
        } else {
            // The icon goes on the left (start) side of the text; the followed states remove it by
            // passing zero for every side.
            attentionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_attention_icon_wrapper, 0, 0, 0);
            attentionButton.setText("关注");
            attentionButton.setSelected(false);

            attentionTopButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_attention_icon_wrapper, 0, 0, 0);
            attentionTopButton.setText("关注");
            attentionTopButton.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful bind, or on a profile without base info, are ignored.
        PersonUserInfo detail = this.detail;
        if (detail != null) {
            UserInfo readInfo = detail.getBase_info();
            if (readInfo != null) {
                int id = v.getId();
                if (id == R.id.attention_btn_tv || id == R.id.attention_btn_top) {
                    // The follow toggle runs only when checkLogin returns true for this context.
                    if (LoginUtils.getInstance().checkLogin(v.getContext())) {
                        onAttentionClick();
                    }
                } else if (id == R.id.person_head) {
                    // Tapping the avatar opens a one-image viewer with the full URL and a
                    // thumbnail URL built by VersionParser.buildLevelUrl at level 4; nothing
                    // happens when the avatar is empty.
                    if (!TextUtils.isEmpty(readInfo.getAvatar())) {
                        List<ImageModel> photoList = new ArrayList<>();
                        ImageModel photoModel = new ImageModel();
                        photoModel.setUrl(readInfo.getAvatar());
                        photoModel.setThumb(VersionParser.buildLevelUrl(4, readInfo.getAvatar()));
                        photoList.add(photoModel);
                        Intent intent = new Intent(v.getContext(), ForumShowPhotoActivity.class);
                        // The cast holds because photoList is created as an ArrayList, and
                        // ImageModel is passed as a Parcelable under this key.
                        intent.putParcelableArrayListExtra("tag_need_photo_model_list", (ArrayList<? extends Parcelable>) photoList);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        }
    }

    @Subscribe
    public final void onEvent(NickEvent event) {
        // Only when the logged-in account's uid equals the displayed profile's uid is the name in
        // the header and the collapsed bar replaced with the new nick.
        String accountUid = AccountManager.getUid((Context) this);
        PersonUserInfo personUserInfo = detail;
        // When no profile or base info is cached, the right side is null and matches only a null
        // account uid.
        if (Intrinsics.areEqual(accountUid, personUserInfo == null ? null : personUserInfo.getBase_info() == null ? null : personUserInfo.getBase_info().getUid())) {
            nameView.setText(event.getNick());
            nameTopView.setText(event.getNick());
        }
    }

    /**
     * Static entry point for callers that hold a context and a uid.
     */
    public static final void loadByUid(Context context, String uid) {
        companion.start(context, uid);
    }

    public static final class Companion {

        /**
         * The same key is written by start and read by initViews.
         */
        private static final String extraUid = "extra_uid";

        private Companion() {
        }

        public final void start(Context context, String uid) {
            Intent intent = new Intent(context, EditorCenterActivity.class);
            intent.putExtra(Companion.extraUid, uid);
            // The context passed in starts the activity, so a non-activity context would need a
            // new-task flag that is not set here.
            context.startActivity(intent);
        }
    }


    /**
     * Pages one user's content into three list fragments, all built with the same userId and false
     * as the last argument.
     */
    public final class ContentAdapter extends FragmentPagerAdapter {


        private String userId;

        public ContentAdapter(FragmentManager fm, String uid) {
            super(fm);
            this.userId = uid;
        }

        // Tab 0 lists everything, tab 1 uses type "0" (articles), tab 2 uses type "1" (videos)
        @Override
        public Fragment getItem(int i) {
            // Tab 0 passes a null type; index 2 and any index out of range fall through to the
            // last list.
            switch (i) {
                case 0:
                    return FragmentEditorList.FACTORY.newInstance(userId, null, false);
                case 1:
                    return FragmentEditorList.FACTORY.newInstance(userId, "0", false);
                case 2:
                default:
                    return FragmentEditorList.FACTORY.newInstance(userId, "1", false);
            }
        }

        @Override
        public int getCount() {
            // The fixed count of three must stay in step with the cases in getItem and
            // getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem, with index 2 and any out-of-range index
            // sharing the last title.
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "文章";
                case 2:
                default:
                    return "视频";
            }
        }
    }

}
