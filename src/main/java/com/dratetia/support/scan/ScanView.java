/*
 * Hosts a camera scanning screen that switches among six scan types, each a single bit (1, 4, 8,
 * 16, 32, 64), by putting the embedded barcode view into photo, barcode or plate mode and showing
 * the matching frame, hints and controls. currentType and showTypeMask are the shared state: the
 * tab group, every view update and every result branch read them. onCreate wires the torch, zoom,
 * tabs and capture manager and selects type 32; the lifecycle forwards act on the capture manager
 * only after onCreate has created it. Camera output arrives through the capture callback: photos
 * are cropped off the UI thread and previewed, barcode text goes to the owner's
 * ScanResultCallback, and plates open the plate dialog, whose dismissal uploads the cached image
 * and resumes scanning.
 */
package com.dratetia.support.scan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clsan.CompoundBarcodeView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanView extends RelativeLayout {

  protected TipDialog tipsDialog;
  protected CarPlateResultDialog resultDialog;
  protected ScanResultCallback resultCallback;
  /**
   * Created in onCreate; each lifecycle forward checks it for null, so calls made before onCreate
   * leave it untouched.
   */
  private com.dratetia.support.clsan.CaptureManager captureHelper;

  private CompoundBarcodeView barcodeView;
  private ScanMask scanMask;
  private ToggleButtonGroupTableLayout typeGroup;
  private View takePictureView;
  private TextView pictureTips;
  private TextView takePictureTips;
  private TextView pTips;
  private View seekBarLayout;
  private PreviewView previewPicture;
  private View takePictureLayout;
  private SeekBar seekBar;
  /**
   * Set when the camera starts; updateViewsForType reads it to decide whether types 8 and 32 show
   * the zoom bar.
   */
  private boolean zoomSupported;

  // 类型为位标志：1、4、8、16、32、64
  private SparseArray<CharSequence> hints = new SparseArray<>();
  /**
   * Passed to the image processor with each taken photo; changed only through setCrop.
   */
  private boolean cropEnabled = true;
  // 全部类型
  private int showTypeMask = 125;

  /**
   * Starts at 1, but onCreate checks type 32. The mask of 125 is 1+4+8+16+32+64, so every type has
   * a tab until setShowType narrows it.
   */
  private int currentType = 1;

  public ScanView(Context context) {
    super(context);
    initViews();
  }

  public ScanView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public ScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  /**
   * Shared by all constructors: inflates the layout into this view, stores the default hint for
   * each type, looks up the child views and builds both dialogs.
   */
  private void initViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.scan_main_view, this, true);
    hints.append(1, "将行驶证主页置于此区域，并对齐左下角发证机关印章");
    hints.append(4, Html.fromHtml("将驾驶证<font color='#FFE22A'>副页</font>置于此区域"));
    hints.append(8, "将扫描框对准罚单条形码");
    hints.append(16, getResources().getString(R.string.zxing_msg_default_status));
    hints.append(32, "将扫描框对准车牌，仅支持蓝底白字车牌");
    hints.append(64, "对准车辆，点击按钮拍照识别");

    barcodeView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    scanMask = (ScanMask) findViewById(R.id.recognize_rect);
    typeGroup = (ToggleButtonGroupTableLayout) findViewById(R.id.tab_layout);
    takePictureView = findViewById(R.id.takePicture);
    pictureTips = (TextView) findViewById(R.id.picture_tips);
    takePictureTips = (TextView) findViewById(R.id.takePicture_tips);
    pTips = (TextView) findViewById(R.id.p_tips);
    seekBarLayout = findViewById(R.id.seek_bar_layout);
    previewPicture = (PreviewView) findViewById(R.id.preview_picture);
    takePictureLayout = findViewById(R.id.takePicture_layout);
    seekBar = (SeekBar) findViewById(R.id.seek_bar);
    tipsDialog = new TipDialog(getContext());
    // Whenever the tips dialog is dismissed, pending uploads in ScanUploader are cancelled.
    tipsDialog.setOnDismissListener(ScanView::onTipsDismissed);
    resultDialog = new CarPlateResultDialog(getContext());
    resultDialog.setOnDismissListener(this::onResultDismissed);
    // Text confirmed in the plate dialog reaches the owner as a plain text result; errors from the
    // dialog are ignored.
    resultDialog.setCallback(new ScanCallback() {
      @Override
      public void onResult(Object result) {
        handleResult((String) result);
      }

      public void handleResult(String result) {
        if (resultCallback != null) {
          resultCallback.onTextResult(result);
        }
      }

      @Override
      public void onError(String errorMessage) {
      }
    });
  }

  private static void onTipsDismissed(DialogInterface dialog) {
    ScanUploader.cancelPending();
  }

  /**
   * Runs after the plate dialog closes. It uploads the cached image with the plate number and its
   * validity flag, then resumes the camera, which onPause left running while the dialog was up.
   */
  private void onResultDismissed(DialogInterface dialog) {
    ScanUploader.uploadCachedImage(getContext(), resultDialog.getPlateNumber(),
        resultDialog.getValidPlate());
    onResume();
  }

  // 根据当前扫描类型适配
  public void updateViewsForType() {
    // Every switch starts from zoom 0 with the shared views hidden, so no control or hint from the
    // previous type stays on screen.
    seekBar.setProgress(0);
    barcodeView.setZoom(0);
    hideCommonViews();

    // Types 1, 4 and 64 use photo mode with a drawn frame, 8 and 16 decode barcodes, and 32
    // recognizes plates; any other value is left with only the hidden state.
    CharSequence hint = hints.get(currentType);
    if (currentType == 1) {
      showCommonViews();
      pTips.setVisibility(VISIBLE);
      barcodeView.switchToPictureMode();

      pictureTips.setText(hint);
      // Type 4 uses the same 265 by 187 dp frame with 10 dp corners; only type 1 shows the
      // alignment indicator.
      scanMask.setScanInfo(new ScanMask.ScanInfo()
          .setImageSize(DensityUtils.dpToPx(265.0F), DensityUtils.dpToPx(187.0F))
          .setRadiusX(DensityUtils.dpToPx(10.0F))
          .setRadiusY(DensityUtils.dpToPx(10.0F))
          .setText("中华人民共和国机动车行驶证")
          .setShowIndicator(true));
    } else if (currentType == 4) {
      showCommonViews();
      pTips.setVisibility(VISIBLE);
      barcodeView.switchToPictureMode();

      pictureTips.setText(hint);
      scanMask.setScanInfo(new ScanMask.ScanInfo()
          .setImageSize(DensityUtils.dpToPx(265.0F), DensityUtils.dpToPx(187.0F))
          .setRadiusX(DensityUtils.dpToPx(10.0F))
          .setRadiusY(DensityUtils.dpToPx(10.0F))
          .setText(Html.fromHtml("中华人民共和国机动车驾驶证<font color='#FFE22A'>副页</font>"))
          .setShowIndicator(false));
    } else if (currentType == 8) {
      scanMask.setVisibility(GONE);
      // The zoom bar appears only if the camera reported zoom support; type 16 leaves it hidden.
      seekBarLayout.setVisibility(zoomSupported ? VISIBLE : GONE);

      barcodeView.switchToBarcodeMode();
      barcodeView.setStatusText(hint);
      // Limits decoding to the ticket formats; type 16 restores the default set.
      barcodeView.setTicketDecodeFormats();
    } else if (currentType == 16) {
      scanMask.setVisibility(GONE);

      barcodeView.switchToBarcodeMode();
      barcodeView.setStatusText(hint);
      barcodeView.setDefaultDecodeFormats();
    } else if (currentType == 32) {
      scanMask.setVisibility(GONE);

      barcodeView.switchToPlateMode();
      barcodeView.setStatusText(hint);
      seekBarLayout.setVisibility(zoomSupported ? VISIBLE : GONE);
    } else if (currentType == 64) {
      // Type 64 shows the shutter and frame but not pTips, and only its 313 by 193 dp size is set
      // here, with no corner radius or caption.
      showCommonViews();
      barcodeView.switchToPictureMode();

      pictureTips.setText(hint);
      scanMask.setScanInfo(new ScanMask.ScanInfo()
          .setImageSize(DensityUtils.dpToPx(313.0F), DensityUtils.dpToPx(193.0F)));
    }
  }

  private void showCommonViews() {
    takePictureView.setVisibility(VISIBLE);
    takePictureTips.setVisibility(VISIBLE);
    pictureTips.setVisibility(VISIBLE);
    scanMask.setVisibility(VISIBLE);
  }

  /**
   * With a single type and no tabs, the shutter becomes GONE instead of INVISIBLE, while pTips
   * becomes INVISIBLE so it still takes up its space.
   */
  private void hideCommonViews() {
    seekBarLayout.setVisibility(GONE);
    takePictureView.setVisibility(INVISIBLE);
    if (isSingleType()) {
      takePictureView.setVisibility(GONE);
    }
    takePictureTips.setVisibility(GONE);
    pictureTips.setVisibility(GONE);
    pTips.setVisibility(GONE);
    if (isSingleType()) {
      pTips.setVisibility(INVISIBLE);
    }
  }

  /**
   * Only these types keep a taken photo for preview; for the others the bitmap is recycled.
   */
  private boolean isPictureType() {
    return currentType == 1 || currentType == 4
        || currentType == 64;
  }

  /**
   * Maps a tab id to its type bit; an id not listed falls back to currentType.
   */
  private int idToType(int checkedId) {
    int type = currentType;
    if (checkedId == R.id.ic_scan_q) {
      type = 1;
    } else if (checkedId == R.id.ic_scan_p) {
      type = 4;
    } else if (checkedId == R.id.ic_scan_f) {
      type = 8;
    } else if (checkedId == R.id.ic_scan_e) {
      type = 16;
    } else if (checkedId == R.id.ic_scan_n) {
      type = 32;
    } else if (checkedId == R.id.ic_scan_r) {
      type = 64;
    }
    return type;
  }

  // 更新类型选择
  private void updateTypeGroup(boolean forceSwitch) {
    // With one type in the mask, that type becomes current and all tabs are removed; for example,
    // a mask of 32 fixes the screen to plate scanning.
    if (isSingleType()) {
      setType(showTypeMask);
      // 隐藏类型切换
      typeGroup.removeAllViews();
      takePictureLayout.setBackgroundColor(Color.parseColor("#66000000"));
    } else {
      int childCount = typeGroup.getChildCount();
      List<View> hiddenList = new ArrayList<>();
      for (int i = 0; i < childCount; i++) {
        View v = typeGroup.getChildAt(i);
        if (null != v) {
          int type = idToType(v.getId());
          // A tab stays only if every bit of its type is in the mask; with a mask of 48, only the
          // 16 and 32 tabs remain.
          if ((showTypeMask & type) != type) {
            hiddenList.add(v);
          }
        }
      }
      // Removal waits until the scan is done so the child indices do not shift during the loop.
      for (int i = 0; i < hiddenList.size(); i++) {
        typeGroup.removeView(hiddenList.get(i));
      }
      if (typeGroup.getChildCount() <= 0) {
        // A mask that matches no tab, such as 0 or 2, leaves no choices and fails here.
        throw new IllegalStateException("illegal type");
      }
      if (forceSwitch) {
        // When the current type was dropped, the first remaining tab is checked; this also runs
        // onTypeChecked once its listener is set.
        int idToType = idToType(typeGroup.getChildAt(0).getId());
        checkType(idToType);
      }
    }
  }

  /**
   * True only for a mask of exactly one of the six bits; 0, 2 and any combination count as
   * multi-type.
   */
  private boolean isSingleType() {
    return showTypeMask == 1 || showTypeMask == 4
        || showTypeMask == 8 || showTypeMask == 16
        || showTypeMask == 32 || showTypeMask == 64;
  }

  /**
   * onStatusChanged fires only on a real change, so repeated calls for the same type stay silent.
   */
  private void setType(int type) {
    if (currentType != type) {
      currentType = type;
      if (resultCallback != null) {
        resultCallback.onStatusChanged(currentType);
      }
    }
  }

  protected void showTips(String tips) {
    tipsDialog.showLoading(tips);
  }

  protected void showStatus(String status) {
    tipsDialog.showFail(status);
  }

  protected int getSelectId() {
    return typeGroup.getCheckedRadioButtonId();
  }

  /**
   * The three finish methods close the tips dialog first, which cancels pending uploads if the
   * dialog was showing, then hand the outcome to the owner's callback if one is set.
   */
  protected void finishWithResult(Map<String, String> result) {
    tipsDialog.dismiss();
    if (resultCallback != null) {
      resultCallback.onMapResult(result);
    }
  }

  /**
   * Same steps as finishWithResult, but reported to the owner as a partial result.
   */
  protected void finishWithResultBack(Map<String, String> resultMap) {
    tipsDialog.dismiss();
    if (resultCallback != null) {
      resultCallback.onPartialResult(resultMap);
    }
  }

  protected void finishWithError(String errMsg) {
    tipsDialog.dismiss();
    if (resultCallback != null) {
      resultCallback.onError(errMsg);
    }
  }

  public void sendHint(String hint) {
    ScanProcessor.startRecognition(this, currentType, hint);
  }

  /**
   * SparseArray.append replaces an existing entry for the same key, so this overrides the default
   * text; it appears on the next updateViewsForType.
   */
  public void setHint(int type, CharSequence hint) {
    hints.append(type, hint);
  }

  public void onCreate(Intent intent, Bundle savedInstanceState) {
    final View flashButton = findViewById(R.id.scan_flash);
    flashButton.setOnClickListener(this::toggleTorch);
    barcodeView.setTorchListener(new CompoundBarcodeView.TorchListener() {
      @Override
      public void onTorchOn() {
        flashButton.setSelected(true);
      }

      @Override
      public void onTorchOff() {
        flashButton.setSelected(false);
      }
    });

    // The context is cast to Activity here, so this view must live in an Activity.
    captureHelper = new com.dratetia.support.clsan.CaptureManager((Activity) getContext(), barcodeView);
    captureHelper.initializeFromIntent(intent, savedInstanceState);
    captureHelper.setResultCallback(callback);

    barcodeView.switchToPictureMode();

    previewPicture.setParent(this);
    // View updates wait until the preview is ready; zoom controls are wired only after the camera
    // has started and reported its limits.
    barcodeView.getBarcodeView().addStateListener(new com.dratetia.support.clsan.CameraPreview.StateListener() {
      @Override
      public void onPreviewReady() {
        updateViewsForType();
      }

      @Override
      public void onCameraStarted() {
        zoomSupported = barcodeView.isZoomSupported();
        seekBar.setVisibility(zoomSupported ? VISIBLE : GONE);
        barcodeView.setZoom(seekBar.getProgress());
        // The bar's max comes from the camera's zoom limit, and progress changes are applied
        // directly as zoom values.
        seekBar.setMax(barcodeView.getMaxZoom());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            barcodeView.setZoom(progress);
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {

          }
        });
        View subButton = ScanView.this.findViewById(R.id.seek_bar_sub);
        View addButton = ScanView.this.findViewById(R.id.seek_bar_add);
        subButton.setOnClickListener(this::decreaseZoom);
        addButton.setOnClickListener(this::increaseZoom);
      }

      @Override
      public void onCameraError(Exception e) {

      }

      @Override
      public void onPreviewStopped() {

      }

      // The minus and plus buttons step progress by one, clamped between 0 and the bar's max; the
      // progress listener then applies the zoom.
      private void decreaseZoom(View v) {
        int progress = seekBar.getProgress();
        seekBar.setProgress(Math.max(0, progress - 1));
      }

      private void increaseZoom(View v) {
        int progress = seekBar.getProgress();
        seekBar.setProgress(Math.min(seekBar.getMax(), progress + 1));
      }
    });
    takePictureView.setOnClickListener(this::takePicture);
    // The listener is set before checkType(32), so the initial check goes through onTypeChecked (1
    // to 32), which runs setType and updateViewsForType.
    typeGroup.setOnCheckedChangeListener(this::onTypeChecked);
    checkType(32);
  }

  private void toggleTorch(View v) {
    // The torch listener keeps the button's selected state matched to the torch, so that state
    // decides which way to switch.
    if (v.isSelected()) {
      barcodeView.setTorchOff();
    } else {
      barcodeView.setTorchOn();
    }
  }

  private void takePicture(View v) {
    barcodeView.takePicture();
  }

  private void onTypeChecked(RadioGroup group, int checkedId) {
    int checkedType = idToType(checkedId);
    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
    // Acts only when the checked button's type differs from the current type.
    if (currentType != checkedType && radioButton.isChecked()) {
      setType(checkedType);
      updateViewsForType();
    }
  }

  public void checkType(int type) {
    // A type outside the mask is ignored, and so is a value with no tab, such as 5 under the full
    // mask: it passes the mask test but leaves id at 0.
    if ((showTypeMask & type) != type) {
      return;
    }
    int id = 0;
    switch (type) {
      case 1:
        id = R.id.ic_scan_q;
        break;
      case 4:
        id = R.id.ic_scan_p;
        break;
      case 8:
        id = R.id.ic_scan_f;
        break;
      case 16:
        id = R.id.ic_scan_e;
        break;
      case 32:
        id = R.id.ic_scan_n;
        break;
      case 64:
        id = R.id.ic_scan_r;
        break;
    }
    // setType after check covers the case where the tab listener is not yet set; otherwise the
    // type already matches and it stays silent.
    if (id > 0) {
      typeGroup.check(id);
      setType(type);
    }
  }

  public void setShowType(int showType) {
    this.showTypeMask = showType;
    // Example: current type 1 with a new mask of 48 gives 48 & 1 = 0, so the first remaining tab
    // is checked.
    boolean forceSwitch = (showTypeMask & currentType) != currentType;
    updateTypeGroup(forceSwitch);
  }

  public void setCrop(boolean crop) {
    this.cropEnabled = crop;
  }

  public void setResultBack(ScanResultCallback callback) {
    this.resultCallback = callback;
  }

  public void onResume() {
    barcodeView.resume();
  }

  /** Scans again after a result that the screen refused. */
  public void restartScan() {
    onResume();
  }

  public void onPause() {
    // 车牌结果对话框显示时不暂停
    boolean hidePreview = resultDialog != null && resultDialog.isShowing();
    if (!hidePreview) {
      if (captureHelper != null) {
        captureHelper.onPause();
      }
    }
  }

  public void onDestroy() {
    if (captureHelper != null) {
      captureHelper.onDestroy();
    }
  }

  /**
   * Besides stopping capture, this closes the tips dialog, which also cancels pending uploads if
   * it was showing.
   */
  public void onStop() {
    if (captureHelper != null) {
      captureHelper.onStop();
    }
    if (tipsDialog != null) {
      tipsDialog.dismiss();
    }
  }

  public void onSaveState(Bundle outState) {
    if (captureHelper != null) {
      captureHelper.onSaveInstanceState(outState);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A visible photo preview consumes the key and closes; otherwise the barcode view handles the
    // key.
    if (previewPicture.getVisibility() == VISIBLE) {
      previewPicture.hidePreview();
      return true;
    }
    return barcodeView.onKeyDown(keyCode, event);
  }


  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Activity results go only to the plate dialog.
    if (resultDialog != null) {
      resultDialog.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Receives capture results. Photo processing runs on a new thread and posts its bitmap back to
   * the UI thread, because views must be changed there.
   */
  private com.dratetia.support.clsan.ScanResultCallback callback = new com.dratetia.support.clsan.ScanResultCallback() {

    @Override
    public void onPictureTaken(byte[] buffer) {
      new Thread(() -> processImage(buffer)).start();
    }

    private void processImage(byte[] buffer) {
      final Bitmap bitmap = ScanImageProcessor
          .processScanImage(getContext(), buffer, scanMask.getRectF(),
              new Pair<>(barcodeView.getWidth(), barcodeView.getHeight()), cropEnabled);
      post(() -> showPreview(bitmap));
    }

    private void showPreview(Bitmap bitmap) {
      if (bitmap == null) {
        // The picture could not be saved, so the camera resumes for another try.
        showStatus("保存图片失败");
        onResume();
      } else if (isPictureType()) {
        previewPicture.showPreview(bitmap, scanMask.getRectF());
      } else {
        // Non-photo types do not keep the picture, so the bitmap is released right away.
        if (!bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
    }

    @Override
    public void onBarcodeResult(BarcodeResult result) {
      String text = result.toString();
      // An empty decode resumes scanning instead of reporting anything.
      if (TextUtils.isEmpty(text)) {
        onResume();
        return;
      }

      BarcodeFormat barcodeFormat = Enum.valueOf(BarcodeFormat.class,
          result.getBarcodeFormat().toString());
      CompoundBarcodeView.ONE_D_FORMATS.contains(barcodeFormat);
      // Only the two barcode types report text to the owner; barcode results in other types are
      // dropped.
      if (currentType == 8) {
        if (resultCallback != null) {
          resultCallback.onTextResult(text);
        }
      } else if (currentType == 16) {
        if (resultCallback != null) {
          resultCallback.onTextResult(text);
        }
      }
    }

    @Override
    public void onResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void onPlateResult(com.jinpin_tech.PlateResult result) {
      // Plate results count only in type 32; the dialog is editable when the owner's callback
      // reports that it is running.
      if (currentType == 32) {
        String content = result.getPlate();
        resultDialog.setPlateNumber(content);
        resultDialog.setEditMode(resultCallback != null && resultCallback.isRunning());
        resultDialog.show();
      }
    }
  };

}
