/*
 * Holds a model's number, name and id as strings; the name has a setter but no getter, so only the
 * number and id can be read back.
 */
package com.soltevo.model;

public class ModelTypeSetGet {

    private String modelno;
    private String modelname;
    private String model_id;

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }
}
