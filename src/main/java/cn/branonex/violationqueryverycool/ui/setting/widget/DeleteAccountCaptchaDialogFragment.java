/*
 * Runs a non-cancelable captcha dialog for account deletion. A ViewFlipper holds two pages: page 0
 * takes a graphic code and page 1 takes the SMS code with a resend countdown. On creation the
 * dialog makes a first submit through the activity-scoped DeleteAccountViewModel, and that view
 * model's LiveData then picks what is shown. A non-empty captcha URL brings up page 0 and loads
 * the image, an interval brings up page 1 and starts the countdown, result states toggle the
 * progress bar, and success closes the dialog. The cookie taken from the image response is kept in
 * a field and sent back with each later submit, so the image and its answer stay paired.
 */
package cn.branonex.violationqueryverycool.ui.setting.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.ScreenState;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.viewModel.privacy.DeleteAccountViewModel;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.login.loader.UrlStreamLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.concurrent.TimeUnit;

import okhttp3.Response;

public class DeleteAccountCaptchaDialogFragment extends DialogFragment {

    /**
     * Child 0 is the image code page and child 1 is the SMS code page; showImageCode and
     * showCaptchaPage switch between them.
     */
    private ViewFlipper viewFlipper;

    private ImageView captchaCancel;
    private TextView phoneText;
    private TextView refreshCaptcha;
    private TextView countdownText;
    private CaptchaInputView captchaInput;
    private ProgressBar captchaProgress;
    private TextView voiceCaptcha;

    private ImageView imageCodeCancel;
    private ImageView imageCodeImage;
    private EditText imageCodeInput;
    private TextView imageCodeOk;

    private DeleteAccountViewModel viewModel;
    /**
     * Value parsed from the image response's Set-Cookie header. It is reset to null whenever a new
     * image is shown, stays null until a response sets it, and is passed with every submit.
     */
    private String cookie;
    /**
     * Main-thread handler for the delayed voice-captcha reveal; onDestroy clears all its
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one timer exists at a time: startCountDown cancels the previous one before creating a
     * new one, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Cached on first inflation, so later onCreateView calls return the same view tree and all
     * view fields stay bound to it.
     */
    private View contentView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the fragment shares this view model and its LiveData with the
        // host screen. The view fields used below are already bound, because onCreateView runs
        // before onActivityCreated.
        viewModel = ViewModelProviders.of(requireActivity()).get(DeleteAccountViewModel.class);

        imageCodeCancel.setOnClickListener(this::onCloseClick);

        viewModel.getCaptchaUrl().observe(this, this::onImageCodeUrl);

        imageCodeOk.setOnClickListener(this::onImageCodeSubmit);

        phoneText.setText(getResources().getString(R.string.sms_captcha_has_sent, AccountManager.getPhone(requireContext())));

        viewModel.getCaptchaInterval().observe(this, this::startCountDown);

        refreshCaptcha.setOnClickListener(this::onCaptchaSubmit);

        captchaCancel.setOnClickListener(this::onCloseImageClick);

        captchaInput.setOnCompleteListener(this::onCaptchaComplete);

        viewModel.getResultState().observe(this, this::onStateChanged);

        viewModel.getSuccess().observe(this, this::onCloseRequested);

        // The voice captcha option appears 20000 ms (20 s) after creation, whatever the countdown
        // state; the reveal is dropped if the fragment is destroyed first.
        handler.postDelayed(this::showVoiceCaptcha, 20000);

        voiceCaptcha.setOnClickListener(this::onVoiceCaptchaClick);

        // The first request carries no image code and no cookie; the view model's replies through
        // the observed LiveData then decide which page comes up.
        viewModel.submit(false, null, null);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onImageCodeUrl(String url) {
        // Null or empty URLs are ignored, so the current page stays as it is.
        if (!TextUtils.isEmpty(url)) {
            showImageCode(url);
        }
    }

    private void onImageCodeSubmit(View view) {
        // An empty field shows a toast and sends nothing; otherwise the typed code and the cookie
        // from the same image go to the view model.
        if (TextUtils.isEmpty(imageCodeInput.getText())) {
            Toast.makeText(getContext(), "请输入图形验证码", Toast.LENGTH_SHORT).show();
        } else {
            viewModel.submit(false, imageCodeInput.getText().toString(), cookie);
        }
    }

    private void startCountDown(Integer interval) {
        // A null interval is skipped, so the page and the timer stay untouched.
        if (interval == null) {
            return;
        }

        // Each new interval switches to the SMS page, clears earlier digits and hides the resend
        // link until the timer finishes.
        showCaptchaPage();

        captchaInput.clearAll();
        refreshCaptcha.setVisibility(View.GONE);

        // The timer runs for the given interval with 1 s ticks. The text set below shows the given
        // interval until the first tick replaces it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // For an interval of 60 this is 60000 ms with 1000 ms ticks. toSeconds truncates, so 59999
        // ms remaining shows as 59.
        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(interval), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after the host is gone, so the text is only updated while
                // ActivityStateUtils.isDestroyed reports false for the context.
                if (!ActivityStateUtils.isDestroyed(getContext())) {
                    countdownText.setText(getResources().getString(R.string.second_count_down,
                            String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))));
                }
            }

            @Override
            public void onFinish() {
                // Swaps the countdown for the resend link, which submits again with the current
                // image code and cookie.
                countdownText.setVisibility(View.GONE);
                refreshCaptcha.setVisibility(View.VISIBLE);
            }
        };
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(getResources().getString(R.string.second_count_down, String.valueOf(interval)));
        countDownTimer.start();
    }

    private void onCaptchaComplete(String captcha) {
        // The completed code is handed to the view model through setPhone; no submit is made here.
        viewModel.setPhone(captcha);
    }

    private void onCaptchaSubmit(View view) {
        // Resend reuses whatever is in the image code field and the stored cookie; the text may be
        // empty and the cookie may be null.
        viewModel.submit(false, imageCodeInput.getText().toString(), cookie);
    }

    private void onCloseImageClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onStateChanged(ScreenState state) {
        // Idle shows the progress bar, hides the input and blocks the resend link. Cancelled and
        // Error undo that, and Error also shows a toast. Any other state changes nothing.
        if (state instanceof ScreenState.Idle) {
            captchaProgress.setVisibility(View.VISIBLE);
            captchaInput.setVisibility(View.GONE);
            refreshCaptcha.setClickable(false);
        } else if (state instanceof ScreenState.Cancelled) {
            refreshCaptcha.setClickable(true);
            captchaProgress.setVisibility(View.GONE);
            captchaInput.setVisibility(View.VISIBLE);
        } else if (state instanceof ScreenState.Error) {
            refreshCaptcha.setClickable(true);
            captchaProgress.setVisibility(View.GONE);
            captchaInput.setVisibility(View.VISIBLE);
            // Falls back to the network error string when the message is null or empty.
            Toast.makeText(requireContext(),
                    TextUtils.isEmpty(((ScreenState.Error) state).getMessage())
                    ? getResources().getString(R.string.network_error)
                            : ((ScreenState.Error) state).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void onCloseRequested(Boolean success) {
        // Null or false is ignored; only true closes the dialog.
        if (success != null && success) {
            dismissAllowingStateLoss();
        }
    }

    private void showVoiceCaptcha() {
        voiceCaptcha.setVisibility(View.VISIBLE);
    }

    private void onVoiceCaptchaClick(View view) {
        viewModel.submit(true, imageCodeInput.getText().toString(), cookie);
    }

    private void showImageCode(String url) {
        // Animates only when leaving page 1. If page 0 is already shown, it just gets its input
        // cleared and a new image.
        if (viewFlipper.getDisplayedChild() != 0) {
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.activity_slide_out_left));
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.activity_slide_in_right));
            viewFlipper.setDisplayedChild(0);
        }

        // Clearing the field and the cookie before loading keeps an old answer or session value
        // from going out with the new image. saveCookie fills the cookie again when the response
        // arrives.
        imageCodeInput.setText("");
        cookie = null;

        loadImageCode(url);
    }

    private void showCaptchaPage() {
        // Animations are set only when coming from the other page, but setDisplayedChild(1) runs
        // either way.
        if (viewFlipper.getDisplayedChild() != 1) {
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.activity_slide_out_right));
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.activity_slide_in_left));
        }
        viewFlipper.setDisplayedChild(1);
    }

    private void loadImageCode(String url) {
        // Disk and memory caching are both turned off, so each call fetches the image from the URL
        // again. The loader's response callback passes the HTTP response to saveCookie, and the
        // bitmap is requested at 200 by 100 pixels with no animation.
        Glide.with(this)
                .asBitmap()
                .load(new UrlStreamLoader().setResponseCallback(this::saveCookie).load(requireContext(), url))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 100)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap is applied only if the view exists and the host is not
                        // destroyed.
                        if (resource != null && imageCodeImage != null && !ActivityStateUtils.isDestroyed(getContext())) {
                            imageCodeImage.setImageBitmap(resource);
                        }
                    }
                });
    }

    // Keeps the image code session value from the Set-Cookie header of the captcha image response
    private void saveCookie(Response response) {
        // The value is only stored while the host is not destroyed.
        if (!ActivityStateUtils.isDestroyed(getContext())) {
            String saveCookie = null;
            try {
                // Takes the first ';'-separated part and removes "ImageCode=", so "ImageCode=abc;
                // Path=/" gives "abc". If the header is missing, OkHttp's header() returns null
                // and the split throws. The catch then leaves saveCookie null, so the cookie is
                // reset to null.
                saveCookie = response.header("Set-Cookie").split(";")[0].replace("ImageCode=", "");
            } catch (Throwable ignored) {
            }
            cookie = saveCookie;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookups happen only once; later calls reuse the cached tree.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.widget_delete_account_captcha_dialog, container, false);
            viewFlipper = contentView.findViewById(R.id.viewflipper);

            captchaCancel = contentView.findViewById(R.id.textview_captcha_cancel);
            phoneText = contentView.findViewById(R.id.textview_phone);
            refreshCaptcha = contentView.findViewById(R.id.textview_refresh_captcha);
            countdownText = contentView.findViewById(R.id.textview_countdown);
            captchaInput = contentView.findViewById(R.id.edittext_captcha);
            captchaProgress = contentView.findViewById(R.id.captcha_progress);
            voiceCaptcha = contentView.findViewById(R.id.textview_voice_captcha);

            imageCodeCancel = contentView.findViewById(R.id.image_code_cancel);
            imageCodeImage = contentView.findViewById(R.id.image_code_image);
            imageCodeInput = contentView.findViewById(R.id.edittext_image_code);
            imageCodeOk = contentView.findViewById(R.id.textview_image_code_ok);
        }
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no title bar and the captcha_dialog style. Because setCancelable(false) blocks back
        // presses and outside taps, only the cancel views or a success result close the dialog.
        setStyle(STYLE_NO_TITLE, R.style.captcha_dialog);
        setCancelable(false);
    }

    public void showIfAbsent(FragmentManager fragmentManager) {
        // The simple class name serves as the tag, so a second call while an instance is attached
        // adds nothing. commitAllowingStateLoss lets the add go through even after state has been
        // saved.
        if (fragmentManager.findFragmentByTag(this.getClass().getSimpleName()) == null) {
            fragmentManager.beginTransaction()
                    .add(this, this.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending voice-captcha reveal and stops the timer, so neither touches views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
