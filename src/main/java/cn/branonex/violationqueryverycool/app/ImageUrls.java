package cn.branonex.violationqueryverycool.app;

/**
 * The address of an uploaded photo: PhotoUploadApi answers the stored name ("temp"), which the
 * picture host serves (as the browser bridge's upload reads it).
 */
public final class ImageUrls {

    private ImageUrls() {
    }

    public static String getPhotoUrl(String temp) {
        return "https://images.example/" + temp;
    }
}
