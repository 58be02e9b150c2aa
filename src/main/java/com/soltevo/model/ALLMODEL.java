/*
 * Pairs one model's id with its model number, both as strings; each stays null until its setter is
 * called.
 */
package com.soltevo.model;

public class ALLMODEL {

    private String model_id;
    private String model_no;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_no() {
        return model_no;
    }

    public void setModel_no(String model_no) {
        this.model_no = model_no;
    }
}
