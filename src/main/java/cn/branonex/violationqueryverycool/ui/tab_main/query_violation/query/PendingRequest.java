package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

/**
 * One instruction for the query server: its command type (100 a query step, 101 the sources'
 * configuration), its id (RequestIdGenerator) and the encoded instruction. ViolationQueryClient
 * keeps it until its reply arrives.
 */
public class PendingRequest {
    public int type;
    public int id;
    public byte[] data;
}
