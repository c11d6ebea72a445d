package cn.branonex.violationqueryverycool.model.main;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A violation query's answer: code 0 and the car's violations in data.list, or an error code and
 * message. localCombine marks a result that the device's Lua script put together.
 */
public class QueryResult {

    private int code;
    private String msg;
    private Data data;
    public transient boolean localCombine;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<BisViolation> list;
        /** Notes by pay state, such as "2": why paying by proxy is not available now. */
        @SerializedName("msg_map")
        private Map<String, String> msgMap;

        public Map<String, String> getMsgMap() {
            return msgMap;
        }

        public List<BisViolation> getList() {
            return list;
        }

        public void setList(List<BisViolation> list) {
            this.list = list;
        }
    }
}
