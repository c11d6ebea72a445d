package cn.branonex.violationqueryverycool.ui.tab_main.custom_camera;

import android.content.Context;
import android.hardware.Camera;

import com.dratetia.support.photomaster.takephoto.CameraSizes;

import java.util.List;

/**
 * The app's camera screens' name for photomaster's CameraSizes: the picture and preview sizes
 * nearest the wanted shape.
 */
public class CameraSizeUtils {

    public Camera.Size getOptimalPictureSize(Camera.Parameters parameters, int width, int height) {
        return CameraSizes.pictureSize(parameters, width, height);
    }

    public static Camera.Size getOptimalPreviewSize(Context context, List<Camera.Size> sizes, double aspectRatio) {
        return CameraSizes.previewSize(context, sizes, aspectRatio);
    }
}
