/*
 * Shows a non-cancelable dialog fragment with a header image, HTML text, a styled button and an ad
 * slot, all built from five string arguments. onCreateView inflates the layout once and caches it.
 * It wires both the close icon and the button to dismiss the dialog and run onClosed, then binds
 * the arguments and requests an ad. The ad path takes the first loaded item: a PangolinAdData is
 * loaded as an express ad sized to the dialog and rendered into adContainer, and any other item,
 * or a failed express render, is drawn from the plain row layout by showAd. Every asynchronous
 * callback that touches views first checks that the fragment is not destroyed, and adObject is
 * kept so that onDestroy can release the express ad.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.baojia.utils.ImageUtils;
import cn.branonex.violationqueryverycool.R;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.loader.ResourceLoadListener;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader;
import com.dratetia.support.ad.pangolin.callback.PangolinExpressCallback;
import com.dratetia.support.ad.loader.LoadState;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.EmptyAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.LifecycleUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;

public final class CarGuardianDialog extends DialogFragment {
    /**
     * Assigned once in the static block, and Companion.newInstance is the way the code shown here
     * builds a dialog that has its arguments set.
     */
    public static final Companion Companion;
    /**
     * A non-null value means the views are already found, bound and the ad requested, so
     * onCreateView skips that work on a repeated call.
     */
    private View contentView;
    private TextView contentTextView;
    private ImageView headerImageView;
    private TextView buttonTextView;
    private EmptyAdView adContainer;
    private Group adGroup;
    private ImageView closeImageView;
    /**
     * Set only when an express ad arrives for the requested code id, and null otherwise, so
     * onDestroy has nothing to release in that case.
     */
    private TTNtExpressObject adObject;
    /**
     * Optional callback, which may be null. Both the close icon and the button run it right after
     * asking for dismissal.
     */
    private Function0<Unit> onClosed;

    public final Function0<Unit> getOnClosed() {
        return onClosed;
    }

    public final void setOnClosed(Function0<Unit> onClosed) {
        this.onClosed = onClosed;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, lookups and the ad request happen only the first time. A later call on the
        // same instance returns the cached view without binding the arguments again or loading a
        // second ad.
        if (contentView == null) {
            View view = inflater.inflate(R.layout.widget_car_guardian_dialog, container, false);
            contentView = view;
            View findViewById = contentView.findViewById(R.id.car_guardian_dialog_content);
            contentTextView = (TextView) findViewById;
            View findViewById2 = contentView.findViewById(R.id.car_guardian_dialog_top_image);
            headerImageView = (ImageView) findViewById2;
            View findViewById3 = contentView.findViewById(R.id.car_guardian_dialog_button);
            buttonTextView = (TextView) findViewById3;
            View findViewById4 = contentView.findViewById(R.id.car_guardian_dialog_ad_container);
            adContainer = (EmptyAdView) findViewById4;
            View findViewById5 = contentView.findViewById(R.id.car_guardian_dialog_ad_group);
            adGroup = (Group) findViewById5;
            View findViewById6 = contentView.findViewById(R.id.car_guardian_dialog_close);
            closeImageView = (ImageView) findViewById6;
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // dismissAllowingStateLoss does not throw when the click lands after the host
                    // state is saved, and the callback still runs in that case.
                    dismissAllowingStateLoss();
                    Function0<Unit> onClosed = getOnClosed();
                    if (onClosed != null) {
                        onClosed.invoke();
                    }
                }
            });
            buttonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismissAllowingStateLoss();
                    Function0<Unit> onClosed = getOnClosed();
                    if (onClosed != null) {
                        onClosed.invoke();
                    }
                }
            });
            // This must come after the findViewById assignments because bindArguments writes into
            // contentTextView, headerImageView and buttonTextView. loadAd then needs adGroup and
            // adContainer.
            bindArguments();
            loadAd();
        }
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the no-title style and
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    private void bindArguments() {
        // A missing or blank URL leaves the header image as the layout defines it.
        String imageUrl = getArguments() != null ? getArguments().getString("imageUrl") : null;
        if (!(imageUrl == null || StringsKt.isBlank(imageUrl))) {
            ImageUtils.loadImage(headerImageView, imageUrl);
        }
        TextView textView = contentTextView;
        String content = getArguments() != null ? getArguments().getString("content") : null;
        // The content is parsed as HTML in compact mode, and a null content clears the text view.
        textView.setText(content != null ? HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT) : null);
        TextView textView1 = buttonTextView;
        String buttonText = getArguments() != null ? getArguments().getString("buttonText") : null;
        textView1.setText(buttonText);
        // This variable is shared by both parse blocks. Each block reassigns it before reading it,
        // so a failed background parse never reuses the text color.
        Integer color = null;
        if (getArguments() != null) {
            String buttonTextColor = getArguments().getString("buttonTextColor");
            if (buttonTextColor != null) {
                // Colors that cannot be parsed are ignored
                try {
                    color = Color.parseColor(buttonTextColor);
                } catch (Throwable t) {
                    color = null;
                }
                if (color != null) {
                    int intValue = color.intValue();
                    buttonTextView.setTextColor(intValue);
                }
            }
        }
        if (getArguments() != null) {
            String buttonBackgroundColor = getArguments().getString("buttonBackgroundColor");
            if (buttonBackgroundColor != null) {
                try {
                    color = Color.parseColor(buttonBackgroundColor);
                } catch (Throwable t) {
                    color = null;
                }
                if (color != null) {
                    int intValue = color.intValue();
                    // This tints the button's existing background drawable instead of replacing
                    // it, so the drawable's shape is kept.
                    DrawableCompat.setTint(buttonTextView.getBackground(), intValue);
                }
            }
        }
    }

    private void loadAd() {
        // The results arrive asynchronously through the listener, and each callback below may run
        // after the dialog has been dismissed.
        AdManager.INSTANCE.loadAds(new String[]{"1543"}, new ResourceLoadListener() {
            @Override
            public void onResourcesLoaded(@NonNull List<? extends AdData> ad) {
                // The destroyed check keeps late results from touching views of a dialog that is
                // gone.
                if (LifecycleUtils.isFragmentDestroyed(CarGuardianDialog.this)) {
                    return;
                }
                // Only the first item is used. An empty list gives null and nothing is drawn here.
                AdData data = CollectionsKt.getOrNull(ad, 0);
                // Pangolin data goes through the express loader first. Any other non-null data is
                // drawn directly by showAd.
                if (data instanceof PangolinAdData) {
                    loadPangolinAd((PangolinAdData) data);
                } else if (data != null) {
                    showAd(data);
                }
            }

            @Override
            public void onLoadComplete() {
                if (LifecycleUtils.isFragmentDestroyed(CarGuardianDialog.this)) {
                    return;
                }
                // This hides the whole ad area. Only showAd or onRenderSuccess set it visible
                // again.
                adGroup.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError(@NonNull String[] ids, @Nullable String reason, @Nullable Throwable t) {
                if (LifecycleUtils.isFragmentDestroyed(CarGuardianDialog.this)) {
                    return;
                }
                adGroup.setVisibility(View.GONE);
            }
        }, LoadState.ReadyState.INSTANCE, false);
    }

    private void loadPangolinAd(final PangolinAdData data) {
        Resources resources = getResources();
        // The width matches the 80% window width set in onStart, converted to dp and reduced by
        // 32. On a 1080-px screen, 864 px goes to pxToDp and 32 is taken from the result.
        float adWidth = DensityUtils.pxToDp(resources.getDisplayMetrics().widthPixels * 0.8f) - 32;
        PangolinAdLoader.INSTANCE.loadAds(requireContext(), data.getCodeId(), adWidth, 0, new PangolinExpressCallback() {
            @Override
            public void onAdsLoaded(@NonNull Map<String, ? extends TTNtExpressObject> ads) {
                if (LifecycleUtils.isFragmentDestroyed(CarGuardianDialog.this)) {
                    return;
                }
                // The result map is keyed by code id. When no ad is found for this id, it falls
                // back to the plain layout with the same data.
                TTNtExpressObject ad = ads.get(data.getCodeId());
                if (ad != null) {
                    // The ad is stored before rendering so that onDestroy can release it even if
                    // rendering never finishes.
                    adObject = ad;
                    TTNtExpressObject.ExpressNtInteractionListener listener = new TTNtExpressObject.ExpressNtInteractionListener() {
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The rendered view is added centered and wrap-sized inside
                            // adContainer, and only then does the ad area become visible.
                            adGroup.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.CENTER;
                            adContainer.addView(view, lp);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A failed render falls back to the plain row layout built from the
                            // same data.
                            showAd(data);
                        }

                        @Override
                        public void onClicked(View view, int i) {
                            data.reportClick(adContainer);
                        }

                        @Override
                        public void onShow(View view, int i) {
                            data.reportShow(adContainer);
                        }
                    };
                    ad.setExpressInteractionListener(listener);
                    ad.render();
                } else {
                    showAd(data);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Making the dialog non-cancelable stops the back key and outside touches from dismissing
        // it, so only the close icon or the button closes it and runs onClosed.
        this.setCancelable(false);
    }

    private void showAd(final AdData ad) {
        if (LifecycleUtils.isFragmentDestroyed(this)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With adContainer passed as root, the row is attached to it and inflate returns
        // adContainer itself. The lookups below therefore search the container, and the click
        // listener lands on the container.
        View view = inflater.inflate(R.layout.row_car_guardian_dialog_ad, adContainer);
        TextView adTitle = view.findViewById(R.id.car_guardian_dialog_ad_title);
        // When the title is null, the ad's text is shown instead.
        adTitle.setText(ad.getTitle() != null ? ad.getTitle() : ad.getText());

        AdImageWrapperView.bindAd(view.findViewById(R.id.car_guardian_dialog_ad_image_wrapper), 3, ad, null, 4, null);

        String imageUrl = ad.getImgUrl();
        // Without an image URL, or when the layout has no image view, the image is left unset.
        if (imageUrl != null) {
            ImageView adImage = view.findViewById(R.id.car_guardian_dialog_ad_image);
            if (adImage != null) {
                ImageUtils.loadImage(adImage, imageUrl);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A click first lets the ad handle itself and then reports the click, both against
                // the container.
                ad.handleClick(adContainer);
                ad.reportClick(adContainer);
            }
        });
        // The show is reported once the row is bound, and only then is the ad area made visible.
        ad.onShow(adContainer);
        adGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams linearParams = window.getAttributes();
                // The window is set to 80% of the screen width, for example 864 px on a 1080-px
                // screen, and centered. Its height is left as the window already has it.
                linearParams.width = (int) (dm.widthPixels * 0.8f);
                linearParams.gravity = Gravity.CENTER;
                window.setAttributes(linearParams);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adObject stays null when no express ad arrived, so the destroy call is skipped.
        if (adObject != null) {
            adObject.destroy();
        }
    }

    public final void show(@NonNull FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments are tagged with the class's canonical name. Another instance under that tag is
        // removed in the same transaction, so only one such dialog stays attached.
        Fragment prev = manager.findFragmentByTag(CarGuardianDialog.class.getCanonicalName());
        if (prev != null && prev != this) {
            transaction.remove(prev);
        }
        // An instance that is already added is shown instead of added twice under the same tag.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, CarGuardianDialog.class.getCanonicalName());
        }
        // Committing with state loss avoids an exception after the host saves its state, though
        // the transaction is not kept across a state restore.
        transaction.commitAllowingStateLoss();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored. The static initializer calls this with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final CarGuardianDialog newInstance(String imageUrl, String content, String buttonText, String buttonTextColor, String buttonBackgroundColor) {
            CarGuardianDialog dialog = new CarGuardianDialog();
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("content", content);
            bundle.putString("buttonText", buttonText);
            bundle.putString("buttonTextColor", buttonTextColor);
            bundle.putString("buttonBackgroundColor", buttonBackgroundColor);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    static {
        Companion = new CarGuardianDialog.Companion(null);
    }
}
