/*
 * Declares the calls the "app" module offers other modules through the courier layer; the
 * @CourierInject value is the same key that AppCourierIndex passes to registerModule along with an
 * AppCourierServer instance. Callers reach web pages, login and binding, forum screens, car and
 * city data, voice recording and playback, and environment flags only through these methods. Most
 * navigation and event methods are deprecated. The login, bind, violation-ticket query and voice
 * start calls are not deprecated, and each takes a CourierRegistrar parameter, while deprecated
 * counterparts such as the three-argument doLogin take none.
 */
package com.dratetia.support.courier;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierModule;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.branonex.libries.send.model.ForumCarModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app
 */
@CourierInject("app")
public interface AppCourierClient extends CourierModule {
    /**
     * Deprecated, like the three other URL-opening overloads below, which differ only in whether a
     * params Bundle and an extra bundle are passed.
     */
    @Deprecated
    void openUrl(Context context, String url, String title);

    @Deprecated
    void openUrlWithBundle(Context context, String url, String title,
                           Bundle params);

    @Deprecated
    void openUrlWithBundle(Context context, String url, String title,
                           Bundle params, Bundle bundle);

    @Deprecated
    void openUrl(Context context, String url, String title, Bundle params);

    boolean inReview(Context context);

    @Deprecated
    void notifyBrowserRefresh();

    @Deprecated
    void setTabBadge(String tabName, int count);

    /**
     * Unlike the deprecated three-argument overload, this login entry also takes a
     * CourierRegistrar item and is the one not marked deprecated.
     */
    void doLogin(Context context, String title, boolean isWeixin, CourierRegistrar item);

    @Deprecated
    void doLogin(Context context, String title, boolean isWeixin);

    /*
     * 登录成功后回调的所有项
     */
    @Deprecated
    void loginSuccess(String loginType);

    /*
     * 登录取消后回调的所有项
     */
    @Deprecated
    void loginCancel();

    @Deprecated
    void loginDestroy();

    @Deprecated
    void resetPwdSuccess(String loginType);

    /**
     * Non-deprecated bind entry with the same shape as the four-argument doLogin; the bindSuccess
     * notification below is deprecated.
     */
    void doBind(Context activity, boolean isForce, CourierRegistrar item);

    @Deprecated
    void bindSuccess(Map<String, Object> params, String loginType);

    @Deprecated
    void enterCityListActivity(Context context, boolean fromOtherApps);

    @Deprecated
    void showSearchDialog(Context activity, String requestAction, String tips, int hintResId);

    /**
     * The context is typed Object rather than Context, so the compiler accepts any argument and
     * the implementation must cope with the type.
     */
    @Deprecated
    void enterCarSelect(Object context, String action, int requestCode);

    @Deprecated
    void filterBubbleMessage(List<Integer> keepIdList);

    @Deprecated
    void refreshBubbleMessage();

    @Deprecated
    void handleExpGoldUp(String scene);

    /**
     * Converts string-keyed maps into ForumCarModel entries and returns a concrete ArrayList, so
     * callers get a list they can modify.
     */
    ArrayList<ForumCarModel> carModelTransfrom(List<Map<String, String>> data, int type);

    /**
     * Hands out Fragment instances so other modules can embed the forum and Bangxuanche screens
     * while knowing only the Fragment type.
     */
    Fragment getFragmentForum();

    Fragment getBangxuancheFragment();

    @Deprecated
    void enterFromMain(Context activityContext, String id, String fromPageName);

    /**
     * The car-data queries return plain string maps and lists rather than model types, so callers
     * read values by key; getBisCarInfo nests one string map per outer key.
     */
    Map<String, String> getLicenseImg();

    List<String> getCarNumber();

    /**
     * 获取车辆 属性
     */
    Map<String, Map<String, String>> getBisCarInfo();
    @Deprecated
    void enterCommonBrowserActivity(Context context, String url);

    /**
     * 跳转私聊页面
     */
    @Deprecated
    void openChattingActivity(Context context, String chatUid, String userName);

    /**
     * Returns the violation data as a String looked up by a long id, and the caller parses it.
     */
    String getCarViolationJsonById(long id);

    List<String> getCarSerialIdList(Context context);

    String getLoginUserPhone(Context context);

    /**
     * The two overloads differ only by the String limit placed before sourceId; both need an
     * Activity rather than a Context.
     */
    @Deprecated
    void enterTopicDialogWithType(final Activity activityContext, String collectionId, String topicType, String categoryId, String collectionTitle, int sourceId, int requestCodeId);

    @Deprecated
    void enterTopicDialogWithType(final Activity activityContext, String collectionId, String topicType, String categoryId, String collectionTitle, String limit, int sourceId, int requestCodeId);

    @Deprecated
    void enterFromTopic(Fragment activityContext, String id);

    @Deprecated
    void addIntegral(int coinNumber, int identityNumber, String identityString, String dataString);

    @Deprecated
    void changeMainTab(String item);

    @Deprecated
    void sendForumTopic(Context context, String fid, String content, int sourceId, int activityId);

    /**
     * 进入论坛页面
     */
    @Deprecated
    void enterForumActivity(Context context, String id);
    @Deprecated
    void enterForumFromMain(Context context, String id, String curTab, int fromTag, int loginTag);

    @Deprecated
    void enterForumShowPhotoActivity(Context context, String url, int type);

    /**
     * 进入发表话题页
     */
    @Deprecated
    void enterForumSendTopicActivity(Context context, List<Map<String, String>> fromList);

    /**
     * 违章查询首页转发表话题页
     */
    @Deprecated
    void enterForumSendTopicActivity(Fragment targetFragment, String carNumber, int type);

    @Deprecated
    void enterGroupChattingActivity(Context context, String groupId, String groupName);

    @Deprecated
    void enterPersonCenter(Context context, String userId);

    /**
     * 罚单缴纳页面
     */
    @Deprecated
    void enterViolationPayFillDataActivity(Context context, String city, String cityCode, String carCode, String engineCode, String v17Code, String frameNumber, String carModel, String extra, HashMap<String, String> requestParam);

    String getDeviceToken();

    @Deprecated
    void enterAddNewCarActivity(Activity activity, int requestCode);

    @Deprecated
    void selectCarsCallBack(List<Map<String, String>> list);

    @Deprecated
    void enterFullScreenVideoPlayerActivity(Context context, String url);

    @Deprecated
    void downloadFile(Context context, String url, String fileName);

    void queryViolationTicket(Activity context, String item, CourierRegistrar callback);

    String getCity();

    @Deprecated
    void openAlertSelectTimeDialog(Context context, String uid, String groupId);

    boolean isVip();

    String getCityCode();

    /**
     * Voice support: a File for recording, an int level and two state flags; the start calls
     * return a boolean and take a CourierRegistrar, while the matching stop calls are deprecated.
     */
    File genericRecordFile();

    int getRecordLevel();

    boolean isVoicePlaying();

    boolean isVoiceRecording();

    @Deprecated
    void voiceStopPlay();

    boolean voiceStartPlay(int dataString, String url, CourierRegistrar item);

    @Deprecated
    void voiceStopRecord();

    boolean voiceStartRecord(int dataString, String url, CourierRegistrar item);

    /**
     * Two separate environment flags, so callers check each one rather than infer one from the
     * other.
     */
    boolean isTestEvn();

    boolean isPrePublishEvn();
}
