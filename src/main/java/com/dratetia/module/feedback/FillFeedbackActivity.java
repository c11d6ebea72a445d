package com.dratetia.module.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.adapter.FeedbackSelectPhotoAdapter;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.api.FeedbackUploadApi;
import com.dratetia.module.feedback.model.FeedbackConfig;
import com.dratetia.module.feedback.model.SubmitResult;
import com.dratetia.module.feedback.model.UploadResult;
import com.dratetia.module.feedback.ui.FeedbackPhotoActivity;
import com.dratetia.module.feedback.util.FeedbackConfigLoader;
import com.dratetia.module.feedback.util.ImageCompressor;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * The feedback form: the issue category (when the host's config shows it, picked in
 * FeedbackIssueCategoriesActivity), the text, up to four photos, the car number and contact when
 * shown. Submit uploads the photos one by one (upload3.php), then sends feedBack/submit with their
 * names and, as extraInfo, the caller's tag and data.
 */
public class FillFeedbackActivity extends FeedbackPhotoActivity {

    private static final int REQUEST_CATEGORY = 100;

    /** What the photo grid hands back: a photo removed, taken, or picked from the album. */
    public interface PhotoSelectListener {
        void onPhotoDeleted(String photoPath);

        void onPhotoTaken(String photoPath);

        void onPhotosSelected(List<String> photoPaths);
    }

    private final ArrayList<String> photoPaths = new ArrayList<>();
    private final String[] categoryIds = new String[3];
    private FeedbackSelectPhotoAdapter photoAdapter;
    private TextView categoryView;
    private EditText contentEdit;
    private EditText carNumberEdit;
    private EditText contactEdit;
    private String tag;
    private HashMap<String, String> extraData;

    public static void start(Context context, String category, String tag, HashMap<String, String> data) {
        Intent intent = new Intent(context, FillFeedbackActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("tag", tag);
        intent.putExtra("data", data);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_fill_feedback;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        categoryIds[0] = getIntent().getStringExtra("category");
        tag = getIntent().getStringExtra("tag");
        extraData = (HashMap<String, String>) getIntent().getSerializableExtra("data");

        FeedbackConfig config = FeedbackConfigLoader.getConfig();
        FeedbackConfig.FillFeedbackConfig shown = config == null ? null : config.fillFeedbackConfig;
        categoryView = findViewById(R.id.fb_fill_category_tv);
        contentEdit = findViewById(R.id.fb_fill_content_et);
        carNumberEdit = findViewById(R.id.fb_fill_car_number_et);
        contactEdit = findViewById(R.id.fb_fill_contact_et);
        categoryView.setVisibility(shown != null && shown.showIssueCategory ? View.VISIBLE : View.GONE);
        carNumberEdit.setVisibility(shown != null && shown.showCarNumber ? View.VISIBLE : View.GONE);
        contactEdit.setVisibility(shown != null && shown.showContact ? View.VISIBLE : View.GONE);
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FillFeedbackActivity.this, FeedbackIssueCategoriesActivity.class);
                ArrayList<String> options = new ArrayList<>();
                for (String id : categoryIds) {
                    if (id != null) {
                        options.add(id);
                    }
                }
                intent.putStringArrayListExtra("options", options);
                startActivityForResult(intent, REQUEST_CATEGORY);
            }
        });

        RecyclerView photosView = findViewById(R.id.fb_fill_photos_rv);
        photosView.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new FeedbackSelectPhotoAdapter(this);
        photoAdapter.setRecyclerView(photosView);
        photoAdapter.setPhotoPaths(photoPaths);
        photoAdapter.setListener(new PhotoSelectListener() {
            @Override
            public void onPhotoDeleted(String photoPath) {
                photoPaths.remove(photoPath);
                photoAdapter.setPhotoPaths(photoPaths);
            }

            @Override
            public void onPhotoTaken(String photoPath) {
                photoPaths.add(photoPath);
                photoAdapter.setPhotoPaths(photoPaths);
            }

            @Override
            public void onPhotosSelected(List<String> paths) {
                photoPaths.addAll(paths);
                photoAdapter.setPhotoPaths(photoPaths);
            }
        });
        photosView.setAdapter(photoAdapter);

        titleBar.addMenuItem(0, 1, 0, "提交").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submit();
                return true;
            }
        });
    }

    @Override
    public void onPhotoCompleted(List<String> photos) {
        photoAdapter.onPhotosSelected(photos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK && data != null) {
            categoryIds[0] = data.getStringExtra("category");
            categoryIds[1] = data.getStringExtra("subCategory");
            categoryIds[2] = data.getStringExtra("subCategory3");
            categoryView.setText(data.getStringExtra("categoryName"));
        }
    }

    private void submit() {
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            tips.showFail("请填写反馈内容");
            return;
        }
        final String carNumber = carNumberEdit.getText().toString().trim();
        final String contact = contactEdit.getText().toString().trim();
        HashMap<String, String> extra = extraData == null ? new HashMap<String, String>() : new HashMap<>(extraData);
        if (tag != null) {
            extra.put("tag", tag);
        }
        final String extraInfo = new Gson().toJson(extra);
        final ArrayList<String> photos = new ArrayList<>(photoPaths);
        tips.showLoading("正在提交...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = null;
                boolean sent = false;
                try {
                    List<String> names = new ArrayList<>();
                    for (String photo : photos) {
                        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"),
                                ImageCompressor.compressImage(FillFeedbackActivity.this, photo));
                        UploadResult uploaded = ApiClient.createService(FeedbackUploadApi.class).uploadImage(1, image).execute().body();
                        if (uploaded == null || uploaded.getCode() != 0 || uploaded.getData() == null) {
                            throw new IllegalStateException("图片上传失败");
                        }
                        names.add(uploaded.getData().getTemp());
                    }
                    Response<SubmitResult> response = ApiClient.createService(FeedbackApi.class).submitFeedback(carNumber,
                            categoryIds[0], categoryIds[1], categoryIds[2], content, contact,
                            TextUtils.join(",", names), extraInfo).execute();
                    SubmitResult result = response.body();
                    sent = result != null && result.getCode() == 1;
                    message = result == null ? "网络不给力" : result.getMsg();
                } catch (Exception e) {
                    message = e instanceof IllegalStateException ? e.getMessage() : "网络不给力";
                }
                final boolean done = sent;
                final String tip = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        if (done) {
                            tips.setDismissListener(new com.dratetia.libraries.clui.tips.dialog.TipDialog.DismissListener() {
                                @Override
                                public void handDismiss() {
                                    finish();
                                }
                            });
                            tips.showSuccess("提交成功", true);
                        } else {
                            tips.showFail(tip);
                        }
                    }
                });
            }
        }).start();
    }
}
