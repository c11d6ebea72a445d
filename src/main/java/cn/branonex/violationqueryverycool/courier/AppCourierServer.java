/*
 * Serves as the app-side handler behind the courier interface, so that shared modules can reach
 * app features without depending on app classes directly. Most methods do one of a few things:
 * build an Intent or call a launcher to open a screen, read car records from DBAccessor and
 * reshape them into plain maps or string lists, or post an EventBus event for UI parts listening
 * elsewhere. Methods that finish later, such as login, binding, ticket query and voice playback or
 * recording, report back through a CourierRegistrar. Each report is a CourierData holding a single
 * "state" or "code" entry. The class keeps no fields, so every call reads app-wide singletons and
 * preferences when it runs.
 */
package cn.branonex.violationqueryverycool.courier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;
import cn.branonex.violationqueryverycool.api.ForumApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.courier.account.AccountSession;
import cn.branonex.violationqueryverycool.courier.account.CourierNavigator;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.event.BrowserRefreshEvent;
import cn.branonex.violationqueryverycool.event.CountHolder;
import cn.branonex.violationqueryverycool.event.TypeCountData;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.JsonCheckNeedFillData;
import cn.branonex.violationqueryverycool.service.DownloadService;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.setting.CityListActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.ForumShowPhotoActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.FullScreenVideoPlayerActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.SendTopicDialogActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.TopicSendLauncher;
import cn.branonex.violationqueryverycool.ui.tab_forum.bar.FragmentSearchForum;
import cn.branonex.violationqueryverycool.ui.tab_forum.fragment.FragmentHelpChoose;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation.TicketQuery;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.MyCarListAct;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.ViolationPayFillDataActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.PayReminderDialog;
import cn.branonex.violationqueryverycool.utils.AppManager;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.PushUtils;
import cn.branonex.violationqueryverycool.utils.ReviewChannelChecker;
import cn.branonex.violationqueryverycool.widget.customdialog.SearchDialogNew;

import com.dratetia.libraries.clcommunity.ui.main.FragmentRecommendMain;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.callback.CourierCallback;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.location.LocalCityHelper;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.model.ForumCarModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.dratetia.support.http.callback.ApiCallback;

public class AppCourierServer implements CourierCallback {

  @Override
  public void onApplication(String host) {

  }

  @Override
  public void onAppStart() {

  }

  @Override
  public void onAppExit() {

  }

  public boolean isTestEvn() {
    // Reads the process-wide environment value on every call, so a change to
    // CustomApplication.environment is seen at once; the value 2 selects this answer.
    return CustomApplication.environment == 2;
  }

  public boolean isPrePublishEvn() {
    // Same source as isTestEvn; the value 1 selects this answer, and any other value makes both
    // methods return false.
    return CustomApplication.environment == 1;
  }

  public String getCity() {
    // Both city getters use the application context rather than a caller context, so they can be
    // called from anywhere without holding a screen.
    return LocalCityHelper.getCity(CustomApplication.getAppContext());
  }

  public String getCityCode() {
    return LocalCityHelper.getCityCode(CustomApplication.getAppContext());
  }

  public String getDeviceToken() {
    // The push registration id is passed to callers as the device token.
    return PushUtils.getRegistrationId(CustomApplication.getAppContext());
  }

  @Deprecated
  public void doLogin(Context context, String action, boolean phoneLogin) {
    // Without a callback the caller never learns the outcome; the phoneLogin flag only chooses
    // which login entry to open.
    if (phoneLogin) {
      CourierNavigator.startLoginWithSource(context, action);
    } else {
      CourierNavigator.startLogin(context);
    }
  }

  public void doLogin(final Context context, String action, boolean phoneLogin, final CourierRegistrar callback) {
    // With phoneLogin the action is passed through to checkLogin, and without it the action is
    // ignored entirely.
    if (phoneLogin) {
      // A non-null callback goes through LoginUtils.checkLogin, which reports success or cancel; a
      // null callback just opens the login screen with no result.
      if (callback != null) {
        LoginUtils.getInstance().checkLogin(context, action, new LoginUtils.OnLoginListener() {
          @Override
          public void success() {
            // The result format is the same in all four listener bodies: one "state" entry holding
            // "success" or "cancel".
            CourierData data = new CourierData.Builder()
                .put("state", "success")
                .build();
            callback.onResult(data);
          }

          @Override
          public void cancel() {
            CourierData data = new CourierData.Builder()
                .put("state", "cancel")
                .build();
            callback.onResult(data);
          }
        });
      } else {
        CourierNavigator.startLoginWithSource(context, action);
      }
    } else {
      if (callback != null) {
        LoginUtils.getInstance().checkLogin(context, new LoginUtils.OnLoginListener() {
          @Override
          public void success() {
            CourierData data = new CourierData.Builder()
                .put("state", "success")
                .build();
            callback.onResult(data);
          }

          @Override
          public void cancel() {
            CourierData data = new CourierData.Builder()
                .put("state", "cancel")
                .build();
            callback.onResult(data);
          }
        });
      } else {
        CourierNavigator.startLogin(context);
      }
    }
  }

  /**
   * bind (forced) opens the bind page; otherwise it opens only when no phone is stored. A null callback passes a null listener, so no result is reported.
   * Otherwise the callback gets "success" or "cancel" under "state".
   */
  public void doBind(Context context, boolean bind, final CourierRegistrar callback) {
    if (bind) {
      if (callback == null) {
        // Passing a null listener means the bind still runs but nothing is reported back.
        AppManager.getInstance().bind(context, null);
      } else {
        AppManager.getInstance().bind(context, new AppManager.OnLoginListener() {
          @Override
          public void onSuccess() {
            CourierData data = new CourierData.Builder()
                .put("state", "success")
                .build();
            callback.onResult(data);
          }

          @Override
          public void onCancel() {
            CourierData data = new CourierData.Builder()
                .put("state", "cancel")
                .build();
            callback.onResult(data);
          }
        });
      }
    } else {
      if (callback == null) {
        // requireBindPhone is the conditional path described in the doc comment; the callback is
        // wired the same way as in the forced branch.
        AppManager.getInstance().requireBindPhone(context, null);
      } else {
        AppManager.getInstance().requireBindPhone(context, new AppManager.OnLoginListener() {
          @Override
          public void onSuccess() {
            CourierData data = new CourierData.Builder()
                .put("state", "success")
                .build();
            callback.onResult(data);
          }

          @Override
          public void onCancel() {
            CourierData data = new CourierData.Builder()
                .put("state", "cancel")
                .build();
            callback.onResult(data);
          }
        });
      }
    }
  }

  public void loginSuccess(final String source) {
    // Successful logins and password resets both end in AccountSession.onLoginSuccess, so the
    // session handles them the same way.
    AccountSession.onLoginSuccess(source);
  }

  public void resetPwdSuccess(String source) {
    AccountSession.onLoginSuccess(source);
  }

  public void loginCancel() {
    // cancelLogin and resetLogin are kept as separate calls: cancel is used when the user backs
    // out, and reset is used when the login screen is destroyed.
    AccountSession.cancelLogin();
  }

  public void loginDestroy() {
    AccountSession.resetLogin();
  }

  public void bindSuccess(Map<String, Object> params, final String source) {
    // The params map is passed on unchanged together with the source.
    AccountSession.onBindPhoneSuccess(params, source);
  }

  public void openUrl(Context context, String url, String title) {
    Intent intent = new Intent(context, CommonBrowserActivity.class);
    intent.putExtra("news_url", url);
    intent.putExtra("news_title", title);
    // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, because there
    // is no task to join; an Activity context keeps the browser in the caller's task.
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void openUrlWithBundle(Context context, String url, String title, Bundle bundle) {
    Intent intent = new Intent(context, CommonBrowserActivity.class);
    intent.putExtra("news_url", url);
    intent.putExtra("news_title", title);
    if (bundle != null) {
      // Extras from the bundle are added after the url and title, so a bundle holding "news_url"
      // or "news_title" overrides the explicit arguments.
      intent.putExtras(bundle);
    }
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void openUrl(Context context, String url, String title, Bundle b) {
    Intent intent = new Intent(context, CommonBrowserActivity.class);
    intent.putExtra("news_url", url);
    intent.putExtra("news_title", title);
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // Unlike the two-argument overload, this one does not start the intent itself; it hands the
    // prepared intent and the extra bundle to CommonBrowserActivity.openIntent.
    CommonBrowserActivity.openIntent(context, intent, b);
  }

  public void openUrlWithBundle(Context context, String url, String title, Bundle extra, Bundle navigation) {
    Intent intent = new Intent(context, CommonBrowserActivity.class);
    intent.putExtra("news_url", url);
    intent.putExtra("news_title", title);
    if (extra != null) {
      // Only extra is merged into the intent, while navigation goes to openIntent alone, which
      // keeps the page arguments apart from the launch options.
      intent.putExtras(extra);
    }
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    CommonBrowserActivity.openIntent(context, intent, navigation);
  }

  @Override
  public boolean handleScheme(Context context, Uri uri) {
    // Returning false means this handler never claims a scheme, so the courier's other handling
    // decides what to do with the Uri.
    return false;
  }

  public void openChattingActivity(Context context, String type, String userId) {

  }

  public String getLoginUserPhone(Context context) {
    // The phone comes from the common AccountManager store, not from this app's preferences.
    return AccountManager.getPhone(context);
  }

  public void setTabBadge(String type, int num) {
    // Posts a count event for a tab type; listeners update the badge by matching the type.
    TypeCountData data = new TypeCountData(type, num);
    EventBus.getDefault().post(data);
  }

  public void enterForumSendTopicActivity(final Context context, final List<Map<String, String>> carList) {
    // requireLogin calls success only once the user is logged in, so the topic screen is never
    // opened for an anonymous user; this listener has no cancel branch.
    LoginUtils.getInstance().requireLogin(context, new LoginUtils.OnLoginListener() {
      @Override
      public void success() {
        // The whole list is converted, because carList.size() is passed as the count.
        TopicSendLauncher.sendCarVote(context, carModelTransfrom(carList, carList.size()));
      }
    });
  }

  public void enterForumSendTopicActivity(final Fragment fragment, final String fidString, final int pageFlag) {
    // The fragment's context is used for the login check, so the fragment must already be
    // attached.
    LoginUtils.getInstance().requireLogin(fragment.getContext(), new LoginUtils.OnLoginListener() {
      @Override
      public void success() {
        TopicSendLauncher.sendTopicModelEdit(fragment, fidString);
      }
    });
  }

  public boolean inReview(Context context) {
    return ReviewChannelChecker.isInReview(context);
  }

  public boolean isVip() {
    return UserInfoPrefs.isVIP(CustomApplication.getAppContext());
  }

  public void enterGroupChattingActivity(Context context, String groupId, String groupName) {

  }

  public Fragment getBangxuancheFragment() {
    // Each call returns a new fragment instance, so callers must not expect a shared one.
    return new FragmentHelpChoose();
  }

  public void selectCarsCallBack(List<Map<String, String>> carsList) {
    // Hands the selected cars to SendManager, which delivers them to the send flow waiting for
    // them.
    SendManager.postCarList(carsList);
  }

  /**
   * 库车数据转论坛车辆数据
   * */
  public static ArrayList<ForumCarModel> carModelTransfrom(List<Map<String, String>> carList,int size){
    // Reads exactly size entries from the front of carList, so size must not exceed
    // carList.size(), or get(i) throws. A missing key in a car map leaves that model field null.
    ArrayList<ForumCarModel> carModels = new ArrayList<>();
    for (int i = 0;i<size;i++){
      ForumCarModel carModel = new ForumCarModel();
      Map<String, String> car = carList.get(i);
      carModel.setCar_id(car.get("cartype_id"));
      carModel.setCar_name(car.get("cartype_name"));
      carModel.setCar_series(car.get("car_series_name"));
      carModel.setSeries_logo(car.get("car_series_logo"));
      carModels.add(carModel);
    }
    return carModels;
  }

  public void enterAddNewCarActivity(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, AddNewCarActivity.class);
    // The result comes back to the activity's onActivityResult under the caller's requestCode.
    activity.startActivityForResult(intent, requestCode);
  }

  public void enterCityListActivity(Context context, boolean b) {
    Intent intent = new Intent(context, CityListActivity.class);
    context.startActivity(intent);
  }

  public void enterViolationPayFillDataActivity(Context context, String popMsg, String orderId, String payChannel,
                                                String prefix, String type, String data, String autoNo, String ext,
                                                HashMap<String, String> fillData) {

    // popMsg must hold JSON that parses to a JsonCheckNeedFillData with a data section, because
    // every branch below reads getData().
    JsonCheckNeedFillData orderVioData = GsonProvider.getGson().fromJson(popMsg, new TypeToken<JsonCheckNeedFillData>(){}.getType());
    // The branch is chosen by order id and channel. An empty orderId opens the before-pay form
    // built from the parsed fields, with mode 2. With orderId "123" and payChannel
    // "after_pay_supplement" it opens the after-pay form with the flag true. Any other channel
    // with an order id passes false.
    if (TextUtils.isEmpty(orderId)) {
      ViolationPayFillDataActivity.startFromBeforePayMap(context, orderVioData.getData().getUis(), orderVioData.getData().getPrefix(),
          orderVioData.getData().getPopupMsg(), prefix, fillData, 2);
    } else if (TextUtils.equals(payChannel, "after_pay_supplement")) {
      ViolationPayFillDataActivity.startFromAfterPay(context, orderVioData.getData(), orderId, prefix, true);
    } else {
      ViolationPayFillDataActivity.startFromAfterPay(context, orderVioData.getData(), orderId, prefix, false);
    }
  }

  public void openAlertSelectTimeDialog(Context context, String carNo, String orderId) {
    // An exposure event is logged before the dialog is built, so it is counted even if showing
    // fails.
    EventLogger.logEventWithKey(context, "702_zhengjiantixing", "设置提醒时间_弹框曝光");
    // The mode follows the order id alone: no id gives "beforePay", any id gives "afterPay".
    final String mode = TextUtils.isEmpty(orderId)?"beforePay":"afterPay";
    PayReminderDialog dialog = new PayReminderDialog(context, carNo, orderId, mode);
    dialog.show();
  }

  public Map<String, Map<String, String>> getBisCarInfo() {
    // A LinkedHashMap keeps the database order of cars; an empty list or null gives an empty map,
    // never null.
    Map<String, Map<String, String>> allCar = new LinkedHashMap<>();
    List<BisCarInfo> carList = DBAccessor.getInstance().listAllCarsWithViolations();
    if (carList == null || carList.isEmpty()){
      return allCar;
    }
    for (BisCarInfo info : carList){
      Map<String, String> carMap = new HashMap<>();
      carMap.put("type", info.getCarType());
      carMap.put("photo", info.getPhoto());
      carMap.put("photoId", info.getPhotoId());
      // All values are strings because the courier side exchanges string maps; the numeric id is
      // converted here.
      carMap.put("id", String.valueOf(info.getId()));
      carMap.put("ecode", info.getEngineCode());
      carMap.put("vcode", info.getVin());
      carMap.put("regcertcode", info.getVehicleRegisterCertificateNumber());
      // The key joins the region prefix and the plate number, e.g. "京" + "A00001" gives "京A00001".
      // Two records with the same plate keep one entry: the later car map replaces the earlier one
      // but stays at the first one's position.
      allCar.put(info.getCarBelongKey() + info.getCarNum(), carMap);
    }
    return allCar;
  }

  public Map<String, String> getLicenseImg() {
    Map<String, String> imgGroup = new HashMap<>();
    List<BisCarInfo> carList = DBAccessor.getInstance().listAllCarsWithViolations();
    if (carList == null || carList.isEmpty()){
      return imgGroup;
    }
    for (BisCarInfo car : carList){
      String img = car.getCarCodeImg();
      // Uses the same plate key as getBisCarInfo, so callers can join the two maps. The image
      // value may be null when a car has none.
      imgGroup.put(car.getCarBelongKey() + car.getCarNum(), img);
    }
    return imgGroup;
  }

  public void enterForumActivity(final Context context, final String action) {
    ForumRouter.openMainArea(context, action);
  }

  public void enterForumShowPhotoActivity(Context context, String json, int index) {
    if (TextUtils.isEmpty(json)) {
      // An empty or null json opens nothing, which avoids starting the viewer with no images.
      return;
    }
    ArrayList<ImageModel> images = new Gson().fromJson(json, new TypeToken<ArrayList<ImageModel>>(){}.getType());
    Intent intent = new Intent(context, ForumShowPhotoActivity.class);
    intent.putParcelableArrayListExtra("tag_need_photo_model_list", images);
    intent.putExtra("tag_need_photo_current_index", index);
    // Here the check is for any non-Activity context, so service and application contexts both get
    // a new task.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void addIntegral(int eventId,int cardId,String fid,String tid) {
    Map<String, String> reqData = new HashMap<>();
    // eventId is sent as "type" and cardId as "target_type". id1 and id2 are left out when fid or
    // tid is empty, so the server never gets empty values.
    reqData.put("type", String.valueOf(eventId));
    if (!TextUtils.isEmpty(fid)) {
      reqData.put("id1", fid);
    }
    if (!TextUtils.isEmpty(tid)) {
      reqData.put("id2", tid);
    }
    reqData.put("target_type",cardId+"");
    // The request is fire-and-forget: the response goes to a plain ApiCallback and nothing is
    // returned or reported to the caller.
    ApiClient.createService(ForumApi.class).getSharedTopics(reqData).enqueue(new ApiCallback<>());
  }

  public void enterCarSelect(Object lifecycle, String vcardType, int requestCode) {
    // A non-negative requestCode means a result is expected, so an Activity or Fragment host is
    // needed. A negative code starts the list plainly, which only a Context can do, so a Fragment
    // passed with a negative code starts nothing.
    if (requestCode >= 0) {
      if (lifecycle instanceof Activity) {
        MyCarListAct.startForResult((Activity) lifecycle, vcardType, requestCode);
      } else if (lifecycle instanceof Fragment) {
        MyCarListAct.startForResultFromFragment((Fragment) lifecycle, vcardType, requestCode);
      }
    } else {
      if (lifecycle instanceof Context) {
        MyCarListAct.start((Context) lifecycle, vcardType);
      }
    }
  }

  public void refreshBubbleMessage() {
    // The refresh event carries no items; the filter event below uses the same holder type and
    // attaches the id list.
    EventBus.getDefault().post(new CountHolder(2));
  }

  public void filterBubbleMessage(List<Integer> aidFilter) {
    CountHolder holder = new CountHolder(3);
    // The caller's list is attached as is, so later changes to it by the caller are seen by
    // subscribers that read items afterwards.
    holder.items = aidFilter;
    EventBus.getDefault().post(holder);
  }

  public void queryViolationTicket(Activity activity, String decisionNumber, final CourierRegistrar registrar) {
    // The query uses a car built from fixed values; only the decision number comes from the
    // caller.
    BisCarInfo car = new BisCarInfo();
    car.setCarBelongKey("京");
    car.setCarNum("A00001");
    car.setCarType("02");
    TicketQuery query = new TicketQuery(activity, car, new TicketQuery.Callback() {
      @Override
      public void onStart() {
        // The registrar sees code 0 when the query starts, 1 on success and -1 on error. The
        // error's own code and message are not forwarded.
        CourierData data = new CourierData.Builder()
            .put("code", 0)
            .build();
        registrar.onResult(data);
      }

      @Override
      public void onSuccess() {
        CourierData data = new CourierData.Builder()
            .put("code", 1)
            .build();
        registrar.onResult(data);
      }

      @Override
      public void onError(int code, String message) {
        CourierData data = new CourierData.Builder()
            .put("code", -1)
            .build();
        registrar.onResult(data);
      }
    });
    // The decision number is set after the query object is built, with the callback already
    // attached.
    query.setDecisionNumber(decisionNumber);
  }

  public String getCarViolationJsonById(long id) {
    // Returns whatever JSON the database holds for this car id, with no parsing here.
    String jsonData = DBAccessor.getInstance().getViolationJson(id);
    return jsonData;
  }

  public List<String> getCarNumber() {
    List<String> carNumbers = new ArrayList<>();
    // Asks for up to 100 recent cars and returns plates joined as prefix plus number; a null or
    // empty result gives an empty list.
    List<BisCarInfo> carList = DBAccessor.getInstance().getRecentCars(100);
    if (carList == null || carList.isEmpty()){
      return carNumbers;
    }
    for (BisCarInfo car : carList){
      carNumbers.add(car.getCarBelongKey() + car.getCarNum());
    }
    return carNumbers;
  }

  public void changeMainTab(String type) {
    // Reuses the badge event type with the marker "type_to_tab", so subscribers must tell a tab
    // switch apart from a count update by that marker.
    TypeCountData tab = new TypeCountData(type, "type_to_tab");
    EventBus.getDefault().post(tab);
  }

  public void sendForumTopic(final Context context, final String cardId, final String title, final int tagId, final int prefixId) {
    LoginUtils.getInstance().requireLogin(context, new LoginUtils.OnLoginListener() {
      @Override
      public void success() {
        TopicSendLauncher.sendForumTopic(context, cardId, title, tagId, prefixId);
      }
    });
  }

  public List<String> getCarSerialIdList(Context context) {
    List<String> carList = new ArrayList<>();
    // The series id saved in preferences comes first in the list, followed by the photo ids of the
    // 5 recent cars requested. Empty values are skipped, and duplicates are not removed.
    String dcarser = UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_CARTYPE);
    if (!TextUtils.isEmpty(dcarser)) {
      carList.add(dcarser);
    }
    List<BisCarInfo> carInfo = DBAccessor.getInstance().getRecentCars(5);
    for (int i = 0; i < carInfo.size(); i++) {
      String carser = carInfo.get(i).getPhotoId();
      if (!TextUtils.isEmpty(carser)) {
        carList.add(carser);
      }
    }
    return carList;
  }

  public void enterPersonCenter(Context context, String uid) {
    // The uid is passed through unchanged; an empty uid is left to PersonCenterActivity.
    PersonCenterActivity.start(context, uid);
  }

  public void enterCommonBrowserActivity(final Context context, final String uicore) {
    // The uicore argument is used as the page url.
    CommonBrowserActivity.startWithUrl(context, uicore);
  }

  public void voiceStopPlay() {
    VoiceRecorder.getInstance().stopPlay();
  }

  public boolean voiceStartPlay(int type, String uri, final CourierRegistrar listener) {
    // The result of startPlay is returned at once. The registrar is then called with "begin",
    // "process" repeatedly, and "end" or "error"; positions, totals and error types are not
    // forwarded.
    return VoiceRecorder.getInstance().startPlay(type, uri, new VoicePlayListener() {
      @Override
      public void OnPlayBeginEvent(int type) {
        CourierData data = new CourierData.Builder()
            .put("state", "begin")
            .build();
        listener.onResult(data);
      }

      @Override
      public void OnPlayProcessEvent(int current) {
        CourierData data = new CourierData.Builder()
            .put("state", "process")
            .build();
        listener.onResult(data);
      }

      @Override
      public void OnPlayEndEvent(int type, int total) {
        CourierData data = new CourierData.Builder()
            .put("state", "end")
            .build();
        listener.onResult(data);
      }

      @Override
      public void OnPlayErrEvent(int type, int errType) {
        CourierData data = new CourierData.Builder()
            .put("state", "error")
            .build();
        listener.onResult(data);
      }
    });
  }

  public boolean isVoicePlaying() {
    return VoiceRecorder.getInstance().isPlaying();
  }

  public boolean isVoiceRecording() {
    return VoiceRecorder.getInstance().isRecording();
  }

  public void voiceStopRecord() {
    VoiceRecorder.getInstance().stopRecord();
  }

  public boolean voiceStartRecord(int type, String uri, final CourierRegistrar listener) {
    // Record events follow the same pattern as playback, except at the end.
    return VoiceRecorder.getInstance().startRecord(type, uri, new VoiceRecordListener() {
      @Override
      public void OnRecordBeginEvent(int type) {
        CourierData data = new CourierData.Builder()
            .put("state", "begin")
            .build();
        listener.onResult(data);
      }

      @Override
      public void OnRecordProcessEvent(int current) {
        CourierData data = new CourierData.Builder()
            .put("state", "process")
            .build();
        listener.onResult(data);
      }

      @Override
      public void OnRecordEndEvent(int type, int total) {
        // The end report puts a map into "state" instead of a string, e.g. {"end": 12}, so the
        // recorded total reaches the caller and callers must check the value's type.
        Map<String, Object> params = new HashMap<>();
        params.put("end", total);
        CourierData data = new CourierData.Builder()
            .put("state", params)
            .build();
        listener.onResult(data);
      }

      @Override
      public void OnRecordErrEvent(int type, int errType) {
        CourierData data = new CourierData.Builder()
            .put("state", "error")
            .build();
        listener.onResult(data);
      }
    });
  }

  public File genericRecordFile() {
    // Callers can take a file from the shared recorder before passing its path to
    // voiceStartRecord.
    return VoiceRecorder.getInstance().genericRecordFile();
  }

  public int getRecordLevel() {
    // Reads the current level from the shared recorder, so it is only meaningful while recording.
    return VoiceRecorder.getInstance().getRecordLevel();
  }

  public void notifyBrowserRefresh() {
    // Any open browser page subscribed to this event reloads; the event is built with 1.
    BrowserRefreshEvent refreshEvent = new BrowserRefreshEvent(1);
    EventBus.getDefault().post(refreshEvent);
  }

  public Fragment getFragmentForum() {
    // Returns a new instance on each call, like getBangxuancheFragment.
    return FragmentRecommendMain.newInstance();
  }

  /**
   * 从任意地方进入发布主题
   */
  public void enterTopicDialogWithType(Activity context, String fid, String tid, String snapshot, String title, int showType, int sendType) {
    SendTopicDialogActivity.startForResult(context,fid,tid,snapshot,title,showType,sendType);
  }

  /**
   * 从任意地方进入发布主题
   */
  public void enterTopicDialogWithType(Activity context, String fid, String tid, String snapshot, String title, String cartypeId, int showType, int sendType) {
    // This overload adds cartypeId and starts through the forum variant; both overloads deliver
    // their result to the activity that launched them.
    SendTopicDialogActivity.startForResultWithForum(context,fid,tid,snapshot,title,cartypeId,showType,sendType);
  }

  public void enterFullScreenVideoPlayerActivity(Context context, String url) {
    // The url is passed to the player as is.
    FullScreenVideoPlayerActivity.startWithUrl(context, url);
  }

  public void handleExpGoldUp(String type) {

  }

  public void enterFromTopic(final Fragment fragment, final String quoteId) {
    // Same flow as the fragment overload of enterForumSendTopicActivity, with quoteId in place of
    // the forum id.
    LoginUtils.getInstance().requireLogin(fragment.getContext(), new LoginUtils.OnLoginListener() {
      @Override
      public void success() {
        TopicSendLauncher.sendTopicModelEdit(fragment, quoteId);
      }
    });
  }

  public void enterForumFromMain(final Context context, final String source, final String cardId, final int tagId, final int prefixId) {
    LoginUtils.getInstance().requireLogin(context, new LoginUtils.OnLoginListener() {
      @Override
      public void success() {
        // source is passed before cardId here, which is the reverse of the order in sendForumTopic
        // above, so callers must keep the two methods distinct.
        TopicSendLauncher.sendForumTopic(context, source, cardId, tagId, prefixId);
      }
    });
  }

  public void showSearchDialog(Context context, String cardId, String source, int showType) {
    // The search fragment is built without a first argument and then shown inside the dialog. The
    // cast needs context to be an Activity, or it throws ClassCastException.
    FragmentSearchForum searchForum = FragmentSearchForum.newInstance(null, source, showType);
    SearchDialogNew.start((Activity) context, searchForum, cardId);
  }

  public void enterFromMain(final Context context, final String tId, final String source) {
    LoginUtils.getInstance().requireLogin(context, new LoginUtils.OnLoginListener() {
      @Override
      public void success() {
        // Opens the normal send flow only after login succeeds, passing the topic id and source
        // along.
        TopicSendLauncher.sendNormal(context, tId, source);
      }
    });
  }

  public void downloadFile(Context context, String url, String title) {
    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("extra_title", title);
    intent.putExtra("extra_url", url);
    // The download runs in DownloadService, which reads the title and url from these two extras;
    // this method returns without waiting for it.
    context.startService(intent);
  }
}
