/*
 * Lets the user photograph a vehicle or driver license with a camera view, or pick one from the
 * album, sends the image for recognition through TakeLicenseViewModel, and hands the recognized
 * data back to the caller as an activity result. Callers start it through Companion with the
 * extras type, photoType, showTip and optionally plateNo, which init reads before wiring the
 * views. A capture goes from the camera callback to a preview whose complete button calls
 * recognize. The view model's LiveData observers then fill driveLicense or vehicleLicense and
 * either move the camera to the second mask or finish. photoIndex, kept in step by the camera
 * callbacks, together with photoType decides the mask, the button label and the view-model call.
 */
package cn.branonex.violationqueryverycool.ui.license;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.car.LicenseImage;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.car.VehicleLicenseInfo;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.ui.license.vm.TakeLicenseViewModel;
import cn.branonex.violationqueryverycool.utils.PermissionUtils;
import cn.branonex.violationqueryverycool.utils.prefs.OnlineParamsPref;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.photomaster.PhotoException;
import com.dratetia.support.photomaster.camera.CameraActions;
import com.dratetia.support.photomaster.camera.PhotoFiles;
import com.dratetia.support.photomaster.takephoto.CLPMScanView;

import java.io.File;
import java.util.List;

/**
 * Activity whose fields hold the parsed launch extras, the views found in init, and the two
 * license models that the observers fill before one of them is returned.
 */
public final class LicenseTakePhoto extends PhotoActivity {

    /**
     * Holder of the launch helpers, created once in the static initializer; the static start
     * methods below forward to it.
     */
    public static final Companion Companion;

    private TextView descTv;
    private CLPMScanView camera;
    private TextView saveTips;
    private Group previewGroup;
    private ImageView previewView;
    private View retake;
    private TextView complete;

    private TakeLicenseViewModel viewModel;
    /**
     * Origin of the current image, passed to every recognize call; it is overwritten each time the
     * shutter is pressed or the album is opened.
     */
    private String source = "";
    private boolean showTip;
    /**
     * 0 selects the vehicle license flow (title, masks, vehicleLicense result); any other value
     * selects the driver license flow.
     */
    private int type;
    /**
     * Which sides to shoot. The default 2 takes a first shot, moves to the second mask and then
     * finishes. 1 starts on the inverse mask and finishes after one shot. Other values finish
     * after the first shot.
     */
    private int photoType = 2;
    /**
     * Plate number from the caller; when non-empty it replaces the recognized one in
     * vehicleLicense, whose value is what the vehicle back-side recognition receives.
     */
    private String plateNo = "";
    /**
     * Index of the camera's current mask, updated by the camera callbacks; 1 is treated like
     * photoType 1 by getMask, bindCompleteButton and recognize.
     */
    private int photoIndex;

    /**
     * Results collected across both shots; only the one matching type is put into the result
     * intent.
     */
    private final LicenseModel.DriveLicense driveLicense = new LicenseModel.DriveLicense();
    private final LicenseModel.VehicleLicense vehicleLicense = new LicenseModel.VehicleLicense();

    @Override
    protected int getLayoutId() {
        return R.layout.license_take_photo;
    }

    public static final class Companion {

        /**
         * Launches for a result with the backup tip off; the Fragment variants call the fragment's
         * startActivityForResult, so the result is delivered to that fragment.
         */
        public final void start(Fragment context, int type, int photoType, int requestCode) {
            Intent intent = new Intent(context.getActivity(), LicenseTakePhoto.class);
            intent.putExtra("type", type);
            intent.putExtra("photoType", photoType);
            intent.putExtra("showTip", false);
            context.startActivityForResult(intent, requestCode);
        }

        /**
         * Same launch, but also passes a plate number that init stores in plateNo.
         */
        public final void start(Fragment context, String plateNo, int type, int photoType, int requestCode) {
            Intent intent = new Intent(context.getActivity(), LicenseTakePhoto.class);
            intent.putExtra("type", type);
            intent.putExtra("photoType", photoType);
            intent.putExtra("showTip", false);
            intent.putExtra("plateNo", plateNo);
            context.startActivityForResult(intent, requestCode);
        }

        public final void start(Activity context, int type, int photoType, int requestCode) {
            Intent intent = new Intent(context, LicenseTakePhoto.class);
            intent.putExtra("type", type);
            intent.putExtra("photoType", photoType);
            intent.putExtra("showTip", false);
            context.startActivityForResult(intent, requestCode);
        }

        public final void start(Activity context, String plateNo, int type, int photoType, int requestCode) {
            Intent intent = new Intent(context, LicenseTakePhoto.class);
            intent.putExtra("type", type);
            intent.putExtra("photoType", photoType);
            intent.putExtra("plateNo", plateNo);
            intent.putExtra("showTip", false);
            context.startActivityForResult(intent, requestCode);
        }

        /**
         * Launches with showTip true, so the backup checkbox appears if the online parameter also
         * allows it.
         */
        public final void startWithTip(Fragment context, int type, int photoType, int requestCode) {
            Intent intent = new Intent(context.getActivity(), LicenseTakePhoto.class);
            intent.putExtra("type", type);
            intent.putExtra("photoType", photoType);
            intent.putExtra("showTip", true);
            context.startActivityForResult(intent, requestCode);
        }

        public final void startWithTip(Activity context, int type, int photoType, int requestCode) {
            Intent intent = new Intent(context, LicenseTakePhoto.class);
            intent.putExtra("type", type);
            intent.putExtra("photoType", photoType);
            intent.putExtra("showTip", true);
            context.startActivityForResult(intent, requestCode);
        }

        private Companion() {
        }

    }

    public LicenseTakePhoto() {
    }

    static {
        Companion = new Companion();
    }

    /**
     * Static entry points that forward to the matching Companion helper.
     */
    public static final void start(Activity activity, int type, int photoType, int requestCode) {
        Companion.start(activity, type, photoType, requestCode);
    }

    public static final void start(Fragment fragment, int type, int photoType, int requestCode) {
        Companion.start(fragment, type, photoType, requestCode);
    }

    public static final void startWithTip(Activity activity, int type, int photoType, int requestCode) {
        Companion.startWithTip(activity, type, photoType, requestCode);
    }

    /**
     * Called from the camera callbacks so that the button label and the recognition call follow
     * the mask the camera is currently on.
     */
    public final void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    @Override
    protected void init() {
        // Missing extras fall back to type 0 (vehicle license), photoType 2 and no tip.
        this.type = this.getIntent().getIntExtra("type", 0);
        this.photoType = this.getIntent().getIntExtra("photoType", 2);
        this.showTip = this.getIntent().getBooleanExtra("showTip", false);
        String plateNoExtra = this.getIntent().getStringExtra("plateNo");
        // plateNo is never null after this, so the vehicle observer only has to test it for
        // emptiness.
        this.plateNo = plateNoExtra == null ? "" : plateNoExtra;
        ClToolbar toolbar = this.getToolbar();
        StringBuilder title = (new StringBuilder()).append("拍摄");
        String licenseName;
        if (this.type == 0) {
            licenseName = "行驶证";
        } else {
            licenseName = "驾驶证";
        }

        toolbar.setTitle(title.append(licenseName).toString());
        // Adds the album menu item whose id the listener below matches.
        super.titleBar.addTextItemWithIds(0, R.id.decode_from_photo, 1, "相册");
        this.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.decode_from_photo) {
                    // Opens the album for a single image; the chosen file comes back through
                    // onPhotoCompleted, which recognizes it using the current photoIndex.
                    takePhoto().album().count(1).done().compress().maxSize(200).start();
                    // "1": picked from the album, "0": taken with the camera
                    source = "1";
                }

                return false;
            }
        });
        // The view model is kept across configuration changes, so the LiveData observed below
        // outlives a recreated activity.
        ViewModel model = ViewModelProviders.of((FragmentActivity) this).get(TakeLicenseViewModel.class);
        this.viewModel = (TakeLicenseViewModel) model;
        View view = this.findViewById(R.id.camera);
        this.camera = (CLPMScanView) view;
        // Camera callbacks; every one that receives a photoIndex stores it first.
        this.camera.setActions(new CameraActions() {
            @Override
            public void onPictureSaved(int photoIndex, String imagePath) {
                previewGroup.setVisibility(View.VISIBLE);
                ImageLoader.load((FragmentActivity) LicenseTakePhoto.this, (new ImageRequest.ImageRequestBuilder()).url(imagePath).into(previewView).skipMemoryCache().diskCacheStrategy(1).build());
                LicenseTakePhoto.this.setPhotoIndex(photoIndex);
                bindCompleteButton(imagePath);
            }

            @Override
            public String getSavePath(int photoIndex) {
                LicenseTakePhoto.this.setPhotoIndex(photoIndex);
                // Creates any missing parent directories before giving the path to the camera, so
                // it can write the file there.
                File file = PhotoFiles.createImageFile(LicenseTakePhoto.this);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                return file.getAbsolutePath();
            }

            @Override
            public Integer getMask(int photoIndex) {
                LicenseTakePhoto.this.setPhotoIndex(photoIndex);
                // the description text may only be changed on the main thread
                boolean onMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
                int frameRes;
                if (type != 0) {
                    if (photoType != 1 && photoIndex != 1) {
                        if (onMainThread) {
                            descTv.setText(Html.fromHtml(getString(R.string.camera_bottom_desc, "驾驶证")));
                        }

                        frameRes = R.drawable.camera_driving_license_bg;
                    } else {
                        if (onMainThread) {
                            descTv.setText(Html.fromHtml(getString(R.string.camera_bottom_inverse_desc, "驾驶证")));
                        }

                        frameRes = R.drawable.camera_driving_license_inverse_bg;
                    }
                } else {
                    if (photoType != 1 && photoIndex != 1) {
                        if (onMainThread) {
                            descTv.setText(Html.fromHtml(getString(R.string.camera_bottom_desc, "行驶证")));
                        }

                        frameRes = R.drawable.camera_frame_bg;
                    } else {
                        if (onMainThread) {
                            descTv.setText(Html.fromHtml(getString(R.string.camera_bottom_inverse_desc, "行驶证")));
                        }

                        frameRes = R.drawable.camera_frame_inverse_bg;
                    }
                }

                return frameRes;
            }

            @Override
            public int getMaxSize(int photoIndex) {
                // 2 MB
                return 2097152;
            }

            @Override
            public void onError(Throwable throwable) {
                Tips.showFailure(LicenseTakePhoto.this, "相机初始化失败");
            }

            @Override
            public void requestPermissions(String[] permissions) {
                PermissionUtils.requestStoragePermission(LicenseTakePhoto.this, permissions[0], "相机权限", new PermissionUtils.PermissionCallback() {
                    @Override
                    public final void callBack(boolean granted) {
                        if (granted) {
                            camera.reinitialize();
                        } else {
                            LicenseTakePhoto.this.finish();
                        }

                    }
                });
            }

            @Override
            public void onError(int photoIndex, Exception throwable) {
                LicenseTakePhoto.this.setPhotoIndex(photoIndex);
                Tips.showFailure(LicenseTakePhoto.this, "拍照失败");
            }
        });
        view = this.findViewById(R.id.bottom_desc_tv);
        this.descTv = (TextView) view;
        int descRes;
        // Initial bottom text before any mask callback: the inverse wording when photoType is
        // neither 0 nor 2, the normal wording otherwise.
        if (this.photoType != 0 && this.photoType != 2) {
            descRes = R.string.camera_bottom_inverse_desc;
        } else {
            descRes = R.string.camera_bottom_desc;
        }

        this.descTv.setText(Html.fromHtml(this.getString(descRes, this.type == 1 ? "驾驶证" : "行驶证")));
        view = this.findViewById(R.id.save_license);
        this.saveTips = (TextView) view;
        // Starts selected and toggles on each tap; onDestroy turns the final selection into the
        // stored preference.
        this.saveTips.setSelected(true);
        // Visible only when the caller asked for the tip and the online parameter allows it.
        this.saveTips.setVisibility(!(this.showTip && OnlineParamsPref.getShowSaveTips()) ? View.GONE : View.VISIBLE);
        this.saveTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                saveTips.setSelected(!saveTips.isSelected());
            }
        });
        String saveName = this.type == 0 ? "行驶证" : "驾驶证";
        this.saveTips.setText("备份我的" + saveName);
        this.findViewById(R.id.camera_take_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // capture reports the saved shot through onPictureSaved, which shows the preview;
                // source marks the image as a camera shot for the recognize call.
                camera.capture();
                source = "0";
            }
        });
        view = this.findViewById(R.id.preview_group);
        this.previewGroup = (Group) view;
        view = this.findViewById(R.id.preview_image);
        this.previewView = (ImageView) view;
        view = this.findViewById(R.id.reset_take_btn);
        this.retake = view;
        this.retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                retake();
            }
        });
        view = this.findViewById(R.id.complete_btn);
        this.complete = (TextView) view;

        // Drives the progress dialog; a failed recognition also hides the preview and resumes the
        // camera so the user can shoot again.
        this.viewModel.getStatus().observe(this, new Observer<LoadState>() {
            @Override
            public final void onChanged(LoadState loadState) {
                if (null != loadState) {
                    switch (loadState.status) {
                        case LOADING:
                            tipDialog.showLoading("正在识别中");
                            break;
                        case SUCCESS:
                            tipDialog.showSuccess("识别成功");
                            break;
                        case FAILED:
                            tipDialog.showFail("识别失败");
                            retake();
                            break;
                        default:
                            break;
                    }
                }

            }
        });

        // Driver license first side: with photoType 2 the camera moves to the next mask and the
        // preview is hidden for the next shot; with any other photoType the result is returned at
        // once.
        this.viewModel.getDriveImagePath().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                if (null != it) {
                    driveLicense.setChiefImg(it);
                    if (photoType == 2) {
                        camera.nextMask();
                        previewGroup.setVisibility(View.GONE);
                    } else {
                        finishWithDriver();
                    }
                }

            }
        });

        // Driver license back side: copies the recognized numbers and finishes, unless no image
        // path came back, which is shown as a failure and resumes the camera.
        this.viewModel.getDriveLicense().observe(this, new Observer<LicenseImage>() {
            @Override
            public final void onChanged(LicenseImage it) {
                if (null != it) {
                    driveLicense.setFileNo(it.getFileNo());
                    driveLicense.setLicenseNo(it.getLicenseNo());
                    String imagePath = it.getImagePath();
                    if (imagePath != null) {
                        driveLicense.setDeputyImg(imagePath);
                        finishWithDriver();
                    } else {
                        LicenseTakePhoto photo = LicenseTakePhoto.this;
                        photo.tipDialog.showFail("识别失败");
                        photo.retake();
                    }
                }

            }
        });

        // Vehicle license first side: copies the recognized fields, with the caller's plateNo
        // winning over the recognized one when it is non-empty, then branches on photoType like
        // the driver observer.
        this.viewModel.getVehicleLicense().observe(this, new Observer<VehicleLicenseInfo>() {
            @Override
            public final void onChanged(VehicleLicenseInfo it) {
                if (null != it) {
                    vehicleLicense.setEngineNo(it.getEngineNo());
                    vehicleLicense.setRegisterDate(it.getRegisterDate());
                    vehicleLicense.setOwner(it.getOwner());
                    vehicleLicense.setVin(it.getVin());
                    vehicleLicense.setChiefImg(it.getImagePath());
                    vehicleLicense.setPlateNo(TextUtils.isEmpty(plateNo) ? it.getPlateNo() : plateNo);
                    if (photoType == 2) {
                        camera.nextMask();
                        previewGroup.setVisibility(View.GONE);
                    } else {
                        finishWithVehicle();
                    }
                }

            }
        });

        // Vehicle license back side; unlike the other observers, a null value is handled as a
        // recognition failure instead of being ignored.
        this.viewModel.getVehicleImagePath().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                if (null != it) {
                    vehicleLicense.setDeputyImg(it);
                    finishWithVehicle();
                } else {
                    LicenseTakePhoto photo = LicenseTakePhoto.this;
                    photo.tipDialog.showFail("识别失败");
                    photo.retake();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever showTip was set, even if the checkbox stayed hidden: a selected box, its
        // initial state, stores false and an unselected one stores true.
        if (null != this.saveTips && this.showTip) {
            OnlineParamsPref.setShowSaveTips(!this.saveTips.isSelected());
        }

    }

    private final void finishWithDriver() {
        Intent intent = new Intent();
        intent.putExtra("driver", (Parcelable) this.driveLicense);
        // -1 is Activity.RESULT_OK; the caller reads the parcelable under the key "driver".
        this.setResult(-1, intent);
        this.finish();
    }

    private final void finishWithVehicle() {
        Intent intent = new Intent();
        intent.putExtra("vehicle", (Parcelable) this.vehicleLicense);
        // Same as finishWithDriver, with the vehicle data under the key "vehicle".
        this.setResult(-1, intent);
        this.finish();
    }

    private final void retake() {
        // Returns to the live preview on the same mask; photoIndex is not changed.
        this.camera.resumePreview();
        this.previewGroup.setVisibility(View.GONE);
    }

    private final void bindCompleteButton(final String path) {
        String text;
        // The label reads "完成" on the shot that ends the flow and "识别" on the first of two: e.g.
        // type 0, photoType 2, photoIndex 0 gives "识别", and after nextMask moves to index 1 it
        // gives "完成". Both labels run recognize on click.
        if (this.type != 0) {
            text = this.photoType == 1 || this.photoType == 0 || this.photoType == 2 && this.photoIndex == 1 ? "完成" : "识别";
        } else {
            text = this.photoType != 2 || this.photoIndex != 0 ? "完成" : "识别";
        }

        this.complete.setText(text);
        // Replaces the previous listener, so a click always recognizes the most recent capture.
        this.complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                recognize(path);
            }
        });
    }

    private final void recognize(String path) {
        // Same side rule as getMask: photoType 1 or photoIndex 1 selects the back-side call. The
        // vehicle back call also receives whatever plate number vehicleLicense holds, which the
        // first-side observer sets.
        if (this.type != 0) {
            if (this.photoType != 1 && this.photoIndex != 1) {
                this.viewModel.recognizeDriveLicense(path, this.source);
            } else {
                this.viewModel.recognizeDriveLicenseBack(path, this.source);
            }
        } else if (this.photoType != 1 && this.photoIndex != 1) {
            this.viewModel.recognizeVehicleLicense(path, this.source);
        } else {
            this.viewModel.recognizeVehicleLicenseBack(path, this.vehicleLicense.getPlateNo(), this.source);
        }

    }

    @Override
    public void onPhotoCanceled() {
    }

    @Override
    public void onPhotoCompleted(List<String> files) {
        // Only the first picked file is used; the album was opened with a count of 1.
        recognize(files.get(0));
    }

    @Override
    public void onPhotoFailed(Throwable throwable) {
        if (throwable instanceof PhotoException) {
            PhotoException exception = (PhotoException) throwable;
            // Error code 3 whose message names the camera or storage permission gets a specific
            // tip; code 3 with any other message returns without a tip, and every other failure
            // falls through to the generic retry tip.
            if (exception.getErrorCode() == 3) {
                if (TextUtils.equals(exception.getMessage(), "android.permission.CAMERA")) {
                    Tips.show(this, "无法打开相机，请检查是否授予了相机权限");
                } else if (TextUtils.equals(exception.getMessage(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Tips.show(this, "无法打开存储设备，请检查是否授予了存储权限");
                }

                return;
            }
        }

        Tips.show(this, "获取照片失败，请重试");
    }
}
