/*
 * Pairs a service type label with its call type id, both stored as strings through plain getters
 * and setters without checks.
 */
package com.soltevo.model;

public class ServiceTypeSetGet {

    private String service_type;
    private String call_type_id;

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getCall_type_id() {
        return call_type_id;
    }

    public void setCall_type_id(String call_type_id) {
        this.call_type_id = call_type_id;
    }
}
