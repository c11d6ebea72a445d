package cn.branonex.violationqueryverycool.model.dratetia;

/**
 * The user's car-owner authentication as the profile carries it: its status (1 and 2 mean applied
 * or passed), the car's name and id, and how many applications were made. Unset numbers are null.
 */
public class CarAuthenticationInfo {

    private Integer status;
    private String carname;
    private Integer carid;
    private Integer applyed_num;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public Integer getCarid() {
        return carid;
    }

    public void setCarid(Integer carid) {
        this.carid = carid;
    }

    public Integer getApplyed_num() {
        return applyed_num;
    }

    public void setApplyed_num(Integer applyed_num) {
        this.applyed_num = applyed_num;
    }
}
