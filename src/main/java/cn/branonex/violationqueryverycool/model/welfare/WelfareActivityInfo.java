/*
 * Reads an activity's id, h5Url, bannerImg and title from a flat JSON object; missing keys become
 * 0 or the empty string.
 */
package cn.branonex.violationqueryverycool.model.welfare;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareActivityInfo {
    private int id;
    private String h5Url;
    private String bannerImg;
    private String title;

    /**
     * The argument must not be null. WelfareOrder passes only objects it got from optJSONObject
     * after a null check.
     */
    public WelfareActivityInfo(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.optInt("id");
        this.h5Url = jsonObject.optString("h5Url");
        this.bannerImg = jsonObject.optString("bannerImg");
        this.title = jsonObject.optString("title");
    }

    public int getId() {
        return id;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getTitle() {
        return title;
    }
}
