/*
 * Persists the signed-in user's profile and assorted per-user flags, counters and timestamps in
 * the private "dratetia_userinfo" SharedPreferences file, while uid, nick, avatar and phone go
 * through AccountManager instead. saveUserInfo flattens a UserInfo into keys, storing nested
 * objects as Gson JSON, and getUserInfo rebuilds a fresh UserInfo from both stores with per-key
 * defaults. Smaller helpers read or write single keys, adjust the following count, and gate a
 * once-a-day tip and a default-nick prompt by stored timestamps. clear wipes the file, the account
 * and the cache together. Most accessors pass their Context through getContext, which substitutes
 * the application context for null.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.ui.login.UpdateNickActivity;
import cn.branonex.violationqueryverycool.utils.CityPrefsUtils;

import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.http.cache.CacheCleaner;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserInfoPrefs {
	/**
	 * Name of the SharedPreferences file that holds every key below; clear empties the whole file.
	 */
	private static String USERINFO_PREFS = "dratetia_userinfo";
	//用户的认证信息 json
	private static String SP_ID_AUTH = "sp_id_auth";
	//提问达人 json
	private static String SP_ASK_AUTH = "sp_ask_auth";
	/**
	 * Most keys from here on are written by saveUserInfo and read back by getUserInfo; counts such
	 * as gold, exp, topics and posts are stored as strings, with "0" as the read default.
	 */
	public static String PREFS_EXP = "exp";// 经验值
	public static String PREFS_GOLD = "gold";// 车币数
	public static String PREFS_TOPICS = "topics";// 发帖数
	public static String PREFS_POSTS = "posts";// 回帖数
	public static String PREFS_KERNELS = "kernels";// 发帖核心数
	public static String PREFS_NEED_EXP = "need_exp";
	public static String PREFS_TYPE = "type";
	public static String PREFS_SIGN = "prefs_sign"; // 个性签名
	public static String PREFS_CTIME = "ctime";
	public static String PREFS_SEX = "sex"; // 性别
	public static String PREFS_IDENTITY = "identity";
	public static String PREFS_REG_OPEN_ID = "reg_open_id";
	public static String PREFS_REG_TIME = "reg_time";
	public static String PREFS_REG_IP = "reg_ip";
	public static String PREFS_VIP = "vip";
	public static String PREFS_VIP_EXPIRE = "vip_expire";
	/**
	 * Stored as an int; isBlocked treats only the value 1 as blocked.
	 */
	private static String PREFS_IS_BLOCKED = "prefs_is_blocked";
	public static String PREFS_ADMIRES = "admires";//关注
	public static String PREFS_GODS = "gods";//赞
	public static String PREFS_IMGS = "imgs";
	public static String PREFS_FORUMS = "forums";//v哪个论坛的达人
	public static String PREFS_CARTYPE ="cartype";//车型
	public static String PREFS_CITYID = "cityid";//城市的ID
	public static String PREFS_CITY_NAME = "city_name";
	public static String PREFS_VIP_LOGO = "vip_logo";
	public static String PREFS_IS_RECEIVE_WHEEL_CHILDREN = "is_receive_wheel_children";
	public static String PREFS_LAST_TOPIC_TIME = "last_topic_time";//最后一次主题时间
	public static String PREFS_LEVEL = "level";//等级
	public static String PREFS_LEVEL_UP_PERCENT = "level_up_percent";//到下一级的百分比
	public static String PREFS_DRIVING_YEARS = "driving_years";//驾龄
	public static String PREFS_WALLPAPER = "wallpaper";
	public static String PREFS_WALLPAPER_NUM = "wallpaper_num";
	public static String PREFS_CAR_NAME = "car_name";//车型名字
	public static String PREFS_FUEL_PERCENT = "fuel_percent";
	public static String PREFS_FUEL_TIME ="fuel_time";
	public static String PREFS_GOLD_UP = "gold_up";
	public static String PREFS_EXP_UP = "exp_up";
	public static String PREFS_ADMIN_TYPE = "admin_type";//管理员类型
	/**
	 * Stored as an int; isAuth treats only the value 1 as authenticated, and an absent key reads
	 * as 0.
	 */
	public static String PREFS_AUTH = "prefs_auth";// 认证
	public static String PREFS_FAVORITE_COUNT = "favorite_count";//收藏数
	@Deprecated
	public static String PREFS_FAVORITES = "favorites";
	public static String PREFS_FOLLOWER_TOTAL = "prefs_follower_total";//粉丝
	public static String PREFS_FOLLOWING_TOTAL = "prefs_following_total";//关注
	public static String PREFS_TOPIC_ADMIRES = "prefs_topic_admires";//获赞
	public static String PREFS_IS_FOLLOWER = "prefs_is_follower";//判断是否是我的粉丝
	public static String PREFS_IS_FOLLOWING = "prefs_is_following";//是否被我关注
	public static String PREFS_ACTIVITY_GROUP_TOTAL = "prefs_activity_group_total";
	/**
	 * Car authentication keys are written by saveUserInfo only when the UserInfo carries a
	 * CarAuthenticationInfo, so a save without one leaves the earlier values in place.
	 */
	public static String CAR_AUTHENTICATION_STATUS = "status";
	public static String CAR_NAME = "auth_car_name";
	public static String CAR_ID = "car_id";

	public static String APPLIED_COUNT = "applied_count";
	/**
	 * Millisecond timestamp that isDefaultNick uses to open a 24-hour window in which it reports
	 * false; 0 or absent means no window has started.
	 */
	private static String PREFS_DEFAULT_NICK_TIME = "defaultNickTime";
	public static String PREFS_AT_USER = "prefs_at_user";//@车友保存的最近@的人的资料

	public static String PREFS_SPEECH_ENABLE = "prefs_speech_enable";
    public static String PREFS_NO_SPEECH_HINT = "prefs_no_speech_hint";

    public static final String PREFS_BIG_PLAYER = "big_player";
	/**
	 * These three city keys fall back to CityPrefsUtils in getStringValue when they are absent
	 * from this file.
	 */
	public static final String PREFS_SET_CITY_NAME = "prefs_set_city_name";
	public static final String PREFS_SET_CITY_ID = "prefs_set_city_id";
	public static final String PREFS_SET_CITY_FID = "prefs_set_city_fid";

	/**
	 * Set to true by followingTotalAdded and followingTotalReduced; in this file, only clear
	 * removes it, by wiping the file.
	 */
	public static String PREFS_FOLLOWING_TOTAL_CHANGED = "prefs_following_total_changed";//关注总数是否改变
	public static String PREFS_SECURITY = "security";
	public static String PREFS_MY_CHEXING_BAR = "prefs_my_chexing_bar";

	public static String TAG_GETMSG_START_TIME = "tag_getmsg_start_time";

	//标签勋章类
	public static String PREFS_USER_IDENTITY = "user_identity";
	/**
	 * Holds a JSON array of UserInfo.UserIdentity, written by saveUserInfo and parsed back by
	 * getUserInfo.
	 */
	private static String PREFS_LABEL_IDENTITY = "prefs_label_identity";
	public static String PREFS_WELFARE_UID = "prefs_welfare_uid";
	public static String PREFS_SMALL_LOGO = "small_logo";

	/**
	 * 违章查询分享得车币状态
	 */
	public static String SPF_QUERY_SCORE_STATUS = "spf_query_score_status";
	public static String SPF_FUBI_AMOUNT = "fubi_amount";
	public static String SPF_REAL_NAME = "extension.realName";
	public static String SPF_USER_SERVICE = "extension.realName";
	/**
	 * Millisecond timestamp written by saveCurrentTime; getDateTime returns -1 while it is absent.
	 */
	public static String SPF_USER_WALLET_TIME = "spf_user_wallet_time";
	public static String PREFS_TOKEN_EXPIRE = "token_expire";
	private static final String PREFS_USER_TITLE = "user_title";


	/**
	 * Writes the account core fields (uid, nick, avatar, phone) through AccountManager and
	 * everything else into the "dratetia_userinfo" file, so getUserInfo must read from both stores.
	 * A null userInfo leaves both untouched. All edits go into one editor and are committed
	 * together by the single apply() at the end.
	 */
	public static void saveUserInfo(Context context, UserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		AccountManager.save(context, userInfo.getUid(), userInfo.getNick(),
				userInfo.getAvatar(), userInfo.getPhone());
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putString(PREFS_VIP, userInfo.getVip());
		editor.putString(PREFS_VIP_LOGO, userInfo.getVipLogo());
		editor.putString(PREFS_IS_RECEIVE_WHEEL_CHILDREN, userInfo.getIsReceiveWheelChildren());
		editor.putString(PREFS_VIP_EXPIRE, userInfo.getVip_expire());
		editor.putString(PREFS_SIGN, userInfo.getSign());
		editor.putString(PREFS_REG_IP, userInfo.getReg_ip());
		editor.putString(PREFS_REG_TIME, userInfo.getReg_time());
		editor.putString(PREFS_REG_OPEN_ID, userInfo.getReg_openid());
		editor.putString(PREFS_TYPE, userInfo.getType());
		editor.putString(PREFS_IDENTITY, userInfo.getIdentity());
		editor.putString(PREFS_GOLD, userInfo.getGold());
		editor.putString(PREFS_TOPICS, userInfo.getTopics());
		editor.putString(PREFS_POSTS, userInfo.getPosts());
		editor.putString(PREFS_KERNELS, userInfo.getKernels());
		// Read back in getUserInfo through setFavorites.
		editor.putString(PREFS_FAVORITE_COUNT, userInfo.favoriteCount);
		editor.putString(PREFS_EXP, userInfo.getExp());
		editor.putString(PREFS_SEX, userInfo.getSex());
		editor.putString(PREFS_ADMIRES,userInfo.getAdmires());//关注
		editor.putString(PREFS_GODS,userInfo.getGods());//赞
		editor.putString(PREFS_IMGS,userInfo.getImgs());
		editor.putString(PREFS_FORUMS,userInfo.getForums());
		// Level, driving years, fuel percent and the *_up values are stored with putInt or
		// putFloat. They must be read with the matching typed getter, because reading them with
		// getString throws ClassCastException.
		editor.putInt(PREFS_LEVEL,userInfo.getLevel());
		editor.putString(PREFS_CTIME,userInfo.getCtime());
		editor.putString(PREFS_CARTYPE,userInfo.getCartype());
		editor.putString(PREFS_CITYID,userInfo.getCityid());
		editor.putString(PREFS_CITY_NAME,userInfo.getCity_name());
		editor.putString(PREFS_LAST_TOPIC_TIME,userInfo.getLast_topic_time());
		editor.putString(PREFS_NEED_EXP,userInfo.getNeed_exp());
		editor.putString(PREFS_LEVEL_UP_PERCENT,userInfo.getLevel_up_percent());
		editor.putInt(PREFS_DRIVING_YEARS, userInfo.getDriving_years());//驾龄
		editor.putString(PREFS_WALLPAPER, userInfo.getWallpaper());
		editor.putString(PREFS_CAR_NAME, userInfo.getCar_name());
		editor.putFloat(PREFS_FUEL_PERCENT, userInfo.getFuel_percent());
		editor.putString(PREFS_FUEL_TIME, userInfo.getFuel_time());
		editor.putInt(PREFS_GOLD_UP, userInfo.getGold_up());
		editor.putInt(PREFS_EXP_UP, userInfo.getExp_up());
		editor.putInt(PREFS_SECURITY, userInfo.getSecure_level());
		editor.putString(PREFS_ADMIN_TYPE,userInfo.getAdmin_type());//管理员类型
		editor.putString(PREFS_TOPIC_ADMIRES, userInfo.getTopic_admires());
		editor.putString(PREFS_FOLLOWER_TOTAL, userInfo.getFollower_total());//粉丝
		editor.putString(PREFS_FOLLOWING_TOTAL, userInfo.getFollowing_total());//关注
		editor.putString(PREFS_SMALL_LOGO,userInfo.getSmall_logo());//车友标签
		editor.putInt(PREFS_AUTH, userInfo.getAuth());
		editor.putInt(PREFS_IS_FOLLOWER, userInfo.getIs_follower());
		editor.putInt(PREFS_IS_FOLLOWING, userInfo.getIs_following());
		editor.putInt(PREFS_IS_BLOCKED, userInfo.isBlocked);

		// Each missing car field gets a fixed fallback: status 0, name "", car id -1, applied
		// count 0. For example, a null getCarid() stores -1. An exception from a getter is
		// swallowed, and any car keys already put before it still go out with the apply below.
		if (userInfo.getCarAuthenticationInfo() != null) {
			CarAuthenticationInfo carInfo = userInfo.getCarAuthenticationInfo();
			try {
				editor.putInt(CAR_AUTHENTICATION_STATUS, carInfo.getStatus() == null ? 0 : carInfo.getStatus());
				editor.putString(CAR_NAME, TextUtils.isEmpty(carInfo.getCarname()) ? "" : carInfo.getCarname());
				editor.putInt(CAR_ID, carInfo.getCarid() == null ? -1 : carInfo.getCarid());
				editor.putInt(APPLIED_COUNT, carInfo.getApplyed_num() == null ? 0 : carInfo.getApplyed_num());
			} catch (Exception e) {
			}
		}

		// The medal is stored as Gson JSON. When it is null, the key is removed so that
		// getUserInfo does not rebuild a stale medal. If serialization fails, the error is
		// swallowed and the previously stored JSON stays.
		if (userInfo.getIdentity_auth() != null) {
			try {
				String strId = GsonProvider.getGson().toJson(userInfo.getIdentity_auth());
				editor.putString(SP_ID_AUTH, strId);
			} catch (Throwable e) {
			}
		} else {
			editor.remove(SP_ID_AUTH);
		}

		// Same pattern as the identity medal: the value is stored as JSON, the key is removed when
		// the medal is null, and the old value is kept if serialization fails.
		if (userInfo.getAsk_daren() != null) {
			try {
				String strId = GsonProvider.getGson().toJson(userInfo.getAsk_daren());
				editor.putString(SP_ASK_AUTH, strId);
			} catch (Throwable e) {
			}
		} else {
			editor.remove(SP_ASK_AUTH);
		}
		// Written with no null check. Gson turns a null identity into the text "null", which
		// getUserInfo parses back to null.
		UserInfo.UserIdentity userIdentity = userInfo.userIdentity;
		String userIdentityJson = GsonProvider.getGson().toJson(userIdentity);
		editor.putString(PREFS_USER_IDENTITY, userIdentityJson);

        List<UserInfo.UserIdentity> label_identity = userInfo.label_identity;
        String labelIdentityJson = GsonProvider.getGson().toJson(label_identity);
		editor.putString(PREFS_LABEL_IDENTITY, labelIdentityJson);

        editor.putInt(PREFS_BIG_PLAYER, userInfo.getBigPlayer());

		// apply writes to disk asynchronously, but the new values are already visible to the next
		// read from the same SharedPreferences.
		editor.apply();
	}

	/**
	 * Writes one string under a caller-chosen key in this file. A null val removes the key, as
	 * Editor.putString treats null that way.
	 */
	public static void saveUserString(Context context, String key, String val) {
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putString(key, val);
		editor.apply();
	}

	/**
	 * Reports false for a null context, whatever the account state is.
	 */
	public static boolean isDefaultNick(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences sharedPreferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		boolean isDefaultNick = AccountManager.isDefaultNick(context);
		// 昵称默认展示一天即可
		if (isDefaultNick) {
			long oldTs =  sharedPreferences.getLong(PREFS_DEFAULT_NICK_TIME, 0);
			if (oldTs != 0) {
				long now = System.currentTimeMillis();
				if (now - oldTs < TimeUnit.DAYS.toMillis(1)) {
					return false;
				}
				sharedPreferences.edit().putLong(PREFS_DEFAULT_NICK_TIME, System.currentTimeMillis()).apply();
			}
		}
		return isDefaultNick;
	}

	/**
	 * Starts the 24-hour window in which isDefaultNick returns false; a null context does nothing.
	 */
	public static void updateDefaultNickTime(Context context){
		if (context == null) {
			return;
		}
		SharedPreferences sharedPreferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		sharedPreferences.edit().putLong(PREFS_DEFAULT_NICK_TIME, System.currentTimeMillis()).apply();
	}
	/**
	 * 更改默认昵称
	 * @param context
	 */
	public static void showChangeDefaultNickDialog(Context context) {
		if (context == null) {
			return;
		}
		// When isDefaultNick returns true after an expired window, it has already restamped. A
		// second call within 24h therefore does not open the screen again.
		if (isDefaultNick(context)) {
			UpdateNickActivity.start(context, getUserInfo(context).getNick());
		}
	}

	/**
	 * Logged in means AccountManager holds a non-empty uid other than "-1". A null context is
	 * rejected here, because this method passes the raw context to AccountManager without the
	 * getContext fallback.
	 */
	public static boolean isLogin(Context context) {
		if (context == null) {
			return false;
		}
		String uid = AccountManager.getUid(context);
		return !TextUtils.isEmpty(uid) && !uid.equals("-1");
	}

	public static boolean isAuth(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		return preferences.getInt(PREFS_AUTH, 0) == 1;
	}

	public static String getUID(Context context) {
		return AccountManager.getUid(getContext(context));
	}

	public static String getWelfareUID(Context context) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		// Returns null, not "", when the key was never set. In this file, the key is written only
		// through the generic save methods.
		return preferences.getString(PREFS_WELFARE_UID, null);
	}

	public static boolean isVIP(Context context) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		// VIP is the string "1"; any other value, including the "0" read when the key is absent,
		// means false. setVIP only ever sets the flag, and the next saveUserInfo overwrites it
		// with whatever the UserInfo carries.
		String vip = preferences.getString(PREFS_VIP, "0");
		return TextUtils.equals(vip, "1");
	}

	public static void setVIP(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		preferences.edit().putString(PREFS_VIP, "1").apply();
	}

	public static boolean isReceiveWheelChildren(Context context) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		// Same "1"-means-true string convention as isVIP, with "0" as the default when the key is
		// absent.
		String isReceive = preferences.getString(PREFS_IS_RECEIVE_WHEEL_CHILDREN, "0");
		return TextUtils.equals(isReceive, "1");
	}

	public static void setReceiveWheelChildren(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		preferences.edit().putString(PREFS_IS_RECEIVE_WHEEL_CHILDREN, "1").apply();
	}

	public static boolean isBlocked(Context context) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		// Absent reads as 0, so a profile that was never saved is not blocked.
		int isblock = preferences.getInt(PREFS_IS_BLOCKED, 0);
		return isblock == 1;
	}

	/**
	 * Builds a new UserInfo on every call from both stores. Changes to the returned object persist
	 * only if it is passed to saveUserInfo. Missing keys take the defaults below, mostly "0" for
	 * counts and "" for text. The raw context goes to AccountManager while preferences use the
	 * getContext fallback.
	 */
	public static UserInfo getUserInfo(Context context) {
		UserInfo userInfo = new UserInfo();
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		userInfo.setUid(AccountManager.getUid(context));
		userInfo.setNick(AccountManager.getNick(context));
		userInfo.setVip(preferences.getString(PREFS_VIP, "0"));
		userInfo.setVipLogo(preferences.getString(PREFS_VIP_LOGO, ""));
		userInfo.setIsReceiveWheelChildren(preferences.getString(PREFS_IS_RECEIVE_WHEEL_CHILDREN, "0"));
		userInfo.setVip_expire(preferences.getString(PREFS_VIP_EXPIRE, ""));
		userInfo.setSign(preferences.getString(PREFS_SIGN, ""));
		userInfo.setReg_ip(preferences.getString(PREFS_REG_IP, ""));
		userInfo.setReg_time(preferences.getString(PREFS_REG_TIME, ""));
		userInfo.setReg_openid(preferences.getString(PREFS_REG_OPEN_ID, ""));
		userInfo.setType(preferences.getString(PREFS_TYPE, ""));
		userInfo.setIdentity(preferences.getString(PREFS_IDENTITY, ""));
		userInfo.setGold(preferences.getString(PREFS_GOLD, "0"));
		userInfo.setTopics(preferences.getString(PREFS_TOPICS, "0"));
		userInfo.setPosts(preferences.getString(PREFS_POSTS, "0"));
		userInfo.setKernels(preferences.getString(PREFS_KERNELS, "0"));
		userInfo.setFavorites(preferences.getString(PREFS_FAVORITE_COUNT, "0"));
		userInfo.setExp(preferences.getString(PREFS_EXP, "0"));
		userInfo.setSex(preferences.getString(PREFS_SEX, ""));
		userInfo.setAvatar(AccountManager.getAvatar(context));
		userInfo.setAdmires(preferences.getString(PREFS_ADMIRES,"0"));//关注
		userInfo.setGods(preferences.getString(PREFS_GODS,"0"));//赞
		userInfo.setImgs(preferences.getString(PREFS_IMGS,""));
		userInfo.setForums(preferences.getString(PREFS_FORUMS,"0"));
		userInfo.setLevel(preferences.getInt(PREFS_LEVEL,0));
		userInfo.setCtime(preferences.getString(PREFS_CTIME,""));
		userInfo.setCartype(preferences.getString(PREFS_CARTYPE, ""));
		userInfo.setCityid(preferences.getString(PREFS_CITYID, ""));
		userInfo.setCity_name(preferences.getString(PREFS_CITY_NAME,""));
		userInfo.setPhone(AccountManager.getPhone(context));
		userInfo.setLast_topic_time(preferences.getString(PREFS_LAST_TOPIC_TIME, ""));
		userInfo.setNeed_exp(preferences.getString(PREFS_NEED_EXP, "0"));
		userInfo.setLevel_up_percent(preferences.getString(PREFS_LEVEL_UP_PERCENT,"0"));
		userInfo.setDriving_years(preferences.getInt(PREFS_DRIVING_YEARS, 0));//驾龄
		userInfo.setWallpaper(preferences.getString(PREFS_WALLPAPER, ""));
		userInfo.setCar_name(preferences.getString(PREFS_CAR_NAME, ""));
		userInfo.setFuel_percent(preferences.getFloat(PREFS_FUEL_PERCENT, 0));
		userInfo.setFuel_time(preferences.getString(PREFS_FUEL_TIME, ""));
		userInfo.setGold_up(preferences.getInt(PREFS_GOLD_UP,0));
		userInfo.setExp_up(preferences.getInt(PREFS_EXP_UP,0));
		userInfo.setSecure_level(preferences.getInt(PREFS_SECURITY, 0));
		userInfo.setAdmin_type(preferences.getString(PREFS_ADMIN_TYPE,""));
		userInfo.setFollower_total(preferences.getString(PREFS_FOLLOWER_TOTAL, "0"));
		userInfo.setTopic_admires(preferences.getString(PREFS_TOPIC_ADMIRES, "0"));
		userInfo.setFollowing_total(preferences.getString(PREFS_FOLLOWING_TOTAL, "0"));
		userInfo.setSmall_logo(preferences.getString(PREFS_SMALL_LOGO,""));
		userInfo.setAuth(preferences.getInt(PREFS_AUTH, 0));
		userInfo.setIs_follower(preferences.getInt(PREFS_IS_FOLLOWER, 0));
		userInfo.setIs_following(preferences.getInt(PREFS_IS_FOLLOWING, 0));
		userInfo.isBlocked = preferences.getInt(PREFS_IS_BLOCKED, 0);

		// A CarAuthenticationInfo is always attached, even if none was ever saved. Callers then
		// get status 0, name "", id 0 and applied count 0 rather than null.
		CarAuthenticationInfo carInfo = new CarAuthenticationInfo();
		carInfo.setStatus(preferences.getInt(CAR_AUTHENTICATION_STATUS, 0));
		carInfo.setCarname(preferences.getString(CAR_NAME, ""));
		carInfo.setCarid(preferences.getInt(CAR_ID, 0));
		carInfo.setApplyed_num(preferences.getInt(APPLIED_COUNT, 0));
		userInfo.setCarAuthenticationInfo(carInfo);

		// Parse failures here and in the three blocks below are swallowed. The matching field is
		// then left as UserInfo constructs it.
		String userIdentityJson = preferences.getString(PREFS_USER_IDENTITY, "");
		if (!TextUtils.isEmpty(userIdentityJson)) {
			try {
				UserInfo.UserIdentity userIdentity = GsonProvider.getGson().fromJson(userIdentityJson, new TypeToken<UserInfo.UserIdentity>(){}.getType());
				userInfo.userIdentity = userIdentity;
			} catch (Throwable e) {

			}
 		}
		String labelIdentityJson = preferences.getString(PREFS_LABEL_IDENTITY, "");
		if (!TextUtils.isEmpty(labelIdentityJson)) {
			try {
				List<UserInfo.UserIdentity> labelIdentity = GsonProvider.getGson().fromJson(labelIdentityJson, new TypeToken<List<UserInfo.UserIdentity>>(){}.getType());
				userInfo.label_identity = labelIdentity;
			} catch (Throwable e) {

			}
		}
		//认证信息 json
		String idAuthJson = preferences.getString(SP_ID_AUTH, "");
		if (!TextUtils.isEmpty(idAuthJson)) {
			try {
				UserInfo.Medal data = GsonProvider.getGson().fromJson(idAuthJson, new TypeToken<UserInfo.Medal>() {}.getType());
				userInfo.setIdentity_auth(data);
			} catch (Throwable e) {
			}
		}
		//提问达人 json
		String askDarenJson = preferences.getString(SP_ASK_AUTH, "");
		if (!TextUtils.isEmpty(askDarenJson)) {
			try {
				UserInfo.Medal data = GsonProvider.getGson().fromJson(askDarenJson, new TypeToken<UserInfo.Medal>() {}.getType());
				userInfo.setAsk_daren(data);
			} catch (Throwable e) {

			}
		}
		return userInfo;
	}

	/**
	 * Updates only gold, exp, need_exp and level, leaving every other key and the AccountManager
	 * fields unchanged. The arguments come in the opposite order from saveUserInfo.
	 */
	public static void saveScore(UserInfo userInfo, Context context) {
		if (userInfo == null) {
			return;
		}
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putString(PREFS_GOLD, userInfo.getGold());
		editor.putString(PREFS_EXP, userInfo.getExp());
		editor.putString(PREFS_NEED_EXP, userInfo.getNeed_exp());
		editor.putInt(PREFS_LEVEL, userInfo.getLevel());
		editor.apply();
	}


	public static void saveStringInfo(Context context,String key, String val) {
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putString(key,val);
		editor.apply();
	}

	/**
	 * Unboxes val, so a null Long throws NullPointerException before anything is written.
	 */
	public static void saveLongInfo(Context context,String key, Long val) {
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putLong(key,val);
		editor.apply();
	}

	public static void saveIntInfo(Context context,String key, int val) {
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putInt(key,val);
		editor.apply();
	}

	/**
	 * Absent keys read as 0. A key stored with a different type throws ClassCastException.
	 */
	public static long getLongValue(Context context,String key) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		return preferences.getLong(key, 0);
	}

	public static int getIntValue(Context context,String key) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		return preferences.getInt(key, 0);
	}

	/**
	 * Absent keys return null. For the three PREFS_SET_CITY_* keys only, a missing value falls
	 * through to CityPrefsUtils. For example, a missing prefs_set_city_id returns whatever
	 * CityPrefsUtils holds for that key, or null.
	 */
	public static String getStringValue(Context context,String key) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		String backInfor =  preferences.getString(key, null);
		if ((PREFS_SET_CITY_FID.equals(key) || PREFS_SET_CITY_NAME.equals(key) || PREFS_SET_CITY_ID.equals(key))
				&& backInfor==null){
			backInfor = CityPrefsUtils.getValue(context,key,null);
		}
		return backInfor;
	}

	public static void updateUserInfo(Context context, String key, String value) {
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * Reassigns context first so the AccountManager and CacheCleaner calls also get the fallback.
	 * Wiping the file removes every key here, including the nick timestamp, the wallet time, the
	 * changed flag and the old_data_copied marker.
	 */
	public static void clear(Context context) {
		context = getContext(context);
		SharedPreferences.Editor editor = context.getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.apply();
		AccountManager.clearAccount(context);
		new CacheCleaner(context).clearAll();
	}

	/**
	 * 关注粉丝，成功确定后，关注 + 1
	 * @param context
	 */
	public static void followingTotalAdded(Context context) {
		// The count is stored as a string, so it is parsed, incremented and written back; for
		// example, "12" becomes "13". A non-numeric stored value makes Integer.parseInt throw
		// NumberFormatException before anything is written.
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		String value = preferences.getString(PREFS_FOLLOWING_TOTAL, "0");
		int oldValue = Integer.parseInt(value);
		editor.putString(PREFS_FOLLOWING_TOTAL, (oldValue + 1) +"");
		// Marks that the following count changed, so getFollowingTatalChanged reports true from
		// now on.
		editor.putBoolean(PREFS_FOLLOWING_TOTAL_CHANGED, true);
		editor.apply();
	}

	/**
	 * 取消关注粉丝，成功确定后，关注 - 1
	 * @param context
	 */
	public static void followingTotalReduced(Context context) {
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		String value = preferences.getString(PREFS_FOLLOWING_TOTAL, "0");
		// The count is clamped at zero: a stored "0" gives -1, which is written back as "0". Like
		// the increment, a non-numeric value throws before any write.
		int oldValue = Integer.parseInt(value) - 1;
		if (oldValue < 0) {
			oldValue = 0;
		}
		editor.putString(PREFS_FOLLOWING_TOTAL, oldValue +"");
		editor.putBoolean(PREFS_FOLLOWING_TOTAL_CHANGED, true);
		editor.apply();
	}

	public static boolean getFollowingTatalChanged(Context context){
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		boolean value = preferences.getBoolean(PREFS_FOLLOWING_TOTAL_CHANGED,false);
		return value;
	}

	/**
	 * Substitutes the application context for a null argument; a non-null argument is returned as
	 * is.
	 */
	private static Context getContext(Context context) {
		if (context == null) {
			context = CustomApplication.getAppContext();
		}
		return context;
	}
	/**
	 * Stores the recently @-mentioned users as one caller-built string; getAtinfo returns "" when
	 * it is unset.
	 */
	public static void saveAtinfo(Context context, String val) {
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putString(PREFS_AT_USER,val);
		editor.apply();
	}
	public static String getAtinfo(Context context) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		return preferences.getString(PREFS_AT_USER, "");
	}
	/**
	 * Reads and writes under the key held in SPF_USER_SERVICE; getMainUserServiceInfo returns ""
	 * when it is unset.
	 */
	public static void saveMainUserServiceInfo(Context context, String Servicedata) {
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putString(SPF_USER_SERVICE,Servicedata);
		editor.apply();
	}
	public static String getMainUserServiceInfo(Context context) {
		SharedPreferences preferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		return preferences.getString(SPF_USER_SERVICE, "");
	}

	/**
	 * 保存时间戳|今天比对是否第一次
	 * @param context
	 */
	public static void saveCurrentTime(Context context) {
		// getContext returns null only when both the argument and the application context are
		// null.
		if (getContext(context)==null){
			return;
		}
		long currentTimeMillis = System.currentTimeMillis();
		//存入sp
		SharedPreferences.Editor editor = getContext(context).getSharedPreferences(USERINFO_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putLong(SPF_USER_WALLET_TIME,currentTimeMillis);
		editor.apply();
	}

	public static long getDateTime() {
		// -1 is returned both when there is no application context and when no time was ever
		// saved.
		long dateTime = -1 ;
		if (CustomApplication.getAppContext()==null){
			return dateTime;
		}
		SharedPreferences preferences = getContext(CustomApplication.getAppContext()).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		dateTime = preferences.getLong(SPF_USER_WALLET_TIME, -1);
		return dateTime;
	}

	/**
	 * 判断是否第一次处理
	 * 
	 * @return true 是 false 只显示一次车币
	 */
	public static boolean showTipIsFirstToday(){

		// The local constant holds the stored timestamp, not the key of the same name. The result
		// is true when no time was saved (-1) or when DateUtils.isToday rejects the saved time.
		// For example, a stamp from yesterday keeps this true until saveCurrentTime runs again.
		final long SPF_USER_WALLET_TIME = UserInfoPrefs.getDateTime();
		return SPF_USER_WALLET_TIME < 0 || !DateUtils.isToday(SPF_USER_WALLET_TIME);
	}

	/**
	 * Copies account fields stored under older keys in this same file into AccountManager, once.
	 * It runs only when a "user_id" is present and the old_data_copied marker is unset. It uses
	 * CustomApplication.getInstance rather than a passed Context.
	 */
	public static void copy() {
		SharedPreferences oldSP = CustomApplication.getInstance().getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
		String uid = oldSP.getString("user_id", "");
		boolean old_data_copied = oldSP.getBoolean("old_data_copied", false);
		if (!TextUtils.isEmpty(uid) && !old_data_copied) {
			String avatar = oldSP.getString("avatar", "");
			String nickName = oldSP.getString("nick_name", "");
			String phone = oldSP.getString("phone", "");
			String ac_token = oldSP.getString("ac_token", "");
			boolean defaultNick = oldSP.getBoolean("defaultNick", false);

			AccountManager.save(CustomApplication.getInstance(),uid, nickName, avatar, phone);
			AccountManager.saveAcToken(CustomApplication.getInstance(),ac_token);
			AccountManager.saveDefaultNick(CustomApplication.getInstance(),defaultNick);
			// The marker is set only after all three AccountManager saves, so later calls skip the
			// copy. Because clear wipes both the marker and "user_id", the copy cannot rerun after
			// a clear.
			oldSP.edit().putBoolean("old_data_copied", true).apply();
		}
	}
}
