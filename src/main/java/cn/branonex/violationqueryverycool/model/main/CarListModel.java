/*
 * Response that adds a list of cars to the BaseResponse fields. Each car holds a plate string, a
 * type and two licence image URLs, front and back. Every member is a plain getter or setter with
 * no checks and no copying.
 */
package cn.branonex.violationqueryverycool.model.main;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class CarListModel extends BaseResponse {

    /**
     * Stays null until setData is called, so callers must check for null before iterating.
     */
    private List<CarInfo> data;

    public List<CarInfo> getData() {
        return data;
    }

    public void setData(List<CarInfo> data) {
        this.data = data;
    }

    public static class CarInfo {
        /**
         * These fields are package-private, so other code in this package can read them directly
         * as well as through the accessors.
         */
        String carno;
        String cartype;
        String license_img_url;
        String license_img_back_url;

        public String getCarno() {
            return carno;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public String getLicense_img_url() {
            return license_img_url;
        }

        public void setLicense_img_url(String license_img_url) {
            this.license_img_url = license_img_url;
        }

        public String getLicense_img_back_url() {
            return license_img_back_url;
        }

        public void setLicense_img_back_url(String license_img_back_url) {
            this.license_img_back_url = license_img_back_url;
        }
    }
}
