/*
 * Holds a call name and a positional parameter list, which Gson maps to the JSON keys "call" and
 * "params". The constants are call-name values for that field; "\\" in source is a single
 * backslash, so a value reads like Proxy\Http::Query.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class QueryInstructionJson {

    protected static final String PROXY_HTTP_HISTORY = "Proxy\\Http::history";


    public static final String PROXY_HTTP_QUERY = "Proxy\\Http::Query";

    public static final String PROXY_HTTP_QUERY_SCORE = "Proxy\\Http::queryScore";

    public static final String PROXY_HTTP_QUERY_TICKET = "Proxy\\Http::queryTicket";

    public static final String PROXY_HTTP_COMBINE_SCORE = "Proxy\\Http::combineScore";

    protected static final String QC_GET_CONFIG = "Qc\\Query::getConfig";
    protected static final String QC_GET_COMBINE = "Proxy\\Http::combine";

    @SerializedName("call")
    public String call;
    @SerializedName("params")
    public List<Object> params = new ArrayList<>();
}
