/*
 * Keeps per-user scan-code payment state in shared preferences and builds the offline pay code
 * from it. Every read and write goes to a preferences file whose name is an MD5 of the locally
 * encrypted user id followed by "o2o_service.preferences", so each account reads and writes its
 * own data. savePayTypeInfo stores the server response as JSON together with the more-card flag
 * and the selected payment index. saveOtpKey stores the OTP token re-encrypted with
 * ScanCodeCipher. generatePayCode reads that token and the stored index, so saveOtpKey must have
 * run first; without a stored index it uses the in-memory index, initially 0.
 */
package com.baidu.scancode.paycode;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.scancode.crypto.ScanCodeCipher;
import com.baidu.scancode.datamodel.GetOTPKeyAndBfbIdResponse;
import com.baidu.scancode.datamodel.GetPayTypeInfoResponse;
import com.baidu.scancode.datamodel.ScanCodeBankInfo;
import com.baidu.scancode.datamodel.ScanCodePayStyleInfo;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.Md5Utils;
import com.baidu.wallet.core.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

public final class ScanCodeLocalDataManager {

	private static String placeholder = "";
	/**
	 * Cached copy of the selected index, also used as the fallback when the preferences hold none.
	 */
	private static int currentPayTypeIndex = 0;

	// Index 1 is the balance, bank cards follow from index 2 on.
	public static int getSelectedIndex(ScanCodePayStyleInfo info) {
		int ret = 0;
		if (info == null) {
			return ret;
		}
		ScanCodeBankInfo[] bankInfos = info.easypay;
		ScanCodePayStyleInfo.BalanceInfo balanceInfo = info.balance;
		if (balanceInfo != null && "1".equalsIgnoreCase(balanceInfo.enabled)
				&& "1".equalsIgnoreCase(balanceInfo.selected)) {
			ret = 1;
		} else {
			// An entry counts only when it is both selected and enabled. count walks the cards
			// from 1, and null entries still take a position. With the balance unselected and
			// cards [A, B, C] where B is selected, A moves count to 2 and B returns 3. With
			// nothing selected it ends one past the last card, 4 here; a null info gives 0.
			int count = 1;
			if (bankInfos != null) {
				for (ScanCodeBankInfo bankInfo : bankInfos) {
					if (bankInfo != null && "1".equalsIgnoreCase(bankInfo.selected)
							&& "1".equalsIgnoreCase(bankInfo.enabled)) {
						return count + 1;
					}
					count += 1;
				}
			}

			ret = count;
		}
		return ret;
	}

	public static GetPayTypeInfoResponse getPayTypeInfo(Context context) {
		// Reads the JSON written by savePayTypeInfo; an absent or empty value and JSON that fails
		// to parse both give null.
		Object object = SharedPreferencesUtils
				.getParam(context, getUidHash() + "o2o_service.preferences",
						"key_pay_type_info", placeholder);
		String payTypeInfoString = (String) object;
		if (!TextUtils.isEmpty(payTypeInfoString)) {
			try {
				GetPayTypeInfoResponse response = JsonUtils.fromJson(payTypeInfoString,
						GetPayTypeInfoResponse.class);
				return response;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} else {
			return null;
		}
	}

	/**
	 * Builds the prefix of every preferences file name: the MD5 of the user id after SafePay's
	 * local encryption, or empty when that result is empty, which leaves the plain
	 * "o2o_service.preferences" name.
	 */
	public static String getUidHash() {
		String uid = SafePay.getInstance().localEncryptProxy(BaiduWallet.getInstance().getPassUid());
		if (!TextUtils.isEmpty(uid)) {
			LogUtil.i("ScanCodeLocalDataManager",
					"PREFERENCES_NAME_PRE: uid " + uid);
			return Md5Utils.toMD5(uid);
		}
		return "";
	}

	public static void setCurrentIndex(int index, Context context) {
		// Updates the cache and the stored value together, so getCurrentIndex agrees whichever one
		// it ends up returning.
		currentPayTypeIndex = index;
		SharedPreferencesUtils
				.setParam(context, getUidHash() + "o2o_service.preferences",
						"key_current_index_of_pay_type", currentPayTypeIndex);
	}

	public static void setLaterServerTime(Context context, long newSyncTime) {
		SharedPreferencesUtils
				.setParam(context, getUidHash() + "o2o_service.preferences",
						"key_later_server_time", newSyncTime);
	}

	public static void saveOtpKey(GetOTPKeyAndBfbIdResponse response, Context context) {
		// A null response or an empty token_info falls back to an empty string instead of failing
		// on the dereference.
		String token_info = (response == null || TextUtils.isEmpty(response.token_info)) ? ""
				: response.token_info;
		// The server token arrives SafePay-encrypted; it is decrypted and re-encrypted with
		// ScanCodeCipher because every later reader of key_otp_key decrypts with ScanCodeCipher.
		String decodeOTPKeyToken = SafePay.getInstance().decrypt(token_info);
		String savedbfb = ScanCodeCipher.encrypt(decodeOTPKeyToken, context);
		LogUtil.i("ScanCodeLocalDataManager", "savedbfb saved");
		SharedPreferencesUtils
				.setParam(context, getUidHash() + "o2o_service.preferences",
						"key_otp_key", savedbfb);
	}

	public static void savePayTypeInfo(GetPayTypeInfoResponse response, Context context) {
		// response must be non-null. The index is derived from response.pay by getSelectedIndex
		// and stored before the JSON itself.
		saveMoreCard(response.more_card, context);
		setCurrentIndex(ScanCodeLocalDataManager.getSelectedIndex(response.pay), context);
		String jsonstring = JsonUtils.toJson(response);
		jsonstring = TextUtils.isEmpty(jsonstring) ? "" : jsonstring;
		SharedPreferencesUtils
				.setParam(context, getUidHash() + "o2o_service.preferences",
						"key_pay_type_info", jsonstring);

	}

	public static void saveMoreCard(String card, Context context) {
		// An empty value is stored as "0", while getMoreCard reads an absent key as "1".
		card = TextUtils.isEmpty(card) ? "0" : card;
		SharedPreferencesUtils
				.setParam(context, getUidHash() + "o2o_service.preferences",
						"more_card", card);
	}

	public static boolean isWalletOtp(String token) {
		boolean ret = false;
		boolean walletOtp = false;
		if (!TextUtils.isEmpty(token)) {
			// Unlike the stored key, this token is checked in its SafePay-encrypted form, as it
			// comes from the server.
			String localdecode = SafePay.getInstance().decrypt(token);

			if (localdecode != null && !TextUtils.isEmpty(localdecode)) {
				// A valid token has 9 '|'-separated fields and starts with "walletotp"
				String[] stringArray = localdecode.split("\\|");
				if (stringArray != null && stringArray.length == 9 && !TextUtils.isEmpty(stringArray[0])
						&& TextUtils.equals(stringArray[0], "walletotp")) {

					walletOtp = true;
				}
			}

		}
		if (walletOtp) {
			ret = true;
		}
		return ret;
	}

	public static long getLaterServerTime(Context context) {
		long synTime = 0;
		// The cast needs a long to be stored, which setLaterServerTime writes; a missing key
		// yields 0.
		synTime = (Long) SharedPreferencesUtils
				.getParam(context, getUidHash() + "o2o_service.preferences",
						"key_later_server_time", 0L);
		return synTime;
	}

	public static ScanCodeBankInfo getBankInfoByIndex(int index, Context context) {
		List<ScanCodeBankInfo> bankInfoList = null;
		ScanCodeBankInfo bankInfo = null;
		GetPayTypeInfoResponse response = ScanCodeLocalDataManager.getPayTypeInfo(context);
		if (response == null || response.pay == null) {
			return bankInfo;
		}
		// Index 1 maps to a synthetic entry built from the balance with pay_type "1", and index n
		// above 1 maps to the (n-1)th non-null card. Index 0 or below returns null, and an index
		// past the end of the list throws IndexOutOfBoundsException from the list.
		if (index > 0) {
			bankInfoList = new ArrayList<ScanCodeBankInfo>();
			ScanCodeBankInfo balanceInfo = new ScanCodeBankInfo();
			balanceInfo.enabled = response.pay.balance.enabled;
			balanceInfo.display_name = response.pay.balance.display_name;
			balanceInfo.selected = response.pay.balance.selected;
			balanceInfo.isBankCard = false;
			balanceInfo.pay_type = "1";
			bankInfoList.add(balanceInfo);
			if (response.pay.easypay != null && response.pay.easypay.length > 0) {
				for (ScanCodeBankInfo info : response.pay.easypay) {
					if (info != null) {
						bankInfoList.add(info);
					}
				}
			}

			bankInfo = bankInfoList.get(index - 1);
		}

		return bankInfo;
	}

	private static String getBfbIdFromToken(String token, Context context) {
		// Field 2 of the nine-field decrypted token holds the id; an empty token or any other
		// field count gives an empty string.
		String bfbId = "";
		if (!TextUtils.isEmpty(token)) {
			String localdecode = ScanCodeCipher.decrypt(token, context);
			if (!TextUtils.isEmpty(localdecode)) {
				String[] stringArray = localdecode.split("\\|");
				if (stringArray != null && stringArray.length == 9) {
					bfbId = stringArray[2];
				}
			}
		}

		return bfbId;

	}

	private static int getCounterFromToken(String token, Context context) {
		int counter = 0;
		if (!TextUtils.isEmpty(token)) {
			String localdecode = ScanCodeCipher.decrypt(token, context);
			if (!TextUtils.isEmpty(localdecode)) {
				String[] stringArray = localdecode.split("\\|");
				if (stringArray != null && stringArray.length == 9) {
					// Field 7 holds the counter passed to OTP generation; a value that does not
					// parse as an int is treated as 0.
					String counterString = stringArray[7];

					try {
						counter = Integer.parseInt(counterString);
					} catch (Exception e) {
						counter = 0;
						e.printStackTrace();
					}

				}
			}
		}

		return counter;

	}

	public static boolean isOtpKeyEmpty(Context context) {
		Object object = SharedPreferencesUtils
				.getParam(context, getUidHash() + "o2o_service.preferences",
						"key_otp_key", placeholder);
		String otpKeyString = (String) object;
		boolean isempty = false;
		// Also true after clearOtpKey, which writes an empty string.
		if (TextUtils.isEmpty(otpKeyString)) {
			isempty = true;
		}
		return isempty;
	}

	public static String getMoreCard(Context context) {
		String card = "1";
		card = (String) SharedPreferencesUtils
				.getParam(context, getUidHash() + "o2o_service.preferences",
						"more_card", "1");
		return card;
	}

	public static Integer getCurrentIndex(Context context) {
		// The fallback is the cached field, so a missing key returns the last index set in this
		// process, 0 at start. The value read then replaces the cache.
		currentPayTypeIndex = (Integer) SharedPreferencesUtils
				.getParam(context, getUidHash() + "o2o_service.preferences",
						"key_current_index_of_pay_type", currentPayTypeIndex);
		return currentPayTypeIndex;
	}

	// Pay code: "31" + current pay type index + mapped OTP and bfb id; only an 18-char result is valid.
	public static String generatePayCode(Context context) {
		String payCode = "";
		Object object = SharedPreferencesUtils
				.getParam(context, getUidHash() + "o2o_service.preferences",
						"key_otp_key", placeholder);
		String otpKeyString = (String) object;
		// The token is decrypted twice, here for the counter and below for the key; both rely on
		// the same nine-field layout.
		int counter = getCounterFromToken(otpKeyString, context);
		String otpkey = ScanCodeCipher.decrypt(otpKeyString, context);
		String key = "";
		if (otpkey != null && !TextUtils.isEmpty(otpkey)) {
			String[] stringArray = otpkey.split("\\|");
			if (stringArray != null && stringArray.length == 9 && !TextUtils.isEmpty(stringArray[0])
					&& TextUtils.equals(stringArray[0], "walletotp")) {
				// Field 3 is passed together with the counter from field 7 to generateOtp.
				key = otpkey.split("\\|")[3];
				key = ScanCodeCipher.generateOtp(context, counter, key);

			}
		}
		if (!TextUtils.isEmpty(key)) {
			String bfbId = getBfbIdFromToken(otpKeyString, context);
			String indexstring = getCurrentIndex(context) + "";
			// With index 2, the prefix "312" takes three characters, so mapScancode must return 15
			// for the code to pass the length check. A two-digit index leaves room for only 14.
			String orignePaycode = "31" + indexstring + SafePay.getInstance().mapScancode(key + bfbId);

			if (!TextUtils.isEmpty(orignePaycode) && orignePaycode.length() == 18) {
				payCode = orignePaycode;
				LogUtil.i("ScanCodeLocalDataManager",
						"生成合法支付码" + " currentTime :"
								+ Calendar.getInstance(TimeZone.getTimeZone("GMT")) + " syntime:"
								+ getLaterServerTime(context));
			}

		}
		// An empty result means no valid code: no stored key, a token that is not a walletotp
		// token, or a wrong length.
		return payCode;
	}

	public static String getPayCode(Context context) {
		String payCodeString = "";
		GetPayTypeInfoResponse response = getPayTypeInfo(context);
		if (response != null) {
			// Returns the pay_code field of the stored response, separate from the code built by
			// generatePayCode; empty when nothing is stored.
			payCodeString = response.pay_code;
		}

		return payCodeString;
	}

	public static void clearOtpKey(Context context) {
		SharedPreferencesUtils
				.setParam(context, getUidHash() + "o2o_service.preferences",
						"key_otp_key", "");
	}
}
