/*
 * Gson maps a JSON object's product_registration array into the list field here. The getter and
 * setter pass that same list object without copying it.
 */
package com.soltevo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegistrationData {

    /**
     * The list stays null when the key is absent.
     */
    @SerializedName("product_registration")
    @Expose
    private List<ProductRegistration> productRegistration = null;

    public List<ProductRegistration> getProductRegistration() {
        return productRegistration;
    }

    public void setProductRegistration(List<ProductRegistration> productRegistration) {
        this.productRegistration = productRegistration;
    }

}
