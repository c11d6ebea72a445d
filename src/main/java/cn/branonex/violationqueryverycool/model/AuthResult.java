package cn.branonex.violationqueryverycool.model;

/**
 * The answer to an owner-verification request: when the review is expected to finish.
 */
public class AuthResult {
    private String time;

    public String getTime() {
        return time;
    }
}
