/*
 * Share payload with title, text, image and link. The reportKeyAll field maps to the report_key
 * JSON key.
 */
package cn.branonex.violationqueryverycool.model.main;

import com.google.gson.annotations.SerializedName;

public class ShareContent {


    public String title;
    public String content;
    public String img;
    public String link;
    @SerializedName("report_key")
    public String reportKeyAll;
}
