package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import cn.branonex.violationqueryverycool.model.main.ViolationResponse;

/**
 * A question of the query server for the user (its type: 3 a code sent to a phone, 4 and 5 the
 * car's details, 7 a web captcha, 10 a text to confirm), with the car's plate number, asked under
 * the request id of the source's thread. QueryDispatchThread shows it and waits for the answer.
 */
public class ViolationQueryMessage extends QueryTask {
    private final ViolationResponse model;
    private final String payload;
    private final int requestId;

    public ViolationQueryMessage(int type, ViolationResponse model, String payload, int requestId) {
        super(type);
        this.model = model;
        this.payload = payload;
        this.requestId = requestId;
    }

    public int getType() {
        return getCode();
    }

    public ViolationResponse getModel() {
        return model;
    }

    public String getPayload() {
        return payload;
    }

    public int getRequestId() {
        return requestId;
    }
}
