/*
 * Routes in-app URIs to screens by matching the URI host, then its first and last path segments,
 * and finally its query parameters, and starts the chosen activity from the caller.
 * openUriWithExtras is the entry point. It first tries the local table in routeHost, then passes
 * anything unmatched to CourierManager's scheme handler, and finally, for an unmatched "dratetia"
 * scheme, either shows a download prompt or forwards a VIEW intent. The larger hosts (forum, user,
 * order, ask, toolkit, mycar) are split into helper methods that use the same top and bottom
 * segment convention. Many routes gate their screen behind LoginUtils: they open it at once when
 * checkLogin returns true, and otherwise from the listener's success callback. The class holds no
 * state, and every method is static.
 */
package cn.branonex.violationqueryverycool.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.courier.info.InfoRouter;
import cn.branonex.violationqueryverycool.common.service.ServiceType;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.extra.ad.StaggeredVideoListWithAdActivity;
import cn.branonex.violationqueryverycool.model.dratetia.CarAuthenticationInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.service2.StatisticsRecord;
import cn.branonex.violationqueryverycool.module.mycar.MyCarActivity;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationData;
import cn.branonex.violationqueryverycool.ui.BaojiaUsedCarActivity;
import cn.branonex.violationqueryverycool.ui.CommonAddOilDialogActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.ContainerActivity;
import cn.branonex.violationqueryverycool.ui.ContainerHolderActivity;
import cn.branonex.violationqueryverycool.ui.MainActivity;
import cn.branonex.violationqueryverycool.ui.RedEnvelopesGameActivity;
import cn.branonex.violationqueryverycool.ui.license.LicenseActivity;
import cn.branonex.violationqueryverycool.ui.message.ForumAdmireMeActivity;
import cn.branonex.violationqueryverycool.ui.message.ForumReplyMeActivity;
import cn.branonex.violationqueryverycool.ui.message.MessageActivity;
import cn.branonex.violationqueryverycool.ui.message.MessageForumActivity;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivity;
import cn.branonex.violationqueryverycool.ui.profile.AttentiveListActivity;
import cn.branonex.violationqueryverycool.ui.profile.EditorCenterActivity;
import cn.branonex.violationqueryverycool.ui.profile.FansListActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.scan.CLCaptureActivity;
import cn.branonex.violationqueryverycool.ui.scan.RecognizeCarActivity;
import cn.branonex.violationqueryverycool.ui.scan.TopicCaptureActivity;
import cn.branonex.violationqueryverycool.ui.setting.FamilyProductsActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.ExerciseActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.ForumMainActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.FragmentForumAttention;
import cn.branonex.violationqueryverycool.ui.tab_forum.MyJoinForumActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.TopicSendLauncher;
import cn.branonex.violationqueryverycool.ui.tab_forum.activity.ActivityMainActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.collect.ForumCollectActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.information.InformationAlbumListActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.information.InformationMainActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.MyNewCarQAActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.NewCarQAActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionAndAnswerActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionInfoActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionLabelDetailActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionRankActivity;
import cn.branonex.violationqueryverycool.ui.tab_loan.BorrowMoneyActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.NearbyViolationActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assets.CarRecallFillDataActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assets.CarRecallResultActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.InsuranceRecordListActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.InsuranceReminderActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.SmsReminderSettingActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.MaintenanceMainActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_score.QueryScoreResultActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationMsgActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationMsgOrderDetailActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.RecentUseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.MoreServicesBoxActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.verify_violation_sms.VerifyViolationSMSInputActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.CarGarageActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.MyCarListAct;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.PaymentDaiJiaoReplaceAct;
import cn.branonex.violationqueryverycool.ui.tab_tools.RealTrafficActivity;
import cn.branonex.violationqueryverycool.ui.tab_tools.TrafficControlCarListActivity;
import cn.branonex.violationqueryverycool.ui.tab_tools.TrafficControlNewActivity;
import cn.branonex.violationqueryverycool.ui.tab_tools.welfare.WelfareManager;
import cn.branonex.violationqueryverycool.widget.customdialog.DownDratetiaDialog;
import cn.branonex.violationqueryverycool.ui.tab_user.CarAuthListActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.VIPUserAuthActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.UserWalletActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletContainActivity;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libries.clvideolist.helper.VideoHandler;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.permission.PermissionResult;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.sourcetracker.SourceTracker;
import com.branonex.libries.topic.LocalVideoActivity;
import com.branonex.libries.topic.RecordActivity;
import com.branonex.libries.topic.SendPhotoActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内部scheme跳转统一管理类
 */
public class UriRouter {

    /**
     * Forwards to openUriWithExtras with a null Bundle. The Bundle is only passed on to
     * CourierManager, so this form changes nothing for the local routes.
     */
    @Deprecated
    public static boolean openUri(Activity activity, Uri uri) {
        return openUriWithExtras(activity, uri, null);
    }

    /**
     * Returns true when the URI was consumed: by routeHost, by CourierManager, by the "dratetia"
     * fallback, or because the scheme is "autopaiwz". A null activity or null uri skips all
     * routing and returns false.
     */
    public static boolean openUriWithExtras(Activity activity, final Uri uri, Bundle bundle) {
        boolean b = false;
        if (activity != null && uri != null) {
            com.dratetia.support.clutils.util.AdLog.log(uri.toString());
            // The local table always runs first. A host and path matched here therefore shadows
            // any Courier handler registered for the same URI, and the Bundle never reaches
            // routeHost.
            boolean routeB = routeHost(activity, uri);

            // The Courier handler is consulted only when routeHost declined. That includes local
            // branches that matched a host but whose guards failed, such as forum/normal with
            // query parameters.
            if (!routeB) {
                routeB = CourierManager.getInstance()
                    .handleScheme(activity, uri, bundle);
            }

            // The scheme is read after both routers, so it only affects the fallback and the final
            // return value, never which local route is chosen.
            String scheme = uri.getScheme();
            if (!routeB && TextUtils.equals("dratetia", scheme)) {
                // An unhandled "dratetia" URI needs the package named here. Without it the user
                // gets a download dialog and no intent is sent.
                if (!DratetiaAppUtils.isPackageInstalled(activity, "cn.branonex.dratetia")) {
                    DownDratetiaDialog.start(activity, "更多功能，请下载安装星驰社区，一切精彩尽在星驰！");
                } else {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity guards startActivity. Without it, a device with no matching
                    // handler would throw ActivityNotFoundException.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }
                // Both branches return true, so an unhandled "dratetia" URI counts as consumed
                // even when nothing could be launched.
                return true;
            }

            b = "autopaiwz".equalsIgnoreCase(scheme) || routeB;
        }
        return b;
    }

    /**
     * Matches the host with a chain of equals checks and returns whether a screen or action was
     * started. Hosts that match but fail their inner checks reach the final return false, so the
     * caller can try CourierManager.
     */
    private static boolean routeHost(Activity activity, final Uri uri) {
        String host = uri.getHost();
        final List<String> pathSegments = uri.getPathSegments();
        String top = null;
        String bottom = null;
        if (pathSegments != null && pathSegments.size() > 0) {
            top = pathSegments.get(0);
            bottom = pathSegments.get(pathSegments.size() - 1);
        }
        if ("topic".equals(host)) {
            // Only type "1" with a non-empty typeId, or type "2", is handled here. Every other
            // topic/open form falls through to the pic check below.
            if ("open".equals(top)) {
                String type = uri.getQueryParameter("type");
                if (!TextUtils.isEmpty(type)) {
                    if ("1".equals(type)) {
                        String typeId = uri.getQueryParameter("typeId");
                        if (!TextUtils.isEmpty(typeId)) {
                            ForumRouter.openMainArea(activity, typeId);
                            return true;
                        }
                    } else if ("2".equals(type)) {
                        QuestionAndAnswerActivity.start(activity, 0);
                        return true;
                    }
                }
            }

            // Reached for any topic URI not handled above. For example, topic/pic/55 opens the
            // info atlas for "55".
            if (handlePicUri(activity, top, bottom)) return true;

        } else if ("info".equals(host)) {
            if ("recommend".equals(top)) {
                ContainerActivity.startRecommend(activity);
                return true;
            }
        } else if ("forum".equals(host)) {
            return handleForumUri(activity, top, bottom, uri);
        } else if ("user".equals(host)) {
            return handleUserUri(activity, uri, top, bottom);
        } else if ("editor".equals(host)) {
            return handleEditorUri(activity, uri, top);
        } else if ("activity".equals(host)) {
            if ("list".equals(top)) {
                ExerciseActivity.launch(activity, uri.getQueryParameter("fid"));
                return true;
            }
        } else if ("welfare".equals(host)) {
            if ("list".equals(top)) {
                WelfareManager.getInstance().openWelfareList(activity);
                return true;
            } else if ("detail".equals(top)) {
                // Any exception from the welfare opener is swallowed, which leaves the branch
                // without a return. The URI then ends at the method's final false and is offered
                // to CourierManager.
                try {
                    WelfareManager.getInstance().openWelfare(activity, bottom);
                    return true;
                } catch (Exception ignored) {
                }
            }
        } else if ("order".equals(host)) {
            return handleOrderUri(activity, top, bottom, pathSegments);
        } else if ("toutiao".equals(host)) {
            if ("list".equals(top)) {
                // The tabId query value is passed under the extra name "id".
                Intent intent = new Intent(activity, InformationMainActivity.class);
                intent.putExtra("id", uri.getQueryParameter("tabId"));
                activity.startActivity(intent);
                return true;
            }

        } else if ("message".equals(host)) {
            if ("chat".equals(top)) {
                return true;
            } else if ("check".equals(top)) {
                VerifyViolationSMSInputActivity.start(activity);
                return true;
            } else if ("reply".equals(top)) {
                // The isHierarchical check matters because Android's getQueryParameter throws on
                // opaque URIs. On a hierarchical URI without a type parameter, the value passed is
                // null rather than "0".
                String type = "0";
                if (uri.isHierarchical()) {
                    type = uri.getQueryParameter("type");
                }
                ForumReplyMeActivity.companion.start(activity, type);
                return true;
            } else if ("zan".equals(top)) {
                ForumAdmireMeActivity.companion.start(activity);
                return true;
            }
        } else if ("ask".equals(host)) {

            return handleAskUri(activity, top, bottom, uri);
        } else if ("clchexingku".equals(host)) {
            if ("help".equals(top)) {
                ContainerActivity.startSeries(activity, bottom);
                return true;
            }
        } else if ("plate".equals(host)) {
            if ("post".equals(top)) {
                // The second path segment selects the action. For plate/post/publish it is
                // "publish", and with only one segment it is null.
                String path = pathSegments.size() > 1 ? pathSegments.get(1) : null;
                if ("publish".equals(path)) {
                    String topic = uri.getQueryParameter("topic");

                    // A non-empty topic parameter takes precedence, and type and plateId are
                    // ignored in that case.
                    if (!TextUtils.isEmpty(topic)) {
                        TopicSendLauncher.sendTopicModel(activity, topic);
                    } else {
                        String type = uri.getQueryParameter("type");
                        final String plateId = uri.getQueryParameter("plateId");
                        // A missing type is treated as "0". Types other than 0, 1 and 4 open
                        // nothing, but the branch still returns true below.
                        type = type == null ? "0" : type;
                        if (TextUtils.equals(type, "0")) {//发表文字
                            // The sending screen starts only after LoginUtils reports a successful
                            // login, and the listener captures the final plateId.
                            LoginUtils.getInstance().requireLogin(activity, new LoginUtils.OnLoginListener() {
                                @Override
                                public void success() {
                                    TopicSendLauncher.sendNormal(activity, plateId, "");
                                }
                            });

                        } else if (TextUtils.equals(type, "1")) {//发表问题
                            LoginUtils.getInstance().requireLogin(activity, new LoginUtils.OnLoginListener() {
                                @Override
                                public void success() {
                                    ForumRouter.openSendQuestionTopic(activity, plateId, null);
                                }
                            });
                        } else if (TextUtils.equals(type, "4")) {//发表话题

                            LoginUtils.getInstance().requireLogin(activity, new LoginUtils.OnLoginListener() {
                                @Override
                                public void success() {
                                    // Recording needs both microphone and camera, so the two
                                    // permissions are requested together once login has succeeded.
                                    PermissionLauncher.requestPermissions(activity, new ListCallback() {
                                        @Override
                                        public void onGranted(List<PermissionResult> permissions) {
                                            // Recording starts only when the granted list holds at
                                            // least two results, which matches the two permissions
                                            // requested. Fewer entries leave the user where they
                                            // were.
                                            if (permissions != null && permissions.size() >= 2) {
                                                RecordActivity.Companion.start(activity, "");
                                            }
                                        }

                                        public void onStarted() {
                                        }

                                        @Override
                                        public void onRationale(List<PermissionResult> permissions) {
                                        }

                                        @Override
                                        public void onDenied(List<PermissionResult> permissions) {

                                        }
                                    }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
                                }
                            });

                        }
                    }
                    // Returned as soon as the request is issued, before login or permission
                    // callbacks run, so the caller cannot learn whether a screen finally opened.
                    return true;
                } else if ("pc".equals(path)) {
                    TopicCaptureActivity.COMPANION.launch(activity);
                    return true;
                }
            }
        } else if ("feature".equals(host)) {
            // Any first segment other than "open" is declined here. A match passes the last
            // segment as the feature id: feature/open/42 gives "42".
            if (!"open".equals(top)) {
                return false;
            }
            Intent intent = new Intent(activity, InformationAlbumListActivity.class);
            intent.putExtra("feature_id", bottom);
            activity.startActivity(intent);
            return true;
        } else if ("find".equals(host)) {
            // Both segments must match, as in find/more/activity. Every other find URI returns
            // false.
            if ("more".equals(top) && "activity".equals(bottom)) {
                ActivityMainActivity.start(activity);
                return true;
            }
            return false;
        } else if ("post".equals(host)) {
            if ("open".equals(top)) {
                String type = uri.getQueryParameter("type");
                if (TextUtils.equals(type, "1")) {
                    ForumRouter.openSendQuestionTopic(activity, null, null);
                    return true;
                }
            }
            return false;
        } else if ("main".equals(host)) {
            // Only the "near" and "newbaojia" first segments are handled, and the latter forwards
            // the channel query value.
            if ("near".equals(top)) {
                activity.startActivity(new Intent(activity, NearbyViolationActivity.class));
            } else if ("newbaojia".equals(top)) {
                BaojiaUsedCarActivity.launch(activity, uri.getQueryParameter("channel"));
            } else {
                return false;
            }
            return true;
        } else if ("toolkit".equals(host)) {
            return handleToolkitUri(activity, top, bottom, uri);
        } else if ("violation".equals(host)) {
            // The last segment is split into its first character and the rest for the stored-car
            // lookup, so "A12345" queries key "A" and number "12345". The order source is recorded
            // only when the car exists. Otherwise the add-car screen opens.
            if ("open".equals(top)) {
                BisCarInfo carInfo = DBAccessor.getInstance().queryCarByKeyAndNum(
                    bottom.substring(0, 1),
                    bottom.substring(1));
                if (carInfo != null) {
                    recordSource("order_type_pay_violation", uri.getQueryParameter("orderFrom"));
                    ViolationQueryActivity.start(activity, carInfo.getId());
                } else {
                    activity.startActivity(new Intent(activity, AddNewCarActivity.class));
                }
                return true;
            } else if ("map".equals(top)) {
                // The last segment is passed as the position id.
                ViolationSpitSlotActivity.startByPositionId(activity, bottom);
                return true;
            } else if ("reminder".equals(top)) {
                // The last segment is compared directly, so only violation/reminder/sms succeeds.
                if (bottom.equals("sms")) {
                    SmsReminderSettingActivity.start(activity);
                    return true;
                }
                return false;
            } else if ("new_open".equals(top)) {
                // Unlike "open", this records the order source before the lookup, whether or not
                // the car is found.
                recordSource("order_type_pay_violation", uri.getQueryParameter("orderFrom"));
                String carno = uri.getQueryParameter("carno");
                DBAccessor dbAccessor = DBAccessor.getInstance();
                BisCarInfo carInfo = null;
                // The try block covers a missing or empty carno, where substring throws. In that
                // case carInfo stays null and the add-car screen opens instead.
                try {
                    carInfo = dbAccessor.queryCarByKeyAndNum(
                            carno.substring(0, 1),
                            carno.substring(1));
                } catch (Exception ignore) {
                }
                if (carInfo != null) {
                    ViolationQueryActivity.start(activity, carInfo.getId());
                } else {
                    activity.startActivity(new Intent(activity, AddNewCarActivity.class));
                }
                return true;
            } else {
                return false;
            }
        } else if ("mycar".equals(host)) {
            // Query parameters are flattened into a map for handleMyCarUri. For a repeated name,
            // getQueryParameter keeps only the first value.
            Map<String, String> map = new HashMap<>();
            for (String k : uri.getQueryParameterNames()) {
                map.put(k, uri.getQueryParameter(k));
            }
            return handleMyCarUri(activity, top, bottom, pathSegments, map);
        } else if ("main_tab".equals(host)) {
            String tabIndex = uri.getQueryParameter("tabIndex");
            String selectedIndex = uri.getQueryParameter("selectedIndex");
            String index = uri.getQueryParameter("index");
            String subTabIndex = uri.getQueryParameter("subTabIndex");
            String specifiedTab = null;
            // Maps tabIndex to a tab key, so "3" becomes "tab3" and "1" becomes "main". Any other
            // value leaves specifiedTab null and no tab extra is set.
            if ("2".equals(tabIndex)) {
                specifiedTab = "tab2";
            } else if ("3".equals(tabIndex)) {
                specifiedTab = "tab3";
            } else if ("4".equals(tabIndex)) {
                specifiedTab = "tab4";
            } else if ("5".equals(tabIndex)) {
                specifiedTab = "tab5";
            } else if ("1".equals(tabIndex)) {
                specifiedTab = "main";
            }

            String from = uri.getQueryParameter("from");
            if (!TextUtils.isEmpty(from)) {
                //统计tab选中来源
                EventLogger.logEventWithKey(activity, "tab_selected_source", from);
            }

            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity from the task instead of stacking a
            // new one over the current screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (specifiedTab != null) {
                intent.putExtra("specifiedTab", specifiedTab);
            }
            // Every query parameter is copied into the extras. putExtras runs after specifiedTab
            // was set, so a query key named specifiedTab would replace the mapped value.
            if (uri.isHierarchical()) {
                Set<String> keys = uri.getQueryParameterNames();
                if (!keys.isEmpty()) {
                    Bundle extras = new Bundle();
                    for (String key : keys) {
                        extras.putString(key, uri.getQueryParameter(key));
                    }
                    intent.putExtras(extras);
                }
            }

            // These three are written last, so they override query extras of the same names. The
            // "id" extra carries the index parameter, and absent parameters are stored as null.
            intent.putExtra("id", index);
            intent.putExtra("selectedIndex", selectedIndex);
            intent.putExtra("subTabIndex", subTabIndex);
            activity.startActivity(intent);

            return true;
        } else if ("home".equals(host)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("specifiedTab", "tab3");
            // A missing index falls back to "0". A non-numeric one, such as "abc", makes
            // Integer.valueOf throw, and the catch leaves selectedIndex at 0. "2" gives 2.
            String index = uri.getQueryParameter("index");
            if (index == null) {
                index = "0";
            }
            int selectedIndex = 0;
            try {
                selectedIndex = Integer.valueOf(index);
            } catch (Throwable ignore) {
            }
            intent.putExtra("index", selectedIndex);
            activity.startActivity(intent);
            return true;
        } else if ("czyh".equals(host)) {
            // Opens the main screen on "tab5" with no extras taken from the URI.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("specifiedTab", "tab5");
            activity.startActivity(intent);
            return true;
        } else if ("shequ".equals(host)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("specifiedTab", "tab4");
            // The index query value is forwarded as the "id" extra for "tab4".
            intent.putExtra("id", uri.getQueryParameter("index"));
            activity.startActivity(intent);
            return true;
        } else if ("udesk".equals(host)) {
            if ("service".equals(top)) {
                String uid;
                // The uid query value wins when present. Otherwise the stored uid from
                // UserInfoPrefs is used.
                if (TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
                    uid = UserInfoPrefs.getUID(activity);
                } else {
                    uid = uri.getQueryParameter("uid");
                }
                String serviceTypeName = uri.getQueryParameter("typeName");
                String activity_group_id = uri.getQueryParameter("group_id");
                // An empty or missing typeName leaves the service type null rather than calling
                // fromLabel.
                ServiceType serviceType = !TextUtils.isEmpty(serviceTypeName) ? ServiceType.fromLabel(serviceTypeName) : null;
                StatisticsRecord record = new StatisticsRecord(
                        uid,
                        AccountManager.getNick(activity),
                        null,
                        uri.getQueryParameter("carNumber"),
                        serviceType,
                        null,
                        null,
                        2);
                // group_id is set after construction because the constructor used here has no slot
                // for it.
                record.setGroupId(activity_group_id);
                // The raw query string is the part after the first "?" and is handed to the URL
                // builder unparsed. Without a "?" an empty string is passed.
                String[] urlParts = uri.toString().split("\\?");
                String url = ServiceUrlBuilder.buildKefuUrl(activity, record,
                        urlParts.length > 1 ? urlParts[1] : "");
                // An empty URL shows a tip and still returns true, so no other router is tried.
                if (TextUtils.isEmpty(url)) {
                    Tips.show(activity, "信息有误，无法连接客服！");
                    return true;
                }
                Intent intent2 = new Intent(activity, CommonBrowserActivity.class);
                intent2.putExtra("extra_type", 1);
                intent2.putExtra("news_url", url);
                activity.startActivity(intent2);
                return true;
            } else {
                return false;
            }
        } else if ("scan".equals(host)) {
            if ("home".equals(top)) {
                CLCaptureActivity.start(activity, 0);
                return true;
            }
            return false;
        } else if ("traffic".equals(host)) {
            if ("push".equals(top)) {
                String carno = uri.getQueryParameter("carno");
                // carno must be longer than one character so both the key and the number are
                // non-empty. The traffic screen opens only for a stored car, yet the branch
                // returns true either way.
                if (!TextUtils.isEmpty(carno) && carno.length() > 1) {
                    BisCarInfo carInfo = DBAccessor.getInstance().queryCarByKeyAndNum(carno.substring(0, 1), carno.substring(1, carno.length()));
                    if (carInfo != null)
                        TrafficControlNewActivity.start(activity, carInfo.getId());
                }
                return true;
            }
            return false;
        } else if ("garage".equals(host)) {
            if ("violation".equals(top)) {
                // The order source is recorded before the car list opens for choosing a vehicle.
                recordSource("order_type_pay_violation", uri.getQueryParameter("orderFrom"));
                MyCarListAct.start(activity, "选择代缴车辆");
                return true;
            } else if ("add".equals(top)) {
                AddNewCarActivity.launch(activity);
                return true;
            }
            return false;
        } else if ("chain".equals(host)) {
            if ("webview".equals(top)) {
                String url = uri.getQueryParameter("url");
                // The url query value is passed unchanged, with no empty check, and the browser is
                // marked with jump type 5.
                Intent intent = new Intent(activity, CommonBrowserActivity.class);
                intent.putExtra("news_url", url);
                intent.putExtra("extra_jump", 5);
                activity.startActivity(intent);
                return true;
            }
        } else if ("wallet".equals(host)) {
            // Only the "home" and "waitrefund" first segments are handled, and anything else
            // returns false.
            if ("home".equals(top)) {
                UserWalletActivity.enterWalletMainActivity(activity);
                return true;
            } else if ("waitrefund".equals(top)) {
                WalletContainActivity.enterToApplyRefundListActivity(activity);
                return true;
            }
            return false;
        } else if ("financial".equals(host)) {
            if ("loan".equals(top)) {
                BorrowMoneyActivity.start(activity);
                return true;
            }
            return false;
        } else if ("alert".equals(host)) {
            //dratetia://alert/webview/newpage?url=https%3A%2F%2Fwww.baidu.com%2F
            if ("webview".equals(top)) {
                // A last segment of "violation" opens nothing but still counts as handled.
                // "newpage" opens the full browser, and any other value opens the dialog-style
                // page without animation.
                if (!"violation".equals(bottom)) {
                    if ("newpage".equals(bottom)) {
                        CommonBrowserActivity.startWithUrl(activity, uri.getQueryParameter("url"));
                    } else {
                        CommonAddOilDialogActivity.startWithUrlNoAnim(activity, uri.getQueryParameter("url"));
                    }
                }
                return true;
            }
            // The click event is logged before the red-envelope game loads, so it is counted even
            // if loading fails.
            if ("dialog".equals(top) && "envelopes".equals(bottom)) {
                EventLogger.logEventWithKey(activity, "724_hongbaoyu", "入口点击");
                RedEnvelopesGameActivity.loadAndShow(activity);
                return true;
            }
            return false;
        } else if ("open".equals(host)) {
            // Only the last segment is checked here, so any first segment before "miniprogram"
            // matches. A missing or non-numeric miniprogramtype leaves the type at 0.
            if ("miniprogram".equals(bottom)) {
                String username = uri.getQueryParameter("username"); // 原始小程序id
                String path = uri.getQueryParameter("path"); // 小程序的路径
                int miniProgramType = 0;
                try {
                    miniProgramType = Integer.parseInt(uri.getQueryParameter("miniprogramtype"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The share callbacks are empty and the branch returns true right away, so the
                // outcome of the launch is not reported back.
                ShareClient.getInstance()
                        .shareWebPage(activity, username, path, miniProgramType, new ShareCallback() {
                            @Override
                            public void onComplete(Bundle args) {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(int errorCode, String message) {

                            }
                        });

                return true;
            }
            return false;
        } else if ("webview".equals(host)) {

            if (TextUtils.equals(top, "open")) {
                // getQueryParameter already returns a decoded value, so URLDecoder decodes it a
                // second time. That unwraps a url encoded twice but also turns a literal "+" into
                // a space. An empty url opens nothing yet returns true.
                String url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    CommonBrowserActivity.startWithUrl(activity, URLDecoder.decode(url));
                }
                return true;
            }
            return false;
        } else if ("qrcode".equals(host)) {
            if ("uploadpic".equals(top)) {
                //dratetia://qrcode/uploadpic/
                if (!TextUtils.isEmpty(bottom)) {
                    // The last path segment is passed to the photo uploader together with the flag
                    // true.
                    SendPhotoActivity.LAUNCHER.startUpload(activity, true, bottom);
                    return true;
                } else {
                    return false;
                }
            } else if ("uploadvideo".equals(top)) {
                if (!TextUtils.isEmpty(bottom)) {
                    // The video variant takes the same last-segment argument as the photo upload
                    // above.
                    LocalVideoActivity.start(activity, true, bottom);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if ("concern".equals(host)) {
            // Only concern/home/open opens the attention list, and it is hosted in a container
            // activity with no arguments.
            if ("home".equals(top) && "open".equals(bottom)) {
                ContainerHolderActivity.start(activity, FragmentForumAttention.class, null);
                return true;
            }
            return false;
        } else if ("dratetia".equals(host)) {
            if ("message".equals(top) && "open".equals(bottom)) {
                // A missing type becomes "0". The first switch also sends any unknown value to 0
                // through its default branch, so "7" behaves like "0".
                String type = uri.getQueryParameter("type");
                if (TextUtils.isEmpty(type)) {
                    type = "0";
                }
                int tp;
                switch (type) {
                    case "0":
                    default:
                        tp = 0;
                        break;
                    case "1":
                        tp = 1;
                        break;
                    case "2":
                        tp = 2;
                        break;
                    case "3":
                        tp = 3;
                        break;
                }

                String typeId;
                // Each type index selects a fixed id string for the message list. For example,
                // type "2" gives tp 2 and then "-13", and the default gives "-1".
                switch (tp) {
                    case 0:
                    default:
                        typeId = "-1";
                        break;
                    case 1:
                        typeId = "-9";
                        break;
                    case 2:
                        typeId = "-13";
                        break;
                    case 3:
                        typeId = "-99";
                        break;
                }

                Intent intent = new Intent(activity, SubMessageActivity.class);
                intent.putExtra("extra_type_id", typeId);
                activity.startActivity(intent);
                return true;
            }

            return false;
        } else if ("shortvideo".equals(host)) {
            // The ad list needs more as its first segment and show_ad=1. It opens only with a
            // non-empty topicId, yet returns true in both cases. Every other shortvideo URI goes
            // to VideoHandler.
            if ("more".equals(top) && "1".equals(uri.getQueryParameter("show_ad"))) {

                if (!TextUtils.isEmpty(uri.getQueryParameter("topicId"))) {
                    StaggeredVideoListWithAdActivity.start(activity, uri.getQueryParameter("topicId"), uri.getQueryParameter("type"), uri.getQueryParameter("from"), uri.getQueryParameter("feature_type"), uri.getQueryParameter("reportKey"));
                }
                return true;
            } else {
                return VideoHandler.INSTANCE.handleSchema(activity, uri);
            }
        } else if ("series".equals(host)) {
            // Series URIs are handled entirely by VideoHandler, and its result is returned
            // unchanged.
            return VideoHandler.INSTANCE.handleSchema(activity, uri);
        } else if ("carservice".equals(host)) {
            if ("remind".equals(top)) {
                // The remind/order form needs a non-empty orderId. Any other remind URI opens the
                // message list after login.
                if ("order".equals(bottom)) {
                    String orderId = uri.getQueryParameter("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        ViolationMsgOrderDetailActivity.start(activity, orderId);
                        return true;
                    }
                    return false;
                }

                LoginUtils.getInstance().requireLogin(activity, new LoginUtils.OnLoginListener() {
                    @Override
                    public void success() {
                        super.success();
                        // The message list opens with an empty string and null arguments, only
                        // after login succeeds.
                        ViolationMsgActivity.start(activity, "", null);
                    }
                });

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
        // Reached when a host matched but none of its inner checks returned, such as topic with no
        // matching path or welfare detail after an exception.
        return false;
    }

    private static boolean handleEditorUri(Activity activity, Uri uri, String top) {
        // Only the "center" first segment is handled, and the uid query value is passed even when
        // null.
        if ("center".equals(top)) {
            EditorCenterActivity.loadByUid(activity, uri.getQueryParameter("uid"));
            return true;
        }
        return false;
    }

    private static boolean handlePicUri(Activity activity, String top, String bottom) {
        // Shared by the topic host. A first segment of "pic" passes the last segment as the atlas
        // id.
        if ("pic".equals(top)) {
            InfoRouter.openInfoAtlas(activity, bottom);
            return true;
        }
        return false;
    }

    private static boolean handleForumUri(Activity activity, String top, String bottom, Uri uri) {
        // The "normal" form opens the area only when the URI has no query parameters. With
        // parameters the bundle is non-empty, the branch falls through to false, and
        // CourierManager gets the URI.
        if ("normal".equals(top)) {
            final Bundle bundle = new Bundle();
            if (uri.isHierarchical()) {
                Set<String> keys = uri.getQueryParameterNames();
                if (!keys.isEmpty()) {
                    for (String key : keys) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }
            }

            if (bundle.isEmpty()) {
                ForumRouter.openMainArea(activity, bottom);
                return true;
            }
        } else if ("jingxuan".equals(top)) {
            // All query parameters are copied as strings into the bundle for the curated forum
            // screen, which opens even when the bundle is empty.
            final Bundle bundle = new Bundle();
            if (uri.isHierarchical()) {
                Set<String> keys = uri.getQueryParameterNames();
                if (!keys.isEmpty()) {
                    for (String key : keys) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }
            }
            ForumMainActivity.launch(activity, bundle);
            return true;
        } else if ("cat".equals(top)) {
            ForumRouter.openClassify(activity);
            return true;
        } else if ("send".equals(top)) {
            // Only a last segment of "votecar" is handled, so forum/send/votecar starts the
            // vehicle-comparison topic.
            if (TextUtils.equals(bottom, "votecar")) {
                //话题发布走PK车
                TopicSendLauncher.sendPkCar(activity);
                return true;
            }
        } else if ("message".equals(top)) {
            MessageForumActivity.start(activity);
            return true;
        }

        return false;
    }

    private static boolean handleUserUri(Activity activity, Uri uri, String top, String bottom) {
        if ("center".equals(top)) {
            String uid;
            // A missing last segment or "open" means the signed-in user's own profile. Any other
            // last segment is taken as the uid, so user/center/77 opens profile "77".
            if (TextUtils.isEmpty(bottom) || "open".equals(bottom)) {
                uid = AccountManager.getUid(activity);
            } else {
                uid = bottom;
            }
            PersonCenterActivity.start(activity, uid);
            return true;
        } else if ("detail".equals(top)) {
            // The last segment is used as the uid directly, with no fallback to the current
            // account.
            String uid = bottom;
            PersonCenterActivity.start(activity, uid);
            return true;
        } else if ("auth".equals(top)) {
            CarAuthenticationInfo info = UserInfoPrefs.getUserInfo(activity).getCarAuthenticationInfo();
            // Statuses 1 and 2 lead to the authenticated-car list. A null record, a null status or
            // any other value opens the authentication screen.
            if (info == null || info.getStatus() == null || (info.getStatus() != 1
                     && info.getStatus() != 2)) {
                activity.startActivity(new Intent(activity, VIPUserAuthActivity.class));
            } else {
                activity.startActivity(new Intent(activity, CarAuthListActivity.class));
            }
            return true;
        } else if ("garage".equals(top)) {
            CarGarageActivity.start(activity);
            return true;
        } else if ("forum".equals(top)) {
            String uid;
            // A missing uid query falls back to the current account's uid before the login check.
            // That value is captured as final for the listener.
            if (TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
                uid = AccountManager.getUid(activity);
            } else {
                uid = uri.getQueryParameter("uid");
            }
            final String finalUid = uid;
            // When checkLogin returns true the list opens at once. Otherwise it opens only when
            // the listener's success runs.
            if (LoginUtils.getInstance().checkLogin(activity, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    MyJoinForumActivity.companion.start(activity, finalUid);
                }
            })) {
                MyJoinForumActivity.companion.start(activity, finalUid);
            }
            return true;
        } else if ("license".equals(top)) {
            activity.startActivity(new Intent(activity, LicenseActivity.class));
            return true;
        } else if ("history".equals(top)) {
            RecentUseActivity.Companion.start(activity);
            return true;
        } else if ("collect".equals(top)) {
            // The same login gate as above protects the collection screen.
            if (LoginUtils.getInstance().checkLogin(activity, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    activity.startActivity(new Intent(activity, ForumCollectActivity.class));
                }
            })) {
                activity.startActivity(new Intent(activity, ForumCollectActivity.class));
            }
            return true;
        } else if ("products".equals(top)) {
            FamilyProductsActivity.start(activity);
            return true;
        } else if ("message".equals(top)) {
            activity.startActivity(new Intent(activity, MessageActivity.class));
            return true;
        } else if ("fans".equals(top)) {
            String uid;
            // Same uid fallback and login gate as the "forum" branch, applied here to the fans
            // list.
            if (TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
                uid = AccountManager.getUid(activity);
            } else {
                uid = uri.getQueryParameter("uid");
            }
            final String finalUid = uid;
            if (LoginUtils.getInstance().checkLogin(activity, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    FansListActivity.start(activity, finalUid);
                }
            })) {
                FansListActivity.start(activity, finalUid);
            }
            return true;
        } else if ("attention".equals(top)) {

            String uid;
            // Same uid fallback and login gate as the "forum" branch, applied here to the followed
            // list.
            if (TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
                uid = AccountManager.getUid(activity);
            } else {
                uid = uri.getQueryParameter("uid");
            }
            final String finalUid = uid;
            if (LoginUtils.getInstance().checkLogin(activity, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    AttentiveListActivity.start(activity, finalUid);
                }
            })) {
                AttentiveListActivity.start(activity, finalUid);
            }
            return true;
        } else if ("ask".equals(top)) {//我的提问  dratetia://user/ask/
            // Uses a different login helper that takes a lambda. The lambda returns null only to
            // satisfy its return type.
            LoginChecker.INSTANCE.checkLogin(activity, () -> {
                activity.startActivity(new Intent(activity, MyNewCarQAActivity.class));
                return null;
            });
            return true;
        }

        return false;
    }

    private static boolean handleOrderUri(Activity activity, String top, String bottom, List<String> pathSegments) {
        if ("list".equals(top)) {
            WelfareManager.getInstance().openOrderList(activity);
            return true;
        } else if ("detail".equals(top)) {
            // The second segment picks the order type. For order/detail/product/123, type is
            // "product" and bottom "123" is the order id. Exceptions fall through to false.
            String type = pathSegments.size() > 1 ? pathSegments.get(1) : null;
            if ("product".equals(type)) {
                try {
                    WelfareManager.getInstance().openDeliveryOrder(activity, bottom);
                    return true;
                } catch (Exception ignored) {
                }
            } else if ("award".equals(type)) {
                try {
                    WelfareManager.getInstance().openAward(activity, bottom);
                    return true;
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    private static boolean handleAskUri(Activity activity, String top, String bottom, Uri uri) {
        if ("invite".equals(top)) {
            // Two screens start in order, so the Q&A screen ends up on top of the single forum
            // screen.
            ForumRouter.openSingleForumLegacy(activity, bottom, null);
            QuestionAndAnswerActivity.start(activity, 0);
            return true;
        } else if ("home".equals(top)) {
            String type = uri.getQueryParameter("type");
            // type "1", "2" and "3" each open a dedicated screen. Any other type falls through to
            // the index-based tab selection.
            if (TextUtils.equals(type, "1")) {
                Intent intent = new Intent(activity, NewCarQAActivity.class);
                activity.startActivity(intent);
                return true;
            } else if (TextUtils.equals(type, "2")) {
                QuestionInfoActivity.start(activity, uri.getQueryParameter("featureId"));
                return true;
            } else if (TextUtils.equals(type, "3")) {
                QuestionLabelDetailActivity.start(activity, uri.getQueryParameter("tagId"), uri.getQueryParameter("tagName"));
                return true;
            }
            try {
                // The index query value is 1-based: "3" becomes 2, and only that tab needs login.
                // A missing or non-numeric index makes parseInt throw NumberFormatException, which
                // opens tab 0.
                final int index = Integer.parseInt(uri.getQueryParameter("index")) - 1;
                if (index == 2) {
                    if (LoginUtils.getInstance().checkLogin(activity, new LoginUtils.OnLoginListener() {
                        @Override
                        public void success() {
                            QuestionAndAnswerActivity.start(activity, index);
                        }
                    })) {
                        QuestionAndAnswerActivity.start(activity, index);
                    }
                } else {
                    QuestionAndAnswerActivity.start(activity, index);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                QuestionAndAnswerActivity.start(activity, 0);
            }

            return true;
        } else if ("rank".equals(top)) {
            QuestionRankActivity.start(activity);
            return true;
        }
        return false;
    }

    private static boolean handleToolkitUri(Activity activity, String top, String bottom, final Uri uri) {
        // Toolkit routes are matched on the first segment only, and the last segment is ignored by
        // every branch.
        if ("xianxing".equals(top)) {
            TrafficControlCarListActivity.startCarList(activity);
            return true;
        } else if ("welfareactivity".equals(top)) {
            // With a null listener the welfare list opens only if the user is already logged in,
            // and the branch returns true either way.
            if (LoginUtils.getInstance().checkLogin(activity,"scheme", null)){
                //如果已经登录
                WelfareManager.getInstance().openWelfareList(activity);
                return true;
            }
            return true;
        } else if ("traffic".equals(top)) {
            activity.startActivity(new Intent(activity, RealTrafficActivity.class));
            return true;
        } else if ("drivelicense".equals(top)) {
            // The score screen can start through three paths: directly when checkLogin returns
            // true, from success, or from back with true. Each reads title and queryDetail again
            // from the captured uri, and queryDetail "1" enables detail.
            if (LoginUtils.getInstance().checkLogin(activity, "scheme", new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    String title = uri.getQueryParameter("title");
                    String queryDetail = uri.getQueryParameter("queryDetail");
                    QueryScoreResultActivity.startWithDetail(activity, 1, title, TextUtils.equals(queryDetail, "1"));
                }

                @Override
                public void back(boolean isSuccess) {
                    if (isSuccess) {
                        String title = uri.getQueryParameter("title");
                        String queryDetail = uri.getQueryParameter("queryDetail");
                        QueryScoreResultActivity.startWithDetail(activity, 1, title, TextUtils.equals(queryDetail, "1"));
                    }
                }

                @Override
                public void cancel() {
                }
            })) {
                String title = uri.getQueryParameter("title");
                String queryDetail = uri.getQueryParameter("queryDetail");
                QueryScoreResultActivity.startWithDetail(activity, 1, title, TextUtils.equals(queryDetail, "1"));
            }

            return true;
        } else if ("daijiao".equals(top)) {
            // The same orderFrom value is recorded under both order keys before the payment screen
            // opens.
            recordSource("order_type_pay_violation", uri.getQueryParameter("orderFrom"));
            recordSource("order_type_pay_ticket", uri.getQueryParameter("orderFrom"));
            activity.startActivity(new Intent(activity, PaymentDaiJiaoReplaceAct.class));
            return true;
        } else if ("identifycartype".equals(top)) {
            activity.startActivity(new Intent(activity, RecognizeCarActivity.class));
            return true;
        } else if ("all".equals(top)) {
            activity.startActivity(new Intent(activity, MoreServicesBoxActivity.class));
            return true;
        }
        return false;
    }

    /**
     * queryParameterMap holds the query parameters collected in routeHost. top, bottom and
     * pathSegments follow the same convention as there.
     */
    private static boolean handleMyCarUri(Activity activity, String top, String bottom, List<String> pathSegments, Map<String, String> queryParameterMap) {
        if ("insurance".equals(top)) {
            if ("recordlist".equals(bottom)) {
                // carno and car_type may be null, and they are passed on as they are once login
                // succeeds.
                final String carNumber = queryParameterMap.get("carno");
                final String carType = queryParameterMap.get("car_type");
                if (LoginUtils.getInstance().checkLogin(activity, "scheme", new LoginUtils.OnLoginListener() {
                    @Override
                    public void success() {
                        InsuranceRecordListActivity.start(activity, carNumber, carType);
                    }
                })) {
                    InsuranceRecordListActivity.start(activity, carNumber, carType);
                }
                return true;
            } else {
                BisCarInfo carInfo = null;

                // Car lookups here need a last segment longer than three characters. A shorter or
                // null value leaves carInfo null, and the insurance branch then returns false.
                if (bottom != null && bottom.length() > 3) {
                    String carKey = bottom.substring(0, 1);
                    String carNum = bottom.substring(1);
                    carInfo = DBAccessor.getInstance().queryCarByKeyAndNum(carKey, carNum);
                }

                if (carInfo != null) {
                    InsuranceReminderActivity.start(activity, carInfo.getId());
                    return true;
                }
            }
        } else if ("inspection".equals(top)) {
            // Annual inspection has no local screen here; it is opened through CourierManager by
            // path name.
            CourierManager.getInstance().startActivity(activity, new CourierRequest.CourierRequestBuilder().path("AnnualInspectionHome").build());
            return true;
        } else if ("valuation".equals(top)) {
            // The presence of exchange switches to the modify flow. The names cross over: serilId
            // fills the category id and carId fills the model id, while serilname and carname fill
            // their names.
            if (queryParameterMap != null && queryParameterMap.containsKey("exchange")) {//换车
                String carId = queryParameterMap.get("serilId");
                String modelId = queryParameterMap.get("carId");
                String carName = queryParameterMap.get("serilname");
                String modelName = queryParameterMap.get("carname");
                ValuationData.ModifyInfoBean modifyInfoBean = new ValuationData.ModifyInfoBean();
                modifyInfoBean.setCategory_id(carId);
                modifyInfoBean.setCategory_name(carName);
                modifyInfoBean.setModelId(modelId);
                modifyInfoBean.setModelName(modelName);

                // Zone, mile, zone name and registration date are copied only when a zone key
                // exists. regDate is converted to an int through StringUtils.
                if (queryParameterMap.containsKey("zone")) {
                    String zone = queryParameterMap.get("zone");
                    String mile = queryParameterMap.get("mile");
                    String zoneName = queryParameterMap.get("zoneName");
                    String regDate = queryParameterMap.get("regDate");
                    modifyInfoBean.setZone(zone);
                    modifyInfoBean.setZone_name(zoneName);
                    modifyInfoBean.setMile(mile);
                    modifyInfoBean.setRegDate(StringUtils.parseIntOrZero(regDate));
                }
                BisCarInfo carInfo = null;

                // first is true only for first=1.
                boolean first = !queryParameterMap.isEmpty() && TextUtils.equals(queryParameterMap.get("first"), "1");

                if (bottom != null && bottom.length() > 3) {
                    String carKey = bottom.substring(0, 1);
                    String carNum = bottom.substring(1);
                    carInfo = DBAccessor.getInstance().queryCarByKeyAndNum(carKey, carNum);
                }

                // When the car is not stored, the id passed is 0L and the raw last segment is
                // still forwarded as the plate.
                MyCarActivity.startModifyCarInfo(activity, bottom, carInfo != null ? carInfo.getId() : 0L, first, modifyInfoBean);
                return true;
            }

            BisCarInfo carInfo = null;

            if (bottom != null && bottom.length() > 3) {
                String carKey = bottom.substring(0, 1);
                String carNum = bottom.substring(1);
                carInfo = DBAccessor.getInstance().queryCarByKeyAndNum(carKey, carNum);
            }
            // The editor form needs at least three segments, as in mycar/valuation/editor/A12345,
            // where the second is "editor". Without a stored car neither branch opens anything,
            // and the method returns false.
            if (pathSegments.size() > 2 && "editor".equals(pathSegments.get(1))) {
                if (carInfo != null) {
                    MyCarActivity.startFirstCarValuation(activity, bottom, carInfo.getId(), !queryParameterMap.isEmpty() && TextUtils.equals(queryParameterMap.get("first"), "1"));
                    return true;
                }
            } else if (carInfo != null) {
                MyCarActivity.startCarValuation(activity, bottom, carInfo.getId());
                return true;
            }

        } else if ("recall".equals(top)) {
            // A path with "editor" in second position opens the data-entry form. Any other recall
            // path opens the result screen for the last segment, and both return true.
            if (pathSegments.size() > 2 && "editor".equals(pathSegments.get(1))) {
                CarRecallFillDataActivity.start(activity, bottom);
            } else {
                CarRecallResultActivity.launch(activity, bottom);
            }
            return true;
        } else if ("manual".equals(top)) {
            // The carno query value, possibly null, is passed to the maintenance screen after the
            // same login gate.
            final String mCarNo = queryParameterMap.get("carno");
            if (LoginUtils.getInstance().checkLogin(activity, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    MaintenanceMainActivity.start(activity, mCarNo);
                }
            })) {
                MaintenanceMainActivity.start(activity, mCarNo);
            }

            return true;
        }


        // Reached for unknown first segments and for insurance or valuation requests whose car
        // lookup found nothing.
        return false;
    }

    /**
     * Empty or null values are skipped, so routes without an orderFrom parameter leave the tracker
     * untouched.
     */
    private static void recordSource(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            SourceTracker.getInstance().recordSource(key, value);
        }
    }

}
