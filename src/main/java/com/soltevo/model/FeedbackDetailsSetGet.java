/*
 * Carries one record as twelve String fields covering ids, a serial number, request, closed and
 * last-update dates, a status with its id, and feedback comment, rating and status. Each field has
 * a getter and a setter. Nothing is parsed or checked, so every value is kept exactly as given and
 * stays null until it is set. The fields are package-private, so other classes in this package can
 * also read or write them directly without the accessors.
 */
package com.soltevo.model;

public class FeedbackDetailsSetGet {

    String date;

    String closeddate;

    String requestdate;

    String status;

    /**
     * statusid and status are separate fields, so setting one never updates the other.
     */
    String statusid;

    String jobid;

    String feedback_comment;

    /**
     * The rating is kept as text, so comparisons must use String equals. For example, "4" and
     * "4.0" are different values here.
     */
    String feedback_rating;

    String feedback_status;

    String last_update;

    /**
     * serialno is also free text, and no format or length is enforced on it.
     */
    String serialno;

    String service_id;


    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }


    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequestdate() {
        return requestdate;
    }

    public void setRequestdate(String requestdate) {
        this.requestdate = requestdate;
    }


    public String getCloseddate() {
        return closeddate;
    }

    public void setCloseddate(String closeddate) {
        this.closeddate = closeddate;
    }


    public String getStatusid() {
        return statusid;
    }

    public void setStatusid(String statusid) {
        this.statusid = statusid;
    }

    public String getFeedback_comment() {
        return feedback_comment;
    }

    public void setFeedback_comment(String feedback_comment) {
        this.feedback_comment = feedback_comment;
    }

    public String getFeedback_rating() {
        return feedback_rating;
    }

    public void setFeedback_rating(String feedback_rating) {
        this.feedback_rating = feedback_rating;
    }

    public String getFeedback_status() {
        return feedback_status;
    }

    public void setFeedback_status(String feedback_status) {
        this.feedback_status = feedback_status;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }


}
