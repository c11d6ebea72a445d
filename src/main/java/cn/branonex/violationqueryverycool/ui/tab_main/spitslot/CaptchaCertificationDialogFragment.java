/*
 * Shows a captcha image for posting a comment, collects the typed code, and hands it with the
 * request tickets to ViolationSpitSlotActivity.postComment. The "url" argument is fetched through
 * Glide using a UrlStreamLoader whose response callback, onCaptchaResponse, pulls the cookie value
 * out of Set-Cookie and writes it back into the arguments as "captcha_ticket". onOkClick later
 * reads that same bundle, so the ticket sent is the one from the most recent load. Views are bound
 * in onCreateView before onActivityCreated starts the first load. The retry link stays disabled
 * while a load is running.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.libraries.login.loader.UrlStreamLoader;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 验证码验证对话框
 */

public class CaptchaCertificationDialogFragment extends DialogFragment {

	/**
	 * The bundle must hold "url", "api_ticket" and "content"; "captcha_ticket" is written into it
	 * later by onCaptchaResponse, so the caller need not supply it.
	 */
	public static CaptchaCertificationDialogFragment newInstance(Bundle argument) {
		CaptchaCertificationDialogFragment dialog = new CaptchaCertificationDialogFragment();
		dialog.setArguments(argument);

		return dialog;
	}

	private ScrollView rootView;
	private TextView tipText;
	private ImageView captchaImage;
	private ProgressBar progressBar;
	private EditText codeInput;
	private TextView retryButton;
	private TextView cancelButton;
	private TextView okButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.captcha_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ScrollView) inflater.inflate(R.layout.dialog_captcha, container, false);
		initViews();
		return rootView;
	}

	/**
	 * Widens the dialog window to the full screen width with content height. This runs on every
	 * start because the window attributes come from the dialog style set in onCreate.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
			lp.width = metrics.widthPixels;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			getDialog().getWindow().setAttributes(lp);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until here so that captchaImage, progressBar and retryButton, which the
		// Glide callbacks touch, are already bound by initViews.
		loadCaptcha();
	}

	private void initViews() {
		tipText = (TextView) rootView.findViewById(R.id.captcha_tip_tv);
		tipText.setText(R.string.tucao_captcha_prompt_title);
		captchaImage = (ImageView) rootView.findViewById(R.id.captcha_img);
		progressBar = (ProgressBar) rootView.findViewById(R.id.captcha_progress);
		codeInput = (EditText) rootView.findViewById(R.id.captcha_et);
		retryButton = (TextView) rootView.findViewById(R.id.captcha_retry_btn);
		retryButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Retry is only enabled by the Glide success or failure callback, so the user cannot start
		// a second load while one is still running.
		retryButton.setEnabled(false);
		retryButton.setOnClickListener(this::onRetryClick);
		cancelButton = (TextView) rootView.findViewById(R.id.captcha_cancel_btn);
		cancelButton.setOnClickListener(this::onCancelClick);
		okButton = (TextView) rootView.findViewById(R.id.captcha_ok_btn);
		okButton.setOnClickListener(this::onOkClick);
	}

	private void onRetryClick(View v) {
		retryButton.setEnabled(false);
		loadCaptcha();
	}

	private void onCancelClick(View v) {
		dismiss();
	}

	private void onOkClick(View v) {
		// Nothing is posted and the dialog stays open when the fragment has no activity; otherwise
		// the host must be a ViolationSpitSlotActivity or the cast throws.
		ViolationSpitSlotActivity activity = (ViolationSpitSlotActivity) getActivity();
		if (activity != null) {
			HashMap<String, String> captcha = new HashMap<>();
			captcha.put("api_ticket", getArguments().getString("api_ticket"));
			// The code is sent exactly as typed, including an empty string.
			captcha.put("captcha_code", codeInput.getText().toString());
			// The ticket is read at click time rather than at creation because every captcha load
			// may overwrite it through onCaptchaResponse.
			captcha.put("captcha_ticket", getArguments().getString("captcha_ticket"));
			activity.postComment(getArguments().getString("content"), captcha);
			dismiss();
		}
	}

	private void loadCaptcha() {
		String url = getArguments().getString("url");
		// Disk and memory caching are both off, so each retry fetches a new image over the network
		// and the response callback runs again with a fresh cookie.
		Glide.with(getActivity())
				.asBitmap()
				.load(new UrlStreamLoader().setResponseCallback(this::onCaptchaResponse).load(getActivity(), url))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.override(200, 100)
				.dontAnimate()
				.into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						captchaImage.setImageBitmap(resource);
						progressBar.setVisibility(View.GONE);
						retryButton.setEnabled(true);

					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						Toast.makeText(getActivity(), R.string.captcha_error, Toast.LENGTH_LONG).show();
						progressBar.setVisibility(View.GONE);
						retryButton.setEnabled(true);
					}
				});
	}

	private void onCaptchaResponse(Response response) {
		// The HTTP response can arrive after the fragment is gone, in which case the arguments are
		// left untouched.
		if (ActivityStateUtils.isDestroyed(this)) {
			return;
		}
		String cookie = response.header("Set-Cookie");
		// Without a Set-Cookie header, any earlier "captcha_ticket" stays in the arguments.
		if (TextUtils.isEmpty(cookie)) {
			return;
		}
		// Keeps only the first cookie pair and then its value, for example "t=abc123; Path=/"
		// becomes "t=abc123" and then "abc123".
		cookie = cookie.split(";")[0].trim();
		String capttchaTicket = cookie.split("=")[1].trim();
		getArguments().putString("captcha_ticket", capttchaTicket);
	}
}
