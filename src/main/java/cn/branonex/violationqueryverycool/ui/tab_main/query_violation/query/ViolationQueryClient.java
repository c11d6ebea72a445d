/*
 * Sends query requests over one long-lived connection run by CwzSdkJniBridge and passes replies to
 * registered QueryCallbacks on the main thread. sendRequest caches each request by id and, while
 * not connected, calls connect, which recreates the bridge, sends device info, and registers or
 * logs in depending on the stored key. A login event with code 0 marks the connection ready and
 * posts every cached request. Each reply removes its entry and is handed to listeners. Login
 * failure, disconnect or a cancelled captcha clears the cache and reports an error, and removing
 * the last listener closes the bridge and resets the singleton.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.common.CwzSdkJniBridge;
import cn.branonex.common.CwzSdkNetClientEvent;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.utils.GsonUtil;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.ImageCaptchaDialog;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.OpenUdidHelper;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ViolationQueryClient {
    
    /**
     * Static, so it outlives the instance reset in removeListener and ids keep growing across
     * clients.
     */
    private static RequestIdGenerator idGenerator = new RequestIdGenerator();
    
    protected final Handler handler;
    
    /**
     * Set true only by a successful login event, and false on disconnect or removeListener;
     * sendRequest reads it to choose between posting and connecting.
     */
    private boolean connected; //长连接是否有效
    private ImageCaptchaDialog dialog; //图形验证码Dialog
    
    private List<QueryCallback> listeners;
    
    /**
     * Held weakly so the client does not keep the activity alive; the key store and the captcha
     * dialog read it through get().
     */
    private WeakReference<Context> contextRef;
    
    // 缓存
    private final SparseArray<PendingRequest> pendingRequests;
    
    private static volatile ViolationQueryClient instance;
    
    /**
     * The context is used only when the first instance is built; later calls return the existing
     * client and ignore it.
     */
    public static ViolationQueryClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ViolationQueryClient.class) {
                if (instance == null) {
                    instance = new ViolationQueryClient(context);
                }
            }
        }
        return instance;
    }
    
    private ViolationQueryClient(Context context) {
        contextRef = new WeakReference<>(context);
        handler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<QueryCallback>();
        pendingRequests = new SparseArray<>();
    }
    
    public static int generateRequestId(int type) {
        return idGenerator.nextId(type);
    }
    
    public void addListener(QueryCallback listener) {
        listeners.add(listener);
    }
    
    public final void sendRequest(PendingRequest request) {
        synchronized (pendingRequests) {
            AdLog.log(request.id + " uCmdType: " + request.type + "  " + new String(request.data));
            // The entry is cached even when posted directly and stays until its reply or a
            // failure; each call made before login succeeds runs connect again, and the cache lets
            // that login post them all.
            pendingRequests.put(request.id, request);
            if (connected) { //长链接已建立，直接发请求
                int code = CwzSdkJniBridge.postJsonString(request.type, request.data, request.id);
                AdLog.log(request.id + " code " + code);
            } else { //还没建立，建立之后在发请求
                connect();
            }
        }
    }
    
    public boolean isConnected() {
        return connected;
    }
    
    private void connect() {
        // Freeing first releases any bridge left by an earlier connect before a new one is
        // created.
        CwzSdkJniBridge.free();
        // Environment 2 selects the test host, and fillCommonParams also leaves out ac_token
        // there.
        if (CustomApplication.environment == 2) {
            CwzSdkJniBridge.create("query-test.example",
                new int[] { 2011, 3021, 4031, 5041, 6011, 7021, 8031, 9041, 9052, 10011, 20021, 30031, 60041 });
        } else {
            CwzSdkJniBridge.create("query.example",
                new int[] { 2011, 3021, 4031, 5041, 6011, 7021, 8031, 9041, 9052, 10011, 20021, 30031, 60041 });
        }
        
        Map<String, Object> post = new HashMap<>();
        Map<String, Object> userinfo = new HashMap<>();
        fillCommonParams(userinfo);
        //userinfo
        post.put("userinfo", userinfo);
        
        CwzSdkJniBridge.init(toUtf8Bytes(GsonUtil.gson.toJson(post)), new CwzSdkNetClientEvent() {
            @Override
            public void OnRegEvent(int uEventCode, String strAESKey, String strKeyVersion) {
                AdLog.log("OnRegEvent " + "uEventCode: " + uEventCode + " strKeyVersion: " + strKeyVersion);
                Context context = contextRef.get();
                // Key and version are stored only when both are non-empty and the context is still
                // reachable.
                if (!TextUtils.isEmpty(strAESKey) && !TextUtils.isEmpty(strKeyVersion) && context != null) {
                    QueryKeyStore.saveKey(context, strAESKey);
                    QueryKeyStore.saveVersion(context, strKeyVersion);
                }
            }
            
            // 收到密钥事件
            @Override
            public void OnLoginEvent(int uEventCode, String strAESKey, String strKeyVersion) {
                AdLog.log("OnLoginEvent " + "uEventCode: " + uEventCode + " strKeyVersion: " + strKeyVersion);
                Context context = contextRef.get();
                if (!TextUtils.isEmpty(strAESKey) && !TextUtils.isEmpty(strKeyVersion) && context != null) {
                    QueryKeyStore.saveKey(context, strAESKey);
                    QueryKeyStore.saveVersion(context, strKeyVersion);
                }
                // Setting connected and posting under the same lock means a racing sendRequest
                // either lands in the cache before this loop or sees connected and posts itself.
                if (uEventCode == 0) {
                    synchronized (pendingRequests) { //发送缓存的请求消息
                        connected = true;
                        for (int i = 0; i < pendingRequests.size(); i++) {
                            PendingRequest request = pendingRequests.valueAt(i);
                            CwzSdkJniBridge.postJsonString(request.type, request.data, request.id);
                        }
                    }
                } else {
                    // This code wipes the stored key and version, so the next connect calls
                    // regedit instead of login.
                    if (uEventCode == 11004) {
                        //清空本地密钥
                        QueryKeyStore.clearKeys(context);
                    }
                    // Any other non-zero login code clears the cache and reports -21 to every
                    // listener.
                    onFailure("网络连接不畅，请稍候", -21);
                }
            }
            
            @Override
            public void OnReadEvent(int uCmdType, int uTransID, byte[] byJsonString) {
                String json = fromUtf8Bytes(byJsonString);
                AdLog.log("OnReadEvent " + "uCmdType: " + uCmdType + " uTransID: " + uTransID + " strJsonString: " + json);
                synchronized (pendingRequests) {
                    // uTransID is the id given to postJsonString, so this drops the matching
                    // entry; listeners are told even when none matched.
                    pendingRequests.remove(uTransID);
                }
                notifyResult(uCmdType, uTransID, json);
            }
            
            @Override
            public void OnImageCodeEvent(final int uType, final String strLocalPath, final String strSign) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog(strLocalPath, strSign, uType);
                    }
                });
            }
            
            @Override
            public void OnImageCodeCheckEvent(int uCheckResult, int uImageType) {
                // The existing dialog is only reshown, since showErrorDialog reuses it when given
                // no path; the check result and type are not used here.
                if (dialog != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(null, null, 0);
                        }
                    });
                }
            }
            
            @Override
            public void OnDisconnectEvent(int uEventCode, int uSysCode) {
                AdLog.log("OnDisconnectEvent " + "uEventCode: " + uEventCode + " uSysCode: " + uSysCode);
                // Only positive codes count as a disconnect; code 2 also wipes the stored key, so
                // the next connect registers again.
                if (uEventCode > 0) { //连接断开
                    connected = false;
                    if (uEventCode == 2) { //清空本地密钥
                        QueryKeyStore.clearKeys(contextRef.get());
                    }
                    onFailure("连接断开，请重试", -1);
                }
            }
        });
        //有保存的密钥则登录，否则注册
        Context context = contextRef.get();
        String key = QueryKeyStore.getKey(context);
        String version = QueryKeyStore.getVersion(context);
        // A missing key or version leads to registration; otherwise the stored pair is used to log
        // in.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(version)) {
            CwzSdkJniBridge.regedit(null);
        } else {
            CwzSdkJniBridge.login(key, version);
        }
    }
    
    /**
     * A captcha event with a path builds a new dialog, replacing any earlier one. A call without a
     * path reuses the existing dialog.
     */
    private void showErrorDialog(String strLocalPath, String strSign, int uType) {
        if (dialog != null && strLocalPath != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // A reused dialog is shown again only when hidden and the activity is neither finishing
        // nor destroyed.
        if (dialog != null) {
            if (!dialog.isShowing() && isActivityAlive()) {
                dialog.show();
            }
        } else {
            Context context = contextRef.get();
            if (context != null) {
                // If the context is gone no dialog is built, so dialog stays null and later check
                // events skip reshowing.
                dialog = new ImageCaptchaDialog(context, strLocalPath, strSign, uType);
                dialog.setCancelListener(new ImageCaptchaDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        //取消查询，关闭长连接
                        onFailure("查询已取消", -1);
                        // Cancelling reports -1 to listeners, clears the cache and closes the
                        // bridge.
                        CwzSdkJniBridge.close();
                    }
                });
                if (isActivityAlive()) {
                    dialog.show();
                }
            }
        }
    }
    
    /**
     * A context that is not an Activity counts as alive; below API 17 only isFinishing is checked.
     */
    private boolean isActivityAlive() {
        Context context = contextRef.get();
        boolean isDestroyed = false;
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            boolean finishing = activity.isFinishing();
            // Activity.isDestroyed() 从 API 17 开始才有
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (finishing || activity.isDestroyed()) {
                    isDestroyed = true;
                }
            } else {
                isDestroyed = finishing;
            }
        }
        return !isDestroyed;
    }
    
    private void notifyResult(final int uCmdType, final int uTransID, final String jsonString) {
        // Posted so listeners run on the main thread, in the order they were added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (QueryCallback listener : listeners) {
                    listener.onResult(uCmdType, uTransID, jsonString);
                }
            }
        });
    }
    
    private void onFailure(String message, int code) {
        synchronized (pendingRequests) {
            // Clearing before the post keeps failed requests from being sent at the next
            // successful login.
            pendingRequests.clear();
        }
        handler.post(() -> dispatchFailure(message, code));
    }
    
    private void dispatchFailure(String message, int code) {
        for (QueryCallback listener : listeners) {
            listener.onError(message, code);
        }
    }
    
    /**
     * With two or more listeners only the given one is removed; a single listener or a null
     * argument tears everything down, so the next getInstance builds a fresh client with a new
     * context.
     */
    public void removeListener(QueryCallback listener) {
        //如果只有一个listener，移除后就不用了，释放
        if (listener != null && listeners.size() > 1) {
            listeners.remove(listener);
        } else {
            listeners.clear();
            connected = false;
            contextRef.clear();
            synchronized (pendingRequests) {
                pendingRequests.clear();
            }
            CwzSdkJniBridge.close();
            CwzSdkJniBridge.free();
            instance = null;
        }
    }
    
    public interface QueryCallback {
        void onResult(int uCmdType, int uTransID, String jsonString);
        
        void onError(String errorMessage, int errorCode);
    }
    
    /**
     * cUDID, _cityCode and ac_token are added only when non-empty, and ac_token is also skipped in
     * environment 2; every other field is always set.
     */
    private void fillCommonParams(Map<String, Object> userInfo) {
        userInfo.put("app", "QueryViolations");
        userInfo.put("os", "Android");
        userInfo.put("supc", "1");
        userInfo.put("appid", "1");
        //app version
        userInfo.put("appVersion", DeviceInfo.getVersionName(CustomApplication.getAppContext()));
        //openudid
        String openUdid = OpenUdidHelper.getInstance(CustomApplication.getAppContext()).getOpenUdid().toString();
        userInfo.put("openUDID", openUdid);
        //UDID
        String imei = DeviceInfo.getImei(CustomApplication.getAppContext());
        if (!TextUtils.isEmpty(imei)) {
            userInfo.put("cUDID", imei);
        }
        String cityCode = LocalCityHelper.getCityCode(CustomApplication.getAppContext());
        if (!TextUtils.isEmpty(cityCode)) {
            userInfo.put("_cityCode", cityCode);
        }
        //appChannel
        String channel = DeviceInfo.getDefaultChannel(CustomApplication.getAppContext());
        userInfo.put("appChannel", channel);
        //SystemVersion
        userInfo.put("systemVersion", StringUtils.cleanText(Build.VERSION.RELEASE));
        //model
        userInfo.put("model", StringUtils.cleanText(Build.MODEL).toLowerCase(Locale.getDefault()));
        //ac_token
        if (CustomApplication.environment != 2) {
            String acToken = AccountManager.getAcToken(CustomApplication.getAppContext());
            if (!TextUtils.isEmpty(acToken)) {
                userInfo.put("ac_token", acToken);
            }
        }
        userInfo.put("dratetia_auth", UserInfoPrefs.isAuth(CustomApplication.getAppContext()));
    }
    
    /**
     * A null text makes getBytes throw, which ends in a null return.
     */
    protected static byte[] toUtf8Bytes(String text) {
        try {
            return text.getBytes("utf-8");
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * A null array throws inside the try and yields null, which OnReadEvent then logs and passes
     * to listeners as the JSON.
     */
    protected static String fromUtf8Bytes(byte[] bytes) {
        try {
            return new String(bytes, "utf-8");
        } catch (Exception e) {
        }
        return null;
    }
}
