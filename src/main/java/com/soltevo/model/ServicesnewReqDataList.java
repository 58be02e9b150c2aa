/*
 * Maps a JSON response with the keys service_status, message and warranty_status through Gson.
 * There are no setters, and a key absent from the JSON leaves its field null.
 */
package com.soltevo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicesnewReqDataList {

    @SerializedName("service_status")
    @Expose
    private String serviceStatus;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("warranty_status")
    @Expose
    private String warrantyStatus;

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getWarrantyStatus() {
        return warrantyStatus;
    }

}
