/*
 * Runs one shared floating-feedback controller that starts and stops FloatService, remembers the
 * latest attached Activity through a weak reference, and uploads a marked-up capture of that page
 * on request. showFeedbackDialog encodes the decor view as a Base64 JPEG and stores it in the
 * shared params map, along with the user name, the controller class and a digest-based page id. It
 * then lets the user set top and bottom insets, which a tinted overlay follows live. On confirm,
 * the views inside those bounds are collected and the whole map is posted through ConfigApi, and
 * the result is shown as a toast. The enabled flag gates attach, detach and service start/stop, so
 * each repeated start or stop call after the first returns at once.
 */
package com.dratetia.support.cltrack.service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.support.cltrack.api.ConfigApi;
import com.dratetia.support.cltrack.model.VersionedText;
import com.dratetia.support.cltrack.listener.SensorsDataPrivate;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.CryptoUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬浮按钮管理
 */
public class FloatManager {

    /**
     * Created lazily by getInstance; the second null check inside the class lock keeps two threads
     * racing on the first call from building two managers.
     */
    private static FloatManager instance;
    /**
     * True between startFloatService and stopFloatService; attachActivity and detachActivity
     * return at once while it is false.
     */
    private boolean enabled = false;
    /**
     * Copied into params under "userName" each time the feedback dialog opens.
     */
    private String userName = "";
    /**
     * Weak so that a process-long singleton does not keep a finished Activity alive; null means no
     * page is attached.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Shared across feedback rounds: entries from addParams and from earlier captures stay until
     * the same key is written again, so each upload carries every key ever put here.
     */
    private HashMap<String, Object> params = new HashMap<>();

    private FloatManager() {
    }

    public static FloatManager getInstance() {
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Activity生命周期开始后，开启悬浮按钮，保存Activity的弱引用
     * 用户点击悬浮按钮时，获取最上层的Activity，用于获取其页面截图
     *
     * @param activity 任意页面生命周期开始
     */
    public void attachActivity(Activity activity) {
        if (!enabled) {
            return;
        }
        if (activityRef == null) {//新创建AcitvityRef的时候，需要启动悬浮按钮服务
            startFloatService(activity);
        }
        // Replaced on every attach, so the most recently attached page is the one captured; only
        // detachActivity with that same instance clears it.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 启动悬浮按钮服务，enabled用于确保多次attach、detach只启动、销毁一次服务
     *
     * @param context 视业务场景而定
     */
    public void startFloatService(Context context) {
        if (enabled) {
            return;
        }
        // The flag is set before startService, so any later call sees it and returns without
        // starting a second time.
        enabled = true;
        context.startService(new Intent(context, FloatService.class));
    }

    /**
     * 销毁悬浮按钮服务
     *
     * @param context 视业务场景而定
     */
    public void stopFloatService(Context context) {
        if (!enabled) {
            return;
        }
        // Cleared before stopService, mirroring the start path, so a second stop call returns at
        // once.
        enabled = false;
        context.stopService(new Intent(context, FloatService.class));
    }

    /**
     * 清理弱引用，清理悬浮按钮
     *
     * @param activity 前端页面销毁时，确保activityRef不是其他页面
     */
    public void detachActivity(Activity activity) {
        if (!enabled) {
            return;
        }
        // Identity check: when an older page is destroyed after a newer one has attached, the
        // newer reference and the running service are left alone.
        if (activityRef != null && activityRef.get() == activity) {
            activityRef = null;
            stopFloatService(activity);
        }
    }

    /**
     * 添加上传参数
     *
     * @param params 其他参数
     */
    public void addParams(Map<String, String> params) {
        // putAll copies every entry, so a repeated key overwrites its earlier value; the five keys
        // showFeedbackDialog writes later ("userName", "screenshot", "controller", "page_id",
        // "eventArray") replace any caller values under those names.
        this.params.putAll(params);
    }

    /**
     * 截取当前页面, 并弹窗反馈
     */
    public void showFeedbackDialog() {
        // With no attached page there is nothing to capture, so no dialog is shown.
        if (activityRef == null) {
            return;
        }
        final Activity activity = activityRef.get();
        // 获取屏幕截图
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // The cache bitmap is encoded before the cache is disabled on the next line, since
        // disabling discards it; a null cache makes encodeBitmap return null, which is stored as
        // "screenshot".
        String encodeImage = encodeBitmap(decorView.getDrawingCache());
        decorView.setDrawingCacheEnabled(false);

        // 准备上传的参数
        params.put("userName", this.userName);
        params.put("screenshot", encodeImage);
        params.put("controller", activity.getClass().getCanonicalName());
        params.put("page_id", buildPageId(activity));

        // 准备添加蒙层
        final View overlay = new View(activity);
        overlay.setBackground(new ColorDrawable(Color.parseColor("#803081F2")));
        final ViewGroup decorGroup = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay covers the whole decor view at first; the two text watchers below then
        // shrink it from the top and bottom so it marks the band being chosen.
        decorGroup.addView(overlay, new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));

        // 准备弹框
        LinearLayout linearLayout = new LinearLayout(activity);
        final EditText topEdit = new EditText(activity);
        topEdit.setHint("输入上边距，不输默认为0");
        topEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText bottomEdit = new EditText(activity);
        bottomEdit.setHint("输入下边距，不输默认为0");
        bottomEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(topEdit);
        linearLayout.addView(bottomEdit);
        // 添加自定义视图
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(linearLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Removed here and in the cancel listener, so the overlay goes away on
                        // both ways the dialog can close.
                        decorGroup.removeView(overlay);
                        // 准备收集内容
                        int topMargin = TextUtils.isEmpty(topEdit.getText()) ? 0 : DensityUtils.dpToPx(parseMargin(topEdit.getText().toString()));
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                        // The bottom bound is an absolute y measured from the top of the real
                        // display: for example, a 2340 px high display with a bottom input that
                        // dpToPx turns into 60 gives 2280, and an empty field keeps 2340.
                        int bottomMargin = outMetrics.heightPixels;
                        if (!TextUtils.isEmpty(bottomEdit.getText())) {
                            bottomMargin = bottomMargin - DensityUtils.dpToPx(parseMargin(bottomEdit.getText().toString()));
                        }
                        ViewGroup contentView = SensorsDataPrivate.getContentView(activity);
                        ArrayList<Object> viewPathProperties = new ArrayList<>();
                        // The list is handed to collectVisibleViews together with the content
                        // view, both pixel bounds and the display metrics, and is then stored as
                        // "eventArray".
                        SensorsDataPrivate.collectVisibleViews(contentView, viewPathProperties, topMargin, bottomMargin, outMetrics);
                        // 将内容添加至上传参数
                        params.put("eventArray", viewPathProperties);
                        // 上传数据
                        ApiClient.createService(ConfigApi.class)
                                .uploadScreenshot(params)
                                .enqueue(new Callback<VersionedText>() {

                                    @Override
                                    public void onResponse(Call<VersionedText> call, Response<VersionedText> response) {
                                        if (response.body() != null) {
                                            if (response.body().getCode() == 0) {
                                                showToast(activity, "提交成功");
                                            } else {
                                                showToast(activity, response.body().getMsg());
                                            }
                                        } else {
                                            showToast(activity, "提交失败返回body为空");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<VersionedText> call, Throwable t) {
                                        showToast(activity, "提交失败" + t.getMessage());
                                    }


                                });
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        decorGroup.removeView(overlay);
                    }
                })
                .show();
        // Outside taps do not dismiss, so the dialog closes only through confirm or cancel, and
        // both of those remove the overlay.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // Zero dim keeps the page and its overlay visible under the dialog while the margins
            // are typed.
            dialog.getWindow().setDimAmount(0f);
        }
        // 设置监听
        topEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cast relies on the overlay's params being margin params, as they were passed
                // to addView.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) overlay.getLayoutParams();
                // parseMargin turns empty or unparseable text into 0, so clearing the field
                // restores the overlay's top edge.
                layoutParams.topMargin = DensityUtils.dpToPx(parseMargin(s.toString()));
                overlay.setLayoutParams(layoutParams);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bottomEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) overlay.getLayoutParams();
                // The overlay takes the raw value as a bottom margin, while the confirm step
                // subtracts the same value from the display height; both describe the same inset
                // from the bottom.
                layoutParams.bottomMargin = DensityUtils.dpToPx(parseMargin(s.toString()));
                overlay.setLayoutParams(layoutParams);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 构建 pageId：由界面上全部可见的 controller 体系拼接起来后取摘要，
     * 以便于不同设备都能唯一识别。
     *
     * @return pageId
     */
    private String buildPageId(Activity activity) {
        // Only a FragmentActivity contributes text; for any other Activity the digest input holds
        // no class name at all.
        StringBuilder pageId = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            pageId.append(activity.getClass().getCanonicalName());
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            // Three levels are walked: top-level fragments, their children and their
            // grandchildren. A fragment is appended only if its user-visible hint is true, and a
            // hidden parent skips its whole subtree. For example, activity A with visible F1
            // holding visible C1 gives A + path(F1) + path(C1).
            for (Fragment v4Fragment : fragments) {
                if (v4Fragment.getUserVisibleHint()) {// 需要给pageId拼接上v4Fragment
                    pageId.append(appendFragmentPath(v4Fragment));
                    for (Fragment fragment : v4Fragment.getChildFragmentManager().getFragments()) {
                        if (fragment.getUserVisibleHint()) {// 需要给pageId拼接上fragment
                            pageId.append(appendFragmentPath(fragment));
                            for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                                if (childFragment.getUserVisibleHint()) {
                                    pageId.append(appendFragmentPath(childFragment));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Logs the readable path before it is digested, since the returned id alone cannot be
        // traced back to fragments.
        AdLog.log("页面Id路径" + pageId.toString());
        return CryptoUtils.Digests.digest(pageId.toString());
    }

    /**
     * 获取Fragment唯一标示
     */
    private StringBuilder appendFragmentPath(Fragment fragment) {
        StringBuilder fragmentPath = new StringBuilder();
        fragmentPath.append(fragment.getClass().getCanonicalName());
        if (fragment.getTag() != null) {
            // For a tag like "android:switcher:100:2" the last piece "2" is appended, so pages of
            // the same class in a pager get different paths. A tag without a colon adds nothing.
            if (fragment.getTag().contains(":")) {
                String[] split = fragment.getTag().split(":");
                // The length check matters because a tag made only of colons, such as ":", splits
                // into an empty array.
                if (split.length > 0) {
                    fragmentPath.append(split[split.length - 1]);
                }
            }
        }
        return fragmentPath;
    }

    /**
     * 格式化用户输入的Margin值
     *
     * @param margin 用户输入
     */
    private float parseMargin(String margin) {
        // Null or empty input returns 0 without attempting a parse.
        if (TextUtils.isEmpty(margin)) {
            return 0.0f;
        }
        try {
            // Accepts decimals such as "12.5"; text that Float.parseFloat rejects, such as "-" or
            // ".", falls through to 0.
            return Float.parseFloat(margin);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    private void showToast(Context context, String msg) {
        // Called from the Retrofit callbacks, which Retrofit delivers on the Android main thread,
        // so the toast can be shown directly.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 将图片转换成 Base64 编码的字符串
     */
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        String imageBase64 = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100; the byte output is then Base64-encoded with the DEFAULT
                // flag, which wraps the text into lines.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Reading the bytes after close still works, because closing a
                // ByteArrayOutputStream has no effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                imageBase64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Null when no bitmap was given or writing the stream threw.
        return imageBase64;
    }

}
