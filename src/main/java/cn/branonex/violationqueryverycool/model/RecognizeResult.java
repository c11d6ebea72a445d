package cn.branonex.violationqueryverycool.model;

/**
 * The reply to an uploaded photo: the temporary path the server stored it under.
 */
public class RecognizeResult {
    private String temp;

    public String getTemp() {
        return temp;
    }
}
