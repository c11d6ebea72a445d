/*
 * Dialog that presents one OperateForumModel as a title, an image, a subtitle, a description and a
 * button that can open a link. showOperateModel stores the model in the arguments under model and
 * commits the fragment under a fixed tag. onCreateView then inflates the layout, caches its child
 * views and calls bindModel, which reads the model back and fills or hides each view. onStart
 * sizes the window to the screen width minus a fixed margin and centers it. Back presses and
 * outside taps do not close the dialog.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.OperateForumModel;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class OperateDialogFragment extends DialogFragment {

    private View contentView;
    private ImageView imageView;
    private TextView titleView;
    private View closeView;
    private TextView subTitleView;
    private TextView descriptionView;
    private TextView confirmButton;

    /**
     * Total horizontal margin in dp, split evenly because the window is centered. With a 1080 px
     * screen at density 3, the width is 1080 - 60 * 3 = 900 px.
     */
    private int marginDp = 60;

    public OperateDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate.
        // STYLE_NO_TITLE drops the title area, and the custom theme styles the window.
        setStyle(STYLE_NO_TITLE, R.style.clcom_custom_dialog_style);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With cancelable off, dismissal comes from the close view, a link click, or a missing
        // model in bindModel.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window attributes are set in onStart because the dialog window exists by then. Only
        // width and gravity change; the height stays as the theme sets it.
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {

                WindowManager.LayoutParams layoutParams = null;

                Dialog dialog1 = getDialog();
                if (null != dialog1) {
                    Window window1 = dialog1.getWindow();
                    if (null != window1) {
                        layoutParams = window1.getAttributes();
                        if (null != layoutParams) {

                            Resources resources = getResources();
                            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

                            // Converts the dp margin to pixels with the density and subtracts it
                            // from the full screen width. The int cast drops any fraction.
                            layoutParams.width = (int) (displayMetrics.widthPixels - marginDp * displayMetrics.density);
                            layoutParams.gravity = Gravity.CENTER;
                        }
                    }
                }

                window.setAttributes(layoutParams);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, since DialogFragment
        // places the returned view in its dialog.
        View view = inflater.inflate(R.layout.clcom_operate_layout, container, false);
        contentView = view;

        titleView = (TextView) contentView.findViewById(R.id.clcom_operate_title);

        closeView = contentView.findViewById(R.id.clcom_operate_close);

        imageView = (ImageView) contentView.findViewById(R.id.clcom_operate_img);

        subTitleView = (TextView) contentView.findViewById(R.id.clcom_operate_sub_title);

        descriptionView = (TextView) contentView.findViewById(R.id.clcom_operate_description);

        confirmButton = (TextView) contentView.findViewById(R.id.clcom_operate_btn);

        // bindModel uses every view above directly, so they must all be looked up first.
        bindModel();

        return contentView;
    }

    private void bindModel() {
        // Missing arguments and a missing model entry both lead to an immediate dismiss, which
        // leaves the inflated views untouched.
        Bundle arguments = getArguments();
        final OperateForumModel operateForumModel = arguments == null ? null : (OperateForumModel) arguments.getParcelable("model");
        if (operateForumModel == null) {
            dismissAllowingStateLoss();
        } else {
            // Each text field follows the same rule: null or empty hides the view with GONE, and
            // otherwise the text is shown.
            String title = operateForumModel.getTitle();
            if (title != null) {
                if (!(title.length() > 0)) {
                    title = null;
                }
                if (title != null) {
                    TextView textView = titleView;
                    textView.setText(title);
                } else {
                    TextView textView2 = titleView;
                    textView2.setVisibility(View.GONE);
                }
            } else {
                TextView textView3 = titleView;
                textView3.setVisibility(View.GONE);
            }
            String img = operateForumModel.getImg();
            if (img != null) {
                if (!(img.length() > 0)) {
                    img = null;
                }
                if (img != null) {
                    // A non-empty image URL is handed to ImageLoader for imageView, with the
                    // default avatar drawable as the placeholder.
                    FragmentActivity activity = getActivity();
                    ImageRequest.ImageRequestBuilder requestBuilder = (new ImageRequest.ImageRequestBuilder())
                            .url(img)
                            .placeholder(CommunityDefaults.defaultAvatarDrawable)
                            .defaultOptions();

                    ImageView imageView = this.imageView;
                    ImageLoader.displayImage(activity, requestBuilder.into(imageView).build());
                } else {
                    ImageView imageView2 = this.imageView;
                    imageView2.setVisibility(View.GONE);
                }
            } else {
                ImageView imageView3 = this.imageView;
                imageView3.setVisibility(View.GONE);
            }
            String subtitle = operateForumModel.getSubtitle();
            if (subtitle != null) {
                if (!(subtitle.length() > 0)) {
                    subtitle = null;
                }
                if (subtitle != null) {
                    TextView textView4 = subTitleView;
                    textView4.setText(subtitle);
                } else {
                    TextView textView5 = subTitleView;
                    textView5.setVisibility(View.GONE);
                }
            } else {
                TextView textView6 = subTitleView;
                textView6.setVisibility(View.GONE);
            }
            String description = operateForumModel.getDescription();
            if (description != null) {
                if (!(description.length() > 0)) {
                    description = null;
                }
                if (description != null) {
                    TextView descriptionTextView = descriptionView;
                    descriptionTextView.setText(description);
                } else {
                    TextView descriptionTextView2 = descriptionView;
                    descriptionTextView2.setVisibility(View.GONE);
                }
            } else {
                TextView descriptionTextView3 = descriptionView;
                descriptionTextView3.setVisibility(View.GONE);
            }
            // Unlike the other fields, the button is never hidden. A null or empty btn_txt falls
            // back to the fixed label.
            String btn_txt = operateForumModel.getBtn_txt();
            if (btn_txt != null) {
                if (!(btn_txt.length() > 0)) {
                    btn_txt = null;
                }
                if (btn_txt != null) {
                    TextView btnTextView = confirmButton;
                    btnTextView.setText(btn_txt);
                } else {
                    TextView textView7 = confirmButton;
                    textView7.setText("点击进入");
                }
            } else {
                TextView textView7 = confirmButton;
                textView7.setText("点击进入");
            }
            // The click listener is set only for a non-empty link. Without one, the button shows
            // its label, but clicking it does nothing and the dialog stays open.
            String btn_link = operateForumModel.getBtn_link();
            if (btn_link != null) {
                if (!(btn_link.length() > 0)) {
                    btn_link = null;
                }
                if (btn_link != null) {
                    TextView btnTextView2 = confirmButton;
                    btnTextView2.setOnClickListener(new OpenLinkClickListener(btn_link, this));
                }
            }
            View view = closeView;
            // The close view is wired whenever a model exists. It dismisses with state loss
            // allowed, the same as the link path.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Arguments are replaced before the transaction so that bindModel reads this model when the
     * view is created.
     */
    public final void showOperateModel(@NonNull OperateForumModel model, @NonNull FragmentManager fragmentManager) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Another fragment already under the same tag is removed in the same transaction, so an
        // earlier dialog is replaced rather than stacked.
        Fragment fragment = fragmentManager.findFragmentByTag("operateDialogFragment");
        if (fragment != null && fragment != this) {
            transaction.remove(fragment);
        }
        // A fragment that is already added is only shown again, because adding it a second time
        // would throw.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, "operateDialogFragment");
        }
        // commitAllowingStateLoss lets the commit go through even after the host saved its state,
        // at the cost that this change may not be restored.
        transaction.commitAllowingStateLoss();
    }
}
