package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.model.ShareError;

/**
 * Posts the text and image to Weibo for WeiboShareHandler, then tells the share's callback how
 * it went. Weibo's share SDK is served by no registry and is not in this build, so the post
 * fails.
 */
public class WeiboShareActivity extends Activity {

    public static void start(Activity activity, String text, String imagePath, int imageResId) {
        Intent intent = new Intent(activity, WeiboShareActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("imageResId", imageResId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareCallback callback = ShareClient.getInstance().getCallback();
        if (callback != null) {
            callback.onError(ShareError.ShareFailedError.INSTANCE.getCode(), ShareError.ShareFailedError.INSTANCE.toString());
        }
        finish();
    }
}
