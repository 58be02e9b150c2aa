/*
 * Pairs a product_type label with its type_id, both Strings, through plain getters and setters.
 * Both stay null until set.
 */
package com.soltevo.model;

public class ProductTypeSetGet {

    String product_type;
    String type_id;

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }


}
