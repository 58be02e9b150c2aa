/*
 * Describes one branch by its id, name, address and number, all kept as strings, so the number is
 * stored exactly as given. branch_id can only be set, while the other three fields have both a
 * getter and a setter.
 */
package com.soltevo.model;

public class SERVICECENTERNETWORK {

    private String branch_id;
    private String branch_name;
    private String branch_address;
    private String branch_number;

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public void setBranch_address(String branch_address) {
        this.branch_address = branch_address;
    }

    public String getBranch_number() {
        return branch_number;
    }

    public void setBranch_number(String branch_number) {
        this.branch_number = branch_number;
    }
}
