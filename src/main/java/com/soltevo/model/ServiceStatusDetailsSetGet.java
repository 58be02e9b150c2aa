/*
 * Pairs a date with statusDetails, both plain Strings behind getters and setters. Neither is
 * parsed, and both stay null until set.
 */
package com.soltevo.model;

public class ServiceStatusDetailsSetGet {
    String date;

    String statusDetails;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public String getStatusDetails() {
        return statusDetails;
    }

    public void setStatusDetails(String statusDetails) {
        this.statusDetails = statusDetails;
    }


}
