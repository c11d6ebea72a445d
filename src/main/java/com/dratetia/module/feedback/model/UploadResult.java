package com.dratetia.module.feedback.model;

import cn.branonex.violationqueryverycool.model.BaseResponse;

/** The answer of the photo upload: code 0 and the stored file's name (data.temp). */
public class UploadResult extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String temp;

        public String getTemp() {
            return temp;
        }
    }
}
