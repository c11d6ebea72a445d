/*
 * Base activity for screens that share content. It forwards activity results to the ShareClient
 * singleton, releases that client on every resume, and resets the subclass's ShareHelper on
 * destroy. isLogin guards share actions that need an account by opening login when the user is
 * signed out.
 */
package cn.branonex.violationqueryverycool.ui;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.violationqueryverycool.courier.account.CourierNavigator;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;

import com.dratetia.clshare.core.ShareClient;

/**
 * 包含分享封装的Activity
 *
 */
public abstract class ShareActivity extends BaseActivity {

    /**
     * Refers to the activity itself, for code that needs an Activity context.
     */
    protected Activity mContext = this;
    protected ShareHelper shareHelper;

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from a share screen, after that result has
        // been passed on in onActivityResult.
        ShareClient.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.reset();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 有些需要登录才能进行的操作在这里添加
     *
     * @return 是否已登录
     */
    protected boolean isLogin() {
        if (!UserInfoPrefs.isLogin(this)) {
            // Opens login with a share source and returns false, so the caller can stop the
            // action.
            CourierNavigator.startLoginWithSource(this, "分享");
            return false;
        }
        return true;
    }
}
