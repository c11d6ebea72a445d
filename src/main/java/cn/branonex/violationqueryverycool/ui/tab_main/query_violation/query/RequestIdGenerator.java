/*
 * Builds int request ids that carry the query type in their upper bits, so getType can recover it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

/**
 * 一个int32，高10位为requestType，低22位为序号，顺序递增。
 */
public class RequestIdGenerator {
    
    private static int sequence = 1;
    private int counter = 100000;
    
    public int nextId(int queryType) {
        synchronized (this) {
            // With queryType 2 and counter reaching 100001, the id is 8388608 | 100001 = 8488609,
            // and getType returns 2.
            return compose(++counter, queryType << 22);
        }
    }
    
    public static int nextSequence() {
        if (++sequence > 0x3FF) { //1023
            sequence = 1;
        }
        return sequence;
    }
    
    private static int compose(int x, int y) {
        return x & ((1 << 22) - 1) | y & ~((1 << 22) - 1);
    }
    
    public static int getType(int requestId) {
        return (requestId & ~((1 << 22) - 1)) >> 22;
    }
}
