/*
 * Gson maps the service_request array of a JSON object into this list of ServicesnewReqDataList.
 * The list stays null when the key is absent, and the setter stores the given list itself.
 */
package com.soltevo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServicesnewReqData {

    @SerializedName("service_request")
    @Expose
    private List<ServicesnewReqDataList> serviceRequest = null;

    public List<ServicesnewReqDataList> getServiceRequest() {
        return serviceRequest;
    }

    public void setServiceRequest(List<ServicesnewReqDataList> serviceRequest) {
        this.serviceRequest = serviceRequest;
    }

}
