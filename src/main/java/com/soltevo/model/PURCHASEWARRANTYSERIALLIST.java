/*
 * Holds five package-private String values for one entry: an id, a title, a description, a
 * validity and a cost, each behind a plain getter and setter and null until set.
 */
package com.soltevo.model;

public class PURCHASEWARRANTYSERIALLIST {

    String warranty_serial_id;
    String warranty_serial_title;
    String warranty_serial_desc;
    /**
     * The validity is unparsed text, and no unit or range is enforced on it.
     */
    String warranty_serial_validity;
    /**
     * The cost is text, not a number, so arithmetic needs parsing first. A value such as "1,499"
     * would not parse directly as an integer.
     */
    String warranty_serial_cost;

    public String getWarranty_serial_id() {
        return warranty_serial_id;
    }

    public void setWarranty_serial_id(String warranty_serial_id) {
        this.warranty_serial_id = warranty_serial_id;
    }

    public String getWarranty_serial_title() {
        return warranty_serial_title;
    }

    public void setWarranty_serial_title(String warranty_serial_title) {
        this.warranty_serial_title = warranty_serial_title;
    }

    public String getWarranty_serial_desc() {
        return warranty_serial_desc;
    }

    public void setWarranty_serial_desc(String warranty_serial_desc) {
        this.warranty_serial_desc = warranty_serial_desc;
    }

    public String getWarranty_serial_validity() {
        return warranty_serial_validity;
    }

    public void setWarranty_serial_validity(String warranty_serial_validity) {
        this.warranty_serial_validity = warranty_serial_validity;
    }

    public String getWarranty_serial_cost() {
        return warranty_serial_cost;
    }

    public void setWarranty_serial_cost(String warranty_serial_cost) {
        this.warranty_serial_cost = warranty_serial_cost;
    }


}
