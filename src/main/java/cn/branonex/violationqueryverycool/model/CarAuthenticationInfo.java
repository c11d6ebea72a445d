/*
 * Mutable name and phone holder whose fields start as empty strings rather than null.
 */
package cn.branonex.violationqueryverycool.model;

public final class CarAuthenticationInfo {
    private String name = "";
    private String phone = "";

    public final String getName() {
        return this.name;
    }

    /**
     * Accepts null, so the getters can still return null after a set.
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }
}
