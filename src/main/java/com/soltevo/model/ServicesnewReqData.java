package com.soltevo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServicesnewReqData {

    @SerializedName("service_request")
    @Expose
    private List<ServicesnewReqDataList> productRegistration = null;

    public List<ServicesnewReqDataList> getProductRegistration() {
        return productRegistration;
    }

    public void setProductRegistration(List<ServicesnewReqDataList> productRegistration) {
        this.productRegistration = productRegistration;
    }

}
