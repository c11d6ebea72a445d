/*
 * Renders one vehicle-license row: a masked plate title or a retake prompt, the chief and deputy
 * page images loaded through Glide, and buttons to view, retake or delete. Viewing goes through
 * one DrivingCodeDialog shared by every row. Retaking stores the row's vehicle on the
 * activity-scoped LicenseViewModel and then starts LicenseTakePhoto from the fragment. Deleting
 * asks for confirmation and then passes the vehicle to the view model. A full bind wires every
 * listener, while the payload bind redraws only the title and images named by the adapter's "font"
 * and "back" payloads.
 */
package cn.branonex.violationqueryverycool.ui.license.adapter.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.glide.OkHttpUrlLoader;
import cn.branonex.violationqueryverycool.extra.glide.RoundedCornersTransform;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.ui.license.LicenseTakePhoto;
import cn.branonex.violationqueryverycool.ui.license.util.TextValidator;
import cn.branonex.violationqueryverycool.ui.license.vm.LicenseViewModel;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;
import cn.branonex.violationqueryverycool.widget.customdialog.DrivingCodeDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VehicleProvider extends ItemProvider<LicenseModel.VehicleLicense, VehicleProvider.LicenseHolder> {

    /**
     * The view model and the viewer dialog are created only when the fragment already has an
     * activity at construction. Otherwise both stay null.
     */
    private LicenseViewModel viewModel;
    private Fragment fragment;
    private DrivingCodeDialog dialog;

    public VehicleProvider(Fragment fragment) {
        super();
        this.fragment = fragment;

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            dialog = new DrivingCodeDialog(activity, "行驶证");
            // ViewModelProviders.of(activity) returns one LicenseViewModel per activity, so the
            // current vehicle set by this provider is seen by other fragments of that activity.
            ViewModel orCreate = ViewModelProviders.of(activity).get(LicenseViewModel.class);
            viewModel = (LicenseViewModel) orCreate;
        }
    }

    public final Fragment getFragment() {
        return fragment;
    }

    @Override
    protected LicenseHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LicenseHolder(inflater.inflate(R.layout.license_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(final LicenseHolder holder, final LicenseModel.VehicleLicense vehicle) {
        bindTitle(holder, vehicle.getPlateNo());
        // A title click starts LicenseTakePhoto without a plate number. Its last argument is 2001,
        // the same as the chief retake button's.
        holder.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.setCurrentVehicle(vehicle);
                LicenseTakePhoto.Companion.start(
                        fragment,
                        0,
                        0,
                        2001);
            }
        });

        // 正页
        loadChiefImage(holder, vehicle.getChiefImg());

        // 副页
        loadDeputyImage(holder, vehicle.getDeputyImg());

        // Tapping either image forwards the tap to that page's look button, so the viewing logic
        // exists once per page.
        holder.getChief().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                holder.getLookChief().performClick();
            }
        });

        holder.getDeputy().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                holder.getLookDeputy().performClick();
            }
        });

        // Both look handlers give the dialog the same two-entry list [chief, deputy] and differ
        // only in the starting page, 0 or 1. The dialog opens only when the url of the page being
        // opened is non-empty; the other entry may be null or empty.
        holder.getLookChief().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!TextUtils.isEmpty(vehicle.getChiefImg())) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(vehicle.getChiefImg());
                    strings.add(vehicle.getDeputyImg());
                    dialog.setImages(strings);
                    dialog.setPage(0);
                    dialog.show();
                }
            }
        });

        holder.getLookDeputy().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!TextUtils.isEmpty(vehicle.getDeputyImg())) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(vehicle.getChiefImg());
                    strings.add(vehicle.getDeputyImg());
                    dialog.setImages(strings);
                    dialog.setPage(1);
                    dialog.show();
                }
            }
        });

        // The retake buttons pass the plate number and differ in their last two arguments: chief
        // uses 0 and 2001, deputy uses 1 and 2002. In each case the vehicle is stored on the view
        // model before the capture screen starts.
        holder.getRetakeChief().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.setCurrentVehicle(vehicle);
                LicenseTakePhoto.Companion.start(
                        fragment,
                        vehicle.getPlateNo(),
                        0,
                        0,
                        2001);
            }
        });

        holder.getRetakeDeputy().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.setCurrentVehicle(vehicle);
                LicenseTakePhoto.Companion.start(
                        fragment,
                        vehicle.getPlateNo(),
                        0,
                        1,
                        2002);
            }
        });

        // The shared dialog holds a single retake listener, so each bind replaces it with one for
        // the vehicle just bound. Page 0 repeats the chief retake arguments, and any other page
        // repeats the deputy ones.
        dialog.setReTakeListener(new DrivingCodeDialog.ReTakeListener() {
            @Override
            public final void reTake(View view, String path, int page) {
                viewModel.setCurrentVehicle(vehicle);
                if (page == 0) {
                    LicenseTakePhoto.Companion.start(
                            fragment,
                            vehicle.getPlateNo(),
                            0,
                            0,
                            2001);
                } else {
                    LicenseTakePhoto.Companion.start(
                            fragment,
                            vehicle.getPlateNo(),
                            0,
                            1,
                            2002);
                }
            }
        });

        holder.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The message names the plate when TextValidator reports it as non-empty.
                // Otherwise it uses the general wording.
                CustomDialogFragment build = new CustomDialogFragment.CustomDialogBuilder()
                        .setTitle("提示")
                        .setTitleFontSize(18f)
                        .setContent("确定要删除" + (TextValidator.isNonEmpty(vehicle.getPlateNo()) ? "车牌号为" + vehicle.getPlateNo() + " 的行驶证" : "该行驶证") + "吗？")
                        .setContentGravity(Gravity.CENTER)
                        .setContentFontSize(16f)
                        .setCancelText("取消")
                        .setConfirmText("确认")
                        .build();
                build.setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming only hands the vehicle to checkVehicle; the row is not
                        // removed here.
                        viewModel.checkVehicle(vehicle);
                    }
                });
                // The dialog is shown on the fragment's child fragment manager, which ties it to
                // that fragment.
                build.show(getFragment().getChildFragmentManager());
            }
        });
    }

    /**
     * Handles each payload in order: "font" rebinds the title and the chief image, "back" reloads
     * the deputy image, and any other value is ignored. Listeners are not rewired here. An empty
     * payload list redraws nothing in this method.
     */
    @Override
    protected void onBindViewHolder(LicenseHolder holder, LicenseModel.VehicleLicense vehicle, List<Object> payloads) {
        for (Object payload : payloads) {
            if (Objects.equals(payload, "font")) {
                bindTitle(holder, vehicle.getPlateNo());
                loadChiefImage(holder, vehicle.getChiefImg());
            } else if (Objects.equals(payload, "back")) {
                loadDeputyImage(holder, vehicle.getDeputyImg());
            }
        }
    }

    /**
     * A non-null url is wrapped by OkHttpUrlLoader for the activity. A null url reaches Glide as
     * null, which leaves the chief placeholder showing. Disk caching is off while the memory cache
     * stays on, and the bitmap is center-cropped and then passed through RoundedCornersTransform.
     */
    private void loadChiefImage(LicenseHolder holder, String url) {
        Glide.with(fragment.getActivity())
                .asBitmap()
                .load(url == null ? null : new OkHttpUrlLoader().load(fragment.getActivity(), url))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .placeholder(R.drawable.license_vehicle_chief)
                .transform(new CenterCrop(), new RoundedCornersTransform(fragment.getActivity()))
                .into(holder.getChief());
    }

    /**
     * Uses the same pipeline as loadChiefImage, with the deputy placeholder and the deputy image
     * view.
     */
    private void loadDeputyImage(LicenseHolder holder, String url) {
        Glide.with(fragment.getActivity())
                .asBitmap()
                .load(url == null ? null : new OkHttpUrlLoader().load(fragment.getActivity(), url))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .placeholder(R.drawable.license_vehicle_deputy)
                .transform(new CenterCrop(), new RoundedCornersTransform(fragment.getActivity()))
                .into(holder.getDeputy());
    }

    /**
     * A known plate is shown after passing through PrivacyTextHelper.maskMiddleText, at 16sp with
     * no icon.
     */
    private void bindTitle(LicenseHolder holder, String plateNo) {
        if (plateNo != null) {
            holder.getTitle().setText(PrivacyTextHelper.INSTANCE.maskMiddleText(plateNo));
            holder.getTitle().setTextSize(16f);
            holder.getTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.getTitle().setClickable(false);
        } else {
            // A null plate shows a fixed prompt to retake the front page instead. The regex finds
            // the word 重拍 in it and colors only that span common_blue, with a warning icon on the
            // left at 14sp. Pattern and text are both constant, so find always succeeds.
            Pattern p = Pattern.compile("重拍");
            SpannableString ss = new SpannableString("行驶证正页拍摄不清晰，请 重拍");
            Matcher m = p.matcher(ss);
            if (m.find()) {
                int start = m.start();
                int end = m.end();

                Context context = holder.itemView.getContext();
                int color = context.getResources().getColor(R.color.common_blue);
                ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.getTitle().setText(ss);
            holder.getTitle().setTextSize(14f);
            holder.getTitle().setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_license_warning_wrapper, 0, 0, 0);
            holder.getTitle().setClickable(true);
        }
    }


    /**
     * Holds the row's views, with each public field annotated with the license_list_item id it
     * corresponds to. The getters return those fields unchanged.
     */
    public static final class LicenseHolder extends BaseHolder {

        @com.dratetia.libraries.clui.annotation.BindViewId(R.id.license_title)
        public TextView title;
        @com.dratetia.libraries.clui.annotation.BindViewId(R.id.license_action)
        public TextView action;

        @com.dratetia.libraries.clui.annotation.BindViewId(R.id.license_chief_look)
        public View lookChief;
        @com.dratetia.libraries.clui.annotation.BindViewId(R.id.license_chief)
        public ImageView chief;
        @com.dratetia.libraries.clui.annotation.BindViewId(R.id.license_chief_retake)
        public View retakeChief;

        @com.dratetia.libraries.clui.annotation.BindViewId(R.id.license_deputy)
        public ImageView deputy;
        @com.dratetia.libraries.clui.annotation.BindViewId(R.id.license_deputy_look)
        public View lookDeputy;
        @com.dratetia.libraries.clui.annotation.BindViewId(R.id.license_deputy_retake)
        public View retakeDeputy;

        public LicenseHolder(View view) {
            super(view);
        }

        public final TextView getTitle() {
            return title;
        }

        public final TextView getAction() {
            return action;
        }

        public final ImageView getChief() {
            return chief;
        }

        public final View getLookChief() {
            return lookChief;
        }

        public final View getRetakeChief() {
            return retakeChief;
        }

        public final ImageView getDeputy() {
            return deputy;
        }

        public final View getLookDeputy() {
            return lookDeputy;
        }

        public final View getRetakeDeputy() {
            return retakeDeputy;
        }
    }
}
