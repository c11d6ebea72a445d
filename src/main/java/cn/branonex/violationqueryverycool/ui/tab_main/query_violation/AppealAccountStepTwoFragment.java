/*
 * Runs the second step of an account appeal. It shows a two-column grid of photo slots, built from
 * the columns of the host activity's auth result, and lets the user take or pick one photo per
 * slot. It then uploads each photo and passes the collected temp values to the activity.
 * selectedPhotos is filled as cells bind, keyed by column key. currentPhotoKey remembers which
 * slot the chooser was opened for until a result or a cancel clears it. On submit, validateInputs
 * must pass; uploads are enqueued asynchronously, and retryRequest is called by whichever path
 * first sees the token count equal to the slot count while uploading is still true.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.PhotoUploadApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.RecognizeResult;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import cn.branonex.violationqueryverycool.model.main.ViolationResponse;
import cn.branonex.violationqueryverycool.ui.PhotoFragment;
import cn.branonex.violationqueryverycool.widget.customdialog.ButtonListDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.DialogItem;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.http.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Photo results arrive through the onPhotoCompleted, onPhotoFailed and onPhotoCanceled overrides,
 * after showPhotoChooser starts the inherited getTakePhoto builder.
 */
public class AppealAccountStepTwoFragment extends PhotoFragment {

    /**
     * Cached so that onCreateView inflates and wires the grid only once per instance; later calls
     * return the same view with its state intact.
     */
    private View rootView;

    private RecyclerView imagesContainer;

    private TextView submitButton;

    private PhotoAdapter adapter;

    /**
     * Set in onActivityCreated; onSubmitClicked, showPhotoChooser and validateInputs dereference
     * it, so they depend on that having run.
     */
    private Appeal122AccountActivity activity;

    // key -> [local photo path, hint]
    private Map<String, List<String>> selectedPhotos = new HashMap<>();

    // key -> temp value returned by the upload
    private Map<String, String> uploadedTokens = new HashMap<>();

    /**
     * Key of the slot the chooser is open for; an empty string means no slot is pending, and
     * getCameraMask and getDescription switch on it.
     */
    private String currentPhotoKey;

    private TextView uploadLabel;

    /**
     * True from a submit until any upload fails; both onSubmitClicked and each upload response
     * check it before calling retryRequest.
     */
    private boolean uploading;

    /**
     * The arguments bundle is empty; the fragment reads its data from the host activity instead.
     */
    public static AppealAccountStepTwoFragment newInstance() {
        AppealAccountStepTwoFragment fragment = new AppealAccountStepTwoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_appeal_account_step_two, container, false);
            imagesContainer = rootView.findViewById(R.id.appeal_account_images_container);
            submitButton = rootView.findViewById(R.id.appeal_account_submit);
            uploadLabel = rootView.findViewById(R.id.appeal_account_upload_label);

            adapter = new PhotoAdapter();
            // Two slots per row.
            imagesContainer.setLayoutManager(new GridLayoutManager(getContext(), 2));
            imagesContainer.setAdapter(adapter);

            submitButton.setOnClickListener(v -> onSubmitClicked(v));
        }
        return rootView;
    }

    /**
     * Does nothing unless every bound slot has a local photo path.
     */
    private void onSubmitClicked(View v) {
        if (validateInputs()) {
            activity.showProgress("上传照片中……");
            uploading = true;

            // Only keys without a token are uploaded, so a second submit after a partial failure
            // resends just the missing photos.
            for (Map.Entry<String, List<String>> entry : selectedPhotos.entrySet()) {
                if (!uploadedTokens.containsKey(entry.getKey())) {
                    uploadPhoto(entry.getKey());
                }
            }

            // The calls are only enqueued at this point, so the progress is hidden before any
            // response arrives.
            activity.hideProgress();
            // Uploads answer later: the appeal goes once every photo has its temp (here, or as the last one lands).
            if (uploading && uploadedTokens.size() == selectedPhotos.size()) {
                activity.retryRequest(uploadedTokens);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the fragment is hosted by Appeal122AccountActivity.
        activity = (Appeal122AccountActivity) getActivity();
        activity.getToolbar().setTitle("用户信息申诉(2/2)");
        activity.getToolbar().setSubTitle("");

        ViolationResponse response = activity.getAuthResult();
        // The grid's slots come from the auth result's columns; each column's key becomes a key in
        // selectedPhotos when its cell binds.
        adapter.setItems(response.getColumns());
        // A non-empty server hint replaces the default upload label.
        if (!TextUtils.isEmpty(response.getHint())) {
            uploadLabel.setText(response.getHint());
        } else {
            uploadLabel.setText("请上传证件照片");
        }
    }

    @Override
    public void onPhotoCompleted(List<String> photos) {
        // Results are ignored when no slot is pending, for example after the chooser was
        // cancelled.
        if (!TextUtils.isEmpty(currentPhotoKey)) {
            // Finds the cell container that bindHolder tagged with this key; the picture, edit
            // icon and labels are looked up inside it.
            View cell = rootView.findViewWithTag(currentPhotoKey);
            ImageView imageView = cell.findViewById(R.id.violation_fill_data_add_image_pic);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                ImageRequest request = new ImageRequest.Builder()
                                .url(photos.get(0))
                                .into(imageView)
                                .centerCrop()
                                .radius(10)
                                .cornerType(ImageRequest.CornerType.ALL)
                                .build();
                ImageLoader.load(getContext(), request);
            }
            cell.findViewById(R.id.violation_fill_data_edit_image).setVisibility(View.VISIBLE);
            cell.findViewById(R.id.violation_fill_data_image_text).setVisibility(View.GONE);
            cell.findViewById(R.id.violation_fill_data_image_text_bottom).setVisibility(View.VISIBLE);
            // Only the first returned path is kept, in index 0 of the slot's list; that list
            // exists because the cell was bound before it could be clicked.
            selectedPhotos.get(currentPhotoKey).set(0, photos.get(0));
            // Clearing the key keeps a later result from landing in this slot.
            currentPhotoKey = "";
        }
    }

    @Override
    public void onPhotoFailed(Throwable throwable) {
        Tips.show(getContext(), "");
    }

    @Override
    public void onPhotoCanceled() {

    }

    /**
     * Binds one photo slot per appeal column and records each slot in the outer selectedPhotos
     * map.
     */
    class PhotoAdapter extends RecyclerView.Adapter {

        private List<AppealColumns.AppealColumnItem> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((PhotoViewHolder) viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public PhotoViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.violation_paydata_add_image_item, viewGroup, false));
        }

        public void bindHolder(@NonNull PhotoViewHolder viewHolder, int i) {

            AppealColumns.AppealColumnItem item = items.get(i);

            // Creates the slot's entry as [empty path, hint] on its first bind, so a slot is
            // counted by validateInputs and the upload loop only once its cell has been bound.
            if (!selectedPhotos.containsKey(item.getKey())) {
                List<String> photoList = new ArrayList<>();
                photoList.add("");
                photoList.add(item.hint);
                selectedPhotos.put(item.getKey(), photoList);
            }

            viewHolder.picView.setOnClickListener(v -> onItemClicked(item, v));
            viewHolder.textView.setText(item.hint);
            viewHolder.bottomTextView.setText(item.hint);

            // A stored path shows the photo with the edit icon and bottom label; an empty path
            // shows the add placeholder and the centre label.
            if (!TextUtils.isEmpty(selectedPhotos.get(item.getKey()).get(0))) {
                ImageRequest request = new ImageRequest.Builder()
                        .url(selectedPhotos.get(item.getKey()).get(0))
                        .into(viewHolder.picView)
                        .radius(10)
                        .cornerType(ImageRequest.CornerType.ALL)
                        .centerCrop()
                        .build();
                ImageLoader.load(getContext(), request);
                viewHolder.bottomTextView.setVisibility(View.VISIBLE);
                viewHolder.textView.setVisibility(View.GONE);
                viewHolder.editView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.picView.setImageResource(R.drawable.violation_fill_data_add_img);
                viewHolder.bottomTextView.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.VISIBLE);
                viewHolder.editView.setVisibility(View.GONE);
            }
            // This tag is what onPhotoCompleted searches for with findViewWithTag.
            viewHolder.addImageContainer.setTag(item.getKey());
        }

        private void onItemClicked(AppealColumns.AppealColumnItem item, View v) {
            currentPhotoKey = item.getKey();
            showPhotoChooser();
        }

        /**
         * Replaces the whole list and redraws every cell.
         */
        void setItems(List<AppealColumns.AppealColumnItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup addImageContainer;

        private ImageView picView;

        private ImageView editView;

        private TextView textView;

        private TextView bottomTextView;

        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            addImageContainer = itemView.findViewById(R.id.violation_fill_data_add_image);
            picView = itemView.findViewById(R.id.violation_fill_data_add_image_pic);
            editView = itemView.findViewById(R.id.violation_fill_data_edit_image);
            textView = itemView.findViewById(R.id.violation_fill_data_image_text);
            bottomTextView = itemView.findViewById(R.id.violation_fill_data_image_text_bottom);
        }
    }

    /**
     * Offers two choices: position 0 opens the camera and position 1 opens the album.
     */
    private void showPhotoChooser() {
        ArrayList<DialogItem> items = new ArrayList<>();

        DialogItem c = new DialogItem();
        c.setText("");

        DialogItem l = new DialogItem();
        l.setText("");

        items.add(c);
        items.add(l);

        ButtonListDialog customDialog = new ButtonListDialog(activity, items, false);
        customDialog.setButtonListener(new ButtonListDialog.ButtonClickListener() {
            @Override
            public void onItemClick(int position) {
                // The mask depends on currentPhotoKey, which onItemClicked set just before the
                // dialog opened.
                int cameraMask = getCameraMask();
                if (position == 0) {
                    // With a mask, the camera shows a framed overlay with the tips text and does
                    // no crop; without one, the shot is cropped to 3:2. Both paths compress to
                    // maxSize 300.
                    if (cameraMask != 0) {
                        getTakePhoto().camera()
                                .count(1)
                                .frames(new int[]{cameraMask})
                                .title("")
                                .mode(1)
                                .tips(getDescription())
                                .done()
                                .compress()
                                .maxSize(300)
                                .start();
                    } else {
                        getTakePhoto().camera()
                                .count(1)
                                .done()
                                .crop()
                                .aspectRatio(3.0F, 2.0F)
                                .done()
                                .compress()
                                .maxSize(300)
                                .start();
                    }
                } else if (position == 1) {
                    // For album picks, the mask is used as the crop frame; otherwise the crop uses
                    // the same 3:2 ratio.
                    if (cameraMask != 0) {
                        getTakePhoto().album().count(1)
                                .done()
                                .crop()
                                .frame(cameraMask)
                                .done()
                                .compress()
                                .maxSize(300)
                                .start();
                    } else {
                        getTakePhoto().album().count(1)
                                .done()
                                .crop()
                                .aspectRatio(3.0F, 2.0F)
                                .done()
                                .compress()
                                .maxSize(300)
                                .start();
                    }
                }
                customDialog.dismiss();
            }

            @Override
            public void onCancel() {
                // Clears the pending slot so that a later result cannot fill it.
                currentPhotoKey = "";
            }
        });
        customDialog.show();
    }

    /**
     * Maps the two ID-card keys to overlay drawables; any other key returns 0, which the chooser
     * reads as no frame.
     */
    private int getCameraMask() {
        switch (currentPhotoKey) {
            case "photo_url_1":
                return R.drawable.camera_id_card_bg;
            case "photo_url_2":
                return R.drawable.camera_id_card_inverse_bg;
            default:
                return 0;
        }
    }

    /**
     * HTML-formatted guidance for placing the front or the back of the ID card, used as the camera
     * tips; other keys get an empty string.
     */
    private String getDescription() {
        switch (currentPhotoKey) {
            case "photo_url_1":
                return "将身份证<font color='#4f91f3'>正面</font>置于此区域，并对齐扫描边缘";
            case "photo_url_2":
                return "将身份证<font color='#4f91f3'>背面</font>置于此区域，并对齐扫描边缘";
            default:
                return "";
        }
    }

    /**
     * Returns false at the first entry without a path and shows that slot's hint. HashMap order
     * decides which slot is reported when several are empty. An empty map returns true.
     */
    public boolean validateInputs() {
        for (Map.Entry<String, List<String>> entry : selectedPhotos.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue().get(0))) {
                String title = "";
                if (!TextUtils.isEmpty(entry.getValue().get(1))) {
                    title += entry.getValue().get(1);
                }
                Tips.show(activity, title);
                return false;
            }
        }
        return true;
    }

    private void uploadPhoto(String key) {
        // A key that already has a temp value is skipped, so calling this twice for the same key
        // sends one request.
        if (uploadedTokens.containsKey(key)) return;
        try {
            // Sends the whole local file as the request body, using the path stored in index 0 for
            // this key.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(selectedPhotos.get(key).get(0)));

            PhotoUploadApi api = ApiClient.createService(PhotoUploadApi.class);
            api.uploadId(5, requestBody).enqueue(new Callback<ApiResponse<RecognizeResult>>() {
                @Override
                public void onResponse(@NonNull Call<ApiResponse<RecognizeResult>> call, @NonNull Response<ApiResponse<RecognizeResult>> response) {
                    // Once the activity is finished, responses make no UI changes and store no
                    // token.
                    if (isActivityFinished()) return;
                    if (response.isSuccessful()) {
                        ApiResponse<RecognizeResult> res = response.body();
                        // A usable result needs code 0, non-null data and a non-empty temp; each
                        // other case re-enables submit, clears uploading and shows a tip.
                        if (res.getCode() == 0 && res.getData() != null) {
                            if (!TextUtils.isEmpty(res.getData().getTemp())) {
                                uploadedTokens.put(key, res.getData().getTemp());
                                // The response that completes the set sends the appeal. For
                                // example, with two slots, the first response brings the size to 1
                                // and the second to 2, which matches and triggers retryRequest.
                                if (uploading && uploadedTokens.size() == selectedPhotos.size()) {
                                    activity.retryRequest(uploadedTokens);
                                }
                            } else {
                                submitButton.setEnabled(true);
                                Tips.show(getContext(), "");
                                uploading = false;
                            }
                        } else if (!TextUtils.isEmpty(res.getMsg())) {
                            submitButton.setEnabled(true);
                            uploading = false;
                            Tips.show(getContext(), res.getMsg());
                        } else {
                            submitButton.setEnabled(true);
                            Tips.show(getContext(), "");
                            uploading = false;
                        }
                    } else {
                        submitButton.setEnabled(true);
                        Tips.show(getContext(), "");
                        uploading = false;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ApiResponse<RecognizeResult>> call, @NonNull Throwable throwable) {
                    // Network or parsing failures reset the same state as a rejected response.
                    if (isActivityFinished()) return;
                    submitButton.setEnabled(true);
                    uploading = false;
                    Tips.show(getContext(), "");
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building the body, the service or the call takes the same
            // reset as a failed upload.
            submitButton.setEnabled(true);
            uploading = false;
            Tips.show(getContext(), "");
        }
    }

}
