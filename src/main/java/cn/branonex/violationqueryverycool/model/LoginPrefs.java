/*
 * Two boxed Integer preferences, so each can be null when unset rather than defaulting to 0.
 */
package cn.branonex.violationqueryverycool.model;

public class LoginPrefs {
    public Integer saveCredentials;// 是否保存车牌号
    public Integer saveHistory;// 是否保存查询记录
}
