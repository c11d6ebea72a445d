/*
 * Drives the header of the user tab. One layout is inflated up front and filled either from the
 * stored user profile or with logged-out placeholders. Around that it manages a message badge, a
 * welfare icon and a top operation banner. resumeView refreshes from stored login state and
 * resumes the banner, pauseView pauses it, setMessageContent and setUserWelfare push new data, and
 * onDestroy drops badge observers; the list framework itself only asks for a holder and a bind.
 * Taps on the avatar, name block, profile link, messages, following and fans all go through
 * onClick, which chooses a screen by view id and login state and logs an analytics event.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import cn.branonex.analytics.Analytics;
import cn.branonex.clbussinesscommon.core.DraweeViewKt;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.account.CourierNavigator;
import cn.branonex.violationqueryverycool.model.UserWelfareModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.message.MessageActivity;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivity;
import cn.branonex.violationqueryverycool.ui.profile.AttentiveListActivity;
import cn.branonex.violationqueryverycool.ui.profile.FansListActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.profile.ProfileActivity;
import cn.branonex.violationqueryverycool.ui.profile.widget.PersonalIdentityView;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.utils.LoginChecker;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest.ImageRequestBuilder;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Serves both as the list item provider and as the single click listener shared by every tappable
 * view in the header.
 */
public final class UserHeaderViewBinder
        extends ItemProvider<UserAssetsPlaceholder, UserHeaderViewHolder>
        implements OnClickListener {
    @NotNull
    public final Fragment getFragment() {
        return this.fragment;
    }

    private final SimpleDraweeView mUserImageView;
    private final TextView mNameTextView;
    private final AppCompatImageView userWelfare;
    private final TextView mRedPointView1TextView;
    private final TextView mMyMessageTextView;
    private final TextView intoView;


    private final TextView mUserPraisedNum;
    private final TextView mUserAttentionNum;
    private final TextView mUserFansNum;

    private final PersonalIdentityView userIdentityView;
    private final TextView tipView;
    private final OperationView operationView;
    /**
     * Starts true and becomes false only in removeCarOperation; after that, onBindViewHolder stops
     * setting the banner icon, and nothing sets the flag back.
     */
    private boolean showCarOperate = true;
    /**
     * Taken from the inflated root view in the constructor and used for every navigation, login
     * check and analytics call below.
     */
    private Context context;
    private final SimpleDraweeView vipLogoImg;
    @NotNull
    private final Fragment fragment;
    /**
     * The single header view, inflated once in the constructor; every cached child view and every
     * holder refers to this one tree.
     */
    private final View rootView;

    /**
     * Dispatches on the clicked view's id. In each case the analytics event fires whether or not
     * the user is logged in. Ids with no case, such as rl_user_info, reach here but do nothing.
     */
    public void onClick(@NotNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        switch (v.getId()) {
            case R.id.iv_user:
                if (isLogin(this.context)) {
                    // 1001 is the request code handed to ProfileActivity.start along with the
                    // fragment; the nickname block below passes the same value.
                    ProfileActivity.start(this.fragment, 1001);
                } else {
                    CourierNavigator.startLogin(this.context);
                }

                Analytics.onEvent(this.context, "648_my", "头像");
                break;
            case R.id.ll_msg:
                // Unlike the other cases, the login test here uses the clicked view's context
                // instead of the stored one. Logged-out users get SubMessageActivity rather than
                // the login screen.
                if (isLogin(v.getContext())) {
                    Intent intent = new Intent(this.context, MessageActivity.class);
                    this.context.startActivity(intent);
                } else {
                    SubMessageActivity.open(this.context);
                }

                Analytics.onEvent(this.context, "648_my", "消息");
                break;
            case R.id.ll_user_info:
                if (this.isLogin(this.context)) {
                    ProfileActivity.start(this.fragment, 1001);
                } else {
                    CourierNavigator.startLogin(this.context);
                }

                Analytics.onEvent(this.context, "648_my", "昵称");
                break;
            case R.id.tv_into:
                if (this.isLogin(this.context)) {
                    Intent intent = new Intent(this.context, PersonCenterActivity.class);
                    // The personal page is keyed by the stored UID under extra_uid, read at click
                    // time.
                    intent.putExtra("extra_uid", UserInfoPrefs.getUID(this.context));
                    this.context.startActivity(intent);
                } else {
                    CourierNavigator.startLogin(this.context);
                }

                Analytics.onEvent(this.context, "648_my", "个人主页");
                break;
            case R.id.user_attention_ll:
                // A no-argument Kotlin function object handed to LoginChecker.checkLogin. The UID
                // is read when the function is invoked, not when it is created.
                final class AttentiveListOpener extends Lambda implements Function0 {

                    public final void openAttentiveList() {
                        AttentiveListActivity.start(UserHeaderViewBinder.this.context, UserInfoPrefs.getUID(UserHeaderViewBinder.this.context));
                    }

                    public Object invoke() {
                        this.openAttentiveList();
                        return Unit.INSTANCE;
                    }

                    AttentiveListOpener() {
                        super(0);
                    }
                }
                // Whether and when the opener runs is up to LoginChecker; the analytics event
                // after it is sent either way.
                LoginChecker.INSTANCE.checkLogin(this.context,
                        new AttentiveListOpener());
                Analytics.onEvent(this.context, "648_my", "关注");
                break;
            case R.id.user_fans_ll:
                // Same shape as AttentiveListOpener, but opens the fans list for the stored UID.
                final class FansListOpener extends Lambda implements Function0 {
                    public final void openFansList() {
                        FansListActivity.start(UserHeaderViewBinder.this.context, UserInfoPrefs.getUID(UserHeaderViewBinder.this.context));
                    }

                    public Object invoke() {
                        this.openFansList();
                        return Unit.INSTANCE;
                    }

                    FansListOpener() {
                        super(0);
                    }
                }
                LoginChecker.INSTANCE.checkLogin(this.context,
                        new FansListOpener());
                Analytics.onEvent(this.context, "648_my", "粉丝");
        }

    }


    /**
     * Only sets the banner icon, and only while showCarOperate is true; the bound info is not
     * read, because all user data comes from resumeView.
     */
    @Override
    protected void onBindViewHolder(@NotNull UserHeaderViewHolder holder,
                                    @NotNull UserAssetsPlaceholder info) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(info, "info");
        if (this.showCarOperate) {
            // The banner icon value comes from a string resource through the fragment's resources,
            // not from the bound item.
            String operateText = this.fragment.getResources().getString(R.string.icon_mine_right_top);
            this.operationView.setIconUrl(operateText);
        }
    }


    @NotNull
    protected UserHeaderViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater,
                                                      @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Ignores inflater and parent and wraps the view built in the constructor, so every holder
        // created here shares that one view.
        return new UserHeaderViewHolder(rootView);
    }


    /**
     * With a welfare model, loads its icon, hides the profile link, wires the gift click and swaps
     * the banner for the welfare icon. With null, hides both the welfare icon and the profile
     * link. tv_into ends hidden either way, but resumeView or fillData shows it again for a
     * logged-in user, so whichever runs later decides.
     */
    public final void setUserWelfare(@Nullable UserWelfareModel welfare) {
        if (welfare != null) {
            ImageView userWelfare = (ImageView) this.userWelfare;
            String iconUrl = welfare.getIcon_url();
            ImageLoader.load(userWelfare.getContext(), new ImageRequestBuilder().url(iconUrl).into(userWelfare).build());
            // tv_into is the same view already cached in intoView; it is looked up again here.
            View intoTextView = this.rootView.findViewById(R.id.tv_into);
            Intrinsics.checkNotNullExpressionValue(intoTextView, "rootView.findViewById<View>(R.id.tv_into)");
            intoTextView.setVisibility(View.GONE);
            this.userWelfare.setOnClickListener((OnClickListener)(new NewbieGiftClickListener(welfare)));
            // Also makes the welfare icon visible and stops later binds from restoring the banner.
            this.removeCarOperation();
        } else {
            this.userWelfare.setVisibility(View.GONE);
            View intoTextView = this.rootView.findViewById(R.id.tv_into);
            Intrinsics.checkNotNullExpressionValue(intoTextView, "rootView.findViewById<View>(R.id.tv_into)");
            intoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the operation banner and clears its icon URL, then clears showCarOperate so
     * onBindViewHolder leaves it empty; the welfare icon takes its place.
     */
    private final void removeCarOperation() {
        this.operationView.setVisibility(View.GONE);
        this.operationView.setIconUrl("");
        this.showCarOperate = false;
        this.userWelfare.setVisibility(View.VISIBLE);
    }

    /**
     * A positive count shows an 8dp red dot and a text with the number inserted; for example, 3
     * gives the unread text containing 3. Zero or a negative count restores the default label and
     * hides the dot.
     */
    public final void setMessageContent(int count) {
        if (count > 0) {
            this.setBadge(this.mRedPointView1TextView);
            this.mMyMessageTextView.setText((CharSequence)("你有" + count + "条未读消息"));
        } else {
            this.mMyMessageTextView.setText("我的消息");
            this.mRedPointView1TextView.setVisibility(View.GONE);
        }

    }


    /**
     * Reads the fragment's activity at construction time to inflate the header with no parent. It
     * then caches each child view and registers this object as click listener on seven views.
     * Finally it applies the asset number font to the three counters and sizes the toolbar.
     */
    public UserHeaderViewBinder(@NotNull Fragment fragment) {
        super();
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        View view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_user_head, (ViewGroup)null);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(frag…out.item_user_head, null)");
        this.rootView = view;
        Context rootContext = this.rootView.getContext();
        Intrinsics.checkNotNullExpressionValue(rootContext, "rootView.context");
        this.context = rootContext;
        view = this.rootView.findViewById(R.id.iv_user);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.iv_user)");
        this.mUserImageView = (SimpleDraweeView)view;
        view = this.rootView.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.tv_name)");
        this.mNameTextView = (TextView)view;
        view = this.rootView.findViewById(R.id.user_welfare);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.user_welfare)");
        this.userWelfare = (AppCompatImageView)view;
        view = this.rootView.findViewById(R.id.redPointView1);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.redPointView1)");
        this.mRedPointView1TextView = (TextView)view;
        view = this.rootView.findViewById(R.id.tv_message);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.tv_message)");
        this.mMyMessageTextView = (TextView)view;
        view = this.rootView.findViewById(R.id.tv_into);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.tv_into)");
        this.intoView = (TextView)view;
        view = this.rootView.findViewById(R.id.user_praised_num);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.user_praised_num)");
        this.mUserPraisedNum = (TextView)view;
        view = this.rootView.findViewById(R.id.user_attention_num);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.user_attention_num)");
        this.mUserAttentionNum = (TextView)view;
        view = this.rootView.findViewById(R.id.user_fans_num);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.user_fans_num)");
        this.mUserFansNum = (TextView)view;
        view = this.rootView.findViewById(R.id.user_identity_view);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.user_identity_view)");
        this.userIdentityView = (PersonalIdentityView)view;
        view = this.rootView.findViewById(R.id.user_login_tip);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.user_login_tip)");
        this.tipView = (TextView)view;
        view = this.rootView.findViewById(R.id.user_operation_top);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.user_operation_top)");
        this.operationView = (OperationView)view;
        view = this.rootView.findViewById(R.id.mine_vip_logo);
        Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.mine_vip_logo)");
        this.vipLogoImg = (SimpleDraweeView)view;
        view = this.rootView.findViewById(R.id.rl_user_info);
        OnClickListener listener = (OnClickListener)this;
        view.setOnClickListener(listener);
        this.rootView.findViewById(R.id.iv_user).setOnClickListener(listener);
        this.rootView.findViewById(R.id.ll_user_info).setOnClickListener(listener);
        this.rootView.findViewById(R.id.tv_into).setOnClickListener(listener);
        this.rootView.findViewById(R.id.ll_msg).setOnClickListener(listener);
        this.rootView.findViewById(R.id.user_attention_ll).setOnClickListener(listener);
        this.rootView.findViewById(R.id.user_fans_ll).setOnClickListener(listener);
        // Typeface.createFromAsset throws if the font asset is missing, which would fail
        // construction; the one typeface is shared by all three counters.
        Typeface numbersTypeFace = Typeface.createFromAsset(this.context.getAssets(), "fonts/numbers_font.otf");
        this.mUserPraisedNum.setTypeface(numbersTypeFace);
        this.mUserAttentionNum.setTypeface(numbersTypeFace);
        this.mUserFansNum.setTypeface(numbersTypeFace);
        // Runs last, once every child view exists, and before the header is attached to any
        // parent.
        this.resizeToolbar();
    }

    /**
     * Only on Marshmallow or later, per StatusBarUtils, this grows the first header view and the
     * toolbar placeholder by the status bar height. For example, a 56px placeholder minimum plus a
     * 24px status bar gives 80px for both. On older versions nothing changes.
     */
    private final void resizeToolbar() {
        final View toolbarPlaceholder = this.rootView.findViewById(R.id.mine_toolbar_placeholder);
        final View firstView = this.rootView.findViewById(R.id.mine_head_first_view);
        if (StatusBarUtils.isMarshmallowOrLater()) {
            int height = ViewCompat.getMinimumHeight(toolbarPlaceholder) + StatusBarUtils.getStatusBarHeight(firstView.getContext());
            firstView.setMinimumHeight(height);
            Intrinsics.checkNotNullExpressionValue(toolbarPlaceholder, "toolbarPlaceholder");
            // The placeholder's layout params are changed in place without requestLayout; this
            // runs from the constructor, before the view is first laid out.
            toolbarPlaceholder.getLayoutParams().height = height;
        }
    }

    /**
     * Re-reads login state on every call. A logged-in user is filled from the stored UserInfo;
     * otherwise each field is reset to the logged-out placeholders. The banner is resumed in both
     * cases, and pauseView is its counterpart.
     */
    public final void resumeView() {
        if (this.isLogin(this.context)) {
            this.fillData(UserInfoPrefs.getUserInfo(this.context));
        } else {
            // Same placeholder set as the null branch of fillData; the two must be changed
            // together.
            this.mNameTextView.setText("登录/注册");
            this.mUserImageView.setImageResource(R.drawable.profile_icon_defalut_avatar);
            this.vipLogoImg.setVisibility(View.GONE);
            this.mUserPraisedNum.setText("--");
            this.mUserAttentionNum.setText("--");
            this.mUserFansNum.setText("--");
            this.tipView.setVisibility(View.VISIBLE);
            this.userIdentityView.setVisibility(View.GONE);
            this.intoView.setVisibility(View.GONE);
        }

        this.operationView.resume();
    }

    /**
     * Does nothing when the fragment has no activity, so a detached fragment keeps whatever was
     * last shown. A null info falls back to the logged-out placeholders even though the user
     * counted as logged in.
     */
    private final void fillData(UserInfo info) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            if (info == null) {
                this.mNameTextView.setText("登录/注册");
                this.mUserImageView.setImageResource(R.drawable.profile_icon_defalut_avatar);
                this.vipLogoImg.setVisibility(View.GONE);
                this.mUserPraisedNum.setText("--");
                this.mUserAttentionNum.setText("--");
                this.mUserFansNum.setText("--");
                this.tipView.setVisibility(View.VISIBLE);
                this.userIdentityView.setVisibility(View.GONE);
                this.intoView.setVisibility(View.GONE);
            } else {
                // The avatar URL goes through buildLevelUrl with a size argument of 4 before
                // loading.
                String avatarUrl = VersionParser.buildLevelUrl(4, info.getAvatar());
                this.mUserImageView.setImageURI(avatarUrl);
                this.mNameTextView.setText(info.getBeizName());
                this.mUserPraisedNum.setText(info.getTopic_admires());
                this.mUserAttentionNum.setText(info.getFollowing_total());
                this.mUserFansNum.setText(info.getFollower_total());
                // Identity badges are sized at 20dp converted to pixels.
                this.userIdentityView.setIdentities(info.label_identity, DensityUtils.dpToPx(20.0F));
                this.tipView.setVisibility(View.GONE);
                this.userIdentityView.setVisibility(View.VISIBLE);
                this.intoView.setVisibility(View.VISIBLE);
                // The VIP logo is set through wrapContent and then shown whenever info is present.
                DraweeViewKt.wrapContent(this.vipLogoImg, info.getVipLogo());
                this.vipLogoImg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Turns a text view into a plain dot: visible, 8dp by 8dp, with a red rounded background.
     * Without layout params, only visibility and background change.
     */
    private final void setBadge(TextView view) {
        view.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = DensityUtils.dpToPx(8.0F);
            layoutParams.height = DensityUtils.dpToPx(8.0F);
            view.setLayoutParams(layoutParams);
        }

        view.setBackgroundResource(R.drawable.shape_red_rounded_bg);
    }

    /**
     * Reads login state from stored user preferences on each call; nothing is cached here.
     */
    private final boolean isLogin(Context context) {
        return UserInfoPrefs.isLogin(context);
    }

    /**
     * Removes every observer owned by the fragment from the message, coupon and forum badge
     * sources, including any registered outside this class.
     */
    public final void onDestroy() {
        AppStats.INSTANCE.getMessageBadgeCount().removeObservers((LifecycleOwner) this.fragment);
        AppStats.INSTANCE.getCouponBadgeCount().removeObservers((LifecycleOwner)this.fragment);
        AppStats.INSTANCE.getForumBadge().removeObservers((LifecycleOwner)this.fragment);
    }

    /**
     * Pauses the operation banner; it pairs with the resume call at the end of resumeView.
     */
    public final void pauseView() {
        this.operationView.pause();
    }
}
