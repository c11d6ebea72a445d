package cn.branonex.violationqueryverycool.model.violation;

/**
 * Holds only the text shown when the service finishes.
 */
public class ViolationFinishInfo {

    /**
     * finish_text : 服务已完成, 代办通知, 车主将收到一条新消息
     */

    public String finish_text;
}
