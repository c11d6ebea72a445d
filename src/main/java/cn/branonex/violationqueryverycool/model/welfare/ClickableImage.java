/*
 * Holds an image address paired with a link, built either from two strings or from a JSON object,
 * and passes between Android components as a Parcelable. The JSON path also fills showUrl and
 * openURL, while the parcel carries only url and link.
 */
package cn.branonex.violationqueryverycool.model.welfare;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickableImage implements Parcelable {
    private String url;
    private String link;
    private String showUrl;
    private String openURL;

    public ClickableImage(String url, String link) {
        this.url = url;
        this.link = link;
    }

    /**
     * Every key is optional. A missing key leaves its field as the empty string rather than null,
     * so an absent value shows up as isEmpty() and not as null.
     */
    public ClickableImage(JSONObject object) throws JSONException {
        this.url = object.optString("url");
        this.link = object.optString("link");
        this.showUrl = object.optString("showUrl");
        this.openURL = object.optString("openURL");
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getOpenURL() {
        return openURL;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setOpenURL(String openURL) {
        this.openURL = openURL;
    }

    /**
     * Reads url then link, the same order writeToParcel writes them. showUrl and openURL are not
     * in the parcel and stay null on this path.
     */
    public ClickableImage(Parcel in) {
        url = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ClickableImage> CREATOR = new Parcelable.Creator<ClickableImage>() {
        @Override
        public ClickableImage createFromParcel(Parcel in) {
            return new ClickableImage(in);
        }

        @Override
        public ClickableImage[] newArray(int size) {
            return new ClickableImage[size];
        }
    };
}
