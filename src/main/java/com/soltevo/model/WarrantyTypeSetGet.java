/*
 * Pairs a warrantytype label with its warranty_type_id, both Strings with plain getters and
 * setters. Nothing links the two, so callers must keep them matched.
 */
package com.soltevo.model;

public class WarrantyTypeSetGet {


    String warranty_type_id;

    String warrantytype;

    public String getWarrantytype() {
        return warrantytype;
    }

    public void setWarrantytype(String warrantytype) {
        this.warrantytype = warrantytype;
    }


    public String getWarranty_type_id() {
        return warranty_type_id;
    }

    public void setWarranty_type_id(String warranty_type_id) {
        this.warranty_type_id = warranty_type_id;
    }


}
