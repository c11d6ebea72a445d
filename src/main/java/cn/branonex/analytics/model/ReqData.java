/*
 * Gson envelope that sends a string-keyed map under c together with a list of LogModel records
 * under d.
 */
package cn.branonex.analytics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ReqData {

    @SerializedName("c")
    @Expose
    public Map<String, Object> c;
    @SerializedName("d")
    @Expose
    public List<LogModel> d;

}
