/*
 * Shows the result of grabbing a welfare item. init() reads the goods and flags from the intent,
 * then fills in the name, the price and a decoded background bitmap. When coins were spent, it
 * plays a two-step deduction animation after a delay. The button handler toWelfareGoods either
 * opens a share sheet with an unpack link, built from stored and logged-in user ids, or returns to
 * the welfare list. goods, needUnpack and welfareId are set in init() and read again by the
 * handler.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.common.share.ShareConstants;
import cn.branonex.violationqueryverycool.common.share.ShareContent;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareParams;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.welfare.Goods;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.BitmapUtils;
import cn.branonex.violationqueryverycool.utils.DisplayUtils;

/**
 * 福利选中的结果页
 */
public class LootResultActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loot_success;
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; it is used
     * only to delay the coin animation.
     */
    private Handler handler = new Handler();
    private Animation reduceAnim1, reduceAnim2;
    /**
     * Makes the coin label visible and starts the first animation. reduceAnim1's end listener then
     * starts reduceAnim2, and reduceAnim2's end hides the label.
     */
    private Runnable showAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            animationView.setVisibility(View.VISIBLE);
            animationView.startAnimation(reduceAnim1);
        }
    };

    private Goods goods;
    private boolean needUnpack;
    private long welfareId;
    private TextView animationView;

    @Override
    protected void init() {
        // A missing result extra counts as success. With false, only the toolbar is set, and
        // goods, needUnpack and welfareId keep their defaults.
        boolean result = getIntent().getBooleanExtra("result", true);
        if (result) {
            goods = getIntent().getParcelableExtra("goods");
            needUnpack = getIntent().getBooleanExtra("needUnpack", false);
            int needCoin = getIntent().getIntExtra("needCoin", 0);
            welfareId = getIntent().getLongExtra("welfareId", 0);

            ImageView background = findViewById(R.id.iv_success_bg);
            Bitmap imageSource = BitmapUtils.decodeBitmap(this, R.drawable.bg_loot_success);
            background.setImageBitmap(imageSource);

            TextView nameView = findViewById(R.id.nameView);
            TextView valueView = findViewById(R.id.valueView);
            nameView.setText(goods.getName());
            valueView.setText(goods.getPriceText());

            ((Button) findViewById(R.id.button)).setText(needUnpack ? R.string.weixin_unpack : R.string.look_now);
            // With needCoin of 30 the label reads "-30". Zero or a missing extra skips the
            // animation setup and leaves animationView null.
            if (needCoin > 0) {
                animationView = findViewById(R.id.animationView);
                animationView.setText(String.format("-%d", needCoin));

                reduceAnim1 = AnimationUtils.loadAnimation(this, R.anim.fubi_reduce1);
                reduceAnim2 = AnimationUtils.loadAnimation(this, R.anim.fubi_reduce2);
                reduceAnim1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationView.startAnimation(reduceAnim2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                reduceAnim2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The label appears and starts animating 500 ms after init().
                handler.postDelayed(showAnimationRunnable, 500);
            }
        }

        initToolbar();
    }

    private void initToolbar() {
        getToolbar().setTitle(getString(R.string.welfare_obtain));
    }

    @Override
    public void onClick(View v) {

    }

    public void toWelfareGoods(View view) {
        // needUnpack comes from init(). False, which includes the case where result was false,
        // sends the user back to the welfare list.
        if (needUnpack) {
            SharedPreferences preferences = WelfareManager.getInstance().getPreferences();
            // The welfare user id is read from the per-user preferences of WelfareManager, with 0
            // when it has not been stored.
            long userId = preferences.getLong("welfare_user_id", 0);
            String clUserId = UserInfoPrefs.getUID(this);
            // Values are appended in a fixed order. For userId 5, clUserId u1 and welfareId 7 this
            // gives chaibaoUrl followed by "userId=5&clUserId=u1&welfareId=7&os=Android".
            final String url = DisplayUtils.chaibaoUrl + "userId=" + userId + "&clUserId=" + clUserId + "&welfareId=" + welfareId + "&os=Android";

            final ShareHelper helper = new ShareHelper(LootResultActivity.this, ShareConstants.SHARE_TYPE_WEBVIEW);
            final String shareTitle = "我抢到了「" + goods.getName() + "」，真是靠谱好福利啊";
            final String imageUrl = goods.getPicture();
            helper.setContent(new ShareContent() {
                @Override
                protected ShareType[] getTargets() {
                    // Only these two share targets are offered. createAction fills parameters for
                    // each and returns empty params for any other type.
                    return new ShareType[]{ShareType.TYPE_WEIXIN, ShareType.TYPE_WEIXIN_CIRCLE};
                }

                @Override
                protected ShareParams createAction(ShareType shareType) {
                    ShareParams shareParams = new ShareParams();
                    switch (shareType) {
                        case TYPE_WEIXIN:
                            shareParams.setImageUrl(imageUrl);
                            String defaultTitle = "示例应用";
                            // The condition tests a non-empty literal, so the title of the first
                            // target is always that literal; shareTitle goes only into setQqTitle.
                            String title = (TextUtils.isEmpty("快来帮我拆个包") ? defaultTitle : "快来帮我拆个包");
                            shareParams.setWeixinTitle(title);
                            shareParams.setQqTitle(shareTitle);
                            // The unpack link travels in the description field for both targets.
                            shareParams.setWeixinDesc(url);
                            break;
                        case TYPE_WEIXIN_CIRCLE:
                            shareParams.setImageUrl(imageUrl);
                            // shareTitle wraps the goods name in fixed text, so it is non-empty
                            // and the fallbacks here are not taken.
                            shareParams.setWeixinTitle(TextUtils.isEmpty(shareTitle) ? "示例应用" : shareTitle);
                            shareParams.setQqTitle(TextUtils.isEmpty(shareTitle) ? " " : shareTitle);
                            shareParams.setWeixinDesc(url);
                            break;
                        default:
                            break;
                    }
                    return shareParams;
                }
            });
            helper.show();
        } else {
            // finish() removes this result page, so going back from the list does not return to
            // it.
            startActivity(new Intent(view.getContext(), WelfareListActivity.class));
            finish();
        }
    }
}
