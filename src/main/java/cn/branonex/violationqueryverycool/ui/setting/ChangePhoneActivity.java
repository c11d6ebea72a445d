/*
 * Runs a two-step phone number change. The user first proves the current number with an SMS code;
 * then the ViewFlipper flips to a second page where a new number and its code are submitted, and
 * on success the new number is saved and the screen closes. The field phoneStep (1, then 2)
 * decides which button and inputs the shared helpers read, so one countdown, one click handler and
 * one request method serve both pages. The last send time is kept in a shared preference, so the
 * 60-second resend cooldown carries over when the screen is reopened.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.AccountApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CaptchaResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.login.captcha.CaptchaDialog;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;
import cn.branonex.violationqueryverycool.utils.TickTimer;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

public class ChangePhoneActivity extends BaseActivity{

	private ViewFlipper viewFlipper;
	private EditText captchaInput;
	private TextView phoneText, getCaptchaButton;
	private TextView newPhoneText, newCaptchaText, newGetCaptchaButton;
	private MenuItem nextMenuItem;
	private CaptchaDialog captchaHelper;

	/**
	 * Countdown shared by both steps with a 1000 ms tick. It looks up currentCaptchaButton on
	 * every tick, so once phoneStep changes, the ticks drive the second page's button. With 45000
	 * ms left, the label shows 45.
	 */
	private TickTimer captchaTimer = new TickTimer(1000) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			TextView currentGetButton = currentCaptchaButton();
			currentGetButton.setEnabled(false);
			currentGetButton.setText(getString(R.string.resend, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			TextView currentGetButton = currentCaptchaButton();
			currentGetButton.setEnabled(true);
			currentGetButton.setText("获取验证码");
		}
	};
	/**
	 * Stays 1 while the original number is being verified. It is set to 2 only after
	 * verifyOriginalPhone reports code 1, and nothing sets it back.
	 */
	private int phoneStep = 1;

	@Override
	public void init() {
		captchaHelper = new CaptchaDialog(this);

		// 设置标题栏
		setupToolbar();

		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		phoneText = (TextView) findViewById(R.id.phone_et);
		newPhoneText = (TextView) findViewById(R.id.new_phone_et);
		captchaInput = (EditText) findViewById(R.id.captcha_et);
		newCaptchaText = (TextView) findViewById(R.id.new_captcha_et);
		getCaptchaButton = (TextView) findViewById(R.id.get_captcha_btn);
		newGetCaptchaButton = (TextView) findViewById(R.id.new_get_captcha_btn);

		getCaptchaButton.setOnClickListener(this::onGetCaptchaClick);
		newGetCaptchaButton.setOnClickListener(this::onGetCaptchaClick);

		// Restores the cooldown: if the last send was 20 seconds ago, secondDif is 20 and the
		// timer starts at 40000 ms. With the default of 0, the difference is far above 60, so no
		// cooldown applies.
		long lastSendTime = CommonStatusPref.getLong("dratetia_common_status", this,
				"pref_time_captcha_send", 0L);
		int secondDif = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
		if (secondDif < 60) {
			TextView currentGetButton = currentCaptchaButton();
			currentGetButton.setEnabled(false);
			captchaTimer.start((60 - secondDif) * 1000);
		}

		// Both watchers toggle whatever nextMenuItem currently holds, so the step-2 watcher
		// controls the "完成" item once it replaces "下一步".
		captchaInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					getToolbar().setTextItemEnabled(nextMenuItem, true);
					return;
				}
				getToolbar().setTextItemEnabled(nextMenuItem, false);
			}
		});

		newCaptchaText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					getToolbar().setTextItemEnabled(nextMenuItem, true);
					return;
				}
				getToolbar().setTextItemEnabled(nextMenuItem, false);
			}
		});

		// Without a stored phone there is no original number to verify, so the screen closes at
		// once.
		String phone = AccountManager.getPhone(this);
		if (!TextUtils.isEmpty(phone)) {
			PrivacyTextHelper.INSTANCE.setMaskedText(phoneText, phone);
			captchaInput.requestFocus();
		} else {
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_change_phone;
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks do not touch buttons after the activity is
		// destroyed.
		captchaTimer.cancel();
		super.onDestroy();
	}

	private void onGetCaptchaClick(View v) {
		// For step 1, this is the stored number unmasked. For step 2, it is what the user typed.
		String phone = getPhoneInput();
		if (TextUtils.isEmpty(phone)) {
			Tips.show(this, phoneStep == 1 ? "请输入手机号码" : "请输入新手机号码");
			return;
		}

		// Clears any earlier image-captcha answer so the new SMS request does not resend a stale
		// one.
		captchaHelper.clearCaptcha();
		requestCaptcha();
		currentCaptchaButton().setEnabled(false);

		// The 60 s cooldown and the saved timestamp start before the server answers. A
		// server-supplied interval may later restart the timer.
		captchaTimer.start(60000);

		CommonStatusPref.putLong("dratetia_common_status", this, "pref_time_captcha_send", System.currentTimeMillis());
	}

	private void setupToolbar() {
		ClToolbar toolbar = getToolbar();
		toolbar.setTitle("验证原手机号");
		nextMenuItem = toolbar.addTextItem("下一步")
				.setOnMenuItemClickListener(this::onNextClick);
		// Stays disabled until the watcher on captchaInput sees at least one character.
		toolbar.setTextItemEnabled(nextMenuItem, false);
	}

	private boolean onNextClick(MenuItem menuItem) {
		verifyOldPhone();
		return false;
	}

	private TextView currentCaptchaButton() {
		return phoneStep == 1 ? getCaptchaButton : newGetCaptchaButton;
	}

	private String getPhoneInput() {
		// The original number is shown masked, so PrivacyTextHelper recovers the full value from
		// the text view.
		return phoneStep == 1 ? PrivacyTextHelper.INSTANCE.getUnmaskedText(phoneText) : newPhoneText.getText().toString();
	}
	
	private String getCaptchaInput() {
		return phoneStep == 1 ? captchaInput.getText().toString() : newCaptchaText.getText().toString();
	}

	/**
	 * 切换到新手机输入
	 */
	private void switchToNewPhoneStep() {
		// Runs after phoneStep has become 2, so currentCaptchaButton below returns the new page's
		// button. The old countdown is cancelled so it does not carry over into the new step.
		captchaTimer.cancel();
		TextView currentGetButton = currentCaptchaButton();
		currentGetButton.setEnabled(true);
		currentGetButton.setText("获取验证码");
		
		// Both flips pivot on the first child's size. The incoming page turns from -180 to 0
		// degrees and the outgoing one from 0 to 180, each over 800 ms. The fade runs only during
		// the first 400 ms.
		View presentView = findViewById(R.id.viewflipper_child_1);
		Animation inAnimation = new Flip3dAnimation(presentView, -180, 0);
		inAnimation.setDuration(800);

		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(400);
		AnimationSet inAnimationSet = new AnimationSet(true);
		inAnimationSet.addAnimation(inAnimation);
		inAnimationSet.addAnimation(animation);
		viewFlipper.setInAnimation(inAnimationSet);

		Animation outAnimation = new Flip3dAnimation(presentView, 0, 180);
		outAnimation.setDuration(800);

		AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, 0);
		mAlphaAnimation.setDuration(400);
		AnimationSet outAnimationSet = new AnimationSet(true);
		outAnimationSet.addAnimation(outAnimation);
		outAnimationSet.addAnimation(mAlphaAnimation);
		viewFlipper.setOutAnimation(outAnimationSet);

		setTitle("验证新手机号");
		ClToolbar toolbar = getToolbar();
		// The old item is removed and nextMenuItem is reassigned, so the text watchers now enable
		// the "完成" item, which calls bindNewPhone.
		toolbar.getMenu().clear();
		nextMenuItem = toolbar.addTextItem("完成")
				.setOnMenuItemClickListener(this::onBindClick);
		toolbar.setTextItemEnabled(nextMenuItem, false);

		viewFlipper.showNext();
	}

	private boolean onBindClick(MenuItem menuItem) {
		bindNewPhone();
		return false;
	}
	
	/**
	 * Rotates a view about the Y axis through a Camera, lifting it along Z during the turn so the
	 * flip appears to come toward the viewer.
	 */
	private static class Flip3dAnimation extends Animation {

		private View targetView;

		/**
		 * 圆心坐标 *
		 */
		private float pivotX;
		private float pivotY;
		private float fromDegrees;
		private float toDegrees;
		/**
		 * 摄像头
		 */
		private Camera camera;

		public Flip3dAnimation(View targetView, float fromDegrees, float toDegrees) {
			this.targetView = targetView;
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);

			// The pivot comes from targetView's size rather than the width and height passed in;
			// shifting right by one halves it, so 720 becomes 360.
			pivotX = targetView.getWidth() >> 1;
			pivotY = targetView.getHeight() >> 1;

			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float progress, Transformation t) {
			final float pivotX = this.pivotX;
			final float pivotY = this.pivotY;
			final float fromDegrees = this.fromDegrees;
			final float toDegrees = this.toDegrees;

			final Matrix matrix = t.getMatrix();

			camera.save();
			// For progress 0 to 0.2, the Z lift is 400 × sin(progress × 2.5π) and the angle is
			// held at fromDegrees. At 0.1 the lift is about 283; at 0.2, sin(π/2) gives the full
			// 400.
			if (0.0d <= progress && progress < 0.2d) {
				/**
				 * 前20%的坡度先升起 20%的时候, Z轴坐标达到偏移量的最大值
				 */
				camera.translate(0, 0,
						(float) (400 * Math.sin(progress * Math.PI * 2.5f)));
				camera.rotateY(fromDegrees);
			} else if (0.2d <= progress && progress <= 0.8d) {
				/**
				 * 中间60%保持最大的Z轴偏移，同时绕Y轴翻转
				 */
				camera.translate(0, 0, 400);

				// 从起始角度过渡到目标角度
				final float degrees = fromDegrees
						+ ((toDegrees - fromDegrees) * ((5 * progress - 1) / 3));
				camera.rotateY(degrees);
			} else {
				/**
				 * 在80%-100%之间Z轴偏移逐渐减小
				 */
				camera.translate(0, 0,
						(float) (400 * Math.abs(Math.cos(progress * Math.PI * 2.5f))));
			}
			// The camera's transform is written into the transformation matrix. save and restore
			// return the camera to its prior state, so frames do not accumulate.
			camera.getMatrix(matrix);
			camera.restore();

			// Moves the origin to the pivot before the camera transform and back after it, so the
			// rotation happens about the center instead of the top-left corner.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
	}

	/**
	 * 验证原手机号码
	 */
	private void verifyOldPhone() {

		final String oldPhone = getPhoneInput();
		final String oldCaptchaCode = getCaptchaInput();

		// Only the code is checked here, because the phone comes from the stored account.
		if (TextUtils.isEmpty(oldCaptchaCode)) {
			Tips.show(this, "请输入验证码");
			return;
		}
		
		ApiClient.createService(AccountApi.class)
			.verifyOriginalPhone(oldPhone, oldCaptchaCode)
			.enqueue(new Callback<BaseResponse>() {

				@Override
				public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
					// The reply can arrive after the screen has closed, so views are left
					// untouched then.
					if (isActivityDead()) {
						return;
					}
					BaseResponse result = response.body();
					String error = "请求出错，请重试";
					if (result != null) {
						// Code 1 is success. Any other code shows the server message, or the
						// generic error if that message is empty.
						if (result.getCode() == 1) {
							phoneStep = 2;
							switchToNewPhoneStep();
						} else {
							Tips.show(ChangePhoneActivity.this, TextUtils.isEmpty(result.getMsg()) ? error
									: result.getMsg());
						}
					} else {
						Tips.show(ChangePhoneActivity.this, error);
					}
				}

				@Override
				public void onFailure(Call<BaseResponse> call, Throwable t) {
					if (isActivityDead()) {
						return;
					}
					
					String error = "请求出错，请重试";
					Tips.show(ChangePhoneActivity.this, error);
				}
			});
	}

	/**
	 * 绑定新手机
	 */
	private void bindNewPhone() {
		final String newPhone = getPhoneInput();
		final String newCaptchaCode = getCaptchaInput();

		if (TextUtils.isEmpty(newPhone)) {
			Tips.show(this, "请输入新手机号码");
			return;
		}

		if (TextUtils.isEmpty(newCaptchaCode)) {
			Tips.show(this, "请输入验证码");
			return;
		}
		
		ApiClient.createService(AccountApi.class)
			.verifyNextPhone(newPhone, newCaptchaCode)
			.enqueue(new Callback<BaseResponse>() {

				@Override
				public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
					if (isActivityDead()) {
						return;
					}
					BaseResponse result = response.body();
					String error = "请求出错，请重试";
					if (result != null) {
						if (result.getCode() == 1) {
							// The new number is stored locally only after the server accepts it;
							// then the screen closes.
							AccountManager.savePhone(getApplicationContext(), newPhone);
							Tips.show(ChangePhoneActivity.this, "绑定成功");
							finish();
						} else {
							Tips.show(ChangePhoneActivity.this, TextUtils.isEmpty(result.getMsg()) ? error
									: result.getMsg());
						}
					} else {
						Tips.show(ChangePhoneActivity.this, error);
					}
				}

				@Override
				public void onFailure(Call<BaseResponse> call, Throwable t) {
					if (isActivityDead()) {
						return;
					}
					
					String error = "请求出错，请重试";
					Tips.show(ChangePhoneActivity.this, error);
				}
			});
	}
	
	
	private void requestCaptcha() {
		String phone = getPhoneInput();
		int type = 0;
		ApiClient.createService(AccountApi.class)
			.getSmsCaptcha(phone, captchaHelper.getCaptchaCode(), captchaHelper.getCookie(), captchaHelper.getToken(), type, null)
			.enqueue(new Callback<CaptchaResponse>() {

				@Override
				public void onResponse(Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
					if (isActivityDead()) {
						return;
					}
					// The button is re-enabled on any reply, but while the countdown runs, each
					// tick disables it again.
					currentCaptchaButton().setEnabled(true);
					if (response.isSuccessful()) {
						CaptchaResponse result = response.body();
						if (result.getCode() == 1) {

							captchaHelper.dismissDialog();

							// A positive server interval replaces the local 60 s, so 90 restarts
							// the countdown at 90000 ms.
							if (result.getData() != null && result.getData().getGet_captcha_interval() > 0) {
								int interval = result.getData().getGet_captcha_interval();
								captchaTimer.cancel();
								captchaTimer.start(interval * 1000);
							}

						} else if (result.getCode() == 15001) {
							// Code 15001 asks for an image captcha. The URL and token go into the
							// dialog helper, and confirming the dialog calls requestCaptcha again,
							// which then sends the helper's code, cookie and token.
							captchaHelper.setCaptchaUrl(result.getData().getCaptcha_url());
							captchaHelper.setToken(result.getData().getApi_ticket());

							String message = result.getMsg();
							if (!TextUtils.isEmpty(message)) {
								Tips.show(ChangePhoneActivity.this, message);
							}

							captchaHelper.showCaptchaDialog(new CaptchaDialog.CaptchaCallback() {
								@Override
								public void onConfirm() {
									requestCaptcha();
								}
							});
							captchaHelper.reloadCaptcha();
						} else {
							Tips.show(ChangePhoneActivity.this, result.getMsg());
						}
					} else {
						// A non-2xx reply takes the same path as a network failure, with a null
						// throwable.
						onFailure(call, null);
					}
				}

				@Override
				public void onFailure(Call<CaptchaResponse> call, Throwable t) {
					// A failure re-enables the button so the user can retry; the countdown is left
					// running.
					Tips.show(ChangePhoneActivity.this, "请重试");
					currentCaptchaButton().setEnabled(true);
				}
			});
	}
}
