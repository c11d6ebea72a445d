/*
 * Public string fields of one message item, all read and written directly.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

public class MessageItem {
    public String id;
    public String uid;
    public String ctime;
    public String status;
    public String user_type;
    public String from_uid;
}
