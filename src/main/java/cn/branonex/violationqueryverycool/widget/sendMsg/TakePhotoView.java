package cn.branonex.violationqueryverycool.widget.sendMsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.GridView;

import cn.branonex.violationqueryverycool.ui.tab_user.adapter.PhotoPickerAdapter;

import com.branonex.libries.send.model.TopicImageModel;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a reply: a grid of the picked photos (each with a delete button and an editable
 * description) and an add tile that asks the starting screen's photo picker for more. The picker's
 * result comes back through that screen (addPhotos), a description edit through
 * handleActivityResult.
 */
public class TakePhotoView extends GridView {

    /** At most this many pictures in one reply. */
    private static final int MAX_PHOTOS = 9;
    /** PhotoPickerAdapter's request code for a picture's description. */
    private static final int REQUEST_DESCRIBE = 103;

    private final PhotoPickerAdapter adapter;
    private PhotoChangeListener changeListener;
    private Activity startObject;

    public TakePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        adapter = new PhotoPickerAdapter(context, this, false, this::pickPhotos);
        setAdapter(adapter);
    }

    /** The screen whose photo picker the add tile opens; its results come back to addPhotos. */
    public void setStartObject(Activity startObject) {
        this.startObject = startObject;
    }

    public void setChangeListener(PhotoChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public PhotoChangeListener getChangeListener() {
        return changeListener;
    }

    public List<TopicImageModel> getItems() {
        return adapter.getItems();
    }

    /** The local paths of the picked pictures, in order. */
    public List<String> getImgUris() {
        List<String> uris = new ArrayList<>();
        for (TopicImageModel image : adapter.getItems()) {
            uris.add(image.getUrl());
        }
        return uris;
    }

    private void pickPhotos() {
        int room = MAX_PHOTOS - adapter.getItems().size();
        if (startObject == null) {
            return;
        }
        if (room <= 0) {
            Tips.show(getContext(), "最多选择" + MAX_PHOTOS + "张图片");
            return;
        }
        new CLPMTakePhotoOptions.Builder(startObject).album().count(room).done().start();
    }

    public void addPhotos(List<String> paths) {
        for (String path : paths) {
            TopicImageModel image = new TopicImageModel(path, null);
            adapter.getItems().add(image);
            if (changeListener != null) {
                changeListener.onImageAdded(adapter.getItems().size(), image);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void handlePhotoFailed(Throwable throwable) {
        Tips.show(getContext(), "图片获取失败");
    }

    public void handlePhotoCanceled() {
    }

    /** A picture's description edited in CommonEditActivity. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DESCRIBE && resultCode == Activity.RESULT_OK && data != null) {
            adapter.updateImgDescribe(data.getStringExtra("extrs_ret"));
        }
    }

    /** Drops all pictures, as after the reply is sent. */
    public void reset() {
        adapter.clear();
        if (changeListener != null) {
            changeListener.onImagesReplaced(0, adapter.getItems());
        }
    }

    public interface PhotoChangeListener {
        void onImageAdded(int count, TopicImageModel image);

        void onImageRemoved(int count, int position);

        void onImagesReplaced(int count, List<TopicImageModel> images);
    }
}
