package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import cn.branonex.violationqueryverycool.model.main.ViolationResponse;

/**
 * The query server asks for an image captcha (type 2): the question, the captcha image fetched
 * from the host it names (null when it could not be had) and the source thread's request id.
 */
public class ViolationQueryResult extends QueryTask {
    public final ViolationResponse model;
    public final byte[] response;
    public final int requestId;

    public ViolationQueryResult(ViolationResponse model, byte[] response, int requestId) {
        super(2);
        this.model = model;
        this.response = response;
        this.requestId = requestId;
    }
}
