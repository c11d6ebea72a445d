/*
 * Connects the feedback module to the host app through the courier callback interface. At
 * application start it stores the log tag, picks a log level from the host's environment, and
 * derives a build type from the app's client id, or from its package name when the client id is
 * empty. These values are stored as statics in FeedbackGlobals for the rest of the module to read.
 * It also hands scheme links to FeedbackLinkRouter and offers entry points that open the feedback
 * list and submission screens.
 */
package com.dratetia.module.feedback.courier;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.module.feedback.FeedbackActivity;
import com.dratetia.module.feedback.FeedbackGlobals;
import com.dratetia.module.feedback.FeedbackLinkRouter;
import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierCallback;

import java.util.HashMap;

public class FeedbackCourierServer implements CourierCallback {

    @Override
    public void onApplication(String logTag) {
        FeedbackGlobals.logTag = logTag;
        // If the host client is missing, the method logs and returns: the log tag is already
        // stored, but logLevel and buildType keep whatever values they had before.
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client == null) {
            AdLog.e("cannot get proxy of main project, init module Feedback failed!");
            return;
        }

        // The test environment is checked first, so if both test and pre-publish report true,
        // logLevel is 2.
        if (client.isTestEvn()) {
            // debug环境
            FeedbackGlobals.logLevel = 2;
        } else if (client.isPrePublishEvn()) {
            // 预发布环境
            FeedbackGlobals.logLevel = 1;
        } else {
            // 正式环境
            FeedbackGlobals.logLevel = 0;
        }

        String clientId = CourierManager.getInstance().getAppInfo().getClientId();
        // TextUtils.isEmpty treats both null and "" as empty, and either one sends the lookup to
        // the package-name mapping.
        if (!TextUtils.isEmpty(clientId)) {
            // The mapping has two steps: the client id string sets an intermediate bType, then
            // bType sets buildType. An unmatched string leaves bType at -1.
            int bType = -1;
            switch (clientId) {
                case "Dratetia":
                    bType = 1;
                    break;

                case "DrivingTest":
                    bType = 2;
                    break;

                case "drivingExam":
                    bType = 3;
                    break;

                case "SuperCoach":
                    bType = 4;
                    break;

                case "DrateTiaHeadLine":
                    bType = 5;
                    break;

                case "QingMango":
                    bType = 6;
                    break;

                case "NewEnergyCar":
                    bType = 7;
                    break;

                case "QueryViolations":
                    bType = 0;
                    break;

                default:
                    break;
            }

            // 应用标识映射为反馈使用的类型
            switch (bType) {
                // Case 0 shares the default branch, so -1 and 0 both give buildType 1. Other
                // values are remapped rather than copied: bType 3 gives 6, bType 4 gives 4, and
                // bType 7 gives 8.
                case 0:
                default:
                    FeedbackGlobals.buildType = 1;
                    break;

                case 1:
                    FeedbackGlobals.buildType = 2;
                    break;

                case 2:
                    FeedbackGlobals.buildType = 3;
                    break;

                case 3:
                    FeedbackGlobals.buildType = 6;
                    break;

                case 4:
                    FeedbackGlobals.buildType = 4;
                    break;

                case 5:
                    FeedbackGlobals.buildType = 5;
                    break;

                case 6:
                    FeedbackGlobals.buildType = 7;
                    break;

                case 7:
                    FeedbackGlobals.buildType = 8;
                    break;
            }
        } else {
            // The same two-step mapping as above, keyed on package names; the second switch is
            // identical, so a package that maps to the same bType as a client id gets the same
            // buildType.
            String packageName = CourierManager.getInstance().getAppInfo().getPackageName();
            int bType = -1;
            switch (packageName) {
                case "cn.branonex.dratetia":
                    bType = 1;
                    break;

                case "cn.branonex.drivingtest":
                    bType = 2;
                    break;

                case "cn.branonex.drivingexam":
                    bType = 3;
                    break;

                case "com.fzcx.supercoach.assistant":
                    bType = 4;
                    break;

                case "cn.branonex.news":
                    bType = 5;
                    break;

                case "cn.branonex.qingmang":
                    bType = 6;
                    break;

                case "cn.branonex.newenergycar":
                    bType = 7;
                    break;

                case "cn.branonex.wzsearch":
                    bType = 0;
                    break;

                default:
                    break;
            }

            // 包名映射为反馈使用的类型
            switch (bType) {
                // As in the client-id branch, an unmatched package name (bType -1) and bType 0
                // both end at buildType 1.
                case 0:
                default:
                    FeedbackGlobals.buildType = 1;
                    break;

                case 1:
                    FeedbackGlobals.buildType = 2;
                    break;

                case 2:
                    FeedbackGlobals.buildType = 3;
                    break;

                case 3:
                    FeedbackGlobals.buildType = 6;
                    break;

                case 4:
                    FeedbackGlobals.buildType = 4;
                    break;

                case 5:
                    FeedbackGlobals.buildType = 5;
                    break;

                case 6:
                    FeedbackGlobals.buildType = 7;
                    break;

                case 7:
                    FeedbackGlobals.buildType = 8;
                    break;
            }
        }
    }

    @Override
    public void onAppStart() {
        // do nothing because not need here
    }

    @Override
    public void onAppExit() {
        // do nothing because not need here
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // Returns the router's result for this context and uri unchanged.
        return FeedbackLinkRouter.route(context, uri);
    }

    /**
     * 跳转反馈列表页面
     */
    public void enterFeedbackActivity(Context context) {
        FeedbackActivity.start(context);
    }

    /**
     * 跳转反馈提交页面
     */
    public void enterFillFeedbackActivity(Context context, String category, String tag, HashMap<String, String> data) {
        // category, tag and data are passed through to the submission screen as given.
        FillFeedbackActivity.start(context, category, tag, data);
    }
}
