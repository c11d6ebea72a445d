package cn.branonex.violationqueryverycool.model.main;

import java.util.List;

/**
 * A violation's detail; its photos' addresses are read.
 */
public class ViolationDetail {
    private List<String> images;

    public List<String> getImages() {
        return images;
    }
}
