/*
 * Pairs a serial number with its serial id, both as strings, through plain getters and setters
 * that do no validation.
 */
package com.soltevo.model;

public class SerialNoTypeSetGet {

    private String serial_id;
    private String serial_no;

    public String getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }
}
