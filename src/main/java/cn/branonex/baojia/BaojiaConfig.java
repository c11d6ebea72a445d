/*
 * Process-wide static settings for the quote module, plus a lookup of the entry tag from the host
 * app's courier info.
 */
package cn.branonex.baojia;

import cn.branonex.baojia.model.UserProfile;

import com.dratetia.support.courier.CourierAppInfo;
import com.dratetia.support.courier.CourierManager;

public class BaojiaConfig {

    public static int versionCode;

    public static String userId;
    /**
     * Maps the courier app name to a tag by comparing it with ProductType names. QueryViolations
     * gives cl3 and DratetiaWelfare gives cl17, while DrivingTest or any unmatched name gives the
     * default cl5.
     */
    public static String getEntryTag(){
        String entryTag = "cl5";// 默认值
        CourierAppInfo appInfo = getCourier();
        String appName = appInfo.getAppName();
        if(ProductType.QueryViolations.toString().equals(appName)){
            entryTag = "cl3";
        }else if(ProductType.DrivingTest.toString().equals(appName)){
            entryTag = "cl5";
        }else if(ProductType.DratetiaWelfare.toString().equals(appName)){
            entryTag = "cl17";
        }

        return entryTag;
    }

    public static boolean isDebug = false;

    public static String cityCode = "021";
    public static String appName = "爱车";
    public static String token;
    public static UserProfile currentUser;
    public static String source;
    public static String sourceTag;


    public static CourierAppInfo getCourier() {
        return CourierManager.getInstance().getAppInfo();
    }

}
